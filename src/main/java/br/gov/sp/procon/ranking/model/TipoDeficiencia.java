/*
 * Parcelable code and description pair that Gson maps from codigo and descricao. Android restores
 * it through CREATOR and the Parcel constructor, which reads the fields in the order writeToParcel
 * writes them.
 */
package br.gov.sp.procon.ranking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TipoDeficiencia implements Parcelable {

    @Expose
    @SerializedName("codigo")
    private String codigo;

    @Expose
    @SerializedName("descricao")
    private String descricao;


    /**
     * Reads codigo and then descricao, mirroring writeToParcel; if the two orders drift apart, the
     * strings come back swapped with no error raised.
     */
    protected TipoDeficiencia(Parcel in) {
        codigo = in.readString();
        descricao = in.readString();
    }

    /**
     * Android finds this public static CREATOR by reflection to unparcel instances and to build
     * typed arrays.
     */
    public static final Creator<TipoDeficiencia> CREATOR = new Creator<TipoDeficiencia>() {
        @Override
        public TipoDeficiencia createFromParcel(Parcel in) {
            return new TipoDeficiencia(in);
        }

        @Override
        public TipoDeficiencia[] newArray(int size) {
            return new TipoDeficiencia[size];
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
     * Returns 0 because the parcel contains only two strings and no file descriptors.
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
