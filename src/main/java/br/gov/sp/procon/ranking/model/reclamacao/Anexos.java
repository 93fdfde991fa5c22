/*
 * Represents an attachment both as Gson JSON and as a holder for image data. Eight fields are
 * exposed, mixing camelCase keys (idAnexo, idFicha, arquivo, dataEnvio) with PascalCase ones
 * (IdUsuario, NomeArquivo, TipoArquivo, ArquivoBase64). The fields enviado and listImagens lack
 * @Expose and stay out of JSON when unannotated fields are excluded.
 */
package br.gov.sp.procon.ranking.model.reclamacao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Anexos implements Serializable {

    /**
     * The boxed Long ids read null when their key is missing, unlike the primitive idUsuario,
     * which reads 0.
     */
    @Expose
    @SerializedName("idAnexo")
    private Long idAnexo;
    @Expose
    @SerializedName("idFicha")
    private Long idFicha;
    @Expose
    @SerializedName("IdUsuario")
    private int idUsuario;
    @Expose
    @SerializedName("NomeArquivo")
    private String nomeArquivo;
    @Expose
    @SerializedName("TipoArquivo")
    private String tipoArquivo;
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
     * Null until set, so callers must check for null before unboxing.
     */
    private Boolean enviado;

    /**
     * Starts as an empty list, so getListImagens returns a non-null value on a new object.
     * setListImagens replaces the list itself, and passing null removes that guarantee. Each inner
     * list is a group of strings.
     */
    private List<List<String>> listImagens = new ArrayList<>();

    public Long getIdAnexo() {
        return idAnexo;
    }

    public void setIdAnexo(Long idAnexo) {
        this.idAnexo = idAnexo;
    }

    public Long getIdFicha() {
        return idFicha;
    }

    public void setIdFicha(Long idFicha) {
        this.idFicha = idFicha;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public String getArquivo() {
        return arquivo;
    }

    public void setArquivo(String arquivo) {
        this.arquivo = arquivo;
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

    public List<List<String>> getListImagens() {
        return listImagens;
    }

    public void setListImagens(List<List<String>> listImagens) {
        this.listImagens = listImagens;
    }

    public Boolean getEnviado() {
        return enviado;
    }

    public void setEnviado(Boolean enviado) {
        this.enviado = enviado;
    }

    public String getTipoArquivo() {
        return tipoArquivo;
    }

    public void setTipoArquivo(String tipoArquivo) {
        this.tipoArquivo = tipoArquivo;
    }

    public int getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }
}
