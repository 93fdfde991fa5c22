/*
 * Adds one Consulta to AbstractRes; with a setter as well, code can fill it, not only a parser.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.Consulta;

/**
 * Model ConsultaRes
 */
public class ConsultaRes extends AbstractRes {

    private Consulta consulta;

    public Consulta getConsulta() {
        return consulta;
    }

    public void setConsulta(Consulta consulta) {
        this.consulta = consulta;
    }
}
