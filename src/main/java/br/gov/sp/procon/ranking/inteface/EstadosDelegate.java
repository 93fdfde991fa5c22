/*
 * Callback contract: an implementer receives an EstadosRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.EstadosRes;

public interface EstadosDelegate {
	void onEstadosResult(EstadosRes estadosRes);
}
