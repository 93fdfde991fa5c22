/*
 * Response holding a list of Classificacoes, with two separate codecs: Gson for JSON strings and
 * an Android Parcel for in-process transfer. fromJson builds an instance from a bare JSON array,
 * toJson writes the whole object, and the Parcel pair moves only the list.
 */
package br.gov.sp.procon.ranking.res;

import android.os.Parcel;
import android.os.Parcelable;

import br.gov.sp.procon.ranking.model.Classificacoes;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Model ClassificacoesRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class ClassificacoesRes extends AbstractRes implements Parcelable {

    @SerializedName("classificacoes")
    private ArrayList<Classificacoes> classificacoes;

    protected ClassificacoesRes(Parcel in) {
        // Reads neither mensagem nor statusCode, matching writeToParcel, which writes only the
        // list, so both sides must change together. A list written as null comes back as null.
        this.classificacoes = in.createTypedArrayList(Classificacoes.CREATOR);
    }

    // Monta um ClassificacoesRes a partir de um Json que seja diretamente a lista de classificações (sem o title "classificacoes")
    public static ClassificacoesRes fromJson(String user) {
        // The TypeToken keeps the element type that erasure would drop, so Gson builds
        // Classificacoes objects instead of maps. A two-element array yields a response whose list
        // has size 2; null or empty input makes Gson return null, which is handled below.
        Type classificacoesType  = new TypeToken<ArrayList<Classificacoes>>(){}.getType();
        ArrayList<Classificacoes> lista = new Gson().fromJson(user, classificacoesType);
        if (lista == null) {
            return null;
        }
        ClassificacoesRes res = new ClassificacoesRes();
        res.setClassificacoes(lista);
        return res;
    }

    //Retorna uma String Json a partir do objeto
    public String toJson() {
        // The output is an object with the key classificacoes plus the inherited mensagem and
        // statusCode, not the bare array that fromJson reads.
        return new Gson().toJson(this);
    }

    public ClassificacoesRes() {
    }

    /**
     * @return Lista de classificações.
     */
    public ArrayList<Classificacoes> getClassificacoes() {
        return classificacoes;
    }

    public void setClassificacoes(ArrayList<Classificacoes> classificacoes) {
        this.classificacoes = classificacoes;
    }

    public static final Creator<ClassificacoesRes> CREATOR = new Creator<ClassificacoesRes>() {
        @Override
        public ClassificacoesRes createFromParcel(Parcel in) {
            return new ClassificacoesRes(in);
        }

        @Override
        public ClassificacoesRes[] newArray(int size) {
            return new ClassificacoesRes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(classificacoes);
    }
}
