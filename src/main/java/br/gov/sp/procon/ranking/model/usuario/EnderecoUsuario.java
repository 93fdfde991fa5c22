/*
 * Holds a consumer's address, phone numbers and municipality as plain fields, each with a getter
 * and setter and no checking or formatting. Being Serializable, it can pass whole between screens
 * in an Intent or Bundle, since every field is a String or an int.
 */
package br.gov.sp.procon.ranking.model.usuario;

import java.io.Serializable;

/**
 * Address and phones of the registered consumer (full registration, step 2).
 */
public class EnderecoUsuario implements Serializable {

    /**
     * Strings start as null, not empty, so readers should expect null for any field never filled.
     */
    private String cep;
    private String logradouro;
    private String numero;
    private String complemento;
    private String cidade;
    private String estado;
    private String bairro;
    /**
     * Numbers and their area codes are kept apart, so a full number is built by joining the two,
     * for example with Mascara.formatTelefone(ddd, numero).
     */
    private String telefoneFixo;
    private String celular;
    private String dddTelefoneFixo;
    private String dddCelular;
    /**
     * A primitive int, so it reads 0 until set rather than null, and an unset value cannot be told
     * from a stored 0; Identificacao holds the same-named value as a Long.
     */
    private int idMunicipio;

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

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getTelefoneFixo() {
        return telefoneFixo;
    }

    public void setTelefoneFixo(String telefoneFixo) {
        this.telefoneFixo = telefoneFixo;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getDddTelefoneFixo() {
        return dddTelefoneFixo;
    }

    public void setDddTelefoneFixo(String dddTelefoneFixo) {
        this.dddTelefoneFixo = dddTelefoneFixo;
    }

    public String getDddCelular() {
        return dddCelular;
    }

    public void setDddCelular(String dddCelular) {
        this.dddCelular = dddCelular;
    }

    public int getIdMunicipio() {
        return idMunicipio;
    }

    public void setIdMunicipio(int idMunicipio) {
        this.idMunicipio = idMunicipio;
    }
}
