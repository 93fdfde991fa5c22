/*
 * Serializable Gson row of a ranking result. It carries paging values (current page, total lines,
 * page count) and company fields (cnpj, empresa, raiz, grupo), all kept as strings exactly as the
 * JSON sends them.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RankingEstadual implements Serializable {

    /**
     * Page values are Strings, so comparing or incrementing pages needs Integer.parseInt, which
     * throws on null or non-numeric text.
     */
    @Expose
    @SerializedName("pagina_atual")
    private String paginaAtual;

    /**
     * The JSON uses snake_case keys such as total_ln that differ from the Java names, so the
     * SerializedName values must stay unchanged when fields are renamed.
     */
    @Expose
    @SerializedName("total_ln")
    private String totalLn;

    @Expose
    @SerializedName("paginas_total")
    private String paginasTotal;

    /**
     * The CNPJ is held as text, so leading zeros and any punctuation from the JSON are kept as
     * sent.
     */
    @Expose
    @SerializedName("cnpj")
    private String cnpj;

    @Expose
    @SerializedName("empresa")
    private String empresa;

    @Expose
    @SerializedName("raiz")
    private String raiz;

    @Expose
    @SerializedName("grupo")
    private String grupo;

    public String getTotalLn() {
        return totalLn;
    }

    public void setTotalLn(String totalLn) {
        this.totalLn = totalLn;
    }

    public String getPaginaAtual() {
        return paginaAtual;
    }

    public void setPaginaAtual(String paginaAtual) {
        this.paginaAtual = paginaAtual;
    }

    public String getPaginasTotal() {
        return paginasTotal;
    }

    public void setPaginasTotal(String paginasTotal) {
        this.paginasTotal = paginasTotal;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getRaiz() {
        return raiz;
    }

    public void setRaiz(String raiz) {
        this.raiz = raiz;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }
}
