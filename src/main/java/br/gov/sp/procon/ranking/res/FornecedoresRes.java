/*
 * Response holding a list of Fornecedores under the JSON key fornecedoresArrayList, the same as
 * its field name. Its element type and key differ from those of FornecedorRes, so the two classes
 * parse different payloads and cannot stand in for each other.
 */
package br.gov.sp.procon.ranking.res;

import android.os.Parcelable;

import br.gov.sp.procon.ranking.model.Fornecedores;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Model FornecedoresRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class FornecedoresRes extends AbstractRes implements Parcelable {

    @SerializedName("fornecedoresArrayList")
    private ArrayList<Fornecedores> fornecedoresArrayList;

    public ArrayList<Fornecedores> getFornecedoresArrayList() {
        return fornecedoresArrayList;
    }

    public void setFornecedoresArrayList(ArrayList<Fornecedores> fornecedoresArrayList) {
        this.fornecedoresArrayList = fornecedoresArrayList;
    }

}
