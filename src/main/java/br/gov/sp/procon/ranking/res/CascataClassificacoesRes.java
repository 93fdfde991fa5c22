/*
 * Response holding a list of Classificacoes next to the inherited message and status code. It has
 * no @SerializedName, so under Gson's default naming the key is cascataClassificacoes.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.Classificacoes;

import java.util.ArrayList;

/**
 * Model CascataClassificacoesRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class CascataClassificacoesRes extends AbstractRes {

    private ArrayList<Classificacoes> cascataClassificacoes;

    public ArrayList<Classificacoes> getCascataClassificacoes() {
        return cascataClassificacoes;
    }

    public void setCascataClassificacoes(ArrayList<Classificacoes> cascataClassificacoes) {
        this.cascataClassificacoes = cascataClassificacoes;
    }

}
