/*
 * Callback contract whose implementers are handed a CepDenunciaRes result.
 */
package br.gov.sp.procon.ranking.inteface.denuncia;

import br.gov.sp.procon.ranking.res.denuncia.CepDenunciaRes;

public interface CepDenunciaDelegate {

    void onCepDenunciaResult(CepDenunciaRes cepDenunciaRes);
}
