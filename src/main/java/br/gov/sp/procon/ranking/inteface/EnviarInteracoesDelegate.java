/*
 * Callback contract: an implementer receives an EnviarInteracoesRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.EnviarInteracoesRes;

public interface EnviarInteracoesDelegate {
	void onEnviarInteracoesResult(EnviarInteracoesRes enviarInteracoesRes);
}
