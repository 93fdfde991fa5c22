package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.model.Resultado;

import java.util.concurrent.ExecutionException;

/**
 * Listener that receives the Resultado once the search task completes.
 */
public interface AsyncTaskListenerPesquisar {
    /**
     * Trata a obtenção da resposta da pesquisa
     *
     * @param resultado
     * @throws ExecutionException
     */
    void onTaskCompletePesquisar(Resultado resultado) throws ExecutionException;
}
