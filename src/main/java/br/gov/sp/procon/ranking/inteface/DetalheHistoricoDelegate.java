/*
 * Callback contract: an implementer receives a DetalheHistoricoRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.DetalheHistoricoRes;

public interface DetalheHistoricoDelegate {
	void onDetalheHistoricoResult(DetalheHistoricoRes detalheHistoricoRes);
}
