/*
 * Single-method callback whose implementers are given a DetalhesReclamacaoRes once that result is
 * delivered.
 */
package br.gov.sp.procon.ranking.inteface.reclamacao;

import br.gov.sp.procon.ranking.res.reclamacao.DetalhesReclamacaoRes;

public interface DetalhesReclamacaoDelegate {

    void onDetalhesReclamacaoResult(DetalhesReclamacaoRes detalhesReclamacaoRes);
}
