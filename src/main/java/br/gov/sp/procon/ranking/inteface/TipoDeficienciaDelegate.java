/*
 * Callback contract: an implementer receives a TipoDeficienciaRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.TipoDeficienciaRes;

public interface TipoDeficienciaDelegate {
	void onTipoDeficienciaResult(TipoDeficienciaRes tipoDeficienciaRes);
}
