/*
 * Serializable Gson model for one interaction entry: two Integer ids, the conversation text, a
 * date held as a string and an Integer type code, each under a lower-camel JSON key. Because the
 * fields are boxed, any key missing from the JSON arrives as null rather than zero.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Interacoes implements Serializable{
/**
 * This key is lower-case, unlike the capitalized IdUsuarioIteracao key that EnviarInteracoes
 * sends.
 */
@Expose
@SerializedName("idUsuarioIteracao")
    private Integer idUsuarioIteracao;

    @Expose
    @SerializedName("idFichaAtendimento")
    private Integer idFichaAtendimento;

    @Expose
    @SerializedName("conversaAtendimento")
    private String conversaAtendimento;

    /**
     * The date is kept as a raw String with no parsing or format check, so its format is whatever
     * the JSON carries.
     */
    @Expose
    @SerializedName("dataAtendimento")
    private String dataAtendimento;
    /**
     * This is a boxed Integer, so a missing tipoUsuario arrives as null, and unboxing it into an
     * int throws NullPointerException.
     */
    @Expose
    @SerializedName("tipoUsuario")
    private Integer tipoUsuario;

    public Integer getIdUsuarioIteracao() {
        return idUsuarioIteracao;
    }

    public void setIdUsuarioIteracao(Integer idUsuarioIteracao) {
        this.idUsuarioIteracao = idUsuarioIteracao;
    }

    public Integer getIdFichaAtendimento() {
        return idFichaAtendimento;
    }

    public void setIdFichaAtendimento(Integer idFichaAtendimento) {
        this.idFichaAtendimento = idFichaAtendimento;
    }

    public String getConversaAtendimento() {
        return conversaAtendimento;
    }

    public void setConversaAtendimento(String conversaAtendimento) {
        this.conversaAtendimento = conversaAtendimento;
    }

    public String getDataAtendimento() {
        return dataAtendimento;
    }

    public void setDataAtendimento(String dataAtendimento) {
        this.dataAtendimento = dataAtendimento;
    }

    public Integer getTipoUsuario() {
        return tipoUsuario;
    }

    public void setTipoUsuario(Integer tipoUsuario) {
        this.tipoUsuario = tipoUsuario;
    }
}
