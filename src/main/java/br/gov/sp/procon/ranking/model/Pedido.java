package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request type ("tipo de pedido") of a classification.
 */
public class Pedido {

    @SerializedName("codigo")
    private String codigo;

    @SerializedName("descricao")
    private String descricao;

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }
}
