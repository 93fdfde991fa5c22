/*
 * One row of a user's list of records, filled by field name from the answer; id, status and
 * descricao have setters so a row can be changed after parsing.
 */
package br.gov.sp.procon.ranking.model;

import java.io.Serializable;

/**
 * Item da lista de fichas do usuário (GET usuarios/{id}/fichas).
 */
public class HistoricoItem implements Serializable {

    private String id;
    /**
     * idTipoAtendimento reads 0 when absent, while codigoStatus is an Integer and stays null, so
     * getCodigoStatus must be null-checked before unboxing.
     */
    private int idTipoAtendimento;
    private Integer codigoStatus;
    private String status;
    private String descricao;
    private String data;
    private String protocolo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIdTipoAtendimento() {
        return idTipoAtendimento;
    }

    public Integer getCodigoStatus() {
        return codigoStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getData() {
        return data;
    }

    public String getProtocolo() {
        return protocolo;
    }
}
