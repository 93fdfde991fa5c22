/*
 * Plain Serializable bean with getters, setters and no logic, so a whole article can travel in
 * intents and bundles.
 */
package br.gov.sp.procon.ranking.model;

import java.io.Serializable;

/**
 * An article of the consumer code (CDC), read from assets/cdc.json and kept in the ARTIGO table.
 */
public class Artigo implements Serializable {

    /**
     * Integer rather than int, so an article can exist with no id.
     */
    private Integer id;
    private String codigo;
    private String descricao;
    private String conteudo;
    private String codigoCdc;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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

    public String getConteudo() {
        return conteudo;
    }

    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
    }

    public String getCodigoCdc() {
        return codigoCdc;
    }

    public void setCodigoCdc(String codigoCdc) {
        this.codigoCdc = codigoCdc;
    }
}
