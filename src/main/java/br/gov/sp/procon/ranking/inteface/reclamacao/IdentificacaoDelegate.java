/*
 * Single-method callback that hands its implementer an IdentificacaoRes result object.
 */
package br.gov.sp.procon.ranking.inteface.reclamacao;

import br.gov.sp.procon.ranking.res.reclamacao.IdentificacaoRes;

public interface IdentificacaoDelegate {

    void onIdentificacaoResult(IdentificacaoRes identificacaoRes);
}
