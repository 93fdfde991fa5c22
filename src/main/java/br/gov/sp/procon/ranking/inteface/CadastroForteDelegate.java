/*
 * Callback contract: an implementer receives a CadastroForteRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.CadastroForteRes;

public interface CadastroForteDelegate {
	void onCadastroForteResult(CadastroForteRes cadastroForteRes);
}
