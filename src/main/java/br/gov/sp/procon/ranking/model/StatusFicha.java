/*
 * Code and description of a record status, both kept as strings; Gson fills them by key and the
 * setters let a status also be built by hand.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusFicha {

    @Expose
    @SerializedName("codigo")
    private String codigo;

    @Expose
    @SerializedName("descricao")
    private String descricao;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

}
