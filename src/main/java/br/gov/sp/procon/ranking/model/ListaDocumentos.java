/*
 * Serializable Gson node of a document tree. Each entry has a code, a question, an answer and a
 * type string, and it may hold child entries of the same class under documentList, the same key
 * FAQ uses for its top-level list.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ListaDocumentos implements Serializable {
    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("codigo")
    private String codigo;

    /**
     * This list references its own class, so nesting goes as deep as the JSON does. A leaf without
     * documentList has null here rather than an empty list, so code walking the tree must stop on
     * null.
     */
    @Expose
    @SerializedName("documentList")
    private List<ListaDocumentos> listaDocumentos ;

    @Expose
    @SerializedName("pergunta")
    private String pergunta;

    @Expose
    @SerializedName("resposta")
    private String resposta;

    /**
     * The type is free text, and no check against a set of allowed values happens here.
     */
    @Expose
    @SerializedName("tipoDocumento")
    private String tipoDocumento;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public List<ListaDocumentos> getListaDocumentos() {
        return listaDocumentos;
    }

    public void setListaDocumentos(List<ListaDocumentos> listaDocumentos) {
        this.listaDocumentos = listaDocumentos;
    }

    public String getPergunta() {
        return pergunta;
    }

    public void setPergunta(String pergunta) {
        this.pergunta = pergunta;
    }

    public String getResposta() {
        return resposta;
    }

    public void setResposta(String resposta) {
        this.resposta = resposta;
    }

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }
}
