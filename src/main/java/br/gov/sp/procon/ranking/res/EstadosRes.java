/*
 * Response holding a list of Estados. The @SerializedName key equals the field name, so renaming
 * the field keeps the JSON key estadosArrayList. The list is null until it is set.
 */
package br.gov.sp.procon.ranking.res;

import android.os.Parcelable;

import br.gov.sp.procon.ranking.model.Estados;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Model EstadosRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class EstadosRes extends AbstractRes implements Parcelable {

    @SerializedName("estadosArrayList")
    private ArrayList<Estados> estadosArrayList;

    public ArrayList<Estados> getEstadosArrayList() {
        return estadosArrayList;
    }

    public void setEstadosArrayList(ArrayList<Estados> estadosArrayList) {
        this.estadosArrayList = estadosArrayList;
    }
}
