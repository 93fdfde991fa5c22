package br.gov.sp.procon.ranking.model;

import br.gov.sp.procon.ranking.res.AbstractRes;

/**
 * A downloaded attachment: its content as received, with the status and message of the request.
 */
public class Anexo extends AbstractRes {

    private String conteudo;

    public String getConteudo() {
        return conteudo;
    }

    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
    }
}
