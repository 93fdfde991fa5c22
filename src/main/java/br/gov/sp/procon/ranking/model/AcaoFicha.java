/*
 * Plain Gson target with no logic: both fields are marked @Expose and named after the JSON keys,
 * and code can only read them because there are no setters.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Ação possível sobre uma ficha (dominios/acaofichas).
 */
public class AcaoFicha {

    @Expose
    @SerializedName("codigo")
    private int codigo;

    @Expose
    @SerializedName("descricao")
    private String descricao;

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }
}
