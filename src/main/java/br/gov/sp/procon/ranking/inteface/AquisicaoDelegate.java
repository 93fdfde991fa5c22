/*
 * Callback contract: an implementer receives a ForAquisicaoRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.ForAquisicaoRes;

public interface AquisicaoDelegate {
	void onForAquisicaoResult(ForAquisicaoRes forAquisicaoRes);
}
