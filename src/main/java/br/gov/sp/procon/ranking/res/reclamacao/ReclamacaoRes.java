/*
 * Extends AbstractRes with a single Reclamacao payload, stored and returned by reference through
 * its getter and setter.
 */
package br.gov.sp.procon.ranking.res.reclamacao;

import br.gov.sp.procon.ranking.model.reclamacao.Reclamacao;
import br.gov.sp.procon.ranking.res.AbstractRes;

public class ReclamacaoRes extends AbstractRes {

    private Reclamacao reclamacao;

    public Reclamacao getReclamacao() {
        return reclamacao;
    }

    public void setReclamacao(Reclamacao reclamacao) {
        this.reclamacao = reclamacao;
    }
}
