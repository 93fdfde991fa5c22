/*
 * Carries a complaint's identification data between screens and to the web service. Gson reads the
 * @SerializedName keys, which are PascalCase and differ from the field names, so renaming a field
 * is harmless while editing an annotation changes the JSON key. Implementing Serializable lets the
 * whole object, myList included, travel in an Intent or Bundle, since ArrayList, HashMap, String
 * and Long are all serializable. Callers fill it step by step through the setters, and nothing
 * here checks or links the values.
 */
package br.gov.sp.procon.ranking.model.reclamacao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Identification of a complaint (holder, classification, supplier). Only the @Expose fields are
 * sent; myList is the classification path kept on the device.
 */
public class Identificacao implements Serializable {
    /**
     * Has a setter but no getter, so Java code can only write it; the value is read back only
     * through serialization.
     */
    @Expose
    @SerializedName("CodigoAtendimentoEspecial")
    private String codigoAtendimentoEspecial;

    /**
     * Boxed like every numeric field here: null means not set, and Gson by default leaves null
     * fields out of the JSON, so unset ids are simply absent.
     */
    @Expose
    @SerializedName("Titular")
    private Long titular;

    private ArrayList<HashMap<String, String>> myList;

    @Expose
    @SerializedName("IdClassificacao")
    private Long idClassificacao;

    @Expose
    @SerializedName("Classificacao")
    private String classificacao;

    @Expose
    @SerializedName("IdUsuarioInternet")
    private Long idUsuarioInternet;

    @Expose
    @SerializedName("IdConsumidor")
    private Long idConsumidor;

    @Expose
    @SerializedName("IdReclamado")
    private Long idReclamado;

    /**
     * A Long here, while EnderecoUsuario holds the same-named value as an int; copying between
     * them needs a conversion, and an unset int arrives as 0.
     */
    @Expose
    @SerializedName("IdMunicipio")
    private Long idMunicipio;

    @Expose
    @SerializedName("IdFornecedor")
    private Long idFornecedor;

    @Expose
    @SerializedName("NomeFornecedor")
    private String nomeFornecedor;

    @Expose
    @SerializedName("Nome")
    private String nome;

    /**
     * A Long rather than a boolean, so the JSON carries a number; unboxing it into a long throws
     * NullPointerException while it is still null.
     */
    @Expose
    @SerializedName("EhCNPJ")
    private Long ehCNPJ;

    /**
     * Kept as a String, so leading zeros and any punctuation survive as typed; nothing here strips
     * or checks them.
     */
    @Expose
    @SerializedName("NumDocumento")
    private String numDocumento;

    @Expose
    @SerializedName("Telefone")
    private String telefone;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("Site")
    private String site;

    @Expose
    @SerializedName("Cep")
    private String cep;

    @Expose
    @SerializedName("Logradouro")
    private String logradouro;

    @Expose
    @SerializedName("Numero")
    private String numero;

    @Expose
    @SerializedName("ComplementoEndereco")
    private String complementoEndereco;

    @Expose
    @SerializedName("Bairro")
    private String bairro;

    @Expose
    @SerializedName("Cidade")
    private String cidade;

    @Expose
    @SerializedName("Estado")
    private String estado;

    /**
     * The key here is IdFichaAtendimento with a capital I, while IdentificacaoRetorno reads
     * idFichaAtendimento; Gson matches keys by exact case, so each class keeps its own spelling.
     */
    @Expose
    @SerializedName("IdFichaAtendimento")
    private Long idFichaAtendimento;

    public void setCodigoAtendimentoEspecial(String codigoAtendimentoEspecial) {
        this.codigoAtendimentoEspecial = codigoAtendimentoEspecial;
    }

    public Long getTitular() {
        return titular;
    }

    public void setTitular(Long titular) {
        this.titular = titular;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public ArrayList<HashMap<String, String>> getMyList() {
        return myList;
    }

    /**
     * Keeps the caller's reference: later edits to that list change this object, and null is
     * accepted.
     */
    public void setMyList(ArrayList<HashMap<String, String>> myList) {
        this.myList = myList;
    }

    public Long getIdClassificacao() {
        return idClassificacao;
    }

    public void setIdClassificacao(Long idClassificacao) {
        this.idClassificacao = idClassificacao;
    }

    public String getClassificacao() {
        return classificacao;
    }

    public void setClassificacao(String classificacao) {
        this.classificacao = classificacao;
    }

    public Long getIdUsuarioInternet() {
        return idUsuarioInternet;
    }

    public void setIdUsuarioInternet(Long idUsuarioInternet) {
        this.idUsuarioInternet = idUsuarioInternet;
    }

    public Long getIdConsumidor() {
        return idConsumidor;
    }

    public void setIdConsumidor(Long idConsumidor) {
        this.idConsumidor = idConsumidor;
    }

    public Long getIdReclamado() {
        return idReclamado;
    }

    public void setIdReclamado(Long idReclamado) {
        this.idReclamado = idReclamado;
    }

    public Long getIdMunicipio() {
        return idMunicipio;
    }

    public void setIdMunicipio(Long idMunicipio) {
        this.idMunicipio = idMunicipio;
    }

    public Long getIdFornecedor() {
        return idFornecedor;
    }

    public void setIdFornecedor(Long idFornecedor) {
        this.idFornecedor = idFornecedor;
    }

    public String getNomeFornecedor() {
        return nomeFornecedor;
    }

    public void setNomeFornecedor(String nomeFornecedor) {
        this.nomeFornecedor = nomeFornecedor;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Long getEhCNPJ() {
        return ehCNPJ;
    }

    public void setEhCNPJ(Long ehCNPJ) {
        this.ehCNPJ = ehCNPJ;
    }

    public String getNumDocumento() {
        return numDocumento;
    }

    public void setNumDocumento(String numDocumento) {
        this.numDocumento = numDocumento;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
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

    public String getComplementoEndereco() {
        return complementoEndereco;
    }

    public void setComplementoEndereco(String complementoEndereco) {
        this.complementoEndereco = complementoEndereco;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public Long getIdFichaAtendimento() {
        return idFichaAtendimento;
    }

    public void setIdFichaAtendimento(Long idFichaAtendimento) {
        this.idFichaAtendimento = idFichaAtendimento;
    }
}
