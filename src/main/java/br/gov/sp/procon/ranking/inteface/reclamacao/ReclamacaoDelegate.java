/*
 * Single-method callback that hands its implementer a ReclamacaoRes result object.
 */
package br.gov.sp.procon.ranking.inteface.reclamacao;

import br.gov.sp.procon.ranking.res.reclamacao.ReclamacaoRes;

public interface ReclamacaoDelegate {

    void onReclamacaoResult(ReclamacaoRes reclamacaoRes);

}
