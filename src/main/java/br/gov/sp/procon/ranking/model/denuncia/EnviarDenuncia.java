/*
 * Gathers one report across several screens: each step sets its part through setters, then the
 * filled object is written by Gson as the request body. Every field carries @Expose, so all of
 * them are sent even by a Gson that requires the annotation, and a subclass adds further
 * identification fields to the same body.
 */
package br.gov.sp.procon.ranking.model.denuncia;

import br.gov.sp.procon.ranking.model.reclamacao.Anexos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The report (denúncia) filled step by step by the wizard and POSTed to fiscalizacao/denuncias.
 */
public class EnviarDenuncia implements Serializable {

    /**
     * Primitive, so it is sent as 0 if no step sets it.
     */
    @Expose
    @SerializedName("tipoDenuncia")
    private int tipoDenuncia;

    @Expose
    @SerializedName("descricaoDenuncia")
    private String descricaoDenuncia;

    /**
     * Defaults to false and is always sent, since a boolean cannot be left out.
     */
    @Expose
    @SerializedName("estabelecimentoFisico")
    private boolean estabelecimentoFisico;

    @Expose
    @SerializedName("nome")
    private String nome;

    @Expose
    @SerializedName("cep")
    private String cep;

    @Expose
    @SerializedName("logradouro")
    private String logradouro;

    @Expose
    @SerializedName("numero")
    private String numero;

    @Expose
    @SerializedName("complemento")
    private String complemento;

    @Expose
    @SerializedName("bairro")
    private String bairro;

    @Expose
    @SerializedName("municipio")
    private String municipio;

    @Expose
    @SerializedName("uf")
    private String uf;

    /**
     * Latitude and longitude are boxed Double, so they stay null until set and Gson leaves them
     * out of the body by default.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    @Expose
    @SerializedName("website")
    private String website;

    @Expose
    @SerializedName("descricao")
    private String descricao;

    /**
     * A single attachment string, kept apart from anexosList; setting one does not touch the
     * other.
     */
    @Expose
    @SerializedName("anexo")
    private String anexo;

    /**
     * Starts as an empty list, so getAnexosList is never null unless setAnexosList(null) is
     * called, and an untouched report sends an empty array.
     */
    @Expose
    @SerializedName("anexosList")
    private List<Anexos> anexosList = new ArrayList<>();

    /**
     * imei and idcampanha are write-only here: they have setters and are sent, but nothing reads
     * them back through this class.
     */
    @Expose
    @SerializedName("imei")
    private String imei;

    @Expose
    @SerializedName("idcampanha")
    private String idcampanha;

    public int getTipoDenuncia() {
        return tipoDenuncia;
    }

    public void setTipoDenuncia(int tipoDenuncia) {
        this.tipoDenuncia = tipoDenuncia;
    }

    public String getDescricaoDenuncia() {
        return descricaoDenuncia;
    }

    public void setDescricaoDenuncia(String descricaoDenuncia) {
        this.descricaoDenuncia = descricaoDenuncia;
    }

    public boolean isEstabelecimentoFisico() {
        return estabelecimentoFisico;
    }

    public void setEstabelecimentoFisico(boolean estabelecimentoFisico) {
        this.estabelecimentoFisico = estabelecimentoFisico;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    /**
     * uf has no getter; IdentificacaoDenuncia.setEstado calls this so uf follows its estado.
     */
    public void setUf(String uf) {
        this.uf = uf;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setAnexo(String anexo) {
        this.anexo = anexo;
    }

    public List<Anexos> getAnexosList() {
        return anexosList;
    }

    /**
     * Replaces the list reference outright, so items added earlier through getAnexosList are
     * dropped; with Java serialization the list's Anexos elements must also be serializable.
     */
    public void setAnexosList(List<Anexos> anexosList) {
        this.anexosList = anexosList;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIdcampanha(String idcampanha) {
        this.idcampanha = idcampanha;
    }
}
