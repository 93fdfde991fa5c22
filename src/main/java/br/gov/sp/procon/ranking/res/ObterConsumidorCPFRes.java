/*
 * Response wrapping a single ObterConsumidorCPF object with the message and status code inherited
 * from AbstractRes; the field is null until setObterConsumidorCPF runs.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.ObterConsumidorCPF;

/**
 * Model ObterConsumidorCPFRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class ObterConsumidorCPFRes extends AbstractRes {

    private ObterConsumidorCPF obterConsumidorCPF;

    public ObterConsumidorCPF getObterConsumidorCPF() {
        return obterConsumidorCPF;
    }

    public void setObterConsumidorCPF(ObterConsumidorCPF obterConsumidorCPF) {
        this.obterConsumidorCPF = obterConsumidorCPF;
    }

}
