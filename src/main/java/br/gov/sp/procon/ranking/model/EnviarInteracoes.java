/*
 * Serializable pair of an Integer id and a conversation text, mapped by Gson to the capitalized
 * keys IdUsuarioIteracao and ConversaAtendimento.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnviarInteracoes implements Serializable {
    /**
     * The key is capitalized here, while Interacoes maps its field to lower-case
     * idUsuarioIteracao, so JSON written by one class does not fill the other.
     */
    @Expose
    @SerializedName("IdUsuarioIteracao")
    private Integer idUsuarioIteracao;

    @Expose
    @SerializedName("ConversaAtendimento")
    private String conversaAtendimento;

    public Integer getIdUsuarioIteracao() {
        return idUsuarioIteracao;
    }

    public void setIdUsuarioIteracao(Integer idUsuarioIteracao) {
        this.idUsuarioIteracao = idUsuarioIteracao;
    }

    public String getConversaAtendimento() {
        return conversaAtendimento;
    }

    public void setConversaAtendimento(String conversaAtendimento) {
        this.conversaAtendimento = conversaAtendimento;
    }
}
