/*
 * Gathers the result of identifying a complaint. Gson fills seven exposed fields (six Long ids and
 * a name). The five nested objects carry no @Expose and are attached afterwards through setters.
 * This lets one object hold the identification, details, complaint, attachments and finishing
 * action without those parts being read from or written to JSON when Gson excludes unannotated
 * fields.
 */
package br.gov.sp.procon.ranking.model.reclamacao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IdentificacaoResultado implements Serializable {

    /**
     * The first two ids use camelCase keys and the next four use PascalCase. JSON must use that
     * exact casing, or the value stays null.
     */
    @Expose
    @SerializedName("idFichaAtendimento")
    private Long idFichaAtendimento;

    @Expose
    @SerializedName("idUsuarioProtocolo")
    private Long idUsuarioProtocolo;

    @Expose
    @SerializedName("IdReclamado")
    private Long IdReclamado;
    @Expose
    @SerializedName("IdClassificacao")
    private Long IdClassificacao;
    @Expose
    @SerializedName("IdConsumidor")
    private Long IdConsumidor;
    @Expose
    @SerializedName("IdAquisicao")
    private Long IdAquisicao;

    @Expose
    @SerializedName("nome")
    private String nome;

    /**
     * Starts null and is not exposed, so it is set only through setIdentificacao.
     */
    private Identificacao identificacao;

    private DetalhesReclamacao detalhesReclamacao;

    private Reclamacao reclamacao;

    /**
     * No initializer, so getListAnexos returns null until setListAnexos is called. Unlike
     * Anexos.listImagens, there is no empty default, and the stored list is returned as is.
     */
    private List<Anexos> listAnexos;

    /**
     * Holds the Finalizar body kept with this result. It is not exposed, so it is not part of this
     * object's own JSON.
     */
    private Finalizar finalizar;

    public Long getIdFichaAtendimento() {
        return idFichaAtendimento;
    }

    public void setIdFichaAtendimento(Long idFichaAtendimento) {
        this.idFichaAtendimento = idFichaAtendimento;
    }

    public Long getIdUsuarioProtocolo() {
        return idUsuarioProtocolo;
    }

    public void setIdUsuarioProtocolo(Long idUsuarioProtocolo) {
        this.idUsuarioProtocolo = idUsuarioProtocolo;
    }

    public Long getIdReclamado() {
        return IdReclamado;
    }

    public void setIdReclamado(Long idReclamado) {
        IdReclamado = idReclamado;
    }

    public Long getIdClassificacao() {
        return IdClassificacao;
    }

    public void setIdClassificacao(Long idClassificacao) {
        IdClassificacao = idClassificacao;
    }

    public Long getIdConsumidor() {
        return IdConsumidor;
    }

    public void setIdConsumidor(Long idConsumidor) {
        IdConsumidor = idConsumidor;
    }

    public Long getIdAquisicao() {
        return IdAquisicao;
    }

    public void setIdAquisicao(Long idAquisicao) {
        IdAquisicao = idAquisicao;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Identificacao getIdentificacao() {
        return identificacao;
    }

    public void setIdentificacao(Identificacao identificacao) {
        this.identificacao = identificacao;
    }

    public DetalhesReclamacao getDetalhesReclamacao() {
        return detalhesReclamacao;
    }

    public void setDetalhesReclamacao(DetalhesReclamacao detalhesReclamacao) {
        this.detalhesReclamacao = detalhesReclamacao;
    }

    public Reclamacao getReclamacao() {
        return reclamacao;
    }

    public void setReclamacao(Reclamacao reclamacao) {
        this.reclamacao = reclamacao;
    }

    public List<Anexos> getListAnexos() {
        return listAnexos;
    }

    public void setListAnexos(List<Anexos> listAnexos) {
        this.listAnexos = listAnexos;
    }

    public Finalizar getFinalizar() {
        return finalizar;
    }

    public void setFinalizar(Finalizar finalizar) {
        this.finalizar = finalizar;
    }
}
