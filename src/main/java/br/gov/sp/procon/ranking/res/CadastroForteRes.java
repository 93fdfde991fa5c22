/*
 * Response wrapping a single CadastroForte together with the message and status code inherited
 * from AbstractRes; the field starts null.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.CadastroForte;

public class CadastroForteRes extends AbstractRes {

    private CadastroForte cadastroForte;

    public CadastroForte getCadastroForte() {
        return cadastroForte;
    }

    public void setCadastroForte(CadastroForte cadastroForte) {
        this.cadastroForte = cadastroForte;
    }

}
