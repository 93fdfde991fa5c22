/*
 * Callback contract: an implementer receives an ObterConsumidorCPFRes result through one single
 * method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.ObterConsumidorCPFRes;

public interface ObterConsumidorCPFDelegate {
    void onObterConsumidorCPFResult(ObterConsumidorCPFRes obterConsumidorCPFRes);
}
