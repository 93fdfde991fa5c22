/*
 * Callback contract: an implementer receives a PedidoRes result through one method.
 */
package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.res.PedidoRes;

public interface PedidoDelegate {
	void onPedidoResult(PedidoRes pedidoRes);
}
