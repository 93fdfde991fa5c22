/*
 * Response holding a list of TiposUsuario with the inherited message and status code. No
 * annotation fixes its JSON key, and the list is null until setTiposUsuarioArrayList is called.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.TiposUsuario;

import java.util.ArrayList;

/**
 * Model TiposUsuarioRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class TiposUsuarioRes extends AbstractRes {

    private ArrayList<TiposUsuario> tiposUsuarioArrayList;

    public ArrayList<TiposUsuario> getTiposUsuarioArrayList() {
        return tiposUsuarioArrayList;
    }

    public void setTiposUsuarioArrayList(ArrayList<TiposUsuario> tiposUsuarioArrayList) {
        this.tiposUsuarioArrayList = tiposUsuarioArrayList;
    }

}
