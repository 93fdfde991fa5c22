/*
 * Response holding a list of AcaoFicha items next to the inherited message and status code; the
 * list is null until setAcaoFichaArrayList is called.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.AcaoFicha;

import java.util.ArrayList;

/**
 * Model AcaoFichaRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class AcaoFichaRes extends AbstractRes {

    private ArrayList<AcaoFicha> acaoFichaArrayList;

    public ArrayList<AcaoFicha> getAcaoFichaArrayList() {
        return acaoFichaArrayList;
    }

    public void setAcaoFichaArrayList(ArrayList<AcaoFicha> acaoFichaArrayList) {
        this.acaoFichaArrayList = acaoFichaArrayList;
    }

}
