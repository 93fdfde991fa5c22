package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.model.EviteSites;

import java.util.concurrent.ExecutionException;

/**
 * Listener that receives the EviteSites list once the task completes.
 */
public interface AsynkTaskListenerEviteSites {
	/**
	 * Trata a obtenção da resposta de sites a evitar
	 *
	 * @param eviteSites
	 * @throws ExecutionException
	 */
	void onTaskCompleteEviteSites(EviteSites eviteSites) throws ExecutionException;
}
