package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.Cep;

import java.util.List;

/**
 * Result of a CEP lookup: the addresses found.
 */
public class CepRes extends AbstractRes {

    private List<Cep> cep;

    public List<Cep> getCep() {
        return cep;
    }

    public void setCep(List<Cep> cep) {
        this.cep = cep;
    }
}
