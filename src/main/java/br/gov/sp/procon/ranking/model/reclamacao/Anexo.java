/*
 * Carries one attachment as JSON through Gson. The user id, file name, file type and Base64
 * content map to PascalCase keys. The send date, sent flag and attachment id have no @Expose, so
 * they are left out whenever the Gson instance excludes unannotated fields.
 */
package br.gov.sp.procon.ranking.model.reclamacao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Anexo implements Serializable {

    /**
     * A primitive int, so it reads 0 rather than null when the key is absent from incoming JSON.
     */
    @Expose
    @SerializedName("IdUsuario")
    private int idUsuario;
    @Expose
    @SerializedName("NomeArquivo")
    private String nomeArquivo;
    @Expose
    @SerializedName("TipoArquivo")
    private String tipoArquivo;
    private String dataEnvio;
    @Expose
    @SerializedName("ArquivoBase64")
    private String arquivoBase64;
    /**
     * A boxed Boolean with no initial value, so it has three states: null until set, then true or
     * false.
     */
    private Boolean enviado;
    private int idAnexo;

    public int getIdUsuario() {
        return this.idUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getNomeArquivo() {
        return this.nomeArquivo;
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

    public String getDataEnvio() {
        return dataEnvio;
    }

    public void setDataEnvio(String dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

    public String getArquivoBase64() {
        return arquivoBase64;
    }

    public void setArquivoBase64(String arquivoBase64) {
        this.arquivoBase64 = arquivoBase64;
    }

    public Boolean getEnviado() {
        return enviado;
    }

    public void setEnviado(Boolean enviado) {
        this.enviado = enviado;
    }

    public int getIdAnexo() {
        return idAnexo;
    }

    public void setIdAnexo(int idAnexo) {
        this.idAnexo = idAnexo;
    }
}
