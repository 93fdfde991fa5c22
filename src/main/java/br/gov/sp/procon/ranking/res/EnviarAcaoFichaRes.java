/*
 * Response wrapping a single EnviarAcaoFicha with the inherited message and status code; the field
 * is null until setEnviarAcaoFicha is called.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.EnviarAcaoFicha;

/**
 * Model EnviarAcaoFichaRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class EnviarAcaoFichaRes extends AbstractRes {

    private EnviarAcaoFicha enviarAcaoFicha;

    public EnviarAcaoFicha getEnviarAcaoFicha() {
        return enviarAcaoFicha;
    }

    public void setEnviarAcaoFicha(EnviarAcaoFicha enviarAcaoFicha) {
        this.enviarAcaoFicha = enviarAcaoFicha;
    }

}
