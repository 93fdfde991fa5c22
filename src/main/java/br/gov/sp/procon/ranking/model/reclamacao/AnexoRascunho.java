/*
 * Maps a draft attachment to and from JSON with Gson. Every field carries @Expose, so all of them
 * survive even when unannotated fields are excluded. Keys are camelCase except ArquivoBase64,
 * which keeps the capitalised key also used in Anexo and Anexos.
 */
package br.gov.sp.procon.ranking.model.reclamacao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnexoRascunho implements Serializable {

    /**
     * The ids and tamanho are primitive ints, so a missing key or an unset field reads as 0, not
     * null. Code that treats 0 as "no value" must keep this in mind.
     */
    @Expose
    @SerializedName("idAnexo")
    private int idAnexo;

    @Expose
    @SerializedName("idUsuario")
    private int idUsuario;

    @Expose
    @SerializedName("idFicha")
    private int idFicha;

    @Expose
    @SerializedName("nomeArquivo")
    private String nomeArquivo;

    @Expose
    @SerializedName("tipoArquivo")
    private String tipoArquivo;

    /**
     * Both arquivo and arquivoBase64 are exposed under separate keys, so content can arrive in
     * either one. Nothing here copies one into the other.
     */
    @Expose
    @SerializedName("arquivo")
    private String arquivo;

    @Expose
    @SerializedName("dataEnvio")
    private String dataEnvio;

    @Expose
    @SerializedName("ArquivoBase64")
    private String arquivoBase64;

    /**
     * A plain int as sent in JSON. No unit is fixed here, and no check keeps it positive or
     * matches it against the length of the Base64 text.
     */
    @Expose
    @SerializedName("tamanho")
    private int tamanho;

    @Expose
    @SerializedName("idAquisicao")
    private int idAquisicao;

    /**
     * Free text; this class enforces no set of allowed values.
     */
    @Expose
    @SerializedName("status")
    private String status;

    public int getIdAnexo() {
        return this.idAnexo;
    }

    public void setIdAnexo(int idAnexo) {
        this.idAnexo = idAnexo;
    }

    public int getIdUsuario() {
        return this.idUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public int getIdFicha() {
        return this.idFicha;
    }

    public void setIdFicha(int idFicha) {
        this.idFicha = idFicha;
    }

    public String getNomeArquivo() {
        return this.nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public String getTipoArquivo() {
        return this.tipoArquivo;
    }

    public void setTipoArquivo(String tipoArquivo) {
        this.tipoArquivo = tipoArquivo;
    }

    public String getArquivo() {
        return arquivo;
    }

    public void setArquivo(String arquivo) {
        this.arquivo = arquivo;
    }

    public String getDataEnvio() {
        return this.dataEnvio;
    }

    public void setDataEnvio(String dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

    public String getArquivoBase64() {
        return this.arquivoBase64;
    }

    public void setArquivoBase64(String arquivoBase64) {
        this.arquivoBase64 = arquivoBase64;
    }

    public int getTamanho() {
        return this.tamanho;
    }

    public void setTamanho(int tamanho) {
        this.tamanho = tamanho;
    }

    public int getIdAquisicao() {
        return this.idAquisicao;
    }

    public void setIdAquisicao(int idAquisicao) {
        this.idAquisicao = idAquisicao;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
