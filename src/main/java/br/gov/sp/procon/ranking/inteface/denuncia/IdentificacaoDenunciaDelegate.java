/*
 * Single-method callback whose implementers receive an IdentificacaoDenunciaRes once that result
 * is delivered.
 */
package br.gov.sp.procon.ranking.inteface.denuncia;

import br.gov.sp.procon.ranking.res.denuncia.IdentificacaoDenunciaRes;

public interface IdentificacaoDenunciaDelegate {

    void onIdentificacaoDenunciaResult(IdentificacaoDenunciaRes identificacaoDenunciaRes);
}
