/*
 * Persists Cdc records in the CDC table and links each one to its articles through ArtigoDAO,
 * using the Cdc's codigo as the articles' codigo_cdc. Every read goes through getCdc, which runs a
 * second query on ARTIGO, so each returned Cdc carries its articles, or null when it has none.
 */
package br.gov.sp.procon.ranking.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.procon.ranking.db.DBCore;
import br.gov.sp.procon.ranking.model.Cdc;

import java.util.ArrayList;
import java.util.List;

public class CdcDAO {

    private SQLiteDatabase db;
    private ArtigoDAO artigoDAO;

    public CdcDAO(Context context) {
        DBCore dbBuritis = new DBCore(context);
        db = dbBuritis.getWritableDatabase();
        // ArtigoDAO builds its own DBCore and database handle; closeDB here closes only this
        // object's handle.
        artigoDAO = new ArtigoDAO(context);
    }

    private static final String COLS[] = {"id", "codigo", "descricao",
            "descricao_completa", "conteudo", "codigo_no"};

    public long salvar(Cdc cdc) {

        ContentValues values = new ContentValues();
        values.put(COLS[1], cdc.getCodigo());
        values.put(COLS[2], cdc.getDescricao());
        values.put(COLS[3], cdc.getDescricaocompleta());
        values.put(COLS[4], cdc.getConteudo());
        values.put(COLS[5], cdc.getCodigoNo());

        if (cdc.getId() == null) {

            long id = db.insert("CDC", null, values);
            // Articles are written only on insert, after the CDC row; an update leaves the stored
            // articles as they are.
            artigoDAO.salvar(cdc.getArtigos(), cdc.getCodigo());
            return id;
        } else {

            db.update("CDC", values, "id = ?", new String[]{cdc.getId().toString()});
            // For updates the existing id is returned, not the affected-row count from update.
            return cdc.getId().intValue();
        }
    }

    public Cdc getCdcByCodigo(String codigo) {

        Cursor c = db.query("CDC", COLS, "codigo = ?", new String[]{codigo}, null, null, null);
        Cdc cdc = null;

        if (c != null && c.getCount() > 0 && c.moveToNext()) {

            cdc = getCdc(c);
        }
        c.close();
        return cdc;
    }

    public List<Cdc> getListCdcByCodigoNo(String codigoNo) {

        // Unlike the ArtigoDAO list methods, this returns an empty list when nothing matches.
        List<Cdc> listCdc = new ArrayList<Cdc>();

        Cursor c = db.query("CDC", COLS, "codigo_no = ?",
                new String[]{codigoNo}, null, null, null);

        if (c != null && c.getCount() > 0) {

            while (c.moveToNext()) {

                Cdc cdc = getCdc(c);
                listCdc.add(cdc);
            }
        }
        c.close();
        return listCdc;
    }


    private Cdc getCdc(Cursor c) {

        Cdc cdc = new Cdc();
        cdc.setId(c.getInt(0));
        cdc.setCodigo(c.getString(1));
        cdc.setDescricao(c.getString(2));
        cdc.setDescricaocompleta(c.getString(3));
        cdc.setConteudo(c.getString(4));
        cdc.setCodigoNo(c.getString(5));
        // Costs one extra query per Cdc, so a list of n records takes n+1 queries.
        cdc.setArtigos(artigoDAO.getArtigosByCodigoCdc(cdc.getCodigo()));
        return cdc;
    }

    public boolean deleteAll() {
        return db.delete("CDC", null, null) > 0;
    }

    public void closeDB() {
        if (db.isOpen()) {
            db.close();
        }
    }

}
