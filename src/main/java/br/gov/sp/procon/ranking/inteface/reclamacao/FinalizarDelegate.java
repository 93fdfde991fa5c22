/*
 * Single-method callback that hands its implementer a FinalizarRes result object.
 */
package br.gov.sp.procon.ranking.inteface.reclamacao;

import br.gov.sp.procon.ranking.res.reclamacao.FinalizarRes;

public interface FinalizarDelegate {

    void onFinalizarResult(FinalizarRes finalizarRes);
}
