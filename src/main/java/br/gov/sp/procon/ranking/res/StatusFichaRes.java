/*
 * Response holding a list of StatusFicha with the inherited message and status code.
 * getStatusFicha returns the stored list itself, which is null until setStatusFicha is called.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.StatusFicha;

import java.util.ArrayList;

/**
 * Model StatusFichaRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class StatusFichaRes extends AbstractRes {

    private ArrayList<StatusFicha> statusFicha;

    public ArrayList<StatusFicha> getStatusFicha() {
        return statusFicha;
    }

    public void setStatusFicha(ArrayList<StatusFicha> statusFicha) {
        this.statusFicha = statusFicha;
    }

}
