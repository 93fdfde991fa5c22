/*
 * Creates and upgrades the app's local SQLite database through Android's SQLiteOpenHelper, which
 * opens the database by name at schema version 3. On first creation, onCreate runs four CREATE
 * TABLE scripts built by the private script methods, for HISTORICO_RECLAMACAO, USUARIO, CDC and
 * ARTIGO. onUpgrade re-runs only the USUARIO script. Every script uses IF NOT EXISTS, so running
 * it against a database that already has that table leaves the table unchanged.
 */
package br.gov.sp.procon.ranking.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBCore extends SQLiteOpenHelper {

    /**
     * Schema version given to SQLiteOpenHelper. When a device holds a lower stored version, the
     * framework calls onUpgrade with the stored and new versions. As shown, onUpgrade only ensures
     * USUARIO exists.
     */
    private static final int VERSAO_ATUAL = 3;
    /**
     * Name of the database file that the helper opens, or creates, in the app's private database
     * directory.
     */
    private static final String NOME_BANCO = "RANKING_PROCON";

    public DBCore(Context context) {
        // A null cursor factory makes queries return the default SQLite cursors.
        super(context, NOME_BANCO, null, VERSAO_ATUAL);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The statements run in order. An SQLiteException from one of them skips every statement
        // after it, and the exception is only logged at info level and not rethrown, so onCreate
        // still returns normally.
        try {
            db.execSQL(scriptCreateTableHistoricoReclamacao());
            db.execSQL(scriptCreateTableUsuario());
            db.execSQL(scriptCreateTableCDC());
            db.execSQL(scriptCreateTableArtigo());
        } catch (SQLiteException e) {
            Log.i("CREATE TABLE", e.getMessage());
        }
    }

    /**
     * Builds the HISTORICO_RECLAMACAO schema. data is the only NOT NULL column besides the key.
     * The flags are INTEGER columns, and the photos, coordinates and CSV reference are all TEXT.
     */
    private String scriptCreateTableHistoricoReclamacao() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ")
                .append("HISTORICO_RECLAMACAO")
                .append(" (")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("tipo INTEGER, ")
                .append("cnpj TEXT, ")
                .append("razao_social TEXT, ")
                .append("logradouro TEXT, ")
                .append("numero TEXT, ")
                .append("bairro TEXT, ")
                .append("cep TEXT, ")
                .append("complemento TEXT, ")
                .append("referencia TEXT, ")
                .append("foto_1 TEXT, ")
                .append("descricao_foto_1 TEXT, ")
                .append("foto_2 TEXT, ")
                .append("descricao_foto_2 TEXT, ")
                .append("arquivo_csv TEXT, ")
                .append("data DATETIME NOT NULL, ")
                .append("finalizada INTEGER, ")
                .append("fornecer_localizacao INTEGER, ")
                .append("latitude TEXT, ")
                .append("longitude TEXT,")
                .append("dataModificacaoFoto1 DATETIME,")
                .append("dataModificacaoFoto2 DATETIME")
                .append(");");
        return sql.toString();
    }

    /**
     * Builds the USUARIO schema, holding token, token type and expiry as TEXT. onUpgrade reuses
     * this script.
     */
    private String scriptCreateTableUsuario() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ")
                .append("USUARIO")
                .append(" (")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("idConsumidor TEXT, ")
                .append("idUsuarioInternet TEXT, ")
                .append("expires TEXT, ")
                .append("token TEXT, ")
                .append("tokentype TEXT, ")
                .append("nome TEXT, ")
                .append("email TEXT, ")
                .append("senha TEXT")
                .append(");");
        return sql.toString();
    }

    /**
     * Builds the CDC schema. Every column other than the key is TEXT.
     */
    private String scriptCreateTableCDC() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ")
                .append("CDC")
                .append(" (")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("codigo TEXT, ")
                .append("descricao TEXT, ")
                .append("descricao_completa TEXT, ")
                .append("conteudo TEXT, ")
                .append("codigo_no TEXT")
                .append(");");
        return sql.toString();
    }

    /**
     * Builds the ARTIGO schema. codigo_cdc is a plain TEXT column with no foreign key constraint
     * declared.
     */
    private String scriptCreateTableArtigo() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ")
                .append("ARTIGO")
                .append(" (")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("codigo TEXT, ")
                .append("descricao TEXT, ")
                .append("conteudo TEXT, ")
                .append("codigo_cdc TEXT")
                .append(");");
        return sql.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion is not read. For example, an upgrade from 2 to 3 re-runs the USUARIO script,
        // which IF NOT EXISTS turns into a no-op, while an upgrade from 1 to 3 creates USUARIO if
        // it is absent.
        if (newVersion >= 2) {
            db.execSQL(scriptCreateTableUsuario());
        }
    }

}
