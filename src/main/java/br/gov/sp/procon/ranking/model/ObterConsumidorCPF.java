/*
 * Read-only record of a consumer's stored personal and address data, filled by Gson and read
 * through getters only. Every field carries @Expose, so a Gson built to require the annotation
 * still fills all of them.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Consumer already registered under a CPF (GET atendimento/consumidores?idUsuario=..&cpf=..).
 * dataNascimento comes as "dd/MM/yyyy".
 */
public class ObterConsumidorCPF implements Serializable {

    @Expose @SerializedName("nome") private String nome;
    @Expose @SerializedName("nomeSocial") private String nomeSocial;
    @Expose @SerializedName("rg") private String rg;
    @Expose @SerializedName("orgaoEmissor") private String orgaoEmissor;
    @Expose @SerializedName("orgaoEmissorUF") private String orgaoEmissorUF;
    @Expose @SerializedName("uf") private String uf;
    /**
     * Kept as text; callers that need a date must parse it themselves.
     */
    @Expose @SerializedName("dataNascimento") private String dataNascimento;
    /**
     * sexo and genero are int codes that read 0 when the key is absent, so 0 cannot be told from a
     * missing value.
     */
    @Expose @SerializedName("sexo") private int sexo;
    @Expose @SerializedName("genero") private int genero;
    /**
     * Reads false when absent; idTipoDeficiencia is a separate String and can be null even when
     * this is true.
     */
    @Expose @SerializedName("possuiDeficiencia") private boolean possuiDeficiencia;
    @Expose @SerializedName("idTipoDeficiencia") private String idTipoDeficiencia;
    @Expose @SerializedName("cep") private String cep;
    @Expose @SerializedName("logradouro") private String logradouro;
    @Expose @SerializedName("numero") private String numero;
    @Expose @SerializedName("complemento") private String complemento;
    @Expose @SerializedName("cidade") private String cidade;
    @Expose @SerializedName("bairro") private String bairro;

    public String getNome() { return nome; }
    public String getNomeSocial() { return nomeSocial; }
    public String getRg() { return rg; }
    public String getOrgaoEmissor() { return orgaoEmissor; }
    public String getOrgaoEmissorUF() { return orgaoEmissorUF; }
    public String getUf() { return uf; }
    public String getDataNascimento() { return dataNascimento; }
    public int getSexo() { return sexo; }
    public int getGenero() { return genero; }
    /**
     * Named get, not is, so code looking for an is-style boolean getter will not find it.
     */
    public boolean getPossuiDeficiencia() { return possuiDeficiencia; }
    public String getIdTipoDeficiencia() { return idTipoDeficiencia; }
    /**
     * Address parts come as separate strings with no combined form.
     */
    public String getCep() { return cep; }
    public String getLogradouro() { return logradouro; }
    public String getNumero() { return numero; }
    public String getComplemento() { return complemento; }
    public String getCidade() { return cidade; }
    public String getBairro() { return bairro; }
}
