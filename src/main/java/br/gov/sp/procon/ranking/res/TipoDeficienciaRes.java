/*
 * Response holding a list of TipoDeficiencia next to the inherited message and status code. The
 * JSON key tipoDeficienciaArrayList is pinned by @SerializedName, so renaming the field does not
 * alter the payload Gson reads or writes.
 */
package br.gov.sp.procon.ranking.res;

import android.os.Parcelable;

import br.gov.sp.procon.ranking.model.TipoDeficiencia;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Model TipoDeficienciaRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class TipoDeficienciaRes extends AbstractRes implements Parcelable {

    @SerializedName("tipoDeficienciaArrayList")
    private ArrayList<TipoDeficiencia> tipoDeficienciaArrayList;

    public ArrayList<TipoDeficiencia> getTipoDeficienciaArrayList() {
        return tipoDeficienciaArrayList;
    }

    public void setTipoDeficienciaArrayList(ArrayList<TipoDeficiencia> tipoDeficienciaArrayList) {
        this.tipoDeficienciaArrayList = tipoDeficienciaArrayList;
    }
}
