/*
 * Single-method callback that hands its implementer an AnexoRes result object.
 */
package br.gov.sp.procon.ranking.inteface.reclamacao;

import br.gov.sp.procon.ranking.res.reclamacao.AnexoRes;

public interface AnexoDelegate {

    void onAnexoResult(AnexoRes res);
}
