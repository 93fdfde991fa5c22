/*
 * Callback contract: an implementer receives a BasicRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.BasicRes;

public interface BasicDelegate {
	void onBasicResult(BasicRes basicRes);
}
