/*
 * Response holding a list of NivelSatisfacao next to the inherited message and status code. With
 * no @SerializedName, Gson's default naming uses nivelSatisfacaoArrayList as the key, so renaming
 * the field changes that key.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.NivelSatisfacao;

import java.util.ArrayList;

/**
 * Model NivelSatisfacaoRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class NivelSatisfacaoRes extends AbstractRes {

    private ArrayList<NivelSatisfacao> nivelSatisfacaoArrayList;

    public ArrayList<NivelSatisfacao> getNivelSatisfacaoArrayList() {
        return nivelSatisfacaoArrayList;
    }

    public void setNivelSatisfacaoArrayList(ArrayList<NivelSatisfacao> nivelSatisfacaoArrayList) {
        this.nivelSatisfacaoArrayList = nivelSatisfacaoArrayList;
    }

}
