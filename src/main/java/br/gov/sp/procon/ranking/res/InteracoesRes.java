/*
 * Response holding a list of Interacoes with the inherited message and status code. The list has
 * no JSON annotation and stays null until setInteracoesArrayList is called.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.Interacoes;

import java.util.ArrayList;

/**
 * Model InteracoesRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class InteracoesRes extends AbstractRes {

    private ArrayList<Interacoes> interacoesArrayList;

    public ArrayList<Interacoes> getInteracoesArrayList() {
        return interacoesArrayList;
    }

    public void setInteracoesArrayList(ArrayList<Interacoes> interacoesArrayList) {
        this.interacoesArrayList = interacoesArrayList;
    }

}
