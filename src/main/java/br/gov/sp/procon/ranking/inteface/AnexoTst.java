package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.model.Anexo;

import java.util.concurrent.ExecutionException;

/**
 * Listener da tarefa de baixar anexo
 *
 */
public interface AnexoTst {
	/**
	 * Trata a obtenção do anexo baixado
	 *
	 * @param anexo
	 * @throws ExecutionException
	 */
	void onBaixarAnexoResult(Anexo anexo) throws ExecutionException;
}
