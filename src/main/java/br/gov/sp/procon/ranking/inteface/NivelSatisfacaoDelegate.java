/*
 * Callback contract: an implementer receives a NivelSatisfacaoRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.NivelSatisfacaoRes;

public interface NivelSatisfacaoDelegate {
	void onNivelSatisfacaoResult(NivelSatisfacaoRes nivelSatisfacaoRes);
}
