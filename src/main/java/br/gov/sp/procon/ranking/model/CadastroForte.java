/*
 * Carries a person's registration data (personal details, identity document, disability flags,
 * address and contacts) as a Gson-mapped bean that also implements Serializable. The Java fields
 * use capitalised names while their JSON keys are camelCase, so the SerializedName on each field
 * is what keeps the two aligned. Accessors read and write the fields directly, with no validation
 * or conversion, so values such as dates, CPF and CEP stay as whatever text the JSON or the caller
 * supplied.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Classe responsavel por representar o Cadastroforte.
 */
public class CadastroForte implements Serializable {

    /**
     * Renaming a field does not change the JSON, because the key comes from SerializedName;
     * changing that annotation does alter the wire format.
     */
    @Expose
    @SerializedName("nomeSocial")
     private String NomeSocial;

    @Expose
    @SerializedName("nome")
    private String Nome;

    @Expose
    @SerializedName("email")
    private String Email;

    /**
     * Sexo and Genero are boxed codes, so an absent key leaves them null. What each number means
     * is not defined in this class.
     */
    @Expose
    @SerializedName("sexo")
    private Integer Sexo;

    @Expose
    @SerializedName("genero")
    private Integer Genero;

    @Expose
    @SerializedName("cpf")
    private String CPF;

    @Expose
    @SerializedName("rg")
    private String RG;

    @Expose
    @SerializedName("orgaoEmissor")
    private String OrgaoEmissor;

    @Expose
    @SerializedName("orgaoEmissorUF")
    private String OrgaoEmissorUF;

    /**
     * The birth date is kept as a raw string; no format is checked or parsed.
     */
    @Expose
    @SerializedName("dataNascimento")
    private String DataNascimento;

    /**
     * Primitive boolean, so a missing key reads as false. Both getPossuiDeficiencia and
     * isPossuiDeficiencia return this field.
     */
    @Expose
    @SerializedName("possuiDeficiencia")
    private boolean PossuiDeficiencia;

    /**
     * Boxed id that may be null when no disability type was sent. Nothing here ties it to
     * PossuiDeficiencia.
     */
    @Expose
    @SerializedName("idTipoDeficiencia")
    private Integer IdTipoDeficiencia;

    @Expose
    @SerializedName("cep")
    private String CEP;

    @Expose
    @SerializedName("logradouro")
    private String Logradouro;

    @Expose
    @SerializedName("numero")
    private String Numero;

    @Expose
    @SerializedName("complemento")
    private String Complemento;

    @Expose
    @SerializedName("bairro")
    private String Bairro;

    @Expose
    @SerializedName("cidade")
    private String Cidade;

    @Expose
    @SerializedName("uf")
    private String UF;

    @Expose
    @SerializedName("telefone")
    private String Telefone;

    @Expose
    @SerializedName("celular")
    private String Celular;

    /**
     * IdMunicipio, IdUsuarioInternet and idConsumidor are boxed, so null signals an absent key
     * rather than zero.
     */
    @Expose
    @SerializedName("idMunicipio")
    private Integer IdMunicipio;

    @Expose
    @SerializedName("idUsuarioInternet")
    private Integer IdUsuarioInternet;

    /**
     * Free-text counterpart to IdTipoDeficiencia; the class does not enforce that only one of the
     * two is filled.
     */
    @Expose
    @SerializedName("outroTipoDeficiencia")
    private String outroTipoDeficiencia;

    @Expose
    @SerializedName("idConsumidor")
    private Integer idConsumidor;

    /**
     * Primitive, like PossuiDeficiencia, so it defaults to false when the key is missing.
     */
    @Expose
    @SerializedName("ehPreferencial")
    private boolean ehPreferencial;

