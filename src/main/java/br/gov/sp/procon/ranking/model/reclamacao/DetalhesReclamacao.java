/*
 * Carries the details of a complaint, mapped field by field to PascalCase JSON keys through Gson
 * so the object can be sent or read as one body. Ids are boxed Long and ProcurouFornecedor is a
 * Boolean, so absent keys give null rather than 0 or false. Dates and the purchase value stay as
 * raw strings with no parsing or checking. The two lists, labelList and descricaoList, have no
 * @Expose, so they never reach JSON from a Gson instance that excludes unannotated fields and must
 * be filled by code.
 */
package br.gov.sp.procon.ranking.model.reclamacao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DetalhesReclamacao implements Serializable {

    /**
     * These fields start with a capital letter, unlike the later camelCase fields. Their setters
     * assign without this., which works only because each parameter name differs in case from its
     * field.
     */
    @Expose
    @SerializedName("IdMeioAquisicao")
    private Long IdMeioAquisicao;

    @Expose
    @SerializedName("IdTipoPedidoConsumidor")
    private Long IdTipoPedidoConsumidor;

    /**
     * Three-state flag: null when not answered, otherwise true or false. Unboxing it without a
     * null check throws NullPointerException.
     */
    @Expose
    @SerializedName("ProcurouFornecedor")
    private Boolean ProcurouFornecedor;

    @Expose
    @SerializedName("Comentarios")
    private String Comentarios;

    /**
     * Kept as the text received. No date format is fixed or validated in this class, so comparing
     * or sorting dates needs parsing first.
     */
    @Expose
    @SerializedName("DataCompraContratacao")
    private String DataCompraContratacao;

    @Expose
    @SerializedName("ObjetoReclamacaoCompra")
    private String ObjetoReclamacaoCompra;

    @Expose
    @SerializedName("NumeroRegistroCompra")
    private String NumeroRegistroCompra;

    @Expose
    @SerializedName("OrigemCompra")
    private String OrigemCompra;

    @Expose
    @SerializedName("ComplementoContratacao")
    private String ComplementoContratacao;

    @Expose
    @SerializedName("ControleCompra")
    private String ControleCompra;

    @Expose
    @SerializedName("DataComplementarCompra")
    private String DataComplementarCompra;

    /**
     * A string rather than a number, so the decimal separator and any currency sign pass through
     * unchanged. Arithmetic needs parsing first.
     */
    @Expose
    @SerializedName("ValorCompra")
    private String ValorCompra;

    @Expose
    @SerializedName("AssistenciaTecnica")
    private String AssistenciaTecnica;

    @Expose
    @SerializedName("NumeroOs")
    private String NumeroOs;

    @Expose
    @SerializedName("DataOs")
    private String DataOs;

    @Expose
    @SerializedName("DescricaoFormaPagamento")
    private String DescricaoFormaPagamento;

    /**
     * Both of these ids are boxed Long, so they stay null when their JSON key is absent.
     */
    @Expose
    @SerializedName("IdUsuarioInternet")
    private Long IdUsuarioInternet;

    @Expose
    @SerializedName("IdConsumidor")
    private Long IdConsumidor;

    /**
     * From here on, field names are camelCase while their keys stay PascalCase, and the setters
     * assign through this.
     */
    @Expose
    @SerializedName("DescricaoReclamacao")
    private String descricaoReclamacao;

    @Expose
    @SerializedName("DescricaoPedido")
    private String descricaoPedido;

    @Expose
    @SerializedName("FormaPagto")
    private String formaPagto;

    @Expose
    @SerializedName("FormaAquisicao")
    private String formaAquisicao;

    @Expose
    @SerializedName("OutroPedido")
    private String outroPedido;

    /**
     * Not exposed, so only code fills it. Neither list has an initializer, so getLabelList returns
     * null until setLabelList is called.
     */
    private List<String> labelList;

    /**
     * Independent of labelList; nothing here ties the two lists' lengths or order together.
     */
    private List<String> descricaoList;

    public Long getIdMeioAquisicao() {
        return IdMeioAquisicao;
    }

    public void setIdMeioAquisicao(Long idMeioAquisicao) {
        // The parameter idMeioAquisicao differs from the field IdMeioAquisicao only in case, so
        // this bare name targets the field. Renaming the parameter to match would turn the line
        // into a self-assignment that leaves the field unchanged.
        IdMeioAquisicao = idMeioAquisicao;
    }

    public Long getIdTipoPedidoConsumidor() {
        return IdTipoPedidoConsumidor;
    }

    public void setIdTipoPedidoConsumidor(Long idTipoPedidoConsumidor) {
        IdTipoPedidoConsumidor = idTipoPedidoConsumidor;
    }

    public Boolean getProcurouFornecedor() {
        return ProcurouFornecedor;
    }

    public void setProcurouFornecedor(Boolean procurouFornecedor) {
        // The same case-only naming as the other capitalised setters: the left side is the field
        // and the right side is the parameter.
        ProcurouFornecedor = procurouFornecedor;
    }

    public String getComentarios() {
        return Comentarios;
    }

    public void setComentarios(String comentarios) {
        Comentarios = comentarios;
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

    public String getNumeroRegistroCompra() {
        return NumeroRegistroCompra;
    }

    public void setNumeroRegistroCompra(String numeroRegistroCompra) {
        NumeroRegistroCompra = numeroRegistroCompra;
    }

    public String getOrigemCompra() {
        return OrigemCompra;
    }

    public void setOrigemCompra(String origemCompra) {
        OrigemCompra = origemCompra;
    }

    public String getComplementoContratacao() {
        return ComplementoContratacao;
    }

    public void setComplementoContratacao(String complementoContratacao) {
        ComplementoContratacao = complementoContratacao;
    }

    public String getControleCompra() {
        return ControleCompra;
    }

    public void setControleCompra(String controleCompra) {
        ControleCompra = controleCompra;
    }

    public String getDataComplementarCompra() {
        return DataComplementarCompra;
    }

    public void setDataComplementarCompra(String dataComplementarCompra) {
        DataComplementarCompra = dataComplementarCompra;
    }

    public String getValorCompra() {
        return ValorCompra;
    }

    public void setValorCompra(String valorCompra) {
        ValorCompra = valorCompra;
    }

    public String getAssistenciaTecnica() {
        return AssistenciaTecnica;
    }

    public void setAssistenciaTecnica(String assistenciaTecnica) {
        AssistenciaTecnica = assistenciaTecnica;
    }

    public String getNumeroOs() {
        return NumeroOs;
    }

    public void setNumeroOs(String numeroOs) {
        NumeroOs = numeroOs;
    }

    public String getDataOs() {
        return DataOs;
    }

    public void setDataOs(String dataOs) {
        DataOs = dataOs;
    }

    public String getDescricaoFormaPagamento() {
        return DescricaoFormaPagamento;
    }

    public void setDescricaoFormaPagamento(String descricaoFormaPagamento) {
        DescricaoFormaPagamento = descricaoFormaPagamento;
    }

    public Long getIdUsuarioInternet() {
        return IdUsuarioInternet;
    }

    public void setIdUsuarioInternet(Long idUsuarioInternet) {
        IdUsuarioInternet = idUsuarioInternet;
    }

    public Long getIdConsumidor() {
        return IdConsumidor;
    }

    public void setIdConsumidor(Long idConsumidor) {
        IdConsumidor = idConsumidor;
    }

    public String getDescricaoReclamacao() {
        return descricaoReclamacao;
    }

    public void setDescricaoReclamacao(String descricaoReclamacao) {
        this.descricaoReclamacao = descricaoReclamacao;
    }

    public String getDescricaoPedido() {
        return descricaoPedido;
    }

    public void setDescricaoPedido(String descricaoPedido) {
        this.descricaoPedido = descricaoPedido;
    }

    public String getFormaPagto() {
        return formaPagto;
    }

    public void setFormaPagto(String formaPagto) {
        this.formaPagto = formaPagto;
    }

    public String getFormaAquisicao() {
        return formaAquisicao;
    }

    public void setFormaAquisicao(String formaAquisicao) {
        this.formaAquisicao = formaAquisicao;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<String> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    public List<String> getDescricaoList() {
        return descricaoList;
    }

    public void setDescricaoList(List<String> descricaoList) {
        this.descricaoList = descricaoList;
    }

    public String getOutroPedido() {
        return outroPedido;
    }

    public void setOutroPedido(String outroPedido) {
        this.outroPedido = outroPedido;
    }
}
