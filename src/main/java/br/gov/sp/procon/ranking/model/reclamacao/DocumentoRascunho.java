/*
 * Holds a draft document reference as JSON through Gson, using the same keys as DocumentoProcon
 * minus tipoArquivo, all of them exposed. The ids are primitive ints, so a missing key or an unset
 * field gives 0. Unlike the Long fields of DocumentoProcon, they cannot hold values beyond the int
 * range.
 */
package br.gov.sp.procon.ranking.model.reclamacao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentoRascunho implements Serializable {

    @Expose
    @SerializedName("idDocumentoProduzido")
    private int idDocumentoProduzido;

    @Expose
    @SerializedName("idFicha")
    private int idFicha;

    @Expose
    @SerializedName("idReclamado")
    private int idReclamado;

    /**
     * A date kept as plain text; no format is parsed or checked.
     */
    @Expose
    @SerializedName("dataEnvio")
    private String dataEnvio;

    @Expose
    @SerializedName("nomeArquivo")
    private String nomeArquivo;

    /**
     * Declared after nomeArquivo but mapped by its own key, so the order of fields here does not
     * affect how JSON is read.
     */
    @Expose
    @SerializedName("idTipoDocumentoProduzido")
    private int idTipoDocumentoProduzido;

    public String getDataEnvio() {
        return dataEnvio;
    }

    public void setDataEnvio(String dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

    public int getIdDocumentoProduzido() {
        return idDocumentoProduzido;
    }

    public void setIdDocumentoProduzido(int idDocumentoProduzido) {
        this.idDocumentoProduzido = idDocumentoProduzido;
    }

    public int getIdFicha() {
        return idFicha;
    }

    public void setIdFicha(int idFicha) {
        this.idFicha = idFicha;
    }

    public int getIdReclamado() {
        return idReclamado;
    }

    public void setIdReclamado(int idReclamado) {
        this.idReclamado = idReclamado;
    }

    public int getIdTipoDocumentoProduzido() {
        return idTipoDocumentoProduzido;
    }

    public void setIdTipoDocumentoProduzido(int idTipoDocumentoProduzido) {
        this.idTipoDocumentoProduzido = idTipoDocumentoProduzido;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }
}
