/*
 * Keeps the logged-in user's session in the USUARIO table. salvar inserts a row with the user's
 * ids, token data, name, email and password, selectUserLogado reads back every row, and
 * deleteUserLogado clears them all. getUsuario maps a cursor row by each column's position in
 * COLS, so that array's order fixes both the query and the mapping. Nothing here limits the table
 * to one row: two salvar calls without deleteUserLogado in between leave two users.
 */
package br.gov.sp.procon.ranking.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.procon.ranking.db.DBCore;
import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.model.usuario.UsuarioForte;

import java.util.ArrayList;
import java.util.List;

public class UsuarioDAO {

    private SQLiteDatabase db;
    private final String COLS[] = {"id", "idConsumidor", "idUsuarioInternet", "expires", "token", "tokentype", "nome", "email", "senha"};

    public UsuarioDAO(Context context) {
        DBCore dbBuritis = new DBCore(context);
        db = dbBuritis.getWritableDatabase();
    }

    public String salvar(Usuario usuario) {

        ContentValues values = new ContentValues();
        values.put(COLS[1], usuario.getIdConsumidor());
        values.put(COLS[2], usuario.getIdUsuarioInternet());
        values.put(COLS[3], usuario.getExpires_in());
        values.put(COLS[4], usuario.getAccessToken());
        values.put(COLS[5], usuario.getTokenType());
        values.put(COLS[6], usuario.getName());
        values.put(COLS[7], usuario.getEmail());
        values.put(COLS[8], usuario.getSenha());
        boolean isForte = usuario instanceof UsuarioForte;

        // Always inserts, with no update path; the returned string is the new row id, or -1 when
        // the insert fails.
        long id = db.insert("USUARIO", null, values);

        return String.valueOf(id);
    }

    public List<Usuario> selectUserLogado() {

        List<Usuario> listUsuario = new ArrayList<Usuario>();
        // No filter and no ordering: every stored user is returned.
        Cursor c = db.query("USUARIO", COLS, null, null, null, null, null);

        if (c != null && c.getCount() > 0) {

            while (c.moveToNext()) {
                listUsuario.add(getUsuario(c));
            }
        }
        c.close();
        return listUsuario;
    }

    public boolean deleteUserLogado() {
        // Removes every user row; returns true when at least one was deleted.
        return db.delete("USUARIO", null, null) > 0;
    }


    public Usuario getUsuario(Cursor c) {

        Usuario usuario = new Usuario();
        // id and idConsumidor are read with getInt and turned back into strings, so a stored 42
        // comes back as "42".
        usuario.setId(String.valueOf(c.getInt(0)));
        usuario.setIdConsumidor(String.valueOf(c.getInt(1)));
        usuario.setIdUsuarioInternet(c.getString(2));
        usuario.setExpires_in(c.getString(3));
        usuario.setAccessToken(c.getString(4));
        usuario.setTokenType(c.getString(5));
        usuario.setName(c.getString(6));
        usuario.setEmail(c.getString(7));
        usuario.setSenha(c.getString(8));

        return usuario;
    }
}
