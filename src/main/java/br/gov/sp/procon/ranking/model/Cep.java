/*
 * Holds one postal-code lookup result as a Gson-mapped, Serializable bean. It covers the CEP, the
 * street type and name in full and abbreviated forms, neighbourhood, locality, state, municipality
 * codes and coordinates. Every field is a direct JSON binding with a plain getter and setter, so
 * no normalisation, parsing or consistency check happens here.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model dados CEP.
 */
public class Cep implements Serializable {

    /**
     * The CEP is stored as a String, so leading zeros and any formatting survive exactly as
     * received.
     */
    @Expose
    @SerializedName("cep")
    private String cep;

    @Expose
    @SerializedName("bairro")
    private String bairro;

    /**
     * tipoLogradouro and endereco hold the full street type and name. The Abrev fields below hold
     * shorter variants, and the class does not keep them in sync.
     */
    @Expose
    @SerializedName("tipoLogradouro")
    private String tipoLogradouro;

    @Expose
    @SerializedName("endereco")
    private String endereco;

    @Expose
    @SerializedName("complemento")
    private String complemento;

    @Expose
    @SerializedName("tipoLogradouroAbrev")
    private String tipoLogradouroAbrev;

    @Expose
    @SerializedName("enderecoAbrev")
    private String enderecoAbrev;

    /**
     * A separate abbreviation of the street type, kept alongside tipoLogradouroAbrev; neither is
     * derived from the other.
     */
    @Expose
    @SerializedName("tipoLogradouroAbrevDNE")
    private String tipoLogradouroAbrevDNE;

    @Expose
    @SerializedName("localidade")
    private String localidade;

    /**
     * estado and uf both describe the state, and each is set independently from its own JSON key.
     */
    @Expose
    @SerializedName("estado")
    private String estado;

    @Expose
    @SerializedName("uf")
    private String uf;

    /**
     * Boxed Integer, so an absent key leaves null rather than 0.
     */
    @Expose
    @SerializedName("numeroIBGE")
    private Integer numeroIBGE;

    /**
     * cdTipoCEP is a numeric code and tipoCEP is text; what the codes mean is not defined in this
     * class.
     */
    @Expose
    @SerializedName("cdTipoCEP")
    private Integer cdTipoCEP;

    @Expose
    @SerializedName("tipoCEP")
    private String tipoCEP;

    /**
     * municipio and localidade are separate fields bound to separate keys; nothing here relates
     * them.
     */
    @Expose
    @SerializedName("municipio")
    private String municipio;

    @Expose
    @SerializedName("tipoLocalidade")
    private String tipoLocalidade;

    /**
     * Declared Long while numeroIBGE is Integer, so a JSON number above 2147483647 can be held
     * here but not in numeroIBGE.
     */
    @Expose
    @SerializedName("codigoMunicipio")
    private Long codigoMunicipio;

    @Expose
    @SerializedName("codigoLocalRel")
    private Integer codigoLocalRel;

    /**
     * The coordinates stay as strings, so a caller that needs numbers must parse them, for example
     * with Double.parseDouble on latitude.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;

    @Expose
    @SerializedName("longitude")
    private String longitude;

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getTipoLogradouro() {
        return tipoLogradouro;
    }

    public void setTipoLogradouro(String tipoLogradouro) {
        this.tipoLogradouro = tipoLogradouro;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getTipoLogradouroAbrev() {
        return tipoLogradouroAbrev;
    }

    public void setTipoLogradouroAbrev(String tipoLogradouroAbrev) {
        this.tipoLogradouroAbrev = tipoLogradouroAbrev;
    }

    public String getEnderecoAbrev() {
        return enderecoAbrev;
    }

    public void setEnderecoAbrev(String enderecoAbrev) {
        this.enderecoAbrev = enderecoAbrev;
    }

    public String getTipoLogradouroAbrevDNE() {
        return tipoLogradouroAbrevDNE;
    }

    public void setTipoLogradouroAbrevDNE(String tipoLogradouroAbrevDNE) {
        this.tipoLogradouroAbrevDNE = tipoLogradouroAbrevDNE;
    }

    public String getLocalidade() {
        return localidade;
    }

    public void setLocalidade(String localidade) {
        this.localidade = localidade;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    /**
     * May return null; unboxing the result to int without a check throws NullPointerException.
     */
    public Integer getNumeroIBGE() {
        return numeroIBGE;
    }

    public void setNumeroIBGE(Integer numeroIBGE) {
        this.numeroIBGE = numeroIBGE;
    }

    public Integer getCdTipoCEP() {
        return cdTipoCEP;
    }

    public void setCdTipoCEP(Integer cdTipoCEP) {
        this.cdTipoCEP = cdTipoCEP;
    }

    public String getTipoCEP() {
        return tipoCEP;
    }

    public void setTipoCEP(String tipoCEP) {
        this.tipoCEP = tipoCEP;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getTipoLocalidade() {
        return tipoLocalidade;
    }

    public void setTipoLocalidade(String tipoLocalidade) {
        this.tipoLocalidade = tipoLocalidade;
    }

    /**
     * Returns the boxed Long, so unboxing into a long when the key was absent throws
     * NullPointerException.
     */
    public Long getCodigoMunicipio() {
        return codigoMunicipio;
    }

    public void setCodigoMunicipio(Long codigoMunicipio) {
        this.codigoMunicipio = codigoMunicipio;
    }

    public Integer getCodigoLocalRel() {
        return codigoLocalRel;
    }

    public void setCodigoLocalRel(Integer codigoLocalRel) {
        this.codigoLocalRel = codigoLocalRel;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
