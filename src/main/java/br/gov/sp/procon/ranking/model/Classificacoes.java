/*
 * A code and description pair that Gson can map from JSON and that Android can pass between
 * components as a Parcelable.
 */
package br.gov.sp.procon.ranking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Classe de uma classificacao (codigo e descricao).
 */
public class Classificacoes implements  Parcelable{

    @Expose
    @SerializedName("codigo")
    private String codigo;

    @Expose
    @SerializedName("descricao")
    private String descricao;


    /**
     * Reads codigo first and then descricao. This order must match writeToParcel, or the two
     * values come back swapped.
     */
    protected Classificacoes(Parcel in) {
        codigo = in.readString();
        descricao = in.readString();
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }


    /**
     * Writes both strings in the fixed order that the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codigo);
        dest.writeString(descricao);
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable mechanism requires this static CREATOR to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<Classificacoes> CREATOR = new Creator<Classificacoes>() {
        @Override
        public Classificacoes createFromParcel(Parcel in) {
            return new Classificacoes(in);
        }

        @Override
        public Classificacoes[] newArray(int size) {
            return new Classificacoes[size];
        }
    };
}
