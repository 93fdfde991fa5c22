/*
 * Response holding a list of ForAquisicao. The JSON key is forAquisicao, which lacks the trailing
 * s of the field name, so payloads must use that exact key for Gson to fill the list.
 */
package br.gov.sp.procon.ranking.res;

import android.os.Parcelable;

import br.gov.sp.procon.ranking.model.ForAquisicao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Model ForAquisicaoRes
 */

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class ForAquisicaoRes extends AbstractRes implements Parcelable {

    @SerializedName("forAquisicao")
    private ArrayList<ForAquisicao> forAquisicaos;

    public ArrayList<ForAquisicao> getForAquisicaos() {
        return forAquisicaos;
    }

    public void setForAquisicaos(ArrayList<ForAquisicao> forAquisicaos) {
        this.forAquisicaos = forAquisicaos;
    }
}
