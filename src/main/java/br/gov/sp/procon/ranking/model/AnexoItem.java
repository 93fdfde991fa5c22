/*
 * Holds one attachment record that Gson maps to and from JSON, and it also implements
 * Serializable. Each field binds to the JSON key in its SerializedName, which need not match the
 * field name.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnexoItem implements Serializable {

    /**
     * Expose only takes effect when the Gson instance is built to exclude fields without it;
     * otherwise every field here is mapped regardless.
     */
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Boxed, so a missing key leaves it null rather than 0.
     */
    @Expose
    @SerializedName("codigoStatus")
    private Integer codigoStatus;

    @Expose
    @SerializedName("codigo")
    private String id;

    @Expose
    @SerializedName("descricao")
    private String descricao;

    /**
     * Bound to the key ultimaAtualizacao and kept as raw text; no date parsing happens here.
     */
    @Expose
    @SerializedName("ultimaAtualizacao")
    private String data;

    /**
     * Primitive int, so an absent key leaves 0, which cannot be told apart from an explicit 0.
     */
    @Expose
    @SerializedName("idTipoAtendimento")
    private int idTipoAtendimento;

    @Expose
    @SerializedName("protocolo")
    private String protocolo;

    @Expose
    @SerializedName("tipoArquivo")
    private String tipoArquivo;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public Integer getCodigoStatus() {
        return codigoStatus;
    }

    public void setCodigoStatus(Integer codigoStatus) {
        this.codigoStatus = codigoStatus;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getIdTipoAtendimento() {
        return idTipoAtendimento;
    }

    public void setIdTipoAtendimento(int idTipoAtendimento) {
        this.idTipoAtendimento = idTipoAtendimento;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }
}
