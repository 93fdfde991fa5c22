/*
 * Extends AbstractRes with one String field, baixarAnexo, which is stored and returned unchanged
 * by its getter and setter.
 */
package br.gov.sp.procon.ranking.res.reclamacao;

import br.gov.sp.procon.ranking.res.AbstractRes;

public class BaixarAnexoRes extends AbstractRes {
    private String baixarAnexo;

    public String getBaixarAnexo() {
        return baixarAnexo;
    }

    public void setBaixarAnexo(String baixarAnexo) {
        this.baixarAnexo = baixarAnexo;
    }
}
