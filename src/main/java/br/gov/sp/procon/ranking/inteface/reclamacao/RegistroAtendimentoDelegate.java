/*
 * Single-method callback whose implementers are given a RegistroAtendimentoRes once that result is
 * delivered.
 */
package br.gov.sp.procon.ranking.inteface.reclamacao;

import br.gov.sp.procon.ranking.res.reclamacao.RegistroAtendimentoRes;

public interface RegistroAtendimentoDelegate {

    void onRegistroAtendimentoResult(RegistroAtendimentoRes registroAtendimentoRes);
}
