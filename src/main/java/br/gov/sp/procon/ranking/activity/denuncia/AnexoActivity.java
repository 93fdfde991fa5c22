/*
 * Collects file attachments (images, videos, audio, PDFs) for an EnviarDenuncia object carried in
 * from the previous screen under the "PARAM_DENUNCIA" extra, then submits that object through
 * EnviarDenunciaTask. Attachments live in listAnexos, are shown through AnexosDenunciaAdapter in
 * lv_anexos, and are written as JSON under "Base64" in the PREFERENCES_PROCON_OBJECT store.
 * Pickers, the camera and VideoActivity are launched with startActivityForResult, and
 * onActivityResult dispatches on the request code: images are decoded on a background task, other
 * types are encoded inline. The advance button reloads the list from preferences, checks the
 * phone-state permission and calls doEnviarDenuncia. The task reports back through
 * onEnviarDenunciaResult.
 */
package br.gov.sp.procon.ranking.activity.denuncia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.activity.VideoActivity;
import br.gov.sp.procon.ranking.adapter.AnexosDenunciaAdapter;
import br.gov.sp.procon.ranking.inteface.denuncia.EnviardenunciaDelegate;
import br.gov.sp.procon.ranking.model.CapturaVideo;
import br.gov.sp.procon.ranking.model.denuncia.EnviarDenuncia;
import br.gov.sp.procon.ranking.model.reclamacao.Anexos;
import br.gov.sp.procon.ranking.res.denuncia.EnviarDenunciaRes;
import br.gov.sp.procon.ranking.task.denuncia.EnviarDenunciaTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ImageUtil;
import br.gov.sp.procon.ranking.util.ImagemUtil;
import br.gov.sp.procon.ranking.util.UserUtil;
import br.gov.sp.procon.ranking.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements EnviardenunciaDelegate so that EnviarDenunciaTask, which receives this activity as
 * its delegate, can hand the server response back to onEnviarDenunciaResult.
 */
public class AnexoActivity extends BaseActivity implements EnviardenunciaDelegate {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     * GALLERY_REQUEST and GALLERY_IMAGE_REQUEST share the value 2, so a gallery pick started with
     * the first is handled by the branch that tests the second.
     */
    private static final int GALLERY_REQUEST = 2;
    private static final int CAMERA_IMAGE_REQUEST = 1;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 125;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS_PHONE = 126;
    /**
     * onActivityResult skips results carrying this value; it compares against the literal 168
     * rather than this constant.
     */
    private static final int REQUEST_APP_SETTINGS = 168;
    private static final int VIDEO_REQUEST = 3;
    private static final int AUDIO_REQUEST = 4;
    private static final int GALLERY_IMAGE_REQUEST = 2;
    private static final int VIDEO_GALERIA_REQUEST = 5;
    private static final int AUDIO_GALERIA_REQUEST = 6;
    private static final int PDF_REQUEST = 7;
    private static final int PDF_GALERIA_REQUEST = 8;
    /**
     * Gson needs the full generic type to rebuild a List<Anexos> from the stored JSON; with a
     * plain List class it would produce untyped maps instead of Anexos objects.
     */
    private static final Type LISTA_ANEXOS_TYPE = new TypeToken<List<Anexos>>() {}.getType();

    /**
     * tvUm, tvDois and tvTres get click listeners that reopen earlier screens; tvQuatro only gets
     * the blue round background in inflateView.
     */
    private TextView tvUm;
    private TextView tvDois;
    private TextView tvTres;
    private TextView tvQuatro;
    private TextView tvDados;
    private TextView tvEndereco;
    private TextView tvDescricao;
    private TextView tvAnexo;
    private TextView tvEspaco;
    private ImageView botaoAnexaFoto;
    private ImageView botaoAnexaVideo;
    private ImageView botaoAnexaAudio;
    private ImageView botaoAnexaPdf;
    private Button btnAvancar;
    private FloatingActionButton fabAnexo;
    /**
     * Replaced by the incoming object in getParametros, passed on when navigating away, and filled
     * and sent by doEnviarDenuncia.
     */
    private EnviarDenuncia enviarDenuncia;
    private ListView lv_anexos;
    /**
     * Three image slots. A slot counts as free while its tag is null; a filled slot's tag holds
     * the Anexos it shows, which deleteImagemById uses to find the entry to remove from
     * listAnexos.
     */
    private ImageView ivFoto1;
    private ImageView ivFoto2;
    private ImageView ivFoto3;
    private ImageView ivVideo;
    private ImageView ivAudio;
    private ImageView imgExcluirImg01;
    private ImageView imgExcluirImg02;
    private ImageView imgExcluirImg03;
    private ImageView imgExcluirVideo;
    private ImageView imgExcluirAudio;
    private RelativeLayout llImagem01;
    private RelativeLayout llImagem02;
    private RelativeLayout llImagem03;
    private RelativeLayout llVideo;
    private RelativeLayout llAudio;
    private List<List<String>> imagens = new ArrayList<>();
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private CapturaVideo capturaVideo;
    /**
     * Checked by the photo and video click listeners before any dialog or permission request is
     * started.
     */
    private boolean tirarFoto = true;
    private boolean gravarAudio = true;
    private boolean gravarVideo = true;
    private boolean gravarPdf = true;
    /**
     * Reset to a fresh Anexos at the start of each onActivityResult, so each result fills its own
     * entry instead of overwriting the previous one in the list.
     */
    private Anexos anexo;
    private boolean enviou = false;
    /**
     * Attachments in the order they were added; the adapter, the "Base64" preference and the
     * image-slot tags all point at these same Anexos objects.
     */
    private List<Anexos> listAnexos = new ArrayList<>();

