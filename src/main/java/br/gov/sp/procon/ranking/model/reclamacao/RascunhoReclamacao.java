/*
 * Holds one draft complaint as a flat set of fields that Gson maps to and from JSON. Each field
 * except documentoRascunho is bound to its key by @SerializedName and marked @Expose, so it
 * survives a Gson configured to drop unannotated fields. All identifiers are Long, so an absent or
 * null JSON value stays null. The pode flags, ehCNPJ and procurouFornecedor are primitive booleans
 * that default to false when the key is missing. Dates, amounts and codes are kept as raw strings
 * with no parsing or validation. Every getter returns the stored reference and every setter
 * replaces it, so the class holds no logic beyond that state.
 */
package br.gov.sp.procon.ranking.model.reclamacao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so Java serialization of an instance also requires the AnexoRascunho
 * elements and any non-null documentoRascunho to be serializable; otherwise writeObject throws
 * NotSerializableException.
 */
public class RascunhoReclamacao implements Serializable {

    /**
     * Null until a value arrives: with a payload lacking this key, long id =
     * getIdFichaAtendimento() throws NullPointerException on unboxing, so null-check the Long
     * first.
     */
    @Expose
    @SerializedName("idFichaAtendimento")
    private Long idFichaAtendimento;
    @Expose
    @SerializedName("idAquisicao")
    private Long idAquisicao;
    @Expose
    @SerializedName("idReclamado")
    private Long idReclamado;
    @Expose
    @SerializedName("idUsuarioInternet")
    private Long idUsuarioInternet;
    @Expose
    @SerializedName("idConsumidor")
    private Long idConsumidor;
    /**
     * Kept as text, so a protocol such as "000123" keeps its leading zeros through a read and
     * write, which a numeric type would drop.
     */
    @Expose
    @SerializedName("protocolo")
    private String protocolo;
    @Expose
    @SerializedName("idSituacaoAtendimento")
    private Long idSituacaoAtendimento;
    @Expose
    @SerializedName("descricaoPrazoAtendimento")
    private String descricaoPrazoAtendimento;
    /**
     * Free text stored independently of idSituacaoAtendimento and descricaoSituacaoAtendimento;
     * nothing here keeps them consistent, so code changing one must set the others itself.
     */
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * Dates here and in dataSolicitacao, dataCompraContratacao, dataCompraComplementar and dataOs
     * are plain strings: Gson copies whatever format the JSON carries, and no date check runs on
     * read or write.
     */
    @Expose
    @SerializedName("dataVencimento")
    private String dataVencimento;
    /**
     * Read as a JSON number into Long; a fractional value such as 2.5 makes Gson throw
     * JsonSyntaxException rather than truncate to 2.
     */
    @Expose
    @SerializedName("prazo")
    private Long prazo;
    /**
     * Separate from descricaoReclamacao and descricaoPedido, each under its own key; Gson fills
     * only the ones present in the JSON and leaves the rest null.
     */
    @Expose
    @SerializedName("descricao")
    private String descricao;
    @Expose
    @SerializedName("dataSolicitacao")
    private String dataSolicitacao;
    @Expose
    @SerializedName("descricaoSituacaoAtendimento")
    private String descricaoSituacaoAtendimento;
    @Expose
    @SerializedName("descricaoFormaAquisicao")
    private String descricaoFormaAquisicao;
    @Expose
    @SerializedName("idClassificacao")
    private Long idClassificacao;
    @Expose
    @SerializedName("classificacao")
    private String classificacao;
    @Expose
    @SerializedName("idFornecedor")
    private Long idFornecedor;
    /**
     * Primitive: an absent key or JSON null leaves false, so false also covers a payload that
     * never sent the flag.
     */
    @Expose
    @SerializedName("ehCNPJ")
    private boolean ehCNPJ;
    /**
     * String keeps the formatting and leading zeros of the document number exactly as received.
     */
    @Expose
    @SerializedName("numDocumento")
    private String numDocumento;
    @Expose
    @SerializedName("nomeFornecedor")
    private String nomeFornecedor;
    @Expose
    @SerializedName("nomeFantasia")
    private String nomeFantasia;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("telefone")
    private String telefone;
    @Expose
    @SerializedName("site")
    private String site;
    /**
     * Postal code is held as text for the same reason, so a value like "00123456" is not shortened
     * to 123456.
     */
    @Expose
    @SerializedName("cep")
    private String cep;
    @Expose
    @SerializedName("logradouro")
    private String logradouro;
    /**
     * Numeric municipality id stored beside the cidade and estado text; nothing here derives one
     * from the other, so they can disagree if set separately.
     */
    @Expose
    @SerializedName("idMunicipio")
    private Long idMunicipio;
    @Expose
    @SerializedName("numero")
    private String numero;
    @Expose
    @SerializedName("complementoEndereco")
    private String complementoEndereco;
    @Expose
    @SerializedName("bairro")
    private String bairro;
    @Expose
    @SerializedName("cidade")
    private String cidade;
    @Expose
    @SerializedName("estado")
    private String estado;
    /**
     * Numeric id next to the free-text descricaoPedido and outroPedido; all may be set at once,
     * and this class picks none over the others.
     */
    @Expose
    @SerializedName("idTipoPedidoConsumidor")
    private Long idTipoPedidoConsumidor;
    @Expose
    @SerializedName("descricaoPedido")
    private String descricaoPedido;
    /**
     * Defaults to false when omitted, like the other primitive booleans.
     */
    @Expose
    @SerializedName("procurouFornecedor")
    private boolean procurouFornecedor;
    @Expose
    @SerializedName("comentarios")
    private String comentarios;
    @Expose
    @SerializedName("dataCompraContratacao")
    private String dataCompraContratacao;
    @Expose
    @SerializedName("objetoReclamacaoCompra")
    private String objetoReclamacaoCompra;
    @Expose
    @SerializedName("numeroRegistroCompra")
    private String numeroRegistroCompra;
    /**
     * Stored as free text; no set of allowed values is enforced here.
     */
    @Expose
    @SerializedName("origemCompra")
    private String origemCompra;
    @Expose
    @SerializedName("complementoContratacao")
    private String complementoContratacao;
    @Expose
    @SerializedName("controleCompra")
    private String controleCompra;
    @Expose
    @SerializedName("dataCompraComplementar")
    private String dataCompraComplementar;
    /**
     * Amount held as text; no parsing or rounding happens here, so "1.234,56" passes through
     * unchanged and callers must convert it before doing arithmetic.
     */
    @Expose
    @SerializedName("valorCompra")
    private String valorCompra;
    @Expose
    @SerializedName("assistenciaTecnica")
    private String assistenciaTecnica;
    /**
     * Kept as text, so alphanumeric order numbers and leading zeros survive unchanged.
     */
    @Expose
    @SerializedName("numeroOs")
    private String numeroOs;
    @Expose
    @SerializedName("dataOs")
    private String dataOs;
    @Expose
    @SerializedName("descricaoReclamacao")
    private String descricaoReclamacao;
    @Expose
    @SerializedName("descricaoFormaPagamento")
    private String descricaoFormaPagamento;
    /**
     * Bank, branch and account are separate strings with no format check; each may be null
     * independently.
     */
    @Expose
    @SerializedName("banco")
    private String banco;
    @Expose
    @SerializedName("agencia")
    private String agencia;
    @Expose
    @SerializedName("conta")
    private String conta;
    @Expose
    @SerializedName("outroPedido")
    private String outroPedido;
    /**
     * Sent separately from the anexos list and never checked against it: a payload with
     * quantidadeAnexos 3 and no anexos key yields 3 here and a null list.
     */
    @Expose
    @SerializedName("quantidadeAnexos")
    private Long quantidadeAnexos;
    /**
     * Field name differs from its key: Gson reads and writes it as "anexos", so renaming the Java
     * field keeps the wire format, but changing the SerializedName value breaks it.
     */
    @Expose
    @SerializedName("anexos")
    private List<AnexoRascunho> anexoRascunho;
    private DocumentoRascunho documentoRascunho;
    /**
     * Not derived from documentoRascunho; the count is whatever the JSON sent, or null.
     */
    @Expose
    @SerializedName("quantidadeDocumentos")
    private Long quantidadeDocumentos;
    /**
     * Each pode flag from here to podeRealizarReplica is a primitive boolean, so a payload that
     * omits them reads as false for every one of them.
     */
    @Expose
    @SerializedName("podeCancelarAtendimento")
    private boolean podeCancelarAtendimento;
    @Expose
    @SerializedName("podeRealizarDesistencia")
    private boolean podeRealizarDesistencia;
    @Expose
    @SerializedName("podeAplicarNaoResolvido")
    private boolean podeAplicarNaoResolvido;
    @Expose
    @SerializedName("podeAplicarResolvido")
    private boolean podeAplicarResolvido;
    @Expose
    @SerializedName("podeFazerDownloadAnexo")
    private boolean podeFazerDownloadAnexo;
    @Expose
    @SerializedName("podeExclusaoAtendimento")
    private boolean podeExclusaoAtendimento;
    @Expose
    @SerializedName("podeAvaliarAtendimento")
    private boolean podeAvaliarAtendimento;
    @Expose
    @SerializedName("podeCancelarConsulta")
    private boolean podeCancelarConsulta;
    @Expose
    @SerializedName("podeFazerUpload")
    private boolean podeFazerUpload;
    @Expose
    @SerializedName("podeInteragir")
    private boolean podeInteragir;
    @Expose
    @SerializedName("podeRealizarReplica")
    private boolean podeRealizarReplica;

