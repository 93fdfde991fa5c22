package br.gov.sp.procon.ranking.model;

import java.io.Serializable;
import java.util.List;

/**
 * Resultado da pesquisa no ranking estadual (PesquisarTask): a lista encontrada ou, no erro, status e mensagem.
 */
public class Resultado implements Serializable {

    private List<RankingEstadual> listRankingEstadual;

    private int statusCode;

    private String mensagem;

    public List<RankingEstadual> getListRankingEstadual() {
        return listRankingEstadual;
    }

    public void setListRankingEstadual(List<RankingEstadual> listRankingEstadual) {
        this.listRankingEstadual = listRankingEstadual;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
