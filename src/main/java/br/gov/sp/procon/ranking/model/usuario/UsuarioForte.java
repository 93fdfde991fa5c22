/*
 * Extends Usuario with document, gender, disability, birth-date and address data, all marked
 * @Expose so they are included even by a Gson that handles only exposed fields. Gson walks the
 * class hierarchy, so one JSON object carries both these keys and the ones inherited from Usuario.
 * A key here must not repeat one there, because Gson rejects a type whose hierarchy declares the
 * same JSON name twice. With no serialVersionUID of its own, Java serialization derives one from
 * the class shape, so adding or removing a field changes it.
 */
package br.gov.sp.procon.ranking.model.usuario;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UsuarioForte extends Usuario implements Serializable {

    @Expose
    @SerializedName("CPF")
    private String cpf;

    @Expose
    @SerializedName("RG")
    private String rg;

    @Expose
    @SerializedName("OrgaoEmissor")
    private String orgaoEmissor;

    @Expose
    @SerializedName("Sexo")
    private String sexo;

    @Expose
    @SerializedName("NomeSocial")
    private String nomeSocial;

    @Expose
    @SerializedName("Genero")
    private String genero;

    /**
     * Primitive boolean: when the JSON lacks PossuiDeficiencia it stays false rather than null, so
     * a missing answer and a false answer look the same.
     */
    @Expose
    @SerializedName("PossuiDeficiencia")
    private boolean portadorDeficiencia;

    @Expose
    @SerializedName("IdTipoDeficiencia")
    private String tipoDeficiencia;

    @Expose
    private EnderecoUsuario enderecoUsuario;

    @Expose
    @SerializedName("DataNascimento")
    private String dataNasc;

    @Expose
    @SerializedName("OrgaoEmissorUF")
    private String orgaoEmissorUF;

    @Expose
    @SerializedName("OutroTipoDeficiencia")
    private String OutroTipoDeficiencia;

    public String getCpf() {
        return cpf;
    }

    public String getRg() {
        return rg;
    }

    public String getOrgaoEmissor() {
        return orgaoEmissor;
    }

    public String getSexo() {
        return sexo;
    }

    public String getNomeSocial() {
        return nomeSocial;
    }

    public String getGenero() {
        return genero;
    }

    public boolean isPortadorDeficiencia() {
        return portadorDeficiencia;
    }

    public String getTipoDeficiencia() {
        return tipoDeficiencia;
    }

    public EnderecoUsuario getEnderecoUsuario() {
        return enderecoUsuario;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public void setOrgaoEmissor(String orgaoEmissor) {
        this.orgaoEmissor = orgaoEmissor;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public void setNomeSocial(String nomeSocial) {
        this.nomeSocial = nomeSocial;
    }

    public void setGenero(String genero) {
        this.genero = genero;
    }

    public void setPortadorDeficiencia(boolean portadorDeficiencia) {
        this.portadorDeficiencia = portadorDeficiencia;
    }

    public void setTipoDeficiencia(String tipoDeficiencia) {
        this.tipoDeficiencia = tipoDeficiencia;
    }

    public void setEnderecoUsuario(EnderecoUsuario enderecoUsuario) {
        this.enderecoUsuario = enderecoUsuario;
    }

    public String getDataNasc() {
        return dataNasc;
    }

    public void setDataNasc(String dataNasc) {
        this.dataNasc = dataNasc;
    }

    public String getOrgaoEmissorUF() {
        return orgaoEmissorUF;
    }

    public void setOrgaoEmissorUF(String orgaoEmissorUF) {
        this.orgaoEmissorUF = orgaoEmissorUF;
    }

    public String getOutroTipoDeficiencia() {
        return OutroTipoDeficiencia;
    }

    public void setOutroTipoDeficiencia(String outroTipoDeficiencia) {
        OutroTipoDeficiencia = outroTipoDeficiencia;
    }

}
