/*
 * Extends AbstractRes with one payload of type IdentificacaoRetorno held in the field
 * identificacao. That field is set and read through a plain getter and setter.
 */
package br.gov.sp.procon.ranking.res.reclamacao;

import br.gov.sp.procon.ranking.model.reclamacao.IdentificacaoRetorno;
import br.gov.sp.procon.ranking.res.AbstractRes;

public class IdentificacaoRes extends AbstractRes {

    private IdentificacaoRetorno identificacao;

    public IdentificacaoRetorno getIdentificacao() {
        return identificacao;
    }

    public void setIdentificacao(IdentificacaoRetorno identificacao) {
        this.identificacao = identificacao;
    }
}
