/*
 * Callback contract: an implementer receives an AcaoFichaRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.AcaoFichaRes;

public interface AcaoFichaDelegate {
	void onAcaoFichaResult(AcaoFichaRes acaoFichaRes);
}
