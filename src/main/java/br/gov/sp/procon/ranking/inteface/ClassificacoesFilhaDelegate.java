/*
 * Callback delivering the same ClassificacoesRes type as ClassificacoesDelegate, under another
 * name.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.ClassificacoesRes;

public interface ClassificacoesFilhaDelegate {
	void onClassificacoesFilhaResult(ClassificacoesRes classificacoesRes);
}
