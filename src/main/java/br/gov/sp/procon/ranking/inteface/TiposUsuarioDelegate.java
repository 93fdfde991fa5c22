/*
 * Callback contract: an implementer receives a TiposUsuarioRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.TiposUsuarioRes;

public interface TiposUsuarioDelegate {
	void onTiposUsuarioResult(TiposUsuarioRes tiposUsuarioRes);
}
