/*
 * Callback contract: an implementer receives an EnviarAcaoFichaRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.EnviarAcaoFichaRes;

public interface EnviarAcaoFichaDelegate {
	void onEnviarAcaoFichaResult(EnviarAcaoFichaRes enviarAcaoFichaRes);
}
