/*
 * Serializable data object whose four fields Gson reads and writes under the keys named in each
 * SerializedName, with Expose marking them for Gson setups that filter on it. Every field is a
 * boxed type or a String, so any value left unset stays null. Gson's default serialization leaves
 * null fields out of the JSON.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnviarAcaoFicha implements Serializable {


    @Expose
    @SerializedName("idUsuario")
    private Integer idUsuario;

    @Expose
    @SerializedName("codigoAcaoEvento")
    private Integer codigoAcaoEvento;

    @Expose
    @SerializedName("codigoNivelSatisfacao")
    private Integer  codigoNivelSatisfacao;

    /**
     * This JSON key starts with an upper-case M, unlike the three integer keys. Renaming it
     * changes the payload that the receiving side must accept.
     */
    @Expose
    @SerializedName("Mensagem")
    private String mensagem;

    public Integer getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(Integer idUsuario) {
        this.idUsuario = idUsuario;
    }

    public Integer getCodigoAcaoEvento() {
        return codigoAcaoEvento;
    }

    public void setCodigoAcaoEvento(Integer codigoAcaoEvento) {
        this.codigoAcaoEvento = codigoAcaoEvento;
    }

    public Integer getCodigoNivelSatisfacao() {
        return codigoNivelSatisfacao;
    }

    public void setCodigoNivelSatisfacao(Integer codigoNivelSatisfacao) {
        this.codigoNivelSatisfacao = codigoNivelSatisfacao;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
