/*
 * Callback contract: an implementer receives a FornecedoresRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.FornecedoresRes;

public interface FornecedoresDelegate {
	void onFornecedoresResult(FornecedoresRes fornecedoresRes);
}
