/*
 * Builds the body of a finishing action sent as JSON through Gson: an action string under Acao,
 * plus user and consumer ids.
 */
package br.gov.sp.procon.ranking.model.reclamacao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Finalizar implements Serializable {


    @Expose
    @SerializedName("Acao")
    private String Acao;

    /**
     * Primitive ints, so unset ids are written as 0 rather than left out. The setters assign
     * without this., relying on the case difference between field and parameter.
     */
    @Expose
    @SerializedName("IdUsuarioInternet")
    private int IdUsuarioInternet;

    @Expose
    @SerializedName("IdConsumidor")
    private int IdConsumidor;

    public int getIdUsuarioInternet() {
        return IdUsuarioInternet;
    }

    public void setIdUsuarioInternet(int idUsuarioInternet) {
        IdUsuarioInternet = idUsuarioInternet;
    }

    public int getIdConsumidor() {
        return IdConsumidor;
    }

    public void setIdConsumidor(int idConsumidor) {
        IdConsumidor = idConsumidor;
    }

    public String getAcao() {
        return Acao;
    }

    public void setAcao(String acao) {
        Acao = acao;
    }
}
