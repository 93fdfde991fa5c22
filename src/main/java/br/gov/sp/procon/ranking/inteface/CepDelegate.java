/*
 * Callback contract: an implementer receives a CepRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.CepRes;

public interface CepDelegate {
	void onCepResult(CepRes cepRes);
}
