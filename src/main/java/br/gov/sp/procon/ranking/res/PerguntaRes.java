package br.gov.sp.procon.ranking.res;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a classification: component type (ComponenteEnum code), key, label and the
 * values of a list.
 */
public class PerguntaRes implements Serializable {

    @SerializedName("tipo")
    private Integer tipo;

    @SerializedName("chave")
    private String chave;

    @SerializedName("label")
    private String label;

    @SerializedName("valores")
    private List<String> valores;

    public Integer getTipo() {
        return tipo;
    }

    public String getChave() {
        return chave;
    }

    public String getLabel() {
        return label;
    }

    public List<String> getValores() {
        return valores;
    }
}
