/*
 * Single-method callback whose implementers are given a RascunhoReclamacaoRes once that result is
 * delivered.
 */
package br.gov.sp.procon.ranking.inteface.reclamacao;

import br.gov.sp.procon.ranking.res.reclamacao.RascunhoReclamacaoRes;

public interface RascunhoReclamacaoDelegate {

    void onRascunhoReclamacaoResult(RascunhoReclamacaoRes rascunhoReclamacaoRes);
}
