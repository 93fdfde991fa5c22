/*
 * Gson-mapped, Serializable bean of three values: IdAndamentoAtendimento, IdUsuarioInternet and
 * the Acao text.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Classe de Cancelamento.
 */
public class Cancelar implements Serializable {
    /**
     * Unlike the camelCase keys in CadastroForte, the JSON keys here start with a capital letter
     * and match the field names.
     */
    @Expose
    @SerializedName("IdAndamentoAtendimento")
    private Integer IdAndamentoAtendimento;

    @Expose
    @SerializedName("IdUsuarioInternet")
    private Integer IdUsuarioInternet;

    /**
     * Acao is unrestricted text; this class accepts any value, including null.
     */
    @Expose
    @SerializedName("Acao")
    private String Acao;

    public Integer getIdAndamentoAtendimento() {
        return IdAndamentoAtendimento;
    }

    public void setIdAndamentoAtendimento(Integer idAndamentoAtendimento) {
        IdAndamentoAtendimento = idAndamentoAtendimento;
    }

    public Integer getIdUsuarioInternet() {
        return IdUsuarioInternet;
    }

    public void setIdUsuarioInternet(Integer idUsuarioInternet) {
        IdUsuarioInternet = idUsuarioInternet;
    }

    public String getAcao() {
        return Acao;
    }

    public void setAcao(String acao) {
        Acao = acao;
    }
}
