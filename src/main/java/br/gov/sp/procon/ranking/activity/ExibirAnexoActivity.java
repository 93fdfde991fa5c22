/*
 * Builds one flat list of rows from two sources, the complaint's attachments and the documents
 * Procon produced, and routes a tap to the video viewer, the PDF viewer or an error dialog.
 * onCreate first calls retrieveIntentParameters to fill the fields from the extras. addItem then
 * turns each attachment and each document into a string map in anexoItems, the same list the
 * adapter shows and onItemClick reads by position. Every exit, by a tap or by Back, explicitly
 * starts the next screen and finishes this one, so the extras read here are passed on with each
 * exit.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.adapter.ExibirAnexoAdapter;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.model.reclamacao.Anexos;
import br.gov.sp.procon.ranking.model.reclamacao.DocumentoProcon;
import br.gov.sp.procon.ranking.model.reclamacao.IdentificacaoResultado;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.UserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lista os anexos da ficha e os documentos do Procon; um toque abre o PDF ou o vídeo.
 * Iniciada pelo detalhe do atendimento, pelo RegistroAtendimento e pelo "voltar" dos visualizadores.
 */
public class ExibirAnexoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Read from ID_FICHA and only passed on to the viewers; nothing else here uses it.
     */
    private int idFicha;
    private List<Anexos> anexos;
    private List<DocumentoProcon> documentos;
    /**
     * Comes in as INTERACOES_IDA_PARAM. It goes out under that key to the viewers, but as
     * HISTORICO_ID_PARAM to DetalhesAtendimentoActivity.
     */
    private String historicoId;
    private int historicoIdAtendimento;
    private TipoServicoEnum tipoServicoEnum;
    /**
     * When non-null it marks the complaint-registration flow: it supplies the attachments if ANEXO
     * is absent, and it makes Back return to RegistroAtendimento.
     */
    private IdentificacaoResultado identificacaoResultado;
    /**
     * Stays false when the intent has no extras at all, so every tap then shows the
     * download-unavailable message.
     */
    private boolean fazerDownload;
    /**
     * One map per row, attachments first and documents after; a row's index in this list is its
     * ListView position.
     */
    private ArrayList<HashMap<String, String>> anexoItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exibir_anexo);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        retrieveIntentParameters();

        // A null list counts as empty. Attachments are added before documents, so with 2
        // attachments and 1 document the document is at position 2.
        for (Anexos anexo : anexos != null ? anexos : new ArrayList<Anexos>()) {
            // A null file type becomes an empty string, which onItemClick handles as a PDF.
            addItem("Anexo", anexo.getTipoArquivo() != null ? anexo.getTipoArquivo() : "", anexo.getNomeArquivo(), anexo.getDataEnvio(), anexo.getIdAnexo());
        }
        for (DocumentoProcon documento : documentos != null ? documentos : new ArrayList<DocumentoProcon>()) {
            // Documents get no file type, so they always go to the PDF viewer; their id is the
            // produced-document id.
            addItem("Documento", "", documento.getNomeArquivo(), documento.getDataEnvio(), documento.getIdDocumentoProduzido());
        }

        ListView lvAnexos = findViewById(R.id.lv_anexos);
        // Shown in place of the list when neither source yields a row.
        lvAnexos.setEmptyView(findViewById(R.id.tv_sem_anexos));
        lvAnexos.setAdapter(new ExibirAnexoAdapter(this, anexoItems));
        lvAnexos.setOnItemClickListener(this);
    }

    private void retrieveIntentParameters() {
        Bundle params = getIntent().getExtras();
        if (params != null) {
            idFicha = params.getInt("ID_FICHA");
            anexos = (List<Anexos>) params.getSerializable("ANEXO");
            documentos = (List<DocumentoProcon>) params.getSerializable("DOCUMENTO");
            historicoId = params.getString("INTERACOES_IDA_PARAM");
            historicoIdAtendimento = params.getInt("HISTORICO_IDATEND_PARAM");
            tipoServicoEnum = (TipoServicoEnum) params.getSerializable("TIPO_SERVICO_ENUM_PARAM");
            identificacaoResultado = (IdentificacaoResultado) params.getSerializable("PARAM_IDENTIFICACAO");
            // The viewers' Up does not send it back, so downloading stays allowed then.
            fazerDownload = params.getBoolean("FAZER_DOWNLOAD", true);
        }
        // This fallback also runs when there are no extras, but then identificacaoResultado is
        // null as well, so anexos stays null.
        if (anexos == null && identificacaoResultado != null) {
            anexos = identificacaoResultado.getListAnexos();
        }
    }

    /**
     * The id is stored as text through String.valueOf; onItemClick parses it back to a long only
     * for videos.
     */
    private void addItem(String tipoDoc, String tipoArquivo, String nome, String data, Long id) {
        HashMap<String, String> item = new HashMap<>();
        item.put("TipoDoc", tipoDoc);
        item.put("TipoArquivo", tipoArquivo);
        item.put("NomeArquivo", nome);
        item.put("DataArquivo", data);
        item.put("Id", String.valueOf(id));
        anexoItems.add(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checked before the row is read, so no viewer is started while downloading is off.
        if (!fazerDownload) {
            Alert.showSimpleDialog(getString(R.string.msg_download_indisponivel), this, null);
            return;
        }
        HashMap<String, String> item = anexoItems.get(position);
        Intent intent;
        // TipoArquivo is never null here, because addItem stores an empty string in its place.
        if (item.get("TipoArquivo").equals("video")) {
            // The video viewer gets the logged user's access token and token type, and the id as a
            // long; the PDF viewer gets the id as the stored string.
            UserUtil userUtil = new UserUtil(this);
            intent = new Intent(this, ExibirVideoActivity.class);
            intent.putExtra("ID_ANEXO", Long.parseLong(item.get("Id")));
            intent.putExtra("TOKEN", userUtil.getUserLogado().getAccessToken());
            intent.putExtra("TYPE_TOKEN", userUtil.getUserLogado().getTokenType());
            intent.putExtra("TIPO_ARQUIVO", item.get("TipoArquivo"));
        } else if (item.get("TipoArquivo").equals("pdf") || item.get("TipoArquivo").isEmpty()) {
            intent = new Intent(this, ExibirPdfActivity.class);
            intent.putExtra("ID_ANEXO", item.get("Id"));
        } else {
            // Any other type, such as "image", is not opened and gets the unsupported-format
            // message instead.
            Alert.showSimpleDialog(getString(R.string.msg_formato_anexo), this, null);
            return;
        }
        // These extras are the ones retrieveIntentParameters reads, except FAZER_DOWNLOAD. They
        // also carry the file name and TIPO_PARAM, which holds the row's "Anexo" or "Documento"
        // label.
        intent.putExtra("NOME_ARQUIVO", item.get("NomeArquivo"));
        intent.putExtra("ANEXO", (Serializable) anexos);
        intent.putExtra("DOCUMENTO", (Serializable) documentos);
        intent.putExtra("ID_FICHA", idFicha);
        intent.putExtra("INTERACOES_IDA_PARAM", historicoId);
        intent.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
        intent.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
        intent.putExtra("TIPO_PARAM", item.get("TipoDoc"));
        intent.putExtra("PARAM_IDENTIFICACAO", identificacaoResultado);
        startActivity(intent);
        // Finished after the viewer starts, so this screen is no longer on the back stack.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up takes the same explicit route as Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // The target follows the flow that opened the screen: with identificacaoResultado it
        // returns to the registration, otherwise to the service detail.
        if (identificacaoResultado != null) {
            // by name: the complaint screens' classes need not be built with this one
            intent = new Intent().setClassName(this, "br.gov.sp.procon.ranking.activity.reclamacao.RegistroAtendimento");
            intent.putExtra("PARAM_IDENTIFICACAO", identificacaoResultado);
        } else {
            intent = new Intent(this, DetalhesAtendimentoActivity.class);
            intent.putExtra("HISTORICO_ID_PARAM", historicoId);
            intent.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
            intent.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
        }
        startActivity(intent);
        finish();
    }
}
