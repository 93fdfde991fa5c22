/*
 * Extends AbstractRes with one DetalhesReclamacao payload. The setter stores the reference as
 * given, and the getter returns that same reference, which is null until set.
 */
package br.gov.sp.procon.ranking.res.reclamacao;

import br.gov.sp.procon.ranking.model.reclamacao.DetalhesReclamacao;
import br.gov.sp.procon.ranking.res.AbstractRes;

public class DetalhesReclamacaoRes extends AbstractRes {

    private DetalhesReclamacao detalhesReclamacao;

    public DetalhesReclamacao getDetalhesReclamacao() {
        return detalhesReclamacao;
    }

    public void setDetalhesReclamacao(DetalhesReclamacao detalhesReclamacao) {
        this.detalhesReclamacao = detalhesReclamacao;
    }
}
