/*
 * Single-method callback that hands its implementer an ExcluirAnexoRes result object.
 */
package br.gov.sp.procon.ranking.inteface.reclamacao;

import br.gov.sp.procon.ranking.res.reclamacao.ExcluirAnexoRes;

public interface ExcluirAnexoDelegate {

    void onExcluirAnexoResult(ExcluirAnexoRes excluirAnexoRes);
}
