/*
 * Holds two text fields, pedido and descricaoReclamacao, read and written by Gson under
 * lower-camel keys; either is null when its key is absent.
 */
package br.gov.sp.procon.ranking.model.reclamacao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reclamacao2 implements Serializable {

    @Expose
    @SerializedName("pedido")
    private String pedido;
    @Expose
    @SerializedName("descricaoReclamacao")
    private String descricaoReclamacao;

    public String getDescricaoReclamacao() {
        return descricaoReclamacao;
    }

    public void setDescricaoReclamacao(String descricaoReclamacao) {
        this.descricaoReclamacao = descricaoReclamacao;
    }

    public String getPedido() {
        return pedido;
    }

    /**
     * Stores any text, null included, with no trimming or length check.
     */
    public void setPedido(String pedido) {
        this.pedido = pedido;
    }
}