    public String getNomeSocial() {
        return NomeSocial;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the
     * unqualified assignment reaches the field.
     */
    public void setNomeSocial(String nomeSocial) {
        NomeSocial = nomeSocial;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }

    public Integer getSexo() {
        return Sexo;
    }

    public void setSexo(Integer sexo) {
        Sexo = sexo;
    }

    public Integer getGenero() {
        return Genero;
    }

    public void setGenero(Integer genero) {
        Genero = genero;
    }

    public String getCPF() {
        return CPF;
    }

    /**
     * Here the parameter has exactly the field's name, so this. is required. Without it the
     * parameter would be assigned to itself and the field left unchanged.
     */
    public void setCPF(String CPF) {
        this.CPF = CPF;
    }

    public String getRG() {
        return RG;
    }

    /**
     * As in setCPF, the shared name makes this. necessary; setCEP and setUF follow the same rule.
     */
    public void setRG(String RG) {
        this.RG = RG;
    }

    public String getOrgaoEmissor() {
        return OrgaoEmissor;
    }

    public void setOrgaoEmissor(String orgaoEmissor) {
        OrgaoEmissor = orgaoEmissor;
    }

    public String getOrgaoEmissorUF() {
        return OrgaoEmissorUF;
    }

    public void setOrgaoEmissorUF(String orgaoEmissorUF) {
        OrgaoEmissorUF = orgaoEmissorUF;
    }

    public String getDataNascimento() {
        return DataNascimento;
    }

    public void setDataNascimento(String dataNascimento) {
        DataNascimento = dataNascimento;
    }

    /**
     * Returns the same value as isPossuiDeficiencia; the two methods are names for one field.
     */
    public boolean getPossuiDeficiencia() {
        return PossuiDeficiencia;
    }

    public void setPossuiDeficiencia(boolean possuiDeficiencia) {
        PossuiDeficiencia = possuiDeficiencia;
    }

    public Integer getIdTipoDeficiencia() {
        return IdTipoDeficiencia;
    }

    public void setIdTipoDeficiencia(Integer idTipoDeficiencia) {
        IdTipoDeficiencia = idTipoDeficiencia;
    }

    public String getCEP() {
        return CEP;
    }

    public void setCEP(String CEP) {
        this.CEP = CEP;
    }

    public String getLogradouro() {
        return Logradouro;
    }

    public void setLogradouro(String logradouro) {
        Logradouro = logradouro;
    }

    public String getNumero() {
        return Numero;
    }

    public void setNumero(String numero) {
        Numero = numero;
    }

    public String getComplemento() {
        return Complemento;
    }

    public void setComplemento(String complemento) {
        Complemento = complemento;
    }

    public String getBairro() {
        return Bairro;
    }

    public void setBairro(String bairro) {
        Bairro = bairro;
    }

    public String getCidade() {
        return Cidade;
    }

    public void setCidade(String cidade) {
        Cidade = cidade;
    }

    public String getUF() {
        return UF;
    }

    public void setUF(String UF) {
        this.UF = UF;
    }

    public String getTelefone() {
        return Telefone;
    }

    public void setTelefone(String telefone) {
        Telefone = telefone;
    }

    public String getCelular() {
        return Celular;
    }

    public void setCelular(String celular) {
        Celular = celular;
    }

    public Integer getIdMunicipio() {
        return IdMunicipio;
    }

    public void setIdMunicipio(Integer idMunicipio) {
        IdMunicipio = idMunicipio;
    }

    public Integer getIdUsuarioInternet() {
        return IdUsuarioInternet;
    }

    public void setIdUsuarioInternet(Integer idUsuarioInternet) {
        IdUsuarioInternet = idUsuarioInternet;
    }

    public String getOutroTipoDeficiencia() {
        return outroTipoDeficiencia;
    }

    public void setOutroTipoDeficiencia(String outroTipoDeficiencia) {
        this.outroTipoDeficiencia = outroTipoDeficiencia;
    }

    public boolean isPossuiDeficiencia() {
        return PossuiDeficiencia;
    }

    public Integer getIdConsumidor() {
        return idConsumidor;
    }

    public void setIdConsumidor(Integer idConsumidor) {
        this.idConsumidor = idConsumidor;
    }

    public boolean isEhPreferencial() {
        return ehPreferencial;
    }

    public void setEhPreferencial(boolean ehPreferencial) {
        this.ehPreferencial = ehPreferencial;
    }
}
