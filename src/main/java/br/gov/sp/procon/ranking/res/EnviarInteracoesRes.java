/*
 * Response wrapping one EnviarInteracoes with the message and status code inherited from
 * AbstractRes; getEnviarInteracoes returns null until the setter has run.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.EnviarInteracoes;

/**
 * Model EnviarInteracoesRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class EnviarInteracoesRes extends AbstractRes {

    private EnviarInteracoes enviarInteracoes;

    public EnviarInteracoes getEnviarInteracoes() {
        return enviarInteracoes;
    }

    public void setEnviarInteracoes(EnviarInteracoes enviarInteracoes) {
        this.enviarInteracoes = enviarInteracoes;
    }

}
