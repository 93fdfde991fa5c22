/*
 * Callback contract: an implementer receives a LoginRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.LoginRes;

public interface LoginDelegate {
	void onLoginResult(LoginRes loginRes);
}
