/*
 * Extends AbstractRes with one Finalizar payload, stored as given by the setter and returned by
 * the getter.
 */
package br.gov.sp.procon.ranking.res.reclamacao;

import br.gov.sp.procon.ranking.model.reclamacao.Finalizar;
import br.gov.sp.procon.ranking.res.AbstractRes;

public class FinalizarRes extends AbstractRes {

    private Finalizar finalizar;

    public Finalizar getFinalizar() {
        return finalizar;
    }

    public void setFinalizar(Finalizar finalizar) {
        this.finalizar = finalizar;
    }
}
