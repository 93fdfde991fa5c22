/*
 * Response holding a list of FormaPagto next to the inherited message and status code. The
 * @SerializedName key matches the field name formaPagtoArrayList, so the field can be renamed
 * without changing the JSON it reads or writes.
 */
package br.gov.sp.procon.ranking.res;

import android.os.Parcelable;

import br.gov.sp.procon.ranking.model.FormaPagto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Model FormaPagtoRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class FormaPagtoRes extends AbstractRes implements Parcelable {

    @SerializedName("formaPagtoArrayList")
    private ArrayList<FormaPagto> formaPagtoArrayList;

    public ArrayList<FormaPagto> getFormaPagtoArrayList() {
        return formaPagtoArrayList;
    }

    public void setFormaPagtoArrayList(ArrayList<FormaPagto> formaPagtoArrayList) {
        this.formaPagtoArrayList = formaPagtoArrayList;
    }
}
