/*
 * Callback contract: an implementer receives a StatusFichaRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.StatusFichaRes;

public interface StatusFichaDelegate {
	void onStatusFichaResult(StatusFichaRes statusFichaRes);
}
