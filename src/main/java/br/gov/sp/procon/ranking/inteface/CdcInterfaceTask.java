package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.model.Cdc;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Listener da tarefa de obter CDCs
 *
 */
public interface CdcInterfaceTask {
	/**
	 * Trata a obtenção da lista de CDCs
	 *
	 * @param cdcList
	 * @throws ExecutionException
	 */
	void onTaskComplete(List<Cdc> cdcList) throws ExecutionException;
}
