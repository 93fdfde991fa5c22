/*
 * Adds one Usuario to AbstractRes, with a setter so code can replace it, not only a parser.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.usuario.Usuario;

public class LoginRes extends AbstractRes {

    private Usuario usuario;

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

}