    private UserUtil userUtil;
    private final Util util = new Util();
    /**
     * Save writes the attachment list here as JSON under "Base64" and getArrayList reads it back;
     * the advance button clears the whole store.
     */
    private SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anexo);
        listAnexos = new ArrayList<Anexos>();
        anexo = new Anexos();
        enviarDenuncia = new EnviarDenuncia();
        capturaVideo = new CapturaVideo();
        inflateView();
        setToolbar();
        instantiateUserUtil();

        // Must be set before any attachment result reaches Save, which otherwise hits a null
        // editor and silently drops the save.
        sharedpreferences = getSharedPreferences("PREFERENCES_PROCON_OBJECT", MODE_PRIVATE);

        getParametros();
        checkCampanhaDenuncia();
        setListeners();
    }

    /**
     * Returns true only when READ_PHONE_STATE is already granted. Otherwise it starts the system
     * request with code 126 and returns false, so the caller does not send on that tap.
     */
    private boolean checkAndRequestPermissionsPhone() {
        int permissionPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionPhone != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS_PHONE);
            return false;
        }

        return true;
    }

    /**
     * Gathers every one of the four permissions that is not yet granted into a single request with
     * code 125. Example: with only CAMERA granted, the request asks for the two storage
     * permissions and READ_PHONE_STATE, and the method returns false. It returns true only when
     * nothing is missing.
     */
    private boolean checkAndRequestPermissions() {
        // Verificar todas as permissões necessárias
        int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionReadStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionReadPhoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionReadStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionReadPhoneState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }


    private void instantiateUserUtil() {
        userUtil = new UserUtil(this);
    }

    /**
     * Copies the attachments already held by the incoming object into listAnexos, so that coming
     * back to this screen shows them again. A missing bundle or extra keeps the empty object
     * created in onCreate. Because listAnexos is new on each onCreate, addAll does not duplicate
     * entries.
     */
    private void getParametros() {
        Bundle parametro = getIntent().getExtras();
        if (parametro == null) { return; }
        EnviarDenuncia denuncia = (EnviarDenuncia) parametro.getSerializable("PARAM_DENUNCIA");
        if (denuncia != null) { this.enviarDenuncia = denuncia; }
        if(enviarDenuncia != null && (enviarDenuncia.getAnexosList() != null && !enviarDenuncia.getAnexosList().isEmpty())){
            listAnexos.addAll(enviarDenuncia.getAnexosList());
            if(lv_anexos != null){
                AnexosDenunciaAdapter adapterListView = new AnexosDenunciaAdapter(AnexoActivity.this, listAnexos, "0");
                lv_anexos.setAdapter(adapterListView);
            }
        }
    }

    /**
     * Reads the campaign id from the separate "denunciaCampanhaID" store. When it equals "2", the
     * photo and video buttons are disabled, and a disabled view does not deliver clicks to its
     * listener. Any other value, or none, leaves them enabled.
     */
    public void checkCampanhaDenuncia() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("denunciaCampanhaID", MODE_PRIVATE);
        String campanha = sharedPreferences.getString("denunciaCampanhaID", null);
        if (campanha != null && campanha.equals("2")) {
            if (botaoAnexaFoto != null) {
                botaoAnexaFoto.setEnabled(false);
            }
            if (botaoAnexaVideo != null) {
                botaoAnexaVideo.setEnabled(false);
            }
        }
    }


    private void setListeners() {
        if (btnAvancar != null) {
            // Order on tap: the list saved under "Base64" is loaded into enviarDenuncia, then the
            // whole PREFERENCES_PROCON_OBJECT store is cleared, and only if the phone-state
            // permission is already granted does the send start. When the permission is missing,
            // the preferences are already empty but listAnexos in memory still holds the
            // attachments, and doEnviarDenuncia uses that list on a later tap.
            btnAvancar.setOnClickListener(view -> {
                if (enviarDenuncia != null) {
                    enviarDenuncia.setAnexosList(getArrayList("Base64"));
                    if(sharedpreferences != null){
                        sharedpreferences.edit().clear().apply();
                    }
                    if (checkAndRequestPermissionsPhone()) {
                        doEnviarDenuncia();
                    }
                }
            });
        }
        if (botaoAnexaFoto != null) {
            botaoAnexaFoto.setOnClickListener((view) -> {
                if (tirarFoto) {
                    // A new photo is offered only while listAnexos does not hold exactly one
                    // entry. With one attachment of any type, a warning is shown instead.
                    // startDialog repeats the same check.
                    if(listAnexos.size() == 1){
                        Alert.showSimpleDialog(getResources().getString(R.string.msg_imagens_qtde_excedida_denuncia), AnexoActivity.this, Alert.AlertType.WARN);
                    }else{
                        if (checkAndRequestPermissions()) startDialog();
                    }
                }
            });
        }
        if (botaoAnexaVideo != null) {
            botaoAnexaVideo.setOnClickListener((view) -> {
                // Short-circuit evaluation means permissions are only requested when gravarVideo
                // is true.
                if (gravarVideo && checkAndRequestPermissions()) {
                    startDialogVideo();
                }
            });
        }
        // Each delete icon passes its image view's id, which dialogDeleteImagem and
        // deleteImagemById use as the key for the slot.
        if (imgExcluirImg01 != null) {
            imgExcluirImg01.setOnClickListener(view -> dialogDeleteImagem(R.id.ivFoto1));
        }
        if (imgExcluirImg02 != null) {
            imgExcluirImg02.setOnClickListener(view -> dialogDeleteImagem(R.id.ivFoto2));
        }
        if (imgExcluirImg03 != null) {
            imgExcluirImg03.setOnClickListener(view -> dialogDeleteImagem(R.id.ivFoto3));
        }
    }

    /**
     * Chooses the dialog title from the view id: any of the three photo ids gives the image text,
     * ivVideo the video text and ivAudio the audio text. Any other id leaves the title empty.
     * Deletion runs only from the positive button.
     */
    private void dialogDeleteImagem(Integer component) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String msgExcluir = "";

        if(R.id.ivFoto1 == component || R.id.ivFoto2 == component || R.id.ivFoto3 == component){
            msgExcluir = getResources().getString(R.string.msg_excluir_imagem);
        }else if(R.id.ivVideo == component){
            msgExcluir = getResources().getString(R.string.msg_excluir_video);
        }else if (R.id.ivAudio == component){
            msgExcluir = getResources().getString(R.string.msg_excluir_audio);
        }

        builder.setTitle(msgExcluir);
        builder.setPositiveButton(getResources().getString(R.string.str_buttom_yes), (dialog, which) -> deleteImagemById(component));
        builder.setNegativeButton(getResources().getString(R.string.str_buttom_no), (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Only the five known view ids are acted on. List.remove(Object) drops the first element equal
     * to the slot's tag. Clearing the tag afterwards is what lets CarregarImagemTask treat the
     * slot as free for the next image.
     */
    private void deleteImagemById(Integer component){

        if(R.id.ivFoto1 == component || R.id.ivFoto2 == component || R.id.ivFoto3 == component || R.id.ivVideo == component || R.id.ivAudio

                == component) {

            switch (component) {
                case R.id.ivFoto1:
                    // The first slot keeps its layout visible and only loses its picture, while
                    // the second and third slots are hidden with GONE.
                    listAnexos.remove(ivFoto1.getTag());
                    ivFoto1.setImageDrawable(null);
                    ivFoto1.setTag(null);
                    break;
                case R.id.ivFoto2:
                    listAnexos.remove(ivFoto2.getTag());
                    llImagem02.setVisibility(View.GONE);
                    ivFoto2.setTag(null);
                    break;
                case R.id.ivFoto3:
                    listAnexos.remove(ivFoto3.getTag());
                    llImagem03.setVisibility(View.GONE);
                    ivFoto3.setTag(null);
                    break;
                case R.id.ivVideo:
                    listAnexos.remove(ivVideo.getTag());
                    llVideo.setVisibility(View.GONE);
                    break;
                case R.id.ivAudio:
                    listAnexos.remove(ivAudio.getTag());
                    llAudio.setVisibility(View.GONE);
                    break;
            }
            // The list view and the list saved under "Base64" follow the delete.
            lv_anexos.setAdapter(new AnexosDenunciaAdapter(AnexoActivity.this, listAnexos, "0"));
            Save(listAnexos);
        }
    }

    /**
     * Each lookup returns null when the current layout has no view with that id, which is why
     * later code checks most of these fields before use. It also styles tvQuatro, shows tvAnexo,
     * hides tvEspaco and finally wires the step links.
     */
    private void inflateView() {
        tvUm = findViewById(R.id.tvUm);
        tvDois = findViewById(R.id.tvDois);
        tvTres = findViewById(R.id.tvTres);
        tvQuatro = findViewById(R.id.tvQuatro);
        if (tvQuatro != null) {
            tvQuatro.setBackgroundResource(R.drawable.background_button_round_blue);
        }
        tvDados = findViewById(R.id.tvDados);
        tvEndereco = findViewById(R.id.tvEndereco);
        tvDescricao = findViewById(R.id.tvDescricao);
        tvAnexo = findViewById(R.id.tvAnexo);
        if (tvAnexo != null) {
            tvAnexo.setVisibility(View.VISIBLE);
        }
        tvEspaco = findViewById(R.id.tvEspaco);
        if (tvEspaco != null) {
            tvEspaco.setVisibility(View.GONE);
        }
        btnAvancar = findViewById(R.id.btnAvancar);
        botaoAnexaFoto = findViewById(R.id.botaoAnexaFoto);
        botaoAnexaVideo = findViewById(R.id.botaoAnexaVideo);
        fabAnexo = findViewById(R.id.fab_attach_file);
        lv_anexos = findViewById(R.id.lv_anexos);
        ivFoto1 = findViewById(R.id.ivFoto1);
        ivFoto2 = findViewById(R.id.ivFoto2);
        ivFoto3 = findViewById(R.id.ivFoto3);
        imgExcluirImg01 = findViewById(R.id.imgExcluirImg01);
        imgExcluirImg02 = findViewById(R.id.imgExcluirImg02);
        imgExcluirImg03 = findViewById(R.id.imgExcluirImg03);
        llImagem01 = findViewById(R.id.llImagem01);
        llImagem02 = findViewById(R.id.llImagem02);
        llImagem03 = findViewById(R.id.llImagem03);
        ivVideo = findViewById(R.id.ivVideo);
        ivAudio = findViewById(R.id.ivAudio);
        llVideo = findViewById(R.id.llVideo);
        llAudio = findViewById(R.id.llAudio);
        setClickListenersForNavigation();
    }

    /**
     * Each step link empties the attachment list inside enviarDenuncia before passing the object
     * on, so the earlier screen receives it without attachments. It then starts the target and
     * finishes this activity, which therefore does not wait for the result of request code 1.
     */
    private void setClickListenersForNavigation() {
        if (tvUm != null) {
            tvUm.setOnClickListener(view -> {
                if (enviarDenuncia != null && enviarDenuncia.getAnexosList() != null) {
                    enviarDenuncia.getAnexosList().clear();
                }
                Intent intent = new Intent(AnexoActivity.this, DadosEmpresaActivity.class);
                if (enviarDenuncia != null) {
                    intent.putExtra("PARAM_DENUNCIA", enviarDenuncia);
                }
                startActivityForResult(intent, 1);
                finish();
            });
        }
        if (tvDois != null) {
            tvDois.setOnClickListener(view -> {
                if (enviarDenuncia != null && enviarDenuncia.getAnexosList() != null) {
                    enviarDenuncia.getAnexosList().clear();
                }
                Intent intent = new Intent(AnexoActivity.this, EnderecoActivity.class);
                if (enviarDenuncia != null) {
                    intent.putExtra("PARAM_DENUNCIA", enviarDenuncia);
                }
                startActivityForResult(intent, 1);
                finish();
            });
        }
        if (tvTres != null) {
            tvTres.setOnClickListener(view -> {
                if (enviarDenuncia != null && enviarDenuncia.getAnexosList() != null) {
                    enviarDenuncia.getAnexosList().clear();
                }
                Intent intent = new Intent(AnexoActivity.this, DescricaoActivity.class);
                if (enviarDenuncia != null) {
                    intent.putExtra("PARAM_DENUNCIA", enviarDenuncia);
                }
                startActivityForResult(intent, 1);
                finish();
            });
        }
    }


    /**
     * Same steps as the step links, with the target as a parameter; used by the toolbar up button
     * and by the back key.
     */
    private void navigateToActivity(Class<?> activityClass) {
        if (enviarDenuncia != null && enviarDenuncia.getAnexosList() != null) {
            enviarDenuncia.getAnexosList().clear();
        }
        Intent intent = new Intent(AnexoActivity.this, activityClass);
        if (enviarDenuncia != null) {
            intent.putExtra("PARAM_DENUNCIA", enviarDenuncia);
        }
        startActivityForResult(intent, 1);
        finish();
    }

    /**
     * Shows the up arrow whose click arrives in onOptionsItemSelected as android.R.id.home.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateToActivity(DescricaoActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the default back behaviour: instead of only finishing, it empties the attachments
     * in enviarDenuncia and reopens DescricaoActivity with the object.
     */
    @Override
    public void onBackPressed() {
        navigateToActivity(DescricaoActivity.class);
    }


    /**
     * Fills the last fields and starts the upload. When listAnexos has entries, the first one's
     * Base64 also goes into the single anexo field, and the whole list replaces what the advance
     * button loaded from preferences. With an empty listAnexos, the list from preferences stays.
     * The campaign id is null when none is stored.
     */
    private void doEnviarDenuncia() {
        if (enviarDenuncia == null) { return; }
        if (listAnexos != null && !listAnexos.isEmpty()) {
            enviarDenuncia.setAnexo(listAnexos.get(0).getArquivoBase64());
            enviarDenuncia.setAnexosList(listAnexos);
        }
        String imei = getIMEI(AnexoActivity.this);
        enviarDenuncia.setImei(imei);
        String id = null;
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("denunciaCampanhaID", MODE_PRIVATE);
        if (sharedPreferences != null) {
            id = sharedPreferences.getString("denunciaCampanhaID", null);
        }
        enviarDenuncia.setIdcampanha(id);
        EnviarDenunciaTask enviarDenunciaTask = new EnviarDenunciaTask(AnexoActivity.this, AnexoActivity.this);
        // The task gets the object, the HTTP method and the endpoint; its response arrives later
        // in onEnviarDenunciaResult.
        enviarDenunciaTask.execute(enviarDenuncia, "POST", "https://servicos.agencia.example/api/fiscalizacao/denuncias");
    }

    /**
     * A null response is ignored. Status 200 or 201 opens FinalizarDenunciaActivity and finishes
     * this screen. Any other code shows the server message and blanks the single anexo field, but
     * leaves the attachment list in place so another tap can resend it.
     */
    @Override
    public void onEnviarDenunciaResult(EnviarDenunciaRes enviarDenunciaRes) {
        if (enviarDenunciaRes == null) { return; }
        if (enviarDenunciaRes.getStatusCode() == 201 || enviarDenunciaRes.getStatusCode() == 200) {
            startActivity(new Intent(this, FinalizarDenunciaActivity.class));
            finish();
        } else {
            Alert.mostrarDialogSimplesDecreto(null, enviarDenunciaRes.getMensagem(), this);
            if (enviarDenuncia != null) { enviarDenuncia.setAnexo(""); }
        }
    }

    /**
     * Rebuilds the list stored under key using LISTA_ANEXOS_TYPE. A null store or no saved value
     * yields a new empty list. Malformed JSON is not caught here, so Gson's exception reaches the
     * caller.
     */
    public List<Anexos> getArrayList(String key){
        if(sharedpreferences == null){
            return new ArrayList<>();
        }
        String json = sharedpreferences.getString(key, null);
        if (json == null)return new ArrayList<>();
        return new Gson().fromJson(json, LISTA_ANEXOS_TYPE);

    }

    /**
     * On API 29 (Q) and later, only ANDROID_ID is read. Below that, the telephony device id is
     * used when present, and ANDROID_ID otherwise. getDeviceId needs READ_PHONE_STATE, which the
     * advance button checks before the send reaches this method. A null context or a null id
     * yields the empty string.
     */
    public String getIMEI(Context context) {

        if (context == null) return "";

        String deviceId = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } else if (context.getSystemService(context.TELEPHONY_SERVICE) != null) {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony != null && mTelephony.getDeviceId() != null) {
                deviceId = mTelephony.getDeviceId();
            } else {
                deviceId = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
        } else {
            deviceId = android.provider.Settings.Secure.getString(
                    context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        }

        return deviceId != null ? deviceId : "";
    }

    /**
     * Offers gallery (positive button) or camera (negative button). The choice goes to
     * captureImage, and the result returns to onActivityResult with code 2 or 1.
     */
    private void startDialog() {

        if(listAnexos.size() == 1){
            Alert.showSimpleDialog(getResources().getString(R.string.msg_imagens_qtde_excedida_denuncia), this, Alert.AlertType.WARN);
        }else {
            AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
            myAlertDialog.setTitle(getResources().getString(R.string.msg_multimidia_forma_envio_foto));
            myAlertDialog.setPositiveButton("GALERIA",
                    (arg0, arg1) -> {
                        captureImage(GALLERY_REQUEST);
                    });
            myAlertDialog.setNegativeButton("CÂMERA",
                    (arg0, arg1) -> captureImage(CAMERA_IMAGE_REQUEST));
            myAlertDialog.show();
        }
    }

    private void startDialogVideo() {

        if(listAnexos.size() == 1){
            Alert.showSimpleDialog(getResources().getString(R.string.msg_imagens_qtde_excedida_denuncia), this, Alert.AlertType.WARN);
        }else {
            AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
            myAlertDialog.setTitle(getResources().getString(R.string.msg_multimidia_forma_envio_video));
            myAlertDialog.setPositiveButton("GALERIA",
                    (arg0, arg1) -> captureVideo(VIDEO_GALERIA_REQUEST));
            myAlertDialog.setNegativeButton("CÂMERA",
                    (arg0, arg1) -> captureVideo(VIDEO_REQUEST));
            myAlertDialog.show();
        }
    }


    public void captureImage(int value) {
        Intent takePictureIntent;
        if (value == GALLERY_REQUEST) {
            takePictureIntent = new Intent(Intent.ACTION_GET_CONTENT, (Uri) null);
            takePictureIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(takePictureIntent, getResources().getString(R.string.msg_selecionar_usando)), GALLERY_REQUEST);
        } else {
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePictureIntent, CAMERA_IMAGE_REQUEST);
        }
    }

    private void captureVideo(int value) {
        Intent takeVideoIntent;
        if (value == VIDEO_REQUEST) {
            if (capturaVideo == null) {
                capturaVideo = new CapturaVideo();
            }
            takeVideoIntent = new Intent(this, VideoActivity.class);
            startActivityForResult(takeVideoIntent, VIDEO_REQUEST);
        } else {
            takeVideoIntent = new Intent(Intent.ACTION_GET_CONTENT, (Uri) null);
            takeVideoIntent.setType("video/*");
            startActivityForResult(Intent.createChooser(takeVideoIntent, getResources().getString(R.string.msg_selecionar_usando)), VIDEO_GALERIA_REQUEST);
        }
    }

    /**
     * Maps the content resolver's MIME type to an extension, for example audio/mpeg to mp3. It
     * returns null when the type is unknown. The audio gallery branch stores this extension as the
     * file name.
     */
    private String getExtensionFile(Uri selectedVideoUri) {
        String fileExtension = null;
        ContentResolver cR = getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();

        fileExtension = mime.getExtensionFromMimeType(cR.getType(selectedVideoUri));

        return fileExtension;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        anexo = new Anexos();
        if (resultCode == RESULT_OK && requestCode!=168) {

            if (requestCode == CAMERA_IMAGE_REQUEST) {
                new CarregarImagemTask(AnexoActivity.this,requestCode,resultCode,data).execute();

            } else if (requestCode == GALLERY_IMAGE_REQUEST) {
                new CarregarImagemTask(AnexoActivity.this,requestCode,resultCode,data).execute();

            } else if (requestCode == VIDEO_GALERIA_REQUEST) {
                // A null player means the source could not be opened, and handling ends with no
                // message.
                Uri selectedVideoUri = data.getData();
                if (selectedVideoUri != null) {
                    MediaPlayer mp = MediaPlayer.create(this, selectedVideoUri);
                    if (mp == null) return;
                    // getDuration is in milliseconds and integer division truncates. 45000 ms
                    // gives 45 and is rejected by the over-30 test, while 30999 ms gives 30 and
                    // passes.
                    int duration = (int) (mp.getDuration() / 1000);
                    mp.release();
                    if (duration > 30) {
                        Alert.showSimpleDialog(getResources().getString(R.string.msg_tempo_video_excedido), AnexoActivity.this, Alert.AlertType.WARN);
                    } else {
                        File file = new File(ImageUtil.getPath(this, selectedVideoUri));
                        // The byte length divided by 1024 gives KiB. A 2,100,000-byte file becomes
                        // 2050, which is over the 2000 limit, so a warning is shown and nothing is
                        // added.
                        long length = file.length();
                        length = length / 1024;
                        if (length > 2000) {
                            Alert.showSimpleDialog(getResources().getString(R.string.msg_tamanho_video_excedido), AnexoActivity.this, Alert.AlertType.WARN);
                        } else {
                            anexo.setArquivoBase64(util.toBase64(selectedVideoUri, this));
                            // The stored name is the picked file's own name.
                            anexo.setNomeArquivo(ImageUtil.getFileName(this, selectedVideoUri));
                            anexo.setEnviado(false);
                            anexo.setTipoArquivo("video");
                            listAnexos.add(anexo);
                            // The two video branches and deleteImagemById write the list to
                            // preferences; the audio, PDF and image paths update enviarDenuncia's
                            // list instead.
                            Save(listAnexos);
                            long dt = System.currentTimeMillis();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            String str = dateFormat.format(dt);
                            AnexosDenunciaAdapter adapterListView = new AnexosDenunciaAdapter(AnexoActivity.this, listAnexos, String.valueOf(0));
                            lv_anexos.setAdapter(adapterListView);

                        }
                    }
                }
            } else if (requestCode == VIDEO_REQUEST) {
                // The recording screen returns only a file name in the "nome" extra. The file is
                // resolved against the app's external files dir, read fully, Base64-encoded and then
                // deleted. The display name comes from the separate "nomeVideo" extra.
                String path = getExternalFilesDir(null).toString();
                File f = new File(path);
                // mkdirs only ensures the directory exists; the recorded file itself must already
                // be there for loadFile to read it.
                if (!f.exists()) f.mkdirs();
                String path1 = f + "/" + data.getExtras().getString("nome");
                File newFile = new File(path1);
                byte[] b = new byte[0];
                try {
                    // If reading fails, no attachment is added.
                    b = loadFile(newFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // Apache Commons Codec's encodeBase64 produces unchunked output, and since Base64
                // is pure ASCII, turning it into a String with the default charset keeps it
                // intact.
                byte[] encoded = org.apache.commons.codec.binary.Base64.encodeBase64(b);
                String encondeBase64Str = new String(encoded);
                // The recording is deleted once encoded, so the Base64 string in anexo is the only
                // copy this screen keeps.
                newFile.delete();
                anexo.setArquivoBase64(encondeBase64Str);
                anexo.setNomeArquivo(data.getExtras().getString("nomeVideo"));
                anexo.setEnviado(false);
                anexo.setTipoArquivo("video");
                listAnexos.add(anexo);
                Save(listAnexos);
                AnexosDenunciaAdapter adapterListView = new AnexosDenunciaAdapter(AnexoActivity.this, listAnexos, String.valueOf(0));
                lv_anexos.setAdapter(adapterListView);

            } else if (requestCode == AUDIO_REQUEST) {
                // Expects the audio in the "PARAM_AUDIO" extra, converted by
                // Util.convertBase64AudioVideo, with the literal "3gp" stored as the name. When
                // that extra is absent, nothing is added and only the audio layout is shown.
                if (data.getExtras() != null) {
                    String sAudio = data.getExtras().getString("PARAM_AUDIO");
                    if (sAudio != null) {
                        anexo.setArquivoBase64(Util.convertBase64AudioVideo(sAudio));
                        anexo.setNomeArquivo("3gp");
                        anexo.setTipoArquivo("audio");
                        anexo.setEnviado(false);
                        if(listAnexos == null){
                            listAnexos = new ArrayList<>();
                        }
                        listAnexos.add(anexo);
                        enviarDenuncia.setAnexosList(listAnexos);
                        long dt = System.currentTimeMillis();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        String str = dateFormat.format(dt);
                        AnexosDenunciaAdapter adapterListView = new AnexosDenunciaAdapter(AnexoActivity.this, listAnexos, String.valueOf(0));
                        lv_anexos.setAdapter(adapterListView);


                    } else {
                        llAudio.setVisibility(View.VISIBLE);
                    }

                }
            } else if (requestCode == AUDIO_GALERIA_REQUEST) {
                // Uses the same 30-second limit as gallery video, with no size limit. The stored
                // name is only the extension from getExtensionFile, which can be null.
                Uri selectedVideoUri = data.getData();
                if (selectedVideoUri != null) {
                    MediaPlayer mp = MediaPlayer.create(AnexoActivity.this, selectedVideoUri);
                    if (mp == null) return;
                    int duration = (int) (mp.getDuration() / 1000);
                    mp.release();
                    if (duration > 30) {
                        Alert.showSimpleDialog(getResources().getString(R.string.msg_tempo_audio_excedido), AnexoActivity.this, Alert.AlertType.WARN);
                    } else {
                        anexo.setArquivoBase64(util.toBase64(selectedVideoUri, AnexoActivity.this));
                        anexo.setNomeArquivo(getExtensionFile(selectedVideoUri));
                        anexo.setEnviado(false);
                        anexo.setTipoArquivo("audio");
                        if(listAnexos == null){
                            listAnexos = new ArrayList<>();
                        }
                        listAnexos.add(anexo);
                        enviarDenuncia.setAnexosList(listAnexos);
                        long dt = System.currentTimeMillis();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        String str = dateFormat.format(dt);
                        AnexosDenunciaAdapter adapterListView = new AnexosDenunciaAdapter(AnexoActivity.this, listAnexos, String.valueOf(0));
                        lv_anexos.setAdapter(adapterListView);

                    }
                }
            } else if (requestCode == PDF_GALERIA_REQUEST) {
                if (data != null) {
                    // The value returned by ImageUtil.convertFileToByteArray goes straight into
                    // the Base64 field, and the picked file's own name is kept.
                    anexo.setArquivoBase64(ImageUtil.convertFileToByteArray(this, data.getData()));
                    anexo.setNomeArquivo(ImageUtil.getFileName(this, data.getData()));
                    anexo.setEnviado(false);
                    anexo.setTipoArquivo("pdf");
                    if(listAnexos == null){
                        listAnexos = new ArrayList<>();
                    }
                    listAnexos.add(anexo);
                    enviarDenuncia.setAnexosList(listAnexos);
                    long dt = System.currentTimeMillis();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String str = dateFormat.format(dt);
                    AnexosDenunciaAdapter adapterListView = new AnexosDenunciaAdapter(AnexoActivity.this, listAnexos, String.valueOf(0));
                    lv_anexos.setAdapter(adapterListView);

                }
            }
        }
    }



    /**
     * Serialises the whole list and overwrites "Base64" with commit, which writes synchronously,
     * so an immediately following getArrayList sees the new value. Any exception, including one
     * from a null store, is swallowed and that save is lost.
     */
    public void Save(List<Anexos> obj) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(obj);
            SharedPreferences.Editor prefsEditor = sharedpreferences.edit();
            prefsEditor.putString("Base64", json);
            prefsEditor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * The array is sized from file.length(), and read may return fewer bytes than requested, so
     * the loop continues at the advancing offset until the array is full or read returns -1.
     * Example: a 10,000-byte file read as 4096, 4096 and 1808 bytes fills the array from offsets
     * 0, 4096 and 8192. Ending short throws IOException, which the video branch treats as no
     * attachment.
     */
    private static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        if (file == null) {
            return new byte[0];
        }

        long length = file.length();
        byte[] bytes = new byte[(int) length];

        int offset = 0;
        int numRead = 0;
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "
                    + file.getName());
        }

        is.close();
        return bytes;
    }


    /**
     * AsyncTask flow: the constructor runs on the main thread and shows a non-cancelable progress
     * dialog. doInBackground builds the bitmap and the Anexos on a worker thread. onPostExecute,
     * back on the main thread, places the thumbnail, refreshes the list and dismisses the dialog.
     */
    private class CarregarImagemTask extends AsyncTask<Void, Void, Void> {

        private List<String> imagem;
        private Anexos anexo;
        private Bitmap bitmap;
        private ProgressDialog progress;
        private Activity activity;
        private int requestCode;
        private int resultCode;
        private Intent data;

        public CarregarImagemTask(Activity activity,int requestCode,int resultCode,Intent data) {
            this.activity = activity;
            this.requestCode=requestCode;
            this.resultCode=resultCode;
            this.data=data;
            progress = new ProgressDialog(activity);
            progress.setMessage("Aguarde...");
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        }

        public String getFileName(Uri uri) {
            String result = null;
            if (uri.getScheme().equals("content")) {
                Cursor cursor = AnexoActivity.this.getContentResolver().query(uri, null, null, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (nameIndex != -1) {
                            result = cursor.getString(nameIndex);
                        } else {
                            result = "Unknown";
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (result == null) {
                result = uri.getPath();
                int cut = result.lastIndexOf('/');
                if (cut != -1) {
                    result = result.substring(cut + 1);
                }
            }
            return result;
        }


        @Override
        protected Void doInBackground(Void... voids) {


            try {
                if (data == null) return null;


                // The attachment is appended to listAnexos only after decoding and encoding both
                // succeed. On failure, bitmap is reset to null so that onPostExecute fills no
                // slot.
                if (this.requestCode == GALLERY_IMAGE_REQUEST) {
                    if (resultCode == RESULT_OK) {
                        try {
                            Uri uri = data.getData();
                            this.bitmap = ImagemUtil.getBitmap(uri, activity);
                            this.anexo = new Anexos();
                            anexo.setArquivoBase64(ImagemUtil.encodeTobase64(bitmap));
                            anexo.setNomeArquivo(getFileName(data.getData()));

                            anexo.setEnviado(false);
                            anexo.setTipoArquivo("image");


                            if (listAnexos == null) {
                                listAnexos = new ArrayList<Anexos>();
                            }
                            listAnexos.add(anexo);
                            enviarDenuncia.setAnexosList(listAnexos);
                        } catch (Exception ex) {
                            this.bitmap = null;
                            Log.e("GALLERY_REQUEST", ex.getMessage());
                        }
                    }
                } else if (this.requestCode == CAMERA_IMAGE_REQUEST) {
                    // The camera thumbnail is first written to the external cache dir and read
                    // back through ImagemUtil.getBitmap. Both sources are therefore decoded the
                    // same way, and the camera image gets a file name from its saved path.
                    if (resultCode == RESULT_OK && data.hasExtra("data")) {
                        try {
                            this.bitmap = (Bitmap) this.data.getExtras().get("data");
                            String caminhoImagemCamera = ImagemUtil.saveImageInExternalCacheDir(activity, this.bitmap);
                            Uri uri = Uri.fromFile(new File(caminhoImagemCamera));

                            this.bitmap = ImagemUtil.getBitmap(uri, activity);
                            this.anexo = new Anexos();
                            anexo.setArquivoBase64(ImagemUtil.encodeTobase64(bitmap));
                            anexo.setNomeArquivo(getFileName(uri));
                            anexo.setEnviado(false);
                            anexo.setTipoArquivo("image");


                            if (listAnexos == null) {
                                listAnexos = new ArrayList<Anexos>();
                            }
                            listAnexos.add(anexo);
                            enviarDenuncia.setAnexosList(listAnexos);
                        } catch (Exception ex) {
                            this.bitmap = null;
                            Log.e("CAMERA_REQUEST", ex.getMessage());
                        }
                    }
                }
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The image goes into the first slot whose tag is null. When all three slots are
            // taken, the attachment stays in listAnexos and in the list view but gets no
            // thumbnail.
            super.onPostExecute(result);
            try {
                if (this.bitmap != null) {
                    if (ivFoto1 != null && ivFoto1.getTag() == null) {
                        ivFoto1.setImageBitmap(bitmap);
                        ivFoto1.setTag(anexo);
                    } else if (ivFoto2 != null && ivFoto2.getTag() == null) {
                        ivFoto2.setImageBitmap(bitmap);
                        ivFoto2.setTag(anexo);
                    } else if (ivFoto3 != null && ivFoto3.getTag() == null) {
                        ivFoto3.setImageBitmap(bitmap);
                        ivFoto3.setTag(anexo);
                    }

                    long dt = System.currentTimeMillis();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String str = dateFormat.format(dt);
                    // The adapter is rebuilt rather than notified, so lv_anexos reflects every
                    // entry now in listAnexos, including non-image ones.
                    AnexosDenunciaAdapter adapterListView = new AnexosDenunciaAdapter(AnexoActivity.this, listAnexos, String.valueOf(0));
                    lv_anexos.setAdapter(adapterListView);

                }

                // The dialog is dismissed only if no exception was thrown before this point; the
                // finally block always drops the reference.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                Log.i(Constantes.LOG_INFO_CODE_LOG_CAT, ex.getMessage());
            } catch (Exception ex) {
                Log.i(Constantes.LOG_INFO_CODE_LOG_CAT, ex.getMessage());
            } finally {
                this.progress = null;
            }
        }
    }

}
