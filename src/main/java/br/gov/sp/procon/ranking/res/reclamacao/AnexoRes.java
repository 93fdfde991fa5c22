/*
 * Extends AbstractRes with two independent Anexos values, anexoEnviado and anexoRetorno. Each has
 * its own getter and setter, neither is checked for null, and each stays null until set.
 */
package br.gov.sp.procon.ranking.res.reclamacao;

import br.gov.sp.procon.ranking.model.reclamacao.Anexos;
import br.gov.sp.procon.ranking.res.AbstractRes;

public class AnexoRes extends AbstractRes {

    private Anexos anexoEnviado;
    private Anexos anexoRetorno;

    public Anexos getAnexoRetorno() {
        return anexoRetorno;
    }

    public void setAnexoRetorno(Anexos anexoRetorno) {
        this.anexoRetorno = anexoRetorno;
    }

    public Anexos getAnexoEnviado() {
        return anexoEnviado;
    }

    public void setAnexoEnviado(Anexos anexoEnviado) {
        this.anexoEnviado = anexoEnviado;
    }
}
