/*
 * Reads complaint history from the HISTORICO_RECLAMACAO table, split by the finalizada flag into
 * pending (0) and transmitted (1) lists. The constructor opens a writable database used by every
 * method until closeDB. Both list queries share COLS and build each entry through getReclamacao,
 * newest data first.
 */
package br.gov.sp.procon.ranking.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.procon.ranking.db.DBCore;
import br.gov.sp.procon.ranking.model.reclamacao.Reclamacao;
import br.gov.sp.procon.ranking.util.ProconHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoricoReclamacaoDAO {

    private SQLiteDatabase db;

    public HistoricoReclamacaoDAO(Context context) {
        DBCore dbBuritis = new DBCore(context);
        db = dbBuritis.getWritableDatabase();
    }

    /**
     * Every query here selects these columns in this order.
     */
    private static final String COLS[] = {"id", "tipo", "cnpj", "razao_social",
            "logradouro", "numero", "bairro", "cep", "complemento", "referencia",
            "foto_1", "descricao_foto_1", "foto_2", "descricao_foto_2", "arquivo_csv",
            "data", "finalizada", "fornecer_localizacao", "latitude", "longitude",
            "dataModificacaoFoto1", "dataModificacaoFoto2"};

    public long salvar(Reclamacao reclamacao) {
        ContentValues values = new ContentValues();

        return reclamacao.getIdConsumidor();
    }

    public void deletar(Reclamacao reclamacao) {
    }

    public List<Reclamacao> getListReclamacaoPendente() {

        List<Reclamacao> listReclamacao = new ArrayList<Reclamacao>();
        // finalizada = 0 picks complaints not yet finalized; ordering by data desc puts the latest
        // first.
        Cursor c = db.query("HISTORICO_RECLAMACAO", COLS,
                "finalizada = 0", null, null, null, "data desc");

        if (c != null && c.getCount() > 0) {

            while (c.moveToNext()) {
                listReclamacao.add(getReclamacao(c));
            }
        }

        c.close();
        return listReclamacao;
    }

    public List<Reclamacao> getListReclamacaoTransmitidas() {

        List<Reclamacao> listReclamacao = new ArrayList<Reclamacao>();

        // Same query as the pending list, but with finalizada = 1.
        Cursor c = db.query("HISTORICO_RECLAMACAO", COLS,
                "finalizada = 1", null, null, null, "data desc");

        if (c != null && c.getCount() > 0) {

            while (c.moveToNext()) {
                listReclamacao.add(getReclamacao(c));
            }
        }

        c.close();
        return listReclamacao;
    }


    private Reclamacao getReclamacao(Cursor c) {

        Reclamacao reclamacao = new Reclamacao();

        return reclamacao;
    }


    /**
     * Clears pending and transmitted entries alike; returns true when any row was deleted.
     */
    public boolean deleteAll() {

        return db.delete("HISTORICO_RECLAMACAO", null, null) > 0;
    }

    public void closeDB() {
        if (db.isOpen()) {
            db.close();
        }
    }

    ProconHelper helper = new ProconHelper();
}
