package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Resposta do serviço de sites a evitar: data da última atualização e a lista de sites.
 * Nos erros só statusCode e mensagem são preenchidos; a lista fica vazia.
 */
public class EviteSites {

    @Expose
    @SerializedName("dataAtualizacao")
    private String dataAtualizacao;

    @Expose
    @SerializedName("listEviteSitesItem")
    private List<EviteSitesItem> listEviteSitesItem = new ArrayList<>();

    private int statusCode;

    private String mensagem;

    public String getDataAtualizacao() {
        return dataAtualizacao;
    }

    public List<EviteSitesItem> getListEviteSitesItem() {
        return listEviteSitesItem;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
