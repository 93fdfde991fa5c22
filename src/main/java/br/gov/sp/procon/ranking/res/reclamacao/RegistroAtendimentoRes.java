/*
 * Extends AbstractRes with one RegistroAtendimento payload. The payload is kept by reference and
 * read back unchanged, with no validation in the setter or the getter.
 */
package br.gov.sp.procon.ranking.res.reclamacao;

import br.gov.sp.procon.ranking.model.reclamacao.RegistroAtendimento;
import br.gov.sp.procon.ranking.res.AbstractRes;

public class RegistroAtendimentoRes extends AbstractRes {

    private RegistroAtendimento registroAtendimento;

    public RegistroAtendimento getRegistroAtendimento() {
        return registroAtendimento;
    }

    public void setRegistroAtendimento(RegistroAtendimento registroAtendimento) {
        this.registroAtendimento = registroAtendimento;
    }
}
