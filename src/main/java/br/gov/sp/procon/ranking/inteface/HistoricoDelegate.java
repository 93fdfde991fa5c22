/*
 * Callback contract: an implementer receives a HistoricoRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.HistoricoRes;

public interface HistoricoDelegate {
	void onHistoricoResult(HistoricoRes historicoRes);
}
