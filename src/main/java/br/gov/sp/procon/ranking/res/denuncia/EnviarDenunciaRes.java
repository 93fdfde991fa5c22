/*
 * Extends AbstractRes with a single EnviarDenuncia payload, which is stored and read through a
 * plain getter and setter with no checks.
 */
package br.gov.sp.procon.ranking.res.denuncia;

import br.gov.sp.procon.ranking.model.denuncia.EnviarDenuncia;
import br.gov.sp.procon.ranking.res.AbstractRes;

public class EnviarDenunciaRes extends AbstractRes {
    private EnviarDenuncia enviarDenuncia;

    public EnviarDenuncia getEnviarDenuncia() {
        return enviarDenuncia;
    }

    public void setEnviarDenuncia(EnviarDenuncia enviarDenuncia) {
        this.enviarDenuncia = enviarDenuncia;
    }
}
