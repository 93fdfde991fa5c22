/*
 * Single-method callback contract; implementers receive an EnviarDenunciaRes through
 * onEnviarDenunciaResult.
 */
package br.gov.sp.procon.ranking.inteface.denuncia;

import br.gov.sp.procon.ranking.res.denuncia.EnviarDenunciaRes;

public interface EnviardenunciaDelegate {

    void onEnviarDenunciaResult(EnviarDenunciaRes enviarDenunciaRes);
}
