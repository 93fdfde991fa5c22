/*
 * Response pairing one CadastroForte, held in the field usuario, with the inherited message and
 * status code; usuario is null until setUsuario runs.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.CadastroForte;

/**
 * Model AtualizaCadastroForteRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class AtualizaCadastroForteRes extends AbstractRes {

    private CadastroForte usuario;

    public void setUsuario(CadastroForte usuario){
        this.usuario = usuario;
    }

    public CadastroForte getUsuario(){
        return usuario;
    }

}
