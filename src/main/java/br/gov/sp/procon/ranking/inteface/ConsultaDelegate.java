/*
 * Callback contract: an implementer receives a ConsultaRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.ConsultaRes;

public interface ConsultaDelegate {
	void onConsultaResult(ConsultaRes consultaRes);
}
