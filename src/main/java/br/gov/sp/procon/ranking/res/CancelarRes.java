/*
 * Response wrapping one Cancelar object with the inherited message and status code; getCancelar
 * returns null until setCancelar is called.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.Cancelar;

/**
 * Model CancelarRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class CancelarRes extends AbstractRes {

    private Cancelar cancelar;

    public Cancelar getCancelar() {
        return cancelar;
    }

    public void setCancelar(Cancelar cancelar) {
        this.cancelar = cancelar;
    }

}
