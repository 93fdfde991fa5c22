/*
 * Parcelable code and description pair that Gson maps from codigo and descricao. CREATOR rebuilds
 * instances through the Parcel constructor, which must read the fields in the order writeToParcel
 * writes them.
 */
package br.gov.sp.procon.ranking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormaPagto implements Parcelable{

    @Expose
    @SerializedName("codigo")
    private String codigo;

    @Expose
    @SerializedName("descricao")
    private String descricao;


    /**
     * Reads codigo and then descricao; if this order differs from writeToParcel, the two values
     * come back swapped without any error.
     */
    protected FormaPagto(Parcel in) {
        codigo = in.readString();
        descricao = in.readString();
    }

    /**
     * Android reads this static CREATOR field to restore instances and to allocate arrays of the
     * right type.
     */
    public static final Creator<FormaPagto> CREATOR = new Creator<FormaPagto>() {
        @Override
        public FormaPagto createFromParcel(Parcel in) {
            return new FormaPagto(in);
        }

        @Override
        public FormaPagto[] newArray(int size) {
            return new FormaPagto[size];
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
     * Returns 0 because no special objects such as file descriptors go into the parcel.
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
