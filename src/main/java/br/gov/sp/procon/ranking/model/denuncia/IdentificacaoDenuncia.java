/*
 * Extends the report with the supplier's identity and ids, reusing the parent's fields for shared
 * data: site, complemento and cidade are aliases that read and write website, complemento and
 * municipio, and setEstado fills both estado and uf. Gson writes parent and child fields into one
 * body.
 */
package br.gov.sp.procon.ranking.model.denuncia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Identification of the reported supplier (IdentificacaoDenunciaActivity). It is a report itself, so
 * DescricaoActivity and the later steps carry it on as PARAM_DENUNCIA. Name, CEP, street, number,
 * district, complement, city and site are the report's own address fields.
 */
public class IdentificacaoDenuncia extends EnviarDenuncia {

    private ArrayList<HashMap<String, String>> myList;

    /**
     * The ids are boxed Long, so each stays null, and is left out by a default Gson, until a step
     * sets it.
     */
    @Expose
    @SerializedName("idClassificacao")
    private Long idClassificacao;

    @Expose
    @SerializedName("classificacao")
    private String classificacao;

    @Expose
    @SerializedName("idUsuarioInternet")
    private Long idUsuarioInternet;

    @Expose
    @SerializedName("idConsumidor")
    private Long idConsumidor;

    @Expose
    @SerializedName("idFornecedor")
    private Long idFornecedor;

    @Expose
    @SerializedName("idMunicipio")
    private Long idMunicipio;

    @Expose
    @SerializedName("nomeFornecedor")
    private String nomeFornecedor;

    @Expose
    @SerializedName("ehCNPJ")
    private Long ehCNPJ;

    @Expose
    @SerializedName("numDocumento")
    private String numDocumento;

    @Expose
    @SerializedName("telefone")
    private String telefone;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("estado")
    private String estado;

    public ArrayList<HashMap<String, String>> getMyList() {
        return myList;
    }

    public void setMyList(ArrayList<HashMap<String, String>> myList) {
        this.myList = myList;
    }

    public void setIdClassificacao(Long idClassificacao) {
        this.idClassificacao = idClassificacao;
    }

    public void setClassificacao(String classificacao) {
        this.classificacao = classificacao;
    }

    public void setIdUsuarioInternet(Long idUsuarioInternet) {
        this.idUsuarioInternet = idUsuarioInternet;
    }

    public void setIdConsumidor(Long idConsumidor) {
        this.idConsumidor = idConsumidor;
    }

    public void setIdFornecedor(Long idFornecedor) {
        this.idFornecedor = idFornecedor;
    }

    public void setIdMunicipio(Long idMunicipio) {
        this.idMunicipio = idMunicipio;
    }

    public String getNomeFornecedor() {
        return nomeFornecedor;
    }

    public void setNomeFornecedor(String nomeFornecedor) {
        this.nomeFornecedor = nomeFornecedor;
    }

    /**
     * Unboxes with a fallback: a null ehCNPJ returns 0, so an unset value and an explicit 0 look
     * the same to callers and no NullPointerException is thrown.
     */
    public long getEhCNPJ() {
        return ehCNPJ != null ? ehCNPJ : 0L;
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

    /**
     * No separate site field exists; the value lives in the parent's website and is sent under the
     * key website.
     */
    public String getSite() {
        return getWebsite();
    }

    public void setSite(String site) {
        setWebsite(site);
    }

    public String getComplementoEndereco() {
        return getComplemento();
    }

    public void setComplementoEndereco(String complementoEndereco) {
        setComplemento(complementoEndereco);
    }

    /**
     * Cidade is stored as the parent's municipio, so setCidade("X") followed by getMunicipio()
     * returns "X".
     */
    public String getCidade() {
        return getMunicipio();
    }

    public void setCidade(String cidade) {
        setMunicipio(cidade);
    }

    public String getEstado() {
        return estado;
    }

    /**
     * Writes estado and then the parent's uf, so setEstado("SP") sends "SP" under both keys;
     * calling setUf later would make them differ.
     */
    public void setEstado(String estado) {
        this.estado = estado;
        setUf(estado);
    }
}
