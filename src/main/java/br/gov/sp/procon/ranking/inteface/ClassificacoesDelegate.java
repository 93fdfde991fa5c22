/*
 * Callback contract: an implementer receives a ClassificacoesRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.ClassificacoesRes;

public interface ClassificacoesDelegate {
	void onClassificacoesResult(ClassificacoesRes classificacoesRes);
}
