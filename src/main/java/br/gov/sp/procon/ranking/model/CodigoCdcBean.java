package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A consumer-code reference of a FAQ answer, e.g. "CDC_CODIGO_artigo_6".
 */
public class CodigoCdcBean implements Serializable {
    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("codigo")
    private String codigo;

    public String getCodigo() {
        return codigo;
    }
}
