/*
 * Callback contract: an implementer receives a CancelarRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.CancelarRes;

public interface CancelarDelegate {
	void onCancelarResult(CancelarRes cancelarRes);
}
