package br.gov.sp.procon.ranking.inteface;

import br.gov.sp.procon.ranking.model.FaqBeanPrimario;

import java.util.concurrent.ExecutionException;

/**
 * Listener that receives the FaqBeanPrimario once the FAQ task completes.
 */
public interface AsyncTaskListenerFAQ {
	/**
	 * Trata a obtenção da resposta do FAQ
	 *
	 * @param faqBeanPrimario
	 * @throws ExecutionException
	 */
	void onTaskCompleteFAQ(FaqBeanPrimario faqBeanPrimario) throws ExecutionException;
}
