/*
 * Two-way supplier record: a caller sets the three fields that have setters to build a filter,
 * Gson writes it as the request body, and the answer's items are read back into the same type
 * through getters. Every JSON key is pinned by @SerializedName, so renaming a field does not
 * change the wire format.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.SerializedName;

/**
 * Supplier: filter body and result item of PUT dominios/fornecedores. Unset fields are not sent.
 */
public class Fornecedores {

    /**
     * idFornecedor is a String, so an id is compared and sent as text.
     */
    @SerializedName("idFornecedor")
    private String idFornecedor;

    @SerializedName("nome")
    private String nome;

    @SerializedName("nomeFantasia")
    private String nomeFantasia;

    @SerializedName("numDocumento")
    private String numDocumento;

    @SerializedName("mensagemFornecedor")
    private String mensagemFornecedor;

    @SerializedName("telefone")
    private String telefone;

    @SerializedName("email")
    private String email;

    @SerializedName("site")
    private String site;

    @SerializedName("cep")
    private String cep;

    @SerializedName("logradouro")
    private String logradouro;

    @SerializedName("numero")
    private String numero;

    @SerializedName("complementoEndereco")
    private String complementoEndereco;

    @SerializedName("bairro")
    private String bairro;

    @SerializedName("cidade")
    private String cidade;

    @SerializedName("estado")
    private String estado;

    /**
     * idMunicipio is a primitive long, so unlike the String fields it is never null and is always
     * written, as 0 when unset, even in a filter body.
     */
    @SerializedName("idMunicipio")
    private long idMunicipio;

    public String getIdFornecedor() {
        return idFornecedor;
    }

    /**
     * Only idFornecedor, nome and numDocumento have setters; the other fields are set by Gson
     * alone.
     */
    public void setIdFornecedor(String idFornecedor) {
        this.idFornecedor = idFornecedor;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public String getNumDocumento() {
        return numDocumento;
    }

    public void setNumDocumento(String numDocumento) {
        this.numDocumento = numDocumento;
    }

    public String getMensagemFornecedor() {
        return mensagemFornecedor;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getEmail() {
        return email;
    }

    public String getSite() {
        return site;
    }

    public String getCep() {
        return cep;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public String getNumero() {
        return numero;
    }

    public String getComplementoEndereco() {
        return complementoEndereco;
    }

    public String getBairro() {
        return bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public String getEstado() {
        return estado;
    }

    /**
     * Returns 0 when the answer carried no idMunicipio.
     */
    public long getIdMunicipio() {
        return idMunicipio;
    }
}
