/*
 * Serializable Gson model with a single string field, read and written under the capitalized key
 * DataCompraContracacao.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Resposta implements Serializable {

    /**
     * The value is stored as raw text; no date parsing or validation happens here.
     */
    @Expose
    @SerializedName("DataCompraContracacao")
    private String dataCompraContracacao;

    public String getDataCompraContracacao() {
        return dataCompraContracacao;
    }

    public void setDataCompraContracacao(String dataCompraContracacao) {
        this.dataCompraContracacao = dataCompraContracacao;
    }
}
