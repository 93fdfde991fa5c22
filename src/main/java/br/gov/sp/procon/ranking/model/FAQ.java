/*
 * Serializable response wrapper that Gson fills with an error code, a message and a list of
 * ListaDocumentos entries read from the documentList key.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FAQ implements Serializable {
    private final static long serialVersionUID = 1L;

    /**
     * This is a primitive int, so a missing codErro key leaves it at 0 rather than null.
     */
    @Expose
    @SerializedName("codErro")
    private int codErro;

    @Expose
    @SerializedName("mensagem")
    private String mensagem;

    /**
     * This list stays null, not empty, when the JSON has no documentList, so code iterating it
     * needs a null check first.
     */
    @Expose
    @SerializedName("documentList")
    private List<ListaDocumentos> listaDocumentos ;


    public int getCodErro() {
        return codErro;
    }

    public void setCodErro(int codErro) {
        this.codErro = codErro;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public List<ListaDocumentos> getListaDocumentos() {
        return listaDocumentos;
    }

    public void setListaDocumentos(List<ListaDocumentos> listaDocumentos) {
        this.listaDocumentos = listaDocumentos;
    }
}
