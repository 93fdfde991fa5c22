/*
 * Callback for AtualizaCadastroForteRes; its method name matches AtualizaUsuarioDelegate's,
 * differing only by parameter.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.AtualizaCadastroForteRes;

public interface AtualizaCadastroForteDelegate {
	void onAtualizaUsuarioResult(AtualizaCadastroForteRes atualizaCadastroForteRes);
}
