/*
 * Response holding a list of Fornecedor. The field is named fornecedoresArrayList, but its JSON
 * key is fornecedorArrayList. That sets it apart from FornecedoresRes, whose key is
 * fornecedoresArrayList for a list of Fornecedores.
 */
package br.gov.sp.procon.ranking.res;

import android.os.Parcelable;

import br.gov.sp.procon.ranking.model.Fornecedor;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Model FornecedorRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class FornecedorRes extends AbstractRes implements Parcelable {

    @SerializedName("fornecedorArrayList")
    private ArrayList<Fornecedor> fornecedoresArrayList;

    public ArrayList<Fornecedor> getFornecedoresArrayList() {
        return fornecedoresArrayList;
    }

    public void setFornecedoresArrayList(ArrayList<Fornecedor> fornecedoresArrayList) {
        this.fornecedoresArrayList = fornecedoresArrayList;
    }

}
