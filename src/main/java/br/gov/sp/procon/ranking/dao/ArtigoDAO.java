/*
 * Stores and reads Artigo rows in the ARTIGO table, looked up by codigo or grouped under a
 * codigo_cdc value. The constructor opens a writable database that every method uses until
 * closeDB, so closeDB should be the last call. Saving inserts entries without an id and updates
 * those with one. Every lookup maps cursor rows through getArtigo, which reads columns by their
 * position in COLS.
 */
package br.gov.sp.procon.ranking.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.procon.ranking.db.DBCore;
import br.gov.sp.procon.ranking.model.Artigo;

import java.util.ArrayList;
import java.util.List;

public class ArtigoDAO {

    private SQLiteDatabase db;

    public ArtigoDAO(Context context) {
        DBCore dbBuritis = new DBCore(context);
        db = dbBuritis.getWritableDatabase();
    }

    /**
     * Order matters: getArtigo reads by index, so positions 0 to 4 here must match the setters
     * there.
     */
    private static final String COLS[] = {"id", "codigo", "descricao",
            "conteudo", "codigo_cdc"};

    /**
     * A null or empty list writes nothing. Every row is stored under the codigoCdc argument, not a
     * value taken from the Artigo.
     */
    public long salvar(List<Artigo> listArtigos, String codigoCdc) {

        if (listArtigos != null && !listArtigos.isEmpty()) {

            // One ContentValues is reused for all rows; this works because each iteration
            // overwrites the same four keys before writing.
            ContentValues values = new ContentValues();

            for (Artigo artigo : listArtigos) {

                values.put(COLS[1], artigo.getCodigo());
                values.put(COLS[2], artigo.getDescricao());
                values.put(COLS[3], artigo.getConteudo());
                values.put(COLS[4], codigoCdc);

                // A null id means the article has not been stored yet, so it is inserted;
                // otherwise the row with that id is updated.
                if (artigo.getId() == null) {
                    db.insert("ARTIGO", null, values);
                } else {
                    db.update("ARTIGO", values, "id = ?", new String[]{artigo.getId().toString()});
                }

            }
        }
        return 0;
    }

    public Artigo getArtigoByCodigo(String codigo) {

        Cursor c = db.query("ARTIGO", COLS, "codigo = ?", new String[]{codigo}, null, null, null);
        Artigo artigo = null;

        // Only the first matching row is used; the result is null when nothing matches.
        if (c != null && c.getCount() > 0 && c.moveToNext()) {

            artigo = getArtigo(c);
        }
        c.close();
        return artigo;
    }


    public List<Artigo> getArtigosByCodigo(String codigo) {

        Cursor c = db.query("ARTIGO", COLS, "codigo = ?", new String[]{codigo}, null, null, null);
        // Returns null, not an empty list, when no row matches, so callers must check for null.
        List<Artigo> listArtigo = null;

        if (c != null && c.getCount() > 0) {

            listArtigo = new ArrayList<Artigo>();
            while (c.moveToNext()) {

                Artigo artigo = getArtigo(c);
                listArtigo.add(artigo);
            }
        }
        c.close();
        return listArtigo;
    }

    /**
     * Like getArtigosByCodigo but matched on codigo_cdc, and also null when empty; CdcDAO uses it
     * to attach a Cdc's articles.
     */
    public List<Artigo> getArtigosByCodigoCdc(String codigoCdc) {

        Cursor c = db.query("ARTIGO", COLS, "codigo_cdc = ?", new String[]{codigoCdc}, null, null, null);
        List<Artigo> listArtigo = null;

        if (c != null && c.getCount() > 0) {

            listArtigo = new ArrayList<Artigo>();
            while (c.moveToNext()) {

                Artigo artigo = getArtigo(c);
                listArtigo.add(artigo);
            }
        }
        c.close();
        return listArtigo;
    }

    private Artigo getArtigo(Cursor c) {

        Artigo artigo = new Artigo();
        artigo.setId(c.getInt(0));
        artigo.setCodigo(c.getString(1));
        artigo.setDescricao(c.getString(2));
        artigo.setConteudo(c.getString(3));
        artigo.setCodigoCdc(c.getString(4));
        return artigo;
    }

    public boolean deleteAll() {
        // Deletes every row; returns true when at least one row was removed.
        return db.delete("ARTIGO", null, null) > 0;
    }

    public void closeDB() {
        if (db.isOpen()) {
            db.close();
        }
    }
}
