/*
 * Callback contract: an implementer receives an InteracoesRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.InteracoesRes;

public interface InteracoesDelegate {
	void onInteracoesResult(InteracoesRes interacoesRes);
}
