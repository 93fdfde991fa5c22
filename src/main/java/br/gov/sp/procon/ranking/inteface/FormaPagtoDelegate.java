/*
 * Callback contract: an implementer receives a FormaPagtoRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.FormaPagtoRes;

public interface FormaPagtoDelegate {
	void onFormaPagtoResult(FormaPagtoRes formaPagtoRes);
}
