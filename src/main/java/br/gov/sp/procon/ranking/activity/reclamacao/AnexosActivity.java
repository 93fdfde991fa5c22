/*
 * Keeps one attachment list, shared by the adapter, identificacaoResultado and the application
 * object, and grows it only when the server accepts an upload. The floating button opens a
 * gallery-or-camera dialog. onActivityResult turns the picked image into a Base64 Anexos and hands
 * it to AnexoTask with the logged user's token. onAnexoResult then adds the returned item to the
 * list and refreshes the adapter. Both exits, Avançar to RegistroAtendimento and Back to
 * ReclamacaoActivity, carry identificacaoResultado, which holds that same list.
 */
package br.gov.sp.procon.ranking.activity.reclamacao;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.adapter.AnexosAdapter;
import br.gov.sp.procon.ranking.application.ProconApplication;
import br.gov.sp.procon.ranking.inteface.reclamacao.AnexoDelegate;
import br.gov.sp.procon.ranking.model.reclamacao.Anexos;
import br.gov.sp.procon.ranking.model.reclamacao.IdentificacaoResultado;
import br.gov.sp.procon.ranking.res.reclamacao.AnexoRes;
import br.gov.sp.procon.ranking.task.reclamacao.AnexoTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.ImagemUtil;
import br.gov.sp.procon.ranking.util.UserUtil;

/**
 * Attachments of the complaint: a photo from the gallery or the camera is sent at once and listed;
 * Avançar goes on to the review.
 */
public class AnexosActivity extends BaseActivity implements AnexoDelegate {

    /**
     * Request codes that tell the two picker results apart in onActivityResult; any code other
     * than the camera's is handled as a gallery pick.
     */
    private static final int GALLERY_IMAGE_REQUEST = 1;
    private static final int CAMERA_IMAGE_REQUEST = 2;

    private IdentificacaoResultado identificacaoResultado;
    private List<Anexos> listAnexos;
    private AnexosAdapter anexosAdapter;
    private UserUtil userUtil;
    private int idFicha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anexos);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        userUtil = new UserUtil(this);
        identificacaoResultado = (IdentificacaoResultado) getIntent().getSerializableExtra("PARAM_IDENTIFICACAO");
        // idFicha is later used by the adapter, by each new attachment and by the Back extras.
        idFicha = Integer.parseInt(identificacaoResultado.getIdFichaAtendimento().toString());
        listAnexos = identificacaoResultado.getListAnexos();
        // The list comes from identificacaoResultado, else from the copy kept in the application,
        // else it starts empty.
        if (listAnexos == null) {
            listAnexos = ((ProconApplication) getApplication()).getListAnexos();
        }
        if (listAnexos == null) {
            listAnexos = new ArrayList<>();
        }
        // Writing the list back makes identificacaoResultado carry the very list the adapter shows
        // and that uploads are added to.
        identificacaoResultado.setListAnexos(listAnexos);

        // The adapter keeps this list, so adding to it and calling notifyDataSetChanged is enough
        // to show a new row.
        anexosAdapter = new AnexosAdapter(this, listAnexos, String.valueOf(idFicha));
        ((ListView) findViewById(R.id.lv_anexos)).setAdapter(anexosAdapter);

        ((FloatingActionButton) findViewById(R.id.fab_attach_file)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDialog();
            }
        });

        ((Button) findViewById(R.id.btnAvancar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnexosActivity.this, RegistroAtendimento.class);
                intent.putExtra("PARAM_IDENTIFICACAO", identificacaoResultado);
                startActivity(intent);
                // Finished, so this screen is not left on the back stack.
                finish();
            }
        });
    }

    private void startDialog() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setTitle(getResources().getString(R.string.msg_multimidia_forma_envio_foto));
        myAlertDialog.setPositiveButton("GALERIA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // GET_CONTENT with an image type lets the user pick from any image provider
                // through a chooser.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, (Uri) null);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.msg_selecionar_usando)), GALLERY_IMAGE_REQUEST);
            }
        });
        myAlertDialog.setNegativeButton("CÂMERA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no output file given, the camera app returns only a small Bitmap in the
                // "data" extra.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_IMAGE_REQUEST);
            }
        });
        myAlertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, leaves the list unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            Uri uri;
            if (requestCode == CAMERA_IMAGE_REQUEST) {
                Bitmap foto = (Bitmap) data.getExtras().get("data");
                // The camera Bitmap is first saved to the cache, so both sources go on from a Uri.
                uri = Uri.fromFile(new File(ImagemUtil.saveImageInExternalCacheDir(this, foto)));
            } else {
                uri = data.getData();
            }
            Anexos anexo = new Anexos();
            anexo.setArquivoBase64(ImagemUtil.encodeTobase64(ImagemUtil.getBitmap(uri, this)));
            // The name is the Uri's last path segment, for a camera photo the name of the saved
            // cache file.
            anexo.setNomeArquivo(uri.getLastPathSegment());
            anexo.setTipoArquivo("image");
            anexo.setIdFicha((long) idFicha);
            anexo.setIdUsuario(Integer.parseInt(userUtil.getUserLogado().getIdUsuarioInternet()));
            anexo.setDataEnvio(ImagemUtil.dateToString(new Date(), "dd/MM/yyyy"));
            // Marked unsent here; onAnexoResult marks it sent once the server replies 201.
            anexo.setEnviado(false);
            new AnexoTask(this, this).execute(anexo, "POST", userUtil.getUserLogado().getAccessToken(),
                    userUtil.getUserLogado().getTokenType(), idFicha);
        } catch (Exception e) {
            Log.e("ANEXO", String.valueOf(e.getMessage()));
            Alert.showSimpleDialog("Não foi possível carregar a imagem.", this, null);
        }
    }

    @Override
    public void onAnexoResult(AnexoRes res) {
        // A null response is reported with the login-problem message.
        if (res == null) {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        } else if (res.getStatusCode() == 201) {
            // The item added is the one the task reports as sent; the server's id is copied in
            // when the response includes it.
            Anexos anexo = res.getAnexoEnviado();
            if (res.getAnexoRetorno() != null) {
                anexo.setIdAnexo(res.getAnexoRetorno().getIdAnexo());
            }
            anexo.setEnviado(true);
            // The list is also stored in the application object, which onCreate falls back to when
            // the incoming identificacaoResultado has no list.
            listAnexos.add(anexo);
            ((ProconApplication) getApplication()).setListAnexos(listAnexos);
            anexosAdapter.notifyDataSetChanged();
        } else {
            // Any other status shows the server's message, and the image is not added.
            Alert.showSimpleDialog(res.getMensagem(), this, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back goes explicitly to ReclamacaoActivity with the form and its id, then finishes this
        // screen.
        Intent intent = new Intent(this, ReclamacaoActivity.class);
        intent.putExtra("PARAM_IDENTIFICACAO", identificacaoResultado);
        intent.putExtra("ID_FICHA_ATEND", idFicha);
        startActivity(intent);
        finish();
    }
}
