/*
 * Callback delivering a Perguntas model object directly rather than a response wrapper.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.model.Perguntas;

public interface PerguntasDelegate {
	void onPerguntasResult(Perguntas perguntas);
}
