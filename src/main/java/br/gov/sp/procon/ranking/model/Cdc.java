/*
 * Holds one node of a recursive tree: each node keeps its own text fields plus a list of child
 * nodes of the same type and a list of articles, so a whole subtree hangs off one root object.
 * Accessors only read or store references, with no checks or defaults.
 */
package br.gov.sp.procon.ranking.model;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the consumer code (CDC): a title, chapter or section with its child nodes and its
 * articles, read from assets/cdc.json and kept in the CDC table (codigoNo = the parent's codigo).
 */
public class Cdc implements Serializable {

    /**
     * Integer rather than int, so a node not yet stored can carry null instead of a misleading 0.
     */
    private Integer id;
    private String codigo;
    private String descricao;
    private String descricaocompleta;
    private String conteudo;
    /**
     * Matched against another node's codigo as text, so both must be written the same way for the
     * link to hold.
     */
    private String codigoNo;
    private List<Cdc> capitulos;
    private List<Artigo> artigos;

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

    public String getDescricaocompleta() {
        return descricaocompleta;
    }

    public void setDescricaocompleta(String descricaocompleta) {
        this.descricaocompleta = descricaocompleta;
    }

    public String getConteudo() {
        return conteudo;
    }

    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
    }

    public String getCodigoNo() {
        return codigoNo;
    }

    public void setCodigoNo(String codigoNo) {
        this.codigoNo = codigoNo;
    }

    public List<Cdc> getCapitulos() {
        return capitulos;
    }

    public void setCapitulos(List<Cdc> capitulos) {
        this.capitulos = capitulos;
    }

    public List<Artigo> getArtigos() {
        return artigos;
    }

    public void setArtigos(List<Artigo> artigos) {
        this.artigos = artigos;
    }
}
