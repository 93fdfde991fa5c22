/*
 * Extends AbstractRes with a single ExcluirAnexo payload, held by reference and exposed only
 * through its getter and setter.
 */
package br.gov.sp.procon.ranking.res.reclamacao;

import br.gov.sp.procon.ranking.model.reclamacao.ExcluirAnexo;
import br.gov.sp.procon.ranking.res.AbstractRes;

public class ExcluirAnexoRes extends AbstractRes {
    private ExcluirAnexo excluirAnexo;

    public ExcluirAnexo getExcluirAnexo() {
        return excluirAnexo;
    }

    public void setExcluirAnexo(ExcluirAnexo excluirAnexo) {
        this.excluirAnexo = excluirAnexo;
    }
}
