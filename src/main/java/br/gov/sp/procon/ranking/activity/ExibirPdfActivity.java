/*
 * Downloads one attachment or produced document of a complaint record and shows it as a PDF.
 * onCreate reads the extras, matches idAnexo against the document list and the attachment list,
 * and starts a BaixarAnexoTask with the logged-in user's token on "/documentos/" or "/anexos/".
 * The task answers through onBaixarAnexoResult. On status 200, exibiInformacaoPdf either opens the
 * payload as a file path or decodes it from Base64 into a new file under the app's files
 * directory, then loads it into the PDFView. The up arrow reopens ExibirAnexoActivity with the
 * extras that screen needs and finishes this one.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.inteface.reclamacao.BaixarAnexoDelegate;
import br.gov.sp.procon.ranking.model.reclamacao.Anexos;
import br.gov.sp.procon.ranking.model.reclamacao.DocumentoProcon;
import br.gov.sp.procon.ranking.model.reclamacao.IdentificacaoResultado;
import br.gov.sp.procon.ranking.res.reclamacao.BaixarAnexoRes;
import br.gov.sp.procon.ranking.task.reclamacao.BaixarAnexoTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.ImagemUtil;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.alamin5g.pdf.PDFView;
import com.alamin5g.pdf.listener.OnLoadCompleteListener;
import com.alamin5g.pdf.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ExibirPdfActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, BaixarAnexoDelegate {

    private String nomeArquivo;
    private PDFView pdfView;
    private Button btnPdfAnterior, btnPdfProximo;
    /**
     * idAnexo holds the id as text. It is parsed with Long.valueOf for matching in onCreate and
     * with Integer.parseInt for the request, so it must be numeric.
     */
    private String pdf, idAnexo;
    /**
     * historicoId, historicoIdAtendimento, tipoServicoEnum, tipoParametro and
     * identificacaoResultado are only read from the extras so onOptionsItemSelected can hand them
     * back to ExibirAnexoActivity.
     */
    private String tipoParametro, historicoId;
    private Integer idFicha;
    private int historicoIdAtendimento;
    private TipoServicoEnum tipoServicoEnum;
    private IdentificacaoResultado identificacaoResultado;

    private UserUtil userUtil;
    private List<DocumentoProcon> documentoProconList;
    private List<Anexos> anexo;

    /**
     * Set by exibiInformacaoPdf. If salvaPdf throws IOException, the empty catch leaves it as it
     * was, which is null on the first load.
     */
    File arquivoPdf = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exibir_pdf);
        setToolbar();
        this.pdfView = findViewById(R.id.pdfView);
        this.btnPdfAnterior = findViewById(R.id.btnPdfAnterior);
        this.btnPdfProximo = findViewById(R.id.btnPdfProximo);

        // userUtil is created before any request, because getAnexo and getDoc read the logged-in
        // user's access token and token type from it.
        instantiateUserUtil();
        Parameters();

        // Every document whose produced-document id equals idAnexo starts a download from
        // "/documentos/". The attachment loop below then does the same for "/anexos/". An id found
        // in both lists, or more than once, starts one task per match, and each result arrives at
        // onBaixarAnexoResult.
        if(documentoProconList!= null) {
            for (int i = 0; i < documentoProconList.size(); i++) {
                if (documentoProconList.get(i).getIdDocumentoProduzido().equals(Long.valueOf(idAnexo))) {
                    getDoc();
                }
            }
        }

        if(anexo != null) {
            for (int i = 0; i < anexo.size(); i++) {
                if (anexo.get(i).getIdAnexo().equals(Long.valueOf(idAnexo))) {
                    getAnexo();
                }
            }
        }
    }

    private void setToolbar(){
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * "ID_ANEXO" must be present, because isEmpty is called on it directly. When it is empty,
     * idAnexo stays null. idFicha and historicoIdAtendimento come from getInt, which gives 0 when
     * the key is absent.
     */
    private void Parameters(){
        Bundle params = getIntent().getExtras();
        if(params!=null){
            nomeArquivo = params.getString("NOME_ARQUIVO");
            if(!params.getString("ID_ANEXO").isEmpty()){
                this.idAnexo = params.getString("ID_ANEXO");
            }
            // Both lists are read with unchecked casts from the serialized extras. Either one may
            // be null, and onCreate skips a null list.
            this.anexo = (List<Anexos>) params.get("ANEXO");
            documentoProconList = (List<DocumentoProcon>) params.get("DOCUMENTO");
            this.idFicha = params.getInt("ID_FICHA");
            historicoId = params.getString("INTERACOES_IDA_PARAM");
            historicoIdAtendimento = params.getInt("HISTORICO_IDATEND_PARAM");
            tipoServicoEnum = (TipoServicoEnum) params.getSerializable("TIPO_SERVICO_ENUM_PARAM");
            tipoParametro = params.getString("TIPO_PARAM");
            // identificacaoResultado is only assigned when the extra is non-null.
            if((IdentificacaoResultado)params.getSerializable("PARAM_IDENTIFICACAO") != null )
                identificacaoResultado = (IdentificacaoResultado)params.getSerializable("PARAM_IDENTIFICACAO");
        }
    }

    /**
     * A payload that contains ".pdf" anywhere is treated as a path to an existing file. Anything
     * else is taken as Base64 content and written to a new file by salvaPdf.
     */
    private void exibiInformacaoPdf(String pdf){

        if(pdf.contains(".pdf")){
            arquivoPdf = new File(pdf);
        }else{
            try {
                arquivoPdf = salvaPdf(pdf, nomeArquivo);
            } catch (IOException e) {
            }
        }

        // Swiping is vertical. Page changes and load completion are reported to this activity,
        // whose handlers do nothing.
        pdfView.fromUri(Uri.fromFile(arquivoPdf))
                .enableSwipe(true)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .load();
    }

    /**
     * Creates <filesDir>/<app_name_files>/Doc if needed. It names the file app_name_files + "_" +
     * a timestamp in ddMMyyyyHHmmss + ".pdf", so the name changes each second. The stream opens
     * with append false, so two saves within the same second write over one file. When pdf is
     * null, the path is returned without writing anything.
     */
    private File salvaPdf(String pdf, String nomePdf) throws IOException {
        String root = getFilesDir().toString();
        File myDir = new File(root + "/" + getResources().getString(R.string.app_name_files) + "/Doc");
        myDir.mkdirs();

        String nomeArquivo = getResources().getString(R.string.app_name_files) + "_" + ImagemUtil.dateToString(new Date(), "ddMMyyyyHHmmss") + ".pdf";
        File arquivoPdf = new File(myDir, nomeArquivo);

        if (pdf != null) {
            FileOutputStream stream = null;
            try {
                // Android's Base64.decode throws IllegalArgumentException on bad input. That is
                // not an IOException, so it goes past the catch in exibiInformacaoPdf.
                byte[] imgBytarr = Base64.decode(pdf, Base64.DEFAULT);
                stream = new FileOutputStream(arquivoPdf, false);
                stream.write(imgBytarr);
                stream.flush();
            } finally {
                if (stream != null)
                    stream.close();
            }
        }

        return arquivoPdf;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation starts a new ExibirAnexoActivity with the same listing extras and finishes
        // this screen. The method still returns the superclass's result for the item.
        if(item.getItemId() == android.R.id.home){
            Intent intent = new Intent(this, ExibirAnexoActivity.class);
            intent.putExtra("ID_FICHA", idFicha);
            intent.putExtra("ANEXO", (Serializable) anexo);
            intent.putExtra("DOCUMENTO", (Serializable) documentoProconList);
            intent.putExtra("INTERACOES_IDA_PARAM", historicoId);
            intent.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
            intent.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
            intent.putExtra("TIPO_PARAM", tipoParametro);
            intent.putExtra("PARAM_IDENTIFICACAO", identificacaoResultado);
            startActivity(intent);
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by OnLoadCompleteListener; the page count is not used.
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    /**
     * Required by OnPageChangeListener; the page position is not used.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    private void instantiateUserUtil(){
        this.userUtil = new UserUtil(this);
    }

    /**
     * Requests the file from the attachments path using the record id idFicha and the numeric
     * idAnexo.
     */
    private void getAnexo() {
        new BaixarAnexoTask(this, this).execute(
                userUtil.getUserLogado().getAccessToken(),
                userUtil.getUserLogado().getTokenType(),
                idFicha,
                Integer.parseInt(idAnexo),
                "/anexos/");
    }

    /**
     * Same request as getAnexo, but against the documents path.
     */
    private void getDoc() {
        new BaixarAnexoTask(this, this).execute(
                userUtil.getUserLogado().getAccessToken(),
                userUtil.getUserLogado().getTokenType(),
                idFicha,
                Integer.parseInt(idAnexo),
                "/documentos/");
    }

    /**
     * A null result shows the login-problem message. A non-200 status shows the server's message.
     * Only status 200 passes the payload, as text, on to be displayed.
     */
    @Override
    public void onBaixarAnexoResult(BaixarAnexoRes result) {
        if(result != null){
            if(result.getStatusCode() == 200){
                exibiInformacaoPdf(result.getBaixarAnexo().toString());
            }else{
                Alert.showSimpleDialog(result.getMensagem(), this, null);
            }
        }else{
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }
}
