/*
 * Callback contract: an implementer receives a LoginRes result from the registration step.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.LoginRes;

public interface CadastroDelegate {
	void onCadastroResult(LoginRes loginRes);
}
