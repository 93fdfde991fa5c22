package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Um site a evitar: empresa, endereço, situação ("NO AR" / "FORA DO AR"), CPF/CNPJ só com dígitos e data de inclusão.
 */
public class EviteSitesItem implements Serializable {

    @Expose
    @SerializedName("empresa")
    private String empresa = "";

    @Expose
    @SerializedName("site")
    private String site = "";

    @Expose
    @SerializedName("situacao")
    private String situacao = "";

    @Expose
    @SerializedName("cnpjCpf")
    private String cnpjCpf = "";

    @Expose
    @SerializedName("dataInclusao")
    private String dataInclusao = "";

    public String getEmpresa() {
        return empresa;
    }

    public String getSite() {
        return site;
    }

    public String getSituacao() {
        return situacao;
    }

    public String getCnpjCpf() {
        return cnpjCpf;
    }

    public String getDataInclusao() {
        return dataInclusao;
    }
}
