/*
 * Gson-mapped, Serializable bean that gathers a complaint query's protocolo, classification and
 * supplier ids, supplier name, user id, purchase date, object, description and attendance markers.
 * Accessors copy values in and out without checks, so formats such as DataCompraContratacao remain
 * whatever text was supplied.
 */
package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Classe da Consulta da Reclamacao.
 */
public class Consulta implements Serializable {

    /**
     * This is the only lowercase key; every other key in the class starts with a capital letter.
     */
    @Expose
    @SerializedName("protocolo")
    private String protocolo;

    /**
     * Primitive int, so an absent key reads as 0 and Gson writes 0 back out. A null IdFornecedor,
     * by contrast, is left out under Gson's default of skipping nulls.
     */
    @Expose
    @SerializedName("IdClassificacao")
    private int IdClassificacao;

    /**
     * Boxed Long, which can be null and can hold ids above the int range.
     */
    @Expose
    @SerializedName("IdFornecedor")
    private Long IdFornecedor;

    @Expose
    @SerializedName("NomeFornecedor")
    private String NomeFornecedor;

    @Expose
    @SerializedName("IdUsuarioInternet")
    private int IdUsuarioInternet;

    /**
     * Kept as raw text; no date format is enforced here.
     */
    @Expose
    @SerializedName("DataCompraContratacao")
    private String DataCompraContratacao;

    @Expose
    @SerializedName("ObjetoReclamacaoCompra")
    private String ObjetoReclamacaoCompra;

    @Expose
    @SerializedName("Descricao")
    private String Descricao;

    /**
     * An int rather than a boolean, unlike ehPreferencial in CadastroForte; this class does not
     * constrain the values it takes.
     */
    @Expose
    @SerializedName("AtendimentoPreferencial")
    private int AtendimentoPreferencial;

    /**
     * The same JSON key that ClassificacaoFilha binds to its atendimentoEspecial field.
     */
    @Expose
    @SerializedName("CodigoAtendimentoEspecial")
    private String CodigoAtendimentoEspecial;


    public int getIdClassificacao() {
        return IdClassificacao;
    }

    public void setIdClassificacao(int idClassificacao) {
        IdClassificacao = idClassificacao;
    }

    /**
     * Can return null; unboxing the result into a long without a check throws
     * NullPointerException.
     */
    public Long getIdFornecedor() {
        return IdFornecedor;
    }

    public void setIdFornecedor(Long idFornecedor) {
        IdFornecedor = idFornecedor;
    }

    public String getNomeFornecedor() {
        return NomeFornecedor;
    }

    public void setNomeFornecedor(String nomeFornecedor) {
        NomeFornecedor = nomeFornecedor;
    }

    public int getIdUsuarioInternet() {
        return IdUsuarioInternet;
    }

    public void setIdUsuarioInternet(int idUsuarioInternet) {
        IdUsuarioInternet = idUsuarioInternet;
    }

    public String getDataCompraContratacao() {
        return DataCompraContratacao;
    }

    public void setDataCompraContratacao(String dataCompraContratacao) {
        DataCompraContratacao = dataCompraContratacao;
    }

    public String getObjetoReclamacaoCompra() {
        return ObjetoReclamacaoCompra;
    }

    public void setObjetoReclamacaoCompra(String objetoReclamacaoCompra) {
        ObjetoReclamacaoCompra = objetoReclamacaoCompra;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    public int getAtendimentoPreferencial() {
        return AtendimentoPreferencial;
    }

    public void setAtendimentoPreferencial(int atendimentoPreferencial) {
        AtendimentoPreferencial = atendimentoPreferencial;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    public String getCodigoAtendimentoEspecial() {
        return CodigoAtendimentoEspecial;
    }

    public void setCodigoAtendimentoEspecial(String codigoAtendimentoEspecial) {
        CodigoAtendimentoEspecial = codigoAtendimentoEspecial;
    }
}
