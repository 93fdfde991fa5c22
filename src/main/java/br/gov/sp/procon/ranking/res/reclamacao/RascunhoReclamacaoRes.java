/*
 * Extends AbstractRes with one RascunhoReclamacao payload. The setter stores the reference
 * unchanged, and the getter returns it, or null if it was never set.
 */
package br.gov.sp.procon.ranking.res.reclamacao;

import br.gov.sp.procon.ranking.model.reclamacao.RascunhoReclamacao;
import br.gov.sp.procon.ranking.res.AbstractRes;

public class RascunhoReclamacaoRes extends AbstractRes {

    private RascunhoReclamacao rascunhoReclamacao;

    public RascunhoReclamacao getRascunhoReclamacao() {
        return rascunhoReclamacao;
    }

    public void setRascunhoReclamacao(RascunhoReclamacao rascunhoReclamacao) {
        this.rascunhoReclamacao = rascunhoReclamacao;
    }
}
