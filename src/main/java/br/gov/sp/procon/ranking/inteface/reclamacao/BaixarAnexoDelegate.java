/*
 * Single-method callback that hands its implementer a BaixarAnexoRes result object.
 */
package br.gov.sp.procon.ranking.inteface.reclamacao;

import br.gov.sp.procon.ranking.res.reclamacao.BaixarAnexoRes;

public interface BaixarAnexoDelegate {

    void onBaixarAnexoResult(BaixarAnexoRes res);
}
