/*
 * Carries the full detail of one service record as a read-only value: Gson sets the scalar fields
 * by reflection and they are exposed only through getters, while the two lists are the only fields
 * with setters and are attached after parsing. No field is checked, converted or defaulted beyond
 * Java's own defaults, so every date, amount and number arrives and leaves as the server's text.
 */
package br.gov.sp.procon.ranking.model;

import br.gov.sp.procon.ranking.model.reclamacao.Anexos;
import br.gov.sp.procon.ranking.model.reclamacao.DocumentoProcon;

import java.io.Serializable;
import java.util.List;

/**
 * Detalhe de uma ficha (GET atendimento/fichas/{id}). Gson fills the fields from the keys of the
 * same names; the two lists are filled by DetalheHistoricoTask from "anexos" and "documentos".
 */
public class DetalheHistorico implements Serializable {

    /**
     * Text fields stay null when the answer lacks the key, so callers must check for null before
     * using them.
     */
    private String protocolo;
    /**
     * Dates are kept as unparsed strings, in whatever format the server sends, so any comparison
     * or formatting is up to the caller.
     */
    private String dataSolicitacao;
    private String dataVencimento;
    private String status;
    private String classificacao;
    private String nomeFornecedor;
    private String nomeFantasia;
    private String numDocumento;
    private String telefone;
    private String email;
    private String site;
    private String cep;
    private String logradouro;
    private String numero;
    private String complementoEndereco;
    private String bairro;
    private String cidade;
    private String estado;
    /**
     * Several description fields coexist (descricao, descricaoPedido, descricaoReclamacao and
     * more); each maps to its own key of the same name, with no fallback from one to another.
     */
    private String descricao;
    private String descricaoPedido;
    private String outroPedido;
    private String descricaoReclamacao;
    private String descricaoSituacaoAtendimento;
    private String descricaoFormaAquisicao;
    private String descricaoFormaPagamento;
    private String comentarios;
    private String dataCompraContratacao;
    private String dataCompraComplementar;
    private String dataOs;
    private String numeroRegistroCompra;
    private String origemCompra;
    private String complementoContratacao;
    private String controleCompra;
    /**
     * valorCompra is a String, so amounts are not parsed here and keep the server's formatting.
     */
    private String valorCompra;
    private String objetoReclamacaoCompra;
    private String assistenciaTecnica;
    private String numeroOs;
    /**
     * Primitive ints read 0 when the key is absent, so a missing prazo, idClassificacao or
     * idFichaAtendimento cannot be told apart from a real 0.
     */
    private int prazo;
    private int idClassificacao;
    private int idFichaAtendimento;
    /**
     * Each boolean, including the pode* group below, reads false when the key is absent, so a
     * missing flag and an explicit false look the same to every caller.
     */
    private boolean procurouFornecedor;
    private boolean podeCancelarAtendimento;
    private boolean podeRealizarDesistencia;
    private boolean podeAplicarNaoResolvido;
    private boolean podeAplicarResolvido;
    private boolean podeFazerDownloadAnexo;
    private boolean podeFazerUpload;
    private boolean podeExclusaoAtendimento;
    private boolean podeAvaliarAtendimento;
    private boolean podeCancelarConsulta;
    private boolean podeInteragir;
    private boolean podeRealizarReplica;
    /**
     * Both lists stay null until the detail task sets them; Java serialization of this object also
     * serializes their elements, so when the lists hold items Anexos and DocumentoProcon must be
     * serializable too.
     */
    private List<Anexos> anexosList;
    private List<DocumentoProcon> documentoProconList;

    public String getProtocolo() {
        return protocolo;
    }

    public String getDataSolicitacao() {
        return dataSolicitacao;
    }

    public String getDataVencimento() {
        return dataVencimento;
    }

    public String getStatus() {
        return status;
    }

    public String getClassificacao() {
        return classificacao;
    }

    public String getNomeFornecedor() {
        return nomeFornecedor;
    }

    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public String getNumDocumento() {
        return numDocumento;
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

    public String getDescricao() {
        return descricao;
    }

    public String getDescricaoPedido() {
        return descricaoPedido;
    }

    public String getOutroPedido() {
        return outroPedido;
    }

    public String getDescricaoReclamacao() {
        return descricaoReclamacao;
    }

    public String getDescricaoSituacaoAtendimento() {
        return descricaoSituacaoAtendimento;
    }

    public String getDescricaoFormaAquisicao() {
        return descricaoFormaAquisicao;
    }

    public String getDescricaoFormaPagamento() {
        return descricaoFormaPagamento;
    }

    public String getComentarios() {
        return comentarios;
    }

    public String getDataCompraContratacao() {
        return dataCompraContratacao;
    }

    public String getDataCompraComplementar() {
        return dataCompraComplementar;
    }

    public String getDataOs() {
        return dataOs;
    }

    public String getNumeroRegistroCompra() {
        return numeroRegistroCompra;
    }

    public String getOrigemCompra() {
        return origemCompra;
    }

    public String getComplementoContratacao() {
        return complementoContratacao;
    }

    public String getControleCompra() {
        return controleCompra;
    }

    public String getValorCompra() {
        return valorCompra;
    }

    public String getObjetoReclamacaoCompra() {
        return objetoReclamacaoCompra;
    }

    public String getAssistenciaTecnica() {
        return assistenciaTecnica;
    }

    public String getNumeroOs() {
        return numeroOs;
    }

    public int getPrazo() {
        return prazo;
    }

    public int getIdClassificacao() {
        return idClassificacao;
    }

    public int getIdFichaAtendimento() {
        return idFichaAtendimento;
    }

    /**
     * Gson reads and writes the fields directly, so these is-style getters play no part in
     * parsing.
     */
    public boolean isProcurouFornecedor() {
        return procurouFornecedor;
    }

    public boolean isPodeCancelarAtendimento() {
        return podeCancelarAtendimento;
    }

    public boolean isPodeRealizarDesistencia() {
        return podeRealizarDesistencia;
    }

    public boolean isPodeAplicarNaoResolvido() {
        return podeAplicarNaoResolvido;
    }

    public boolean isPodeAplicarResolvido() {
        return podeAplicarResolvido;
    }

    public boolean isPodeFazerDownloadAnexo() {
        return podeFazerDownloadAnexo;
    }

    public boolean isPodeFazerUpload() {
        return podeFazerUpload;
    }

    public boolean isPodeExclusaoAtendimento() {
        return podeExclusaoAtendimento;
    }

    public boolean isPodeAvaliarAtendimento() {
        return podeAvaliarAtendimento;
    }

    public boolean isPodeCancelarConsulta() {
        return podeCancelarConsulta;
    }

    public boolean isPodeInteragir() {
        return podeInteragir;
    }

    public boolean isPodeRealizarReplica() {
        return podeRealizarReplica;
    }

    /**
     * Returns the list reference itself, so changes made by a caller show up in this object.
     */
    public List<Anexos> getAnexosList() {
        return anexosList;
    }

    /**
     * Stores the given reference as is; passing null leaves callers of getAnexosList to handle a
     * null list.
     */
    public void setAnexosList(List<Anexos> anexosList) {
        this.anexosList = anexosList;
    }

    /**
     * Null until setDocumentoProconList is called; the returned list is shared, not copied.
     */
    public List<DocumentoProcon> getDocumentoProconList() {
        return documentoProconList;
    }

    /**
     * Replaces the reference without merging, so a second call drops the earlier documents.
     */
    public void setDocumentoProconList(List<DocumentoProcon> documentoProconList) {
        this.documentoProconList = documentoProconList;
    }
}
