/*
 * Downloads one attachment of a complaint record and plays it as a video. Unlike the PDF screen,
 * the token and token type come from the extras, and onCreate always requests "/anexos/" right
 * after reading them. onBaixarAnexoResult only plays when tipoArquivo is "video" and both the
 * payload and the file name are non-empty. exibiInformacaoVideo then opens the payload as a path,
 * or writes its decoded Base64 to an .mp4 under the app's files directory, and hands it to a
 * VideoView with media controls. Up navigation reopens ExibirAnexoActivity with the listing
 * extras.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.VideoView;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ExibirVideoActivity extends BaseActivity implements BaixarAnexoDelegate {

    private String token;
    private String typeToken, historicoId;
    private List<Anexos> anexo;
    private List<DocumentoProcon> documentoProconList;
    private Integer idFicha, idAnexo;
    private int historicoIdAtendimento;
    private TipoServicoEnum tipoServicoEnum;
    /**
     * The start offset in milliseconds passed to seekTo. Nothing in this class changes it from 0,
     * so onPrepared always seeks to the start and plays.
     */
    private int position = 0;
    private VideoView videoView;
    private String tipoArquivo, tipoParametro;
    private String nomeArquivo, video;
    private IdentificacaoResultado identificacaoResultado;

    File arquivoVideo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exibir_video);
        this.videoView = findViewById(R.id.videoView);
        setToolbar();
        // Parameters must run before getAnexo, because the request uses the token, typeToken,
        // idFicha and idAnexo read here.
        Parameters();
        getAnexo();
    }

    private void setToolbar(){
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void Parameters(){
        Bundle params = getIntent().getExtras();
        if(params!=null){
            this.token = params.getString("TOKEN");
            this.typeToken = params.getString("TYPE_TOKEN");
            tipoArquivo = params.getString("TIPO_ARQUIVO");
            nomeArquivo = params.getString("NOME_ARQUIVO");
            this.anexo = (List<Anexos>) params.get("ANEXO");
            this.documentoProconList = (List<DocumentoProcon>) params.get("DOCUMENTO");
            this.idFicha = params.getInt("ID_FICHA");
            historicoId = params.getString("INTERACOES_IDA_PARAM");
            historicoIdAtendimento = params.getInt("HISTORICO_IDATEND_PARAM");
            tipoServicoEnum = (TipoServicoEnum) params.getSerializable("TIPO_SERVICO_ENUM_PARAM");
            tipoParametro = params.getString("TIPO_PARAM");
            // The id arrives as a long and is narrowed to int. An absent key gives 0, and a value
            // outside the int range wraps.
            this.idAnexo = (int) params.getLong("ID_ANEXO");
            if((IdentificacaoResultado)params.getSerializable("PARAM_IDENTIFICACAO") != null )
                identificacaoResultado = (IdentificacaoResultado)params.getSerializable("PARAM_IDENTIFICACAO");
        }
    }

    /**
     * A payload that contains ".mp4" is treated as a path to an existing file. Anything else is
     * decoded from Base64 by salvaPdf.
     */
    private void exibiInformacaoVideo( String video){

        if(video.contains(".mp4")){
            arquivoVideo = new File(video);
        }else{
            try {
                arquivoVideo = salvaPdf(video, nomeArquivo);
            } catch (IOException e) { }
        }

        try{
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.requestFocus();
            // Runs once the media is ready. It seeks to position, then starts playback if position
            // is 0, or stays paused otherwise.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.seekTo(position);
                    if(position == 0) {
                        videoView.start();
                    } else {
                        videoView.pause();
                    }
                }
            });

            // The start call right after setVideoURI may come before preparation finishes.
            // VideoView holds it until the media is ready.
            videoView.setVideoURI(Uri.fromFile(arquivoVideo));
            videoView.setMediaController(mediaController);
            videoView.start();
        }catch (Exception e){
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Works like the PDF screen's save routine, but writes to <filesDir>/<app_name_files>/Video
     * with an ".mp4" name timestamped to the second. Saves within the same second overwrite the
     * same file, and a null payload returns the path without writing.
     */
    private File salvaPdf(String video, String nomePdf) throws IOException {
        String root = getFilesDir().toString();
        File myDir = new File(root + "/" + getResources().getString(R.string.app_name_files) + "/Video");
        myDir.mkdirs();

        String nomeArquivo = getResources().getString(R.string.app_name_files) + "_" + ImagemUtil.dateToString(new Date(), "ddMMyyyyHHmmss") + ".mp4";
        File arquivoVideo = new File(myDir, nomeArquivo);

        if (video != null) {
            FileOutputStream stream = null;
            try {
                byte[] imgBytarr = Base64.decode(video, Base64.DEFAULT);
                stream = new FileOutputStream(arquivoVideo, false);
                stream.write(imgBytarr);
                stream.flush();
            } finally {
                if (stream != null)
                    stream.close();
            }
        }

        return arquivoVideo;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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


    private void getAnexo() {
        new BaixarAnexoTask(this, this).execute(
                token,
                typeToken,
                idFicha,
                idAnexo,
                "/anexos/");
    }

    @Override
    public void onBaixarAnexoResult(BaixarAnexoRes result) {
        if(result != null){
            if(result.getStatusCode() == 200){
                // A successful response for any type other than "video" does nothing. tipoArquivo
                // must be non-null here.
                if(tipoArquivo.equals("video")){
                    video = result.getBaixarAnexo().toString();

                    // Both strings must be non-null. An empty payload or an empty file name skips
                    // playback with no message.
                    if(!video.isEmpty() && !nomeArquivo.isEmpty()) {
                        exibiInformacaoVideo(video);
                    }
                }
            }else{
                Alert.showSimpleDialog(result.getMensagem(), this, null);
            }
        }else{
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }
}
