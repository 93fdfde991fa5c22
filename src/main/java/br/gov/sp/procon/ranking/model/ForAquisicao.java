/*
 * Parcelable code and description pair that Gson maps from codigo and descricao. Android rebuilds
 * it through CREATOR, which calls the Parcel constructor, and that constructor reads back exactly
 * what writeToParcel wrote.
 */
package br.gov.sp.procon.ranking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForAquisicao implements Parcelable {
    @Expose
    @SerializedName("codigo")
    private String codigo;

    @Expose
    @SerializedName("descricao")
    private String descricao;


    /**
     * The read order, codigo first and then descricao, must match writeToParcel. Adding a field
     * means adding it in the same position on both sides.
     */
    protected ForAquisicao(Parcel in) {
        codigo = in.readString();
        descricao = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to unparcel single objects and to size
     * arrays.
     */
    public static final Creator<ForAquisicao> CREATOR = new Creator<ForAquisicao>() {
        @Override
        public ForAquisicao createFromParcel(Parcel in) {
            return new ForAquisicao(in);
        }

        @Override
        public ForAquisicao[] newArray(int size) {
            return new ForAquisicao[size];
        }
    };

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(codigo);
        parcel.writeString(descricao);
    }
}
