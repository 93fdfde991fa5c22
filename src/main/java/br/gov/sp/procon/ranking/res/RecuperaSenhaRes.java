/*
 * Adds one Usuario to AbstractRes with a getter only, so just reflective parsing can set it.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.usuario.Usuario;

public class RecuperaSenhaRes extends AbstractRes {

    private Usuario usuario;

    public Usuario getUsuario() {
        return usuario;
    }

}
