package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.model.RetornoAutenticadorCep;

import java.util.concurrent.ExecutionException;

/**
 * Listener da tarefa de autenticação de CEP
 *
 */
public interface AsyncTaskListenerAutenticadorCep {
	/**
	 * Trata a obtenção da resposta do autenticador de CEP
	 *
	 * @param retornoAutenticadorCep
	 * @throws ExecutionException
	 */
	void onTaskComplete(RetornoAutenticadorCep retornoAutenticadorCep) throws ExecutionException;
}
