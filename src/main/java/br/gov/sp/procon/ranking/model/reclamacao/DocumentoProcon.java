/*
 * Describes a produced document, linked by idFicha, idReclamado and idTipoDocumentoProduzido, and
 * carried as JSON through Gson. The ids are boxed Long, so absent keys leave them null, unlike the
 * int ids in DocumentoRascunho, which fall back to 0. When unannotated fields are excluded,
 * tipoArquivo is set only in code.
 */
package br.gov.sp.procon.ranking.model.reclamacao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentoProcon implements Serializable {

    @Expose
    @SerializedName("idDocumentoProduzido")
    private Long idDocumentoProduzido;
    @Expose
    @SerializedName("idFicha")
    private Long idFicha;
    @Expose
    @SerializedName("idReclamado")
    private Long idReclamado;
    @Expose
    @SerializedName("idTipoDocumentoProduzido")
    private Long idTipoDocumentoProduzido;
    /**
     * A date kept as the received text; no format is enforced here.
     */
    @Expose
    @SerializedName("dataEnvio")
    private String dataEnvio;
    @Expose
    @SerializedName("nomeArquivo")
    private String nomeArquivo;
    private String tipoArquivo;

    public Long getIdDocumentoProduzido() {
        return idDocumentoProduzido;
    }

    public void setIdDocumentoProduzido(Long idDocumentoProduzido) {
        this.idDocumentoProduzido = idDocumentoProduzido;
    }

    public Long getIdFicha() {
        return idFicha;
    }

    public void setIdFicha(Long idFicha) {
        this.idFicha = idFicha;
    }

    public Long getIdReclamado() {
        return idReclamado;
    }

    public void setIdReclamado(Long idReclamado) {
        this.idReclamado = idReclamado;
    }

    public Long getIdTipoDocumentoProduzido() {
        return idTipoDocumentoProduzido;
    }

    public void setIdTipoDocumentoProduzido(Long idTipoDocumentoProduzido) {
        this.idTipoDocumentoProduzido = idTipoDocumentoProduzido;
    }

    public String getDataEnvio() {
        return dataEnvio;
    }

    public void setDataEnvio(String dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public String getTipoArquivo() {
        return tipoArquivo;
    }

    public void setTipoArquivo(String tipoArquivo) {
        this.tipoArquivo = tipoArquivo;
    }
}