    /**
     * Gson matches fields by key, so declaring this apart from the other acquisition fields does
     * not affect parsing.
     */
    @Expose
    @SerializedName("idMeioAquisicao")
    private Long idMeioAquisicao;
    /**
     * Code kept as the raw string; null when absent.
     */
    @Expose
    @SerializedName("codigoAtendimentoEspecial")
    private String codigoAtendimentoEspecial;

    public Long getIdFichaAtendimento() {
        return idFichaAtendimento;
    }

    /**
     * Accepts null; a default Gson then omits the key on output, since it writes nulls only when
     * serializeNulls is enabled.
     */
    public void setIdFichaAtendimento(Long idFichaAtendimento) {
        this.idFichaAtendimento = idFichaAtendimento;
    }

    public Long getIdAquisicao() {
        return idAquisicao;
    }

    public void setIdAquisicao(Long idAquisicao) {
        this.idAquisicao = idAquisicao;
    }

    public Long getIdReclamado() {
        return idReclamado;
    }

    public void setIdReclamado(Long idReclamado) {
        this.idReclamado = idReclamado;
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

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    public Long getIdSituacaoAtendimento() {
        return idSituacaoAtendimento;
    }

    public void setIdSituacaoAtendimento(Long idSituacaoAtendimento) {
        this.idSituacaoAtendimento = idSituacaoAtendimento;
    }

    public String getDescricaoPrazoAtendimento() {
        return descricaoPrazoAtendimento;
    }

    public void setDescricaoPrazoAtendimento(String descricaoPrazoAtendimento) {
        this.descricaoPrazoAtendimento = descricaoPrazoAtendimento;
    }

    /**
     * Returns exactly what was stored or parsed; no normalization of case or whitespace is
     * applied.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(String dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    /**
     * May return null, so check prazo != null before any arithmetic to avoid an unboxing
     * NullPointerException.
     */
    public Long getPrazo() {
        return prazo;
    }

    public void setPrazo(Long prazo) {
        this.prazo = prazo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getDataSolicitacao() {
        return dataSolicitacao;
    }

    public void setDataSolicitacao(String dataSolicitacao) {
        this.dataSolicitacao = dataSolicitacao;
    }

    public String getDescricaoSituacaoAtendimento() {
        return descricaoSituacaoAtendimento;
    }

    public void setDescricaoSituacaoAtendimento(String descricaoSituacaoAtendimento) {
        this.descricaoSituacaoAtendimento = descricaoSituacaoAtendimento;
    }

    public String getDescricaoFormaAquisicao() {
        return descricaoFormaAquisicao;
    }

    public void setDescricaoFormaAquisicao(String descricaoFormaAquisicao) {
        this.descricaoFormaAquisicao = descricaoFormaAquisicao;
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

    public Long getIdFornecedor() {
        return idFornecedor;
    }

    public void setIdFornecedor(Long idFornecedor) {
        this.idFornecedor = idFornecedor;
    }

    /**
     * Gson binds the field, not this accessor, so the JSON key stays "ehCNPJ" regardless of the
     * is-prefixed getter name.
     */
    public boolean isEhCNPJ() {
        return ehCNPJ;
    }

    public void setEhCNPJ(boolean ehCNPJ) {
        this.ehCNPJ = ehCNPJ;
    }

    public String getNumDocumento() {
        return numDocumento;
    }

    public void setNumDocumento(String numDocumento) {
        this.numDocumento = numDocumento;
    }

    public String getNomeFornecedor() {
        return nomeFornecedor;
    }

    public void setNomeFornecedor(String nomeFornecedor) {
        this.nomeFornecedor = nomeFornecedor;
    }

    /**
     * No format check; the address text comes back as received, possibly null or empty.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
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

    public Long getIdMunicipio() {
        return idMunicipio;
    }

    public void setIdMunicipio(Long idMunicipio) {
        this.idMunicipio = idMunicipio;
    }

    /**
     * Street number as text, so values like "12A" or "s/n" are kept as sent.
     */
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

    public Long getIdTipoPedidoConsumidor() {
        return idTipoPedidoConsumidor;
    }

    public void setIdTipoPedidoConsumidor(Long idTipoPedidoConsumidor) {
        this.idTipoPedidoConsumidor = idTipoPedidoConsumidor;
    }

    public String getDescricaoPedido() {
        return descricaoPedido;
    }

    public void setDescricaoPedido(String descricaoPedido) {
        this.descricaoPedido = descricaoPedido;
    }

    public boolean isProcurouFornecedor() {
        return procurouFornecedor;
    }

    /**
     * The parameter is primitive, so null cannot be passed; false comes only from an explicit call
     * or from omission in the JSON.
     */
    public void setProcurouFornecedor(boolean procurouFornecedor) {
        this.procurouFornecedor = procurouFornecedor;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
    }

    public String getDataCompraContratacao() {
        return dataCompraContratacao;
    }

    public void setDataCompraContratacao(String dataCompraContratacao) {
        this.dataCompraContratacao = dataCompraContratacao;
    }

    public String getObjetoReclamacaoCompra() {
        return objetoReclamacaoCompra;
    }

    public void setObjetoReclamacaoCompra(String objetoReclamacaoCompra) {
        this.objetoReclamacaoCompra = objetoReclamacaoCompra;
    }

    public String getNumeroRegistroCompra() {
        return numeroRegistroCompra;
    }

    public void setNumeroRegistroCompra(String numeroRegistroCompra) {
        this.numeroRegistroCompra = numeroRegistroCompra;
    }

    public String getOrigemCompra() {
        return origemCompra;
    }

    public void setOrigemCompra(String origemCompra) {
        this.origemCompra = origemCompra;
    }

    public String getComplementoContratacao() {
        return complementoContratacao;
    }

    public void setComplementoContratacao(String complementoContratacao) {
        this.complementoContratacao = complementoContratacao;
    }

    public String getControleCompra() {
        return controleCompra;
    }

    public void setControleCompra(String controleCompra) {
        this.controleCompra = controleCompra;
    }

    public String getDataCompraComplementar() {
        return dataCompraComplementar;
    }

    public void setDataCompraComplementar(String dataCompraComplementar) {
        this.dataCompraComplementar = dataCompraComplementar;
    }

    public String getValorCompra() {
        return valorCompra;
    }

    /**
     * Any text is accepted, including empty or null; no format is enforced.
     */
    public void setValorCompra(String valorCompra) {
        this.valorCompra = valorCompra;
    }

    public String getAssistenciaTecnica() {
        return assistenciaTecnica;
    }

    public void setAssistenciaTecnica(String assistenciaTecnica) {
        this.assistenciaTecnica = assistenciaTecnica;
    }

    public String getNumeroOs() {
        return numeroOs;
    }

    public void setNumeroOs(String numeroOs) {
        this.numeroOs = numeroOs;
    }

    public String getDataOs() {
        return dataOs;
    }

    public void setDataOs(String dataOs) {
        this.dataOs = dataOs;
    }

    public String getDescricaoReclamacao() {
        return descricaoReclamacao;
    }

    public void setDescricaoReclamacao(String descricaoReclamacao) {
        this.descricaoReclamacao = descricaoReclamacao;
    }

    public String getDescricaoFormaPagamento() {
        return descricaoFormaPagamento;
    }

    public void setDescricaoFormaPagamento(String descricaoFormaPagamento) {
        this.descricaoFormaPagamento = descricaoFormaPagamento;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getAgencia() {
        return agencia;
    }

    public void setAgencia(String agencia) {
        this.agencia = agencia;
    }

    public String getConta() {
        return conta;
    }

    public void setConta(String conta) {
        this.conta = conta;
    }

    public String getOutroPedido() {
        return outroPedido;
    }

    public void setOutroPedido(String outroPedido) {
        this.outroPedido = outroPedido;
    }

    /**
     * Null when the key was absent, so getQuantidadeAnexos() + 1 would throw NullPointerException
     * on unboxing.
     */
    public Long getQuantidadeAnexos() {
        return quantidadeAnexos;
    }

    public void setQuantidadeAnexos(Long quantidadeAnexos) {
        this.quantidadeAnexos = quantidadeAnexos;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through it changes this draft
     * and what Gson later writes under "anexos"; null if the key was absent.
     */
    public List<AnexoRascunho> getAnexoRascunho() {
        return anexoRascunho;
    }

    /**
     * Keeps the caller's list reference without copying and leaves quantidadeAnexos untouched, so
     * code keeping the two in step must set both.
     */
    public void setAnexoRascunho(List<AnexoRascunho> anexoRascunho) {
        this.anexoRascunho = anexoRascunho;
    }

    /**
     * Under an expose-only Gson this field is never filled from JSON, so its value comes only from
     * setDocumentoRascunho.
     */
    public DocumentoRascunho getDocumentoRascunho() {
        return documentoRascunho;
    }

    /**
     * Stores the reference as given; passing null clears it, and under default Gson the key is
     * then left out of the output.
     */
    public void setDocumentoRascunho(DocumentoRascunho documentoRascunho) {
        this.documentoRascunho = documentoRascunho;
    }

    public Long getQuantidadeDocumentos() {
        return quantidadeDocumentos;
    }

    /**
     * Accepts null or any Long, negatives included; no range check is made.
     */
    public void setQuantidadeDocumentos(Long quantidadeDocumentos) {
        this.quantidadeDocumentos = quantidadeDocumentos;
    }

    public boolean isPodeCancelarAtendimento() {
        return podeCancelarAtendimento;
    }

    /**
     * Changing a flag only alters this object and the JSON produced from it later; no other state
     * or check is involved.
     */
    public void setPodeCancelarAtendimento(boolean podeCancelarAtendimento) {
        this.podeCancelarAtendimento = podeCancelarAtendimento;
    }

    public boolean isPodeRealizarDesistencia() {
        return podeRealizarDesistencia;
    }

    public void setPodeRealizarDesistencia(boolean podeRealizarDesistencia) {
        this.podeRealizarDesistencia = podeRealizarDesistencia;
    }

    public boolean isPodeAplicarNaoResolvido() {
        return podeAplicarNaoResolvido;
    }

    public void setPodeAplicarNaoResolvido(boolean podeAplicarNaoResolvido) {
        this.podeAplicarNaoResolvido = podeAplicarNaoResolvido;
    }

    public boolean isPodeAplicarResolvido() {
        return podeAplicarResolvido;
    }

    public void setPodeAplicarResolvido(boolean podeAplicarResolvido) {
        this.podeAplicarResolvido = podeAplicarResolvido;
    }

    public boolean isPodeFazerDownloadAnexo() {
        return podeFazerDownloadAnexo;
    }

    public void setPodeFazerDownloadAnexo(boolean podeFazerDownloadAnexo) {
        this.podeFazerDownloadAnexo = podeFazerDownloadAnexo;
    }

    public boolean isPodeExclusaoAtendimento() {
        return podeExclusaoAtendimento;
    }

    public void setPodeExclusaoAtendimento(boolean podeExclusaoAtendimento) {
        this.podeExclusaoAtendimento = podeExclusaoAtendimento;
    }

    public boolean isPodeAvaliarAtendimento() {
        return podeAvaliarAtendimento;
    }

    public void setPodeAvaliarAtendimento(boolean podeAvaliarAtendimento) {
        this.podeAvaliarAtendimento = podeAvaliarAtendimento;
    }

    public boolean isPodeCancelarConsulta() {
        return podeCancelarConsulta;
    }

    public void setPodeCancelarConsulta(boolean podeCancelarConsulta) {
        this.podeCancelarConsulta = podeCancelarConsulta;
    }

    public boolean isPodeFazerUpload() {
        return podeFazerUpload;
    }

    public void setPodeFazerUpload(boolean podeFazerUpload) {
        this.podeFazerUpload = podeFazerUpload;
    }

    public boolean isPodeInteragir() {
        return podeInteragir;
    }

    public void setPodeInteragir(boolean podeInteragir) {
        this.podeInteragir = podeInteragir;
    }

    public boolean isPodeRealizarReplica() {
        return podeRealizarReplica;
    }

    public void setPodeRealizarReplica(boolean podeRealizarReplica) {
        this.podeRealizarReplica = podeRealizarReplica;
    }

    public Long getIdMeioAquisicao() {
        return idMeioAquisicao;
    }

    /**
     * Independent of descricaoFormaAquisicao; updating one leaves the other unchanged.
     */
    public void setIdMeioAquisicao(Long idMeioAquisicao) {
        this.idMeioAquisicao = idMeioAquisicao;
    }

    /**
     * Null when the key was absent; nomeFornecedor is a separate field and is not used as a
     * fallback.
     */
    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public void setNomeFantasia(String nomeFantasia) {
        this.nomeFantasia = nomeFantasia;
    }

    /**
     * Returns the code exactly as received, or null; no lookup or validation happens here.
     */
    public String getCodigoAtendimentoEspecial() {
        return codigoAtendimentoEspecial;
    }

    public void setCodigoAtendimentoEspecial(String codigoAtendimentoEspecial) {
        this.codigoAtendimentoEspecial = codigoAtendimentoEspecial;
    }
}
