package br.gov.sp.procon.ranking.model.reclamacao;

import java.io.Serializable;

/**
 * The classification chosen in the list: code and description of the tapped leaf.
 */
public class ClassificacaoResultado implements Serializable {

    private Long codigo;
    private String descricao;

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
