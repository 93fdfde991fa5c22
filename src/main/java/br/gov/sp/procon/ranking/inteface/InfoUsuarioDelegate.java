/*
 * Callback delivering a CadastroForteRes, the same type CadastroForteDelegate uses.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.CadastroForteRes;

public interface InfoUsuarioDelegate {
	void onInfoUsuarioResult(CadastroForteRes cadastroForteRes);
}
