/*
 * Gson-mapped, Serializable bean for a classification sub-item that holds a code, an
 * ArvoreAscendente string and its CodigoAtendimentoEspecial value.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Subitens das classificacoes.
 */
public class ClassificacaoFilha implements Serializable {


    /**
     * The JSON keys here are capitalised, unlike Classificacoes, which uses a lowercase codigo
     * key.
     */
    @Expose
    @SerializedName("Codigo")
    private String codigo;

    @Expose
    @SerializedName("ArvoreAscendente")
    private String arvoreAscendente;

    /**
     * The field is named atendimentoEspecial but is bound to the key CodigoAtendimentoEspecial,
     * the same key that Consulta uses.
     */
    @Expose
    @SerializedName("CodigoAtendimentoEspecial")
    private String atendimentoEspecial;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getArvoreAscendente() {
        return arvoreAscendente;
    }

    public void setArvoreAscendente(String arvoreAscendente) {
        this.arvoreAscendente = arvoreAscendente;
    }

    public String getAtendimentoEspecial() {
        return atendimentoEspecial;
    }

    public void setAtendimentoEspecial(String atendimentoEspecial) {
        this.atendimentoEspecial = atendimentoEspecial;
    }
}
