/*
 * Response wrapping a single ClassificacaoFilha with the inherited message and status code. Unlike
 * ClassificacoesRes, it holds one object rather than a list and adds no JSON or Parcel handling.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.ClassificacaoFilha;

/**
 * Model ClassificacaoFilhaRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class ClassificacaoFilhaRes extends AbstractRes {

    private ClassificacaoFilha classificacaoFilha;

    public ClassificacaoFilha getClassificacaoFilha() {
        return classificacaoFilha;
    }

    public void setClassificacaoFilha(ClassificacaoFilha classificacaoFilha) {
        this.classificacaoFilha = classificacaoFilha;
    }

}
