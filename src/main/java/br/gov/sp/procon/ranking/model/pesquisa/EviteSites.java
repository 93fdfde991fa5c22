/*
 * Holds one entry of a list of site records that pairs a domain with a company name, a CNPJ and an
 * inclusion value. All four are kept as plain strings, with no checking or formatting.
 */
package br.gov.sp.procon.ranking.model.pesquisa;

import java.io.Serializable;

public class EviteSites implements Serializable {

    private String dominio;

    private String empresa;

    private String cnpj;

    private String inclusao;

    /**
     * This is the only constructor and it takes all four values in field order. With no
     * no-argument constructor, callers must supply every value up front, though each setter can
     * replace one later.
     */
    public EviteSites(String dominio, String empresa, String cnpj, String inclusao) {
        this.dominio = dominio;
        this.empresa = empresa;
        this.cnpj = cnpj;
        this.inclusao = inclusao;
    }

    public String getDominio() {
        return dominio;
    }

    public void setDominio(String dominio) {
        this.dominio = dominio;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getInclusao() {
        return inclusao;
    }

    public void setInclusao(String inclusao) {
        this.inclusao = inclusao;
    }


}
