/*
 * Callback contract: an implementer receives an AtualizaUsuarioRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.AtualizaUsuarioRes;

public interface AtualizaUsuarioDelegate {
	void onAtualizaUsuarioResult(AtualizaUsuarioRes atualizaUsuarioRes);
}
