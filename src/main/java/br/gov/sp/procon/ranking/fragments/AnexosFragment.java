/*
 * Lets the user attach up to three photos, from the gallery or the camera, to the complaint held
 * by the hosting ReclamacaoViewPagerActivity, and sends a PUT through FinalizarTask to finalize
 * it. The floating button first checks camera and storage permissions, offering to open the app
 * settings when any is missing, and then offers gallery or camera. CarregarImagemTask decodes and
 * Base64-encodes the picked image off the UI thread and appends a three-item list (encoded image,
 * extension, timestamp) to imagens. It then shows the bitmap in the first free of three slots and
 * tags that slot with the same list. Deleting a slot removes its tagged list from imagens and
 * frees the slot. Network results arrive through the AnexoDelegate and FinalizarDelegate
 * callbacks.
 */
package br.gov.sp.procon.ranking.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.ReclamacaoViewPagerActivity;
import br.gov.sp.procon.ranking.inteface.reclamacao.AnexoDelegate;
import br.gov.sp.procon.ranking.inteface.reclamacao.FinalizarDelegate;
import br.gov.sp.procon.ranking.model.reclamacao.Anexos;
import br.gov.sp.procon.ranking.model.reclamacao.Finalizar;
import br.gov.sp.procon.ranking.model.reclamacao.IdentificacaoResultado;
import br.gov.sp.procon.ranking.res.reclamacao.AnexoRes;
import br.gov.sp.procon.ranking.res.reclamacao.FinalizarRes;
import br.gov.sp.procon.ranking.task.reclamacao.AnexoTask;
import br.gov.sp.procon.ranking.task.reclamacao.FinalizarTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ImagemUtil;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnexosFragment extends BaseFragment implements AnexoDelegate, FinalizarDelegate {

    /**
     * Read from the host activity in onCreate. Its ficha id is used by getAnexo and doFinalizar.
     */
    public IdentificacaoResultado identificacaoResultado;

    // image request codes
    private static final int REQUEST_APP_SETTINGS = 168;
    /**
     * All three permissions must be granted before the picker dialog opens.
     */
    private static final String[] requiredPermissions = new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
    /**
     * Camera requests use code 1. Settings returns use 168, which onActivityResult ignores.
     */
    private static final int CAMERA_IMAGE_REQUEST = 1;

    private static final int GALLERY_IMAGE_REQUEST = 2;
    /**
     * Has the same value, 2, as GALLERY_IMAGE_REQUEST, so captureImage's check and
     * onActivityResult's check treat gallery requests alike.
     */
    private static final int GALLERY_REQUEST = 2;

    private Bitmap bitmap;

    private List<String> imagem;

    private Anexos anexos;

    ArrayList<Anexos> items = new ArrayList<>();

    /**
     * Each entry is a list of encoded image, ".jpeg" and timestamp. Entries are appended on the
     * task's background thread and removed on the UI thread. startDialog caps the count at 3.
     */
    private List<List<String>> imagens = new ArrayList<>();
    /**
     * When false, the attach button does nothing. Nothing shown here sets it to false.
     */
    private boolean tirarFoto = true;

    private UserUtil userUtil;

    private FloatingActionButton fabAnexo;
    private ListView lv_anexos;

    private ImageView ivFoto1;
    private ImageView ivFoto2;
    private ImageView ivFoto3;

    private ImageView imgExcluirImg01;
    private ImageView imgExcluirImg02;
    private ImageView imgExcluirImg03;

    private RelativeLayout llImagem01;
    private RelativeLayout llImagem02;
    private RelativeLayout llImagem03;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a ReclamacaoViewPagerActivity, otherwise this cast throws
        // ClassCastException.
        this.identificacaoResultado = ((ReclamacaoViewPagerActivity) getActivity()).getInIdentificacaoResultado();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_anexos, container, false);
        // Views must be looked up before setListeners attaches listeners to them.
        inflateComponents(v);
        setListeners();
        instantiateUserUtil();
        return v;
    }

    private void instantiateUserUtil() {
        userUtil = new UserUtil(getActivity());
    }

    private void inflateComponents(View v) {
        fabAnexo = v.findViewById(R.id.fab_attach_file);
        lv_anexos = v.findViewById(R.id.lv_anexos);

        ivFoto1 = v.findViewById(R.id.ivFoto1);
        ivFoto2 = v.findViewById(R.id.ivFoto2);
        ivFoto3 = v.findViewById(R.id.ivFoto3);

        imgExcluirImg01 = v.findViewById(R.id.imgExcluirImg01);
        imgExcluirImg02 = v.findViewById(R.id.imgExcluirImg02);
        imgExcluirImg03 = v.findViewById(R.id.imgExcluirImg03);

        llImagem01 = v.findViewById(R.id.llImagem01);
        llImagem02 = v.findViewById(R.id.llImagem02);
        llImagem03 = v.findViewById(R.id.llImagem03);
    }

    private void setListeners() {

        fabAnexo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tirarFoto) {
                    // A missing permission leads to the settings prompt instead of the picker. The
                    // user must tap again after returning from settings.
                    if (!hasPermissions(requiredPermissions)) {
                        goToSettings();
                    }else {
                        startDialog();
                    }
                }
            }
        });

        imgExcluirImg01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDeleteImagem(R.id.ivFoto1);
            }
        });

        imgExcluirImg02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDeleteImagem(R.id.ivFoto2);
            }
        });

        imgExcluirImg03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDeleteImagem(R.id.ivFoto3);
            }
        });
    }

    /**
     * Checks whether all the given permissions are granted.
     */
    public boolean hasPermissions(String... permissions) {
        // Returns false at the first permission not granted. An empty argument list yields true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void goToSettings() {
        DialogInterface.OnClickListener abrirConfiguracoes = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's details page in system settings. Its result comes back as
                // REQUEST_APP_SETTINGS.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivityForResult(intent, REQUEST_APP_SETTINGS);
            }
        };

        // Does nothing beyond the dialog's own dismissal.
        DialogInterface.OnClickListener cancelar = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };

        AlertDialog.Builder permissaoDialog = new AlertDialog.Builder(getActivity());
        permissaoDialog.setMessage("É necessário permitir o acesso à câmera e ao armazenamento para anexar fotos. Deseja abrir as configurações?");
        permissaoDialog.setPositiveButton(getResources().getString(R.string.str_buttom_yes), abrirConfiguracoes);
        permissaoDialog.setNegativeButton(getResources().getString(R.string.str_buttom_no), cancelar);
        permissaoDialog.show();
    }

    private void startDialog() {
        // The count is the number of entries in imagens. For example, after two successful picks
        // the dialog still opens, and after a third any further tap shows the limit message
        // instead.
        if (this.imagens.size() == 3) {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_imagens_qtde_excedida), getActivity(), null);
        }else {
            AlertDialog.Builder cameraDialog = new AlertDialog.Builder(getActivity());
            cameraDialog.setTitle(getResources().getString(R.string.msg_multimidia_forma_envio_foto));

            cameraDialog.setPositiveButton("GALERIA", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    captureImage(GALLERY_IMAGE_REQUEST);
                }
            });

            cameraDialog.setNegativeButton("CÂMERA", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    captureImage(CAMERA_IMAGE_REQUEST);
                }
            });

            cameraDialog.show();
        }
    }

    public void captureImage(int typeRequest) {
        if (typeRequest == GALLERY_REQUEST) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.msg_selecionar_usando)), GALLERY_REQUEST);
        } else {
            Intent photoPickerIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(photoPickerIntent, CAMERA_IMAGE_REQUEST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results return here, so no task runs and nothing is added.
        if (!(resultCode == Activity.RESULT_OK)) {
            return;
        }

        // The settings screen's return is skipped. Only the two image codes start a
        // CarregarImagemTask.
        if (requestCode != REQUEST_APP_SETTINGS) {
            if (requestCode == CAMERA_IMAGE_REQUEST) {
                CarregarImagemTask task = new CarregarImagemTask(getActivity(), requestCode, resultCode, intent);
                task.execute();

            } else if (requestCode == GALLERY_IMAGE_REQUEST) {
                CarregarImagemTask task = new CarregarImagemTask(getActivity(), requestCode, resultCode, intent);
                task.execute();
            }
        }
    }

    /**
     * Runs in three steps. The constructor, called on the UI thread from onActivityResult, shows a
     * non-cancelable progress dialog. doInBackground decodes and encodes the image into its own
     * bitmap and imagem fields. onPostExecute places the bitmap in a free slot and closes the
     * dialog.
     */
    private class CarregarImagemTask extends AsyncTask<Void, Void, Void> {

        private Bitmap bitmap;

        private List<String> imagem;

        private Activity activity;
        private ProgressDialog progress;
        private int requestCode;
        private int resultCode;
        private Intent data;

        public CarregarImagemTask(Activity activity, int requestCode, int resultCode, Intent data) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
            progress = new ProgressDialog(this.activity);
            progress.setMessage("Aguarde...");
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (requestCode == GALLERY_IMAGE_REQUEST) {
                if (resultCode == getActivity().RESULT_OK) {
                    try {
                        // Gallery path: the bitmap is decoded from the returned content Uri.
                        bitmap = ImagemUtil.getBitmap(data.getData(), this.activity);
                        String encodedBase64 = ImagemUtil.encodeTobase64(bitmap);
                        imagem = new ArrayList<>();
                        imagem.add(encodedBase64);
                        imagem.add(".jpeg");
                        // Timestamp pattern is day, month and four-digit year, an underscore, then
                        // hour, minute and second. getAnexo later strips this third item.
                        imagem.add(new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()));
                        // The list is appended only after decoding and encoding succeed, so a
                        // failed image never enters imagens.
                        imagens.add(imagem);
                    } catch (Exception e) {
                        // A null bitmap tells onPostExecute to show nothing. The dialog is still
                        // dismissed.
                        bitmap = null;
                        Log.e("GALLERY_REQUEST", e.getMessage());
                    }
                }
            } else if (requestCode == CAMERA_IMAGE_REQUEST) {
                // Camera path: it runs only when the result carries the "data" thumbnail extra.
                if (resultCode == getActivity().RESULT_OK && data.hasExtra("data")) {
                    try {
                        bitmap = (Bitmap) data.getExtras().get("data");
                        // The thumbnail is written to the external cache directory and read back
                        // from that file, so both sources end up in the same ImagemUtil.getBitmap
                        // call.
                        String path = ImagemUtil.saveImageInExternalCacheDir(this.activity, bitmap);
                        bitmap = ImagemUtil.getBitmap(Uri.fromFile(new File(path)), this.activity);

                        String encodedBase64 = ImagemUtil.encodeTobase64(bitmap);
                        imagem = new ArrayList<>();
                        imagem.add(encodedBase64);
                        imagem.add(".jpeg");
                        imagem.add(new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()));
                        imagens.add(imagem);
                    } catch (Exception e) {
                        bitmap = null;
                        Log.e("CAMERA_REQUEST", e.getMessage());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (bitmap != null) {
                    // Fills the first slot whose tag is null. For example, with slots 1 and 3
                    // filled and slot 2 freed by a delete, the new image goes to slot 2. The tag
                    // holds the same list object that is stored in imagens.
                    if (ivFoto1.getTag() == null) {
                        ivFoto1.setImageBitmap(bitmap);
                        llImagem01.setVisibility(View.VISIBLE);
                        ivFoto1.setTag(imagem);
                    } else if (ivFoto2.getTag() == null) {
                        ivFoto2.setImageBitmap(bitmap);
                        llImagem02.setVisibility(View.VISIBLE);
                        ivFoto2.setTag(imagem);
                    } else if (ivFoto3.getTag() == null) {
                        ivFoto3.setImageBitmap(bitmap);
                        llImagem03.setVisibility(View.VISIBLE);
                        ivFoto3.setTag(imagem);
                    }
                }
                // Dismissal runs whether or not an image was shown. The finally block clears the
                // reference afterwards.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (IllegalArgumentException e) {
                Log.i(Constantes.LOG_INFO_CODE_LOG_CAT, e.getMessage());
            } catch (Exception e) {
                Log.i(Constantes.LOG_INFO_CODE_LOG_CAT, e.getMessage());
            } finally {
                progress = null;
            }
        }
    }

    private void doAnexos() {
        // Posts the Anexos built by getAnexo, authenticated with the logged-in user's access token
        // and token type.
        AnexoTask task = new AnexoTask(this.getActivity(), this);
        task.execute(getAnexo(), "POST", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
    }

    /**
     * Sets only the ficha id. It trims the timestamp from every entry in imagens in place, which
     * also shortens the lists tagged on the slots, because they are the same objects. Only
     * three-item lists are trimmed, so repeated calls change nothing further.
     */
    private Anexos getAnexo() {
        anexos = new Anexos();
        anexos.setIdFicha(identificacaoResultado.getIdFichaAtendimento());
        for (int i = 0; i < imagens.size(); i++) {
            if (imagens.get(i).size() == 3 ) { // Faz a remoção do id da imagem.
                imagens.get(i).remove(2);
            }
        }
        return anexos;
    }

    @Override
    public void onAnexoResult(AnexoRes result) {
        // A 200 reply shows nothing, any other status shows the server's message, and a null
        // result shows a generic string resource.
        if (result != null) {
            if (result.getStatusCode() != 200) {
                Alert.showSimpleDialog(result.getMensagem(), getActivity(), null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), getActivity(), null);
        }
    }

    /**
     * Returns false, so the long click is not marked as consumed.
     */
    private View.OnLongClickListener longClickListenerDeleteImagem = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            dialogDeleteImagem(v.getId());
            return false;
        }
    };

    private void dialogDeleteImagem(final Integer id) {
        AlertDialog.Builder deleteImagemDialog = new AlertDialog.Builder(getActivity());
        // The title is set only for the three photo ids. Any other id gets an empty title.
        deleteImagemDialog.setTitle((id == R.id.ivFoto1) || (id == R.id.ivFoto2) || (id == R.id.ivFoto3)? getResources().getString(R.string.msg_excluir_imagem) : "");

        deleteImagemDialog.setPositiveButton(getResources().getString(R.string.str_buttom_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteImagemById(id);
            }
        });

        deleteImagemDialog.setNegativeButton(getResources().getString(R.string.str_buttom_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        deleteImagemDialog.show();
    }

    private void deleteImagemById(Integer id) {
        // List.remove(Object) compares with equals, and list equality compares contents, so the
        // first entry equal to the slot's tag is removed. The slot is then hidden and its tag
        // cleared, which lets CarregarImagemTask fill it again.
        if ((id == R.id.ivFoto1) || (id == R.id.ivFoto2) || (id == R.id.ivFoto3)) {
            switch (id) {
                case R.id.ivFoto1:
                    this.imagens.remove(ivFoto1.getTag());
                    this.llImagem01.setVisibility(View.GONE);
                    ivFoto1.setTag(null);
                    break;
                case R.id.ivFoto2:
                    this.imagens.remove(ivFoto2.getTag());
                    this.llImagem02.setVisibility(View.GONE);
                    ivFoto2.setTag(null);
                    break;
                case R.id.ivFoto3:
                    this.imagens.remove(ivFoto3.getTag());
                    this.llImagem03.setVisibility(View.GONE);
                    ivFoto3.setTag(null);
                    break;
            }
        }
    }

    private Finalizar getFinalizar() {
        Finalizar fr = new Finalizar();
        // Both ids are stored as strings and parsed here. A value that is not numeric throws
        // NumberFormatException.
        fr.setIdConsumidor(Integer.parseInt(userUtil.getUserLogado().getIdConsumidor()));
        fr.setIdUsuarioInternet(Integer.parseInt(userUtil.getUserLogado().getIdUsuarioInternet()));
        fr.setAcao("pendente");
        return fr;
    }

    @Override
    public void onFinalizarResult(FinalizarRes result) {
        if (result != null) {
            // Only 200 and 201 attach the listener that finishes the host activity when the dialog
            // button is pressed.
            if (result.getStatusCode() == 200 || result.getStatusCode() == 201) {
                Alert.showSimpleDialog(result.getMensagem(), getActivity(), null, listener);
            } else {
                Alert.showSimpleDialog(result.getMensagem(), getActivity(), null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), getActivity(), null);
        }
    }

    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            getActivity().finish();
        }
    };

    @Override
    public void doFinalizar() {
        // The PUT is sent only for a positive ficha id. That id is also passed to the task as a
        // plain int.
        if (identificacaoResultado.getIdFichaAtendimento() > 0) {
            FinalizarTask task = new FinalizarTask(this.getActivity(), this);
            task.execute(getFinalizar(), "PUT", userUtil.getUserLogado().getAccessToken(),
                    userUtil.getUserLogado().getTokenType(),
                    identificacaoResultado.getIdFichaAtendimento().intValue());
        }
    }

    @Override
    public Object getObjectReference() {
        // Supplies no object to the pager.
        return null;
    }

    @Override
    public boolean isValidInformaion() {
        // Always reports valid, so this page never blocks moving forward.
        boolean isValid = true;
        return isValid;
    }

    @Override
    public void viewDidDesappear() {
        super.viewDidDesappear();
    }

    @Override
    public boolean isValidInformaionBack() {
        // Returns false for every call.
        return false;
    }
}
