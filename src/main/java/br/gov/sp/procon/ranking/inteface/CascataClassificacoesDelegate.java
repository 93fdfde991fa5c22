/*
 * Callback contract: an implementer receives a CascataClassificacoesRes result through one single
 * method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.CascataClassificacoesRes;

public interface CascataClassificacoesDelegate {
	void onCascataClassificacoesResult(CascataClassificacoesRes cascataClassificacoesRes);
}
