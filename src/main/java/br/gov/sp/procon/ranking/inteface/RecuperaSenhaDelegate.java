/*
 * Callback contract: an implementer receives a RecuperaSenhaRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.RecuperaSenhaRes;

public interface RecuperaSenhaDelegate {
	void onRecuperaSenhaResult(RecuperaSenhaRes recuperaSenhaRes);
}
