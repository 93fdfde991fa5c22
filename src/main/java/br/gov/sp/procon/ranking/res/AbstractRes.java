/*
 * Base response carrying a message and a status code, which every other response class here except
 * TratamentoCamposRes extends. It implements Parcelable so it can be written to and rebuilt from
 * an Android Parcel.
 */
package br.gov.sp.procon.ranking.res;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model AbstractRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class AbstractRes implements Parcelable {

    private String mensagem;
    private int statusCode;

    public AbstractRes() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor below, which reads mensagem and then
        // statusCode; swapping either side shifts every value read.
        dest.writeString(mensagem);
        dest.writeInt(statusCode);
    }

    protected AbstractRes (Parcel in) {
        mensagem = in.readString();
        statusCode = in.readInt();
    }

    public static final Creator<AbstractRes> CREATOR = new Creator<AbstractRes>() {
        @Override
        public AbstractRes createFromParcel(Parcel in) {
            return new AbstractRes(in);
        }

        @Override
        public AbstractRes[] newArray(int size) {
            return new AbstractRes[size];
        }
    };
}
