/*
 * Code and description pair that Gson fills from JSON and that Android can pass between components
 * as a Parcelable. The Parcel constructor and writeToParcel must handle the same fields in the
 * same order.
 */
package br.gov.sp.procon.ranking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Estados implements Parcelable {

    @Expose
    @SerializedName("codigo")
    private String codigo;

    @Expose
    @SerializedName("descricao")
    private String descricao;


    /**
     * Reads codigo and then descricao, the exact order writeToParcel writes them; reversing either
     * side silently swaps the two strings.
     */
    protected Estados(Parcel in) {
        codigo = in.readString();
        descricao = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and typed arrays when the parcel is
     * unpacked.
     */
    public static final Creator<Estados> CREATOR = new Creator<Estados>() {
        @Override
        public Estados createFromParcel(Parcel in) {
            return new Estados(in);
        }

        @Override
        public Estados[] newArray(int size) {
            return new Estados[size];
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
     * Returns 0 because only two strings are written into the parcel and no file descriptors.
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
