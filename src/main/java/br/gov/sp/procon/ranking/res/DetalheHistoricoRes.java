/*
 * Response wrapping one DetalheHistorico. It is Serializable while AbstractRes is not, so Java
 * deserialization runs AbstractRes's no-arg constructor and mensagem comes back null and
 * statusCode 0.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.DetalheHistorico;

import java.io.Serializable;

/**
 * Model DetalheHistoricoRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class DetalheHistoricoRes extends AbstractRes implements Serializable {

    private DetalheHistorico detalheHistoricoResList;

    public DetalheHistorico getDetalheHistoricoResList() {
        return detalheHistoricoResList;
    }

    public void setDetalheHistoricoResList(DetalheHistorico detalheHistoricoResList) {
        this.detalheHistoricoResList = detalheHistoricoResList;
    }

}
