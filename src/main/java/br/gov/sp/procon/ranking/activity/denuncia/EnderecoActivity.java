/*
 * Collects where the reported business is, for one step of a complaint flow: either a physical
 * street address or a website, chosen by EnviarDenuncia.isEstabelecimentoFisico(). The
 * EnviarDenuncia object arrives serialized under the extra "PARAM_DENUNCIA" and is shown in the
 * fields by carregaDados. carregaEnvio writes the field values back into it before it is passed to
 * the next activity, and this activity then finishes. Address fields can be filled by a CEP lookup
 * (CepTask, preceded by AutenticadorCepTask when no token is stored), by map-search extras, or by
 * a place-picker result run through Geocoder. For websites the URL is validated, then
 * EviteSitesTask checks it against a site list, and the shared btnUm flag tells that asynchronous
 * callback which screen to open.
 */
package br.gov.sp.procon.ranking.activity.denuncia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.inteface.AsyncTaskListenerAutenticadorCep;
import br.gov.sp.procon.ranking.inteface.AsynkTaskListenerEviteSites;
import br.gov.sp.procon.ranking.inteface.CepDelegate;
import br.gov.sp.procon.ranking.inteface.denuncia.CepDenunciaDelegate;
import br.gov.sp.procon.ranking.model.Cep;
import br.gov.sp.procon.ranking.model.EviteSites;
import br.gov.sp.procon.ranking.model.EviteSitesItem;
import br.gov.sp.procon.ranking.model.RetornoAutenticadorCep;
import br.gov.sp.procon.ranking.model.denuncia.EnviarDenuncia;
import br.gov.sp.procon.ranking.res.CepRes;
import br.gov.sp.procon.ranking.res.denuncia.CepDenunciaRes;
import br.gov.sp.procon.ranking.task.AutenticadorCepTask;
import br.gov.sp.procon.ranking.task.EviteSitesTask;
import br.gov.sp.procon.ranking.task.denuncia.CepDenunciaTask;
import br.gov.sp.procon.ranking.task.login.CepTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.GPSTracker;
import br.gov.sp.procon.ranking.util.Mask;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

/**
 * Implements four delegate interfaces so the asynchronous tasks, which receive this instance as
 * their listener, can deliver results back to it on completion.
 */
public class EnderecoActivity extends BaseActivity implements CepDelegate, CepDenunciaDelegate, AsynkTaskListenerEviteSites, AsyncTaskListenerAutenticadorCep {
    /**
     * Request code passed to every startActivityForResult call here; onActivityResult only reads a
     * place when the result carries this code.
     */
    private final static int PLACE_PICKER_FLAG = 1;

    private PlacePicker.IntentBuilder builder;
    private Button btnLocalizar,btnAvancar, btnPesquisaCep;
    private TextView tvUm,tvDois,tvTres,tvQuatro,tvDados,tvEndereco,tvDescricao,tvAnexo,tvEspaco,tvCaracter;
    private EnviarDenuncia enviarDenuncia;
    /**
     * Boxed, so both stay null until set by map-search extras, a place-picker result or
     * onCepDenunciaResult; carregaEnvio copies whatever they hold into the complaint.
     */
    private Double latitude, longitude;
    /**
     * Holds the state or region text taken from map-search extras or from the geocoded place.
     */
    private String estado;
    private EditText et_cep, et_logradouro, et_numero, et_complemento, et_bairro, et_cidade, et_Site, et_Nome;
    private TextInputLayout il_Nome, ilCep, ilLogradouro,ilNumero, ilComplemento, ilCidade, ilBairro, ilEstado, il_site;
    private LinearLayout llEndereco, llSite;
    /**
     * Set just before carregaSite: true when the step-one label started the check (go to
     * DadosEmpresaActivity), false for the forward controls (go to DescricaoActivity).
     */
    private boolean btnUm;
    /**
     * Assigned in carregaCep; onTaskComplete writes the CEP token through it, and that callback is
     * only reached through a lookup that carregaCep started.
     */
    private SharedPreferences sharedpreferences;
    private GoogleApiClient mGoogleApiClient;
    private GoogleMap mMap;
    private Location mLastLocation;
    private ProgressDialog progress;
    /**
     * Character budget shown for the name field: the counter shows this minus the current length,
     * e.g. 12 typed characters display "68 Caracteres".
     */
    private int contadorDescricao=80;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .build();

        // The layout must be set before inflateView, because findViewById searches the current
        // content view.
        setContentView(R.layout.activity_endereco);
        inflateView();
        setListeners();
        setToolbar();
        // Runs after inflateView because carregaDados and the map extras write into the views
        // looked up there.
        getParametros();

        // For a physical business, a valid form is copied into enviarDenuncia and handed to
        // DescricaoActivity. For a website, only the URL is validated, and the next screen is
        // chosen asynchronously in onTaskCompleteEviteSites.
        btnAvancar.setOnClickListener(v -> {
            if (enviarDenuncia.isEstabelecimentoFisico()) {
                if (isValidInformaion()) {
                    if (et_logradouro.isEnabled()) {
                    carregaEnvio();
                    Intent descricao = new Intent(EnderecoActivity.this, DescricaoActivity.class);
                    descricao.putExtra("PARAM_DENUNCIA", enviarDenuncia);
                    startActivity(descricao);
                    finish();

                    }else{
                        carregaEnvio();
                        Intent descricao = new Intent(EnderecoActivity.this,DescricaoActivity.class);
                        descricao.putExtra("PARAM_DENUNCIA",enviarDenuncia);
                        startActivity(descricao);
                        finish();
                    }


                }
            } else {
                if(isValidInformaion()){
                    btnUm = false;
                    carregaSite();
                }
            }
        });

        // Saves the current field values into the complaint before leaving, so
        // PesquisaMapaActivity receives them; this activity finishes rather than waiting for a
        // result.
        btnLocalizar.setOnClickListener(v -> {
            carregaEnvio();
            Intent pesquisaMapa = new Intent(EnderecoActivity.this,PesquisaMapaActivity.class);
            pesquisaMapa.putExtra("PARAM_DENUNCIA",enviarDenuncia);
            startActivity(pesquisaMapa);
            finish();
        });

        // limparCampos leaves the CEP and name untouched, so the typed CEP survives and is the
        // value carregaCep sends, while stale street, district and city values are cleared first.
        btnPesquisaCep.setOnClickListener(v -> {
                    limparCampos();
                    carregaCep();
        });

        // Sentence capitalization with suggestions turned off for the free-text address and name
        // fields.
        et_Nome.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        et_bairro.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        et_cidade.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        et_logradouro.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        et_Nome.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvCaracter.setText(String.valueOf(contadorDescricao-s.length())+" Caracteres");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The watcher is attached after getParametros, so a name restored by carregaDados did not
        // update the counter; this sets the initial count once.
        tvCaracter.setText(String.valueOf(contadorDescricao-et_Nome.length())+" Caracteres");

        // Step-one label: after the same validation as the forward controls, it returns to
        // DadosEmpresaActivity; for websites it sets btnUm so the site-list callback goes there
        // too.
        tvUm.setOnClickListener(v -> {
            if (enviarDenuncia.isEstabelecimentoFisico()) {
                if (isValidInformaion()) {
                    if (et_logradouro.isEnabled()) {
                        carregaEnvio();
                        Intent dados = new Intent(EnderecoActivity.this, DadosEmpresaActivity.class);
                        dados.putExtra("PARAM_DENUNCIA", enviarDenuncia);
                        startActivity(dados);
                        finish();
                    }else{
                        carregaEnvio();
                        Intent dados = new Intent(EnderecoActivity.this, DadosEmpresaActivity.class);
                        dados.putExtra("PARAM_DENUNCIA", enviarDenuncia);
                        startActivity(dados);
                        finish();
                    }
                }
            } else {
                if(isValidInformaion()){
                    btnUm = true;
                    carregaSite();
                }
            }
        });
        // Step-three label: same validation and destination as btnAvancar.
        tvTres.setOnClickListener(v -> {
            if (enviarDenuncia.isEstabelecimentoFisico()) {
                if(isValidInformaion()){
                    if (et_logradouro.isEnabled()) {
                        carregaEnvio();
                        Intent descricao = new Intent(EnderecoActivity.this, DescricaoActivity.class);
                        descricao.putExtra("PARAM_DENUNCIA", enviarDenuncia);
                        startActivity(descricao);
                        finish();
                    }   else{
                        carregaEnvio();
                        Intent descricao = new Intent(EnderecoActivity.this, DescricaoActivity.class);
                        descricao.putExtra("PARAM_DENUNCIA", enviarDenuncia);
                        startActivity(descricao);
                        finish();
                    }
                }
            } else {
                if (isValidInformaion()) {
                    btnUm = false;
                    carregaSite();
                }
            }
        });
        // Jumps to the attachments step without validating or calling carregaEnvio, so edits made
        // on this screen are not copied into the complaint passed along.
        tvQuatro.setOnClickListener(v -> {
            if(enviarDenuncia!= null){
                Intent  anexo= new Intent(EnderecoActivity.this, AnexoActivity.class);
                anexo.putExtra("PARAM_DENUNCIA",enviarDenuncia);
                startActivityForResult(anexo, PLACE_PICKER_FLAG);
                finish();
            }
        });
    }

    /**
     * Reads the complaint first, then, when PARAM_PESQ_MAPA is true, overwrites the address fields
     * with map-search values. Because the map values come second they win over what carregaDados
     * restored. Missing strings become "", the complement is always cleared, and Bundle.getDouble
     * yields 0.0 for an absent key.
     */
    private void getParametros() {
        Bundle params = getIntent().getExtras();
        if (params != null) {
            enviarDenuncia = (EnviarDenuncia) params.getSerializable("PARAM_DENUNCIA");
            if(enviarDenuncia!=null){
                carregaDados();
            }
            if (params.getBoolean("PARAM_PESQ_MAPA")) {
                et_cep.setText(params.getString("PARAM_CEP") != null ? params.getString("PARAM_CEP") : "");
                et_logradouro.setText(params.getString("PARAM_LOGRADOURO") != null ? params.getString("PARAM_LOGRADOURO") : "");
                et_numero.setText(params.getString("PARAM_NUMERO") != null ? params.getString("PARAM_NUMERO") : "");
                et_complemento.setText("");
                et_bairro.setText(params.getString("PARAM_BAIRRO") != null ? params.getString("PARAM_BAIRRO") : "");
                et_cidade.setText(params.getString("PARAM_CIDADE") != null ? params.getString("PARAM_CIDADE") : "");
                estado = params.getString("PARAM_ESTADO") != null ? params.getString("PARAM_ESTADO") : "";
                latitude = params.getDouble("PARAM_LAT");
                longitude = params.getDouble("PARAM_LONG");
            }
        }
    }

    /**
     * Checks every address field even after one fails, so all errors show at the same time. A
     * field fails only when FildValidationUtil.isRequired marks its view tag as required and its
     * content is rejected. A passing field has its error cleared. For a website only the URL test
     * decides the result.
     */
    private boolean isValidInformaion(){
        boolean validFields = false;
        if(enviarDenuncia.isEstabelecimentoFisico()) {
            validFields = true;

            if (FildValidationUtil.isRequired(this, et_Nome.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(et_Nome)) {
                il_Nome.setError(this.getResources().getString(R.string.msg_preencha_nome_estabelecimento));
                il_Nome.setErrorEnabled(true);
                validFields = false;
            } else {
                il_Nome.setErrorEnabled(false);

            }
            if (FildValidationUtil.isRequired(this, et_logradouro.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(et_logradouro)) {
                ilLogradouro.setError(this.getResources().getString(R.string.msg_preencha_logradouro));
                ilLogradouro.setErrorEnabled(true);
                validFields = false;
            } else {
                ilLogradouro.setErrorEnabled(false);

            }
            if (FildValidationUtil.isRequired(this, et_numero.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(et_numero)) {
                ilNumero.setError(this.getResources().getString(R.string.msg_preencha_numero));
                ilNumero.setErrorEnabled(true);
                validFields = false;
            } else {
                ilNumero.setErrorEnabled(false);
            }
            if (FildValidationUtil.isRequired(this, et_cidade.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(et_cidade)) {
                ilCidade.setError(this.getResources().getString(R.string.msg_preencha_cidade));
                ilCidade.setErrorEnabled(true);
                validFields = false;
            } else {
                ilCidade.setErrorEnabled(false);

            }
            if (FildValidationUtil.isRequired(this, et_bairro.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(et_bairro)) {
                ilBairro.setError(this.getResources().getString(R.string.msg_preencha_bairro));
                ilBairro.setErrorEnabled(true);
                validFields = false;
            }else{
                ilBairro.setErrorEnabled(false);

            }
        }
        else{
            if(!isValid(et_Site.getText().toString())){
                il_site.setError(this.getResources().getString(R.string.msg_preencha_site_valido));
                il_site.setErrorEnabled(true);
                validFields = false;
            } else {
                il_site.setErrorEnabled(false);
                validFields = true;
            }
        }
        return validFields;
    }

    private boolean isValid(String url) {
        /* Try creating a valid URL */
        try {
            new URL(url);

            if (URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches()) {
                return true;
            } else {
                return false;
            }
        } catch (MalformedURLException e) {
            return false;
        }

    }
    /**
     * Besides looking up views, highlights tvDois with the blue round background and makes
     * tvEndereco and tvEspaco visible.
     */
    private void inflateView() {
        tvUm  = (TextView) findViewById(R.id.tvUm);
        tvDois = (TextView) findViewById(R.id.tvDois);
        tvDois.setBackgroundResource(R.drawable.background_button_round_blue);
        tvTres = (TextView) findViewById(R.id.tvTres);
        tvQuatro = (TextView) findViewById(R.id.tvQuatro);
        tvDados = (TextView) findViewById(R.id.tvDados);
        tvEndereco = (TextView) findViewById(R.id.tvEndereco);
        tvEndereco.setVisibility(View.VISIBLE);
        tvDescricao = (TextView) findViewById(R.id.tvDescricao);
        tvAnexo = (TextView) findViewById(R.id.tvAnexo);
        tvEspaco = (TextView) findViewById(R.id.tvEspaco);
        tvEspaco.setVisibility(View.VISIBLE);
        btnAvancar = (Button) findViewById(R.id.btnAvancar);
        btnLocalizar = (Button) findViewById(R.id.btnLocalizar);
        btnPesquisaCep = (Button) findViewById(R.id.btnPesquisaCep);
        ilCep = (TextInputLayout) findViewById(R.id.il_cep);
        ilLogradouro = (TextInputLayout) findViewById(R.id.il_logradouro);
        ilNumero = (TextInputLayout) findViewById(R.id.il_numero);
        ilComplemento = (TextInputLayout) findViewById(R.id.il_complemento);
        ilBairro = (TextInputLayout) findViewById(R.id.il_bairro);
        ilCidade = (TextInputLayout) findViewById(R.id.il_cidade);
        et_cep = (EditText) findViewById(R.id.et_cep);
        et_logradouro = (EditText) findViewById(R.id.et_logradouro);
        et_numero = (EditText) findViewById(R.id.et_numero);
        et_complemento = (EditText) findViewById(R.id.et_complemento);
        et_bairro = (EditText) findViewById(R.id.et_bairro);
        et_cidade = (EditText) findViewById(R.id.et_cidade);
        llEndereco = (LinearLayout) findViewById(R.id.llEndereco);
        llSite = (LinearLayout) findViewById(R.id.llSite);
        il_site = (TextInputLayout) findViewById(R.id.il_site);
        et_Site = (EditText) findViewById(R.id.et_site);
        et_Nome = (EditText) findViewById(R.id.et_Nome);
        il_Nome = (TextInputLayout) findViewById(R.id.il_Nome);
        tvCaracter = (TextView) findViewById(R.id.tvCaracter);
    }

    /**
     * Enables the toolbar's up arrow, which onOptionsItemSelected turns into a return to
     * DadosEmpresaActivity.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Up goes back to DadosEmpresaActivity with enviarDenuncia as last stored, without
     * carregaEnvio, so unsaved edits here are not carried back; finish removes this screen from
     * the stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent dados = new Intent(EnderecoActivity.this,DadosEmpresaActivity.class);
            dados.putExtra("PARAM_DENUNCIA",enviarDenuncia);
            startActivityForResult(dados, PLACE_PICKER_FLAG);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the default back behaviour (super is not called) with the same explicit return to
     * DadosEmpresaActivity used by the up arrow.
     */
    @Override
    public void onBackPressed() {
        Intent dados = new Intent(EnderecoActivity.this,DadosEmpresaActivity.class);
        dados.putExtra("PARAM_DENUNCIA",enviarDenuncia);
        startActivityForResult(dados, PLACE_PICKER_FLAG);
        finish();
    }

    /**
     * Reverse geocodes a coordinate and asks for at most one address. Returns null when no
     * Geocoder backend is present or the lookup throws IOException, and can return an empty list
     * when nothing is found.
     */
    public List<Address> getGeocoderCoordinates(Context context, double latitude, double longitude) {
        List<Address> addresses = null;
        Geocoder geocoder;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            Log.i("LATITUDE - LONGITUDE", String.valueOf(latitude)+"-"+String.valueOf(longitude));
            if (geocoder.isPresent()) {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);

                return addresses;
            } else {

                return null;
            }
        } catch (IOException e) {
            Log.e("Error : Geocoder", "Impossible to connect to Geocoder", e);
        }

        return null;
    }

    /**
     * Connects the Places client when the activity becomes visible; onStop disconnects it, keeping
     * the connection tied to visibility.
     */
    @Override
    protected void onStart() {
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }
    /**
     * Builds a place-picker intent. When GPSTracker reports no location, the picker gets bounds
     * built from fixed coordinates instead. The progress dialog is shown before launching, and
     * onActivityResult dismisses it. On Play Services errors no picker is started: a repairable
     * error requests an error dialog, and an unavailable service shows a toast.
     */
    private void localizarNoMapa(){
        try {
            Intent intent;
           if(new GPSTracker(this).canGetLocation()){
               builder = new PlacePicker.IntentBuilder();
               intent = builder.build(this);
            }else{
               LatLng latTop = new LatLng(-23.549877, -46.633987);
               LatLng latTopLeft = new LatLng(-23.549877, -46.633987);

               LatLngBounds latLongBounds = new LatLngBounds(latTop, latTopLeft);
               PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
               builder.setLatLngBounds(latLongBounds);
               intent = builder.build(this);
           }
            createProgressDialog();
            progress.show();
            startActivityForResult(intent, PLACE_PICKER_FLAG);
        } catch (GooglePlayServicesRepairableException e) {
            GooglePlayServicesUtil
                    .getErrorDialog(e.getConnectionStatusCode(), this, 0);
        } catch (GooglePlayServicesNotAvailableException e) {
            Toast.makeText(this, "Google Play Services is not available.",
                    Toast.LENGTH_LONG)
                    .show();
        }
    }
    /**
     * Indeterminate and not cancelable, so only code can close it; onActivityResult dismisses it
     * on each path.
     */
    private void createProgressDialog(){
        progress = new ProgressDialog(this);
        progress.setMessage("Aguarde...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);

    }
    /**
     * Only an OK result with PLACE_PICKER_FLAG is read. The place's coordinates are reverse
     * geocoded into addressesGoogle, and its address text is forward geocoded into
     * addressesServer. Every path, including the two early returns, dismisses the progress dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == PLACE_PICKER_FLAG ) {
            Place place = PlacePicker.getPlace(data, this);

            List<Address> addressesServer=null,addressesGoogle=null;
            if (place != null ) {
                if(place.getLatLng() == null) {
                    progress.dismiss();
                    return;
                }
                addressesGoogle=getGeocoderCoordinates(this,place.getLatLng().latitude,place.getLatLng().longitude);

                // Coordinates are stored before the address-text check, so they are kept even when
                // the method returns early below.
                latitude=place.getLatLng().latitude;
                longitude=place.getLatLng().longitude;
                if(place.getAddress() == null){
                    progress.dismiss();
                    return;
                }
               addressesServer= getGeocoderAddress(this, place.getAddress().toString());

                // Fields are always filled from the first reverse-geocoded address. The forward
                // result only serves as the first test, and the branches are tried in order. The
                // first applies when the forward result has a non-empty street. The second applies
                // when the reverse result has a non-blank street. The third applies when the
                // reverse result has a non-blank feature name that differs from its postal code,
                // and that branch takes estado from the country name instead of the admin area. If
                // none applies, the fields keep their values.
                if(addressesGoogle!=null && !addressesGoogle.isEmpty()){
                    if(addressesServer!=null && addressesServer.size() > 0 && addressesServer.get(0) != null && addressesServer.get(0).getThoroughfare() != null && !addressesServer.get(0).getThoroughfare().isEmpty()) {
                        limparCampos();

                    et_cep.setText(addressesGoogle.get(0).getPostalCode());
                    et_logradouro.setText(addressesGoogle.get(0).getThoroughfare());
                    et_numero.setText(addressesGoogle.get(0).getSubThoroughfare());
                    et_complemento.setText("");
                    et_bairro.setText(addressesGoogle.get(0).getSubLocality());
                    et_cidade.setText(addressesGoogle.get(0).getAdminArea());

                    estado = addressesGoogle.get(0).getAdminArea();
                }
                else if(addressesGoogle.get(0).getThoroughfare() != null && !addressesGoogle.get(0).getThoroughfare().trim().isEmpty()){
                        limparCampos();

                        et_cep.setText(addressesGoogle.get(0).getPostalCode());
                        et_logradouro.setText(addressesGoogle.get(0).getThoroughfare());
                        et_numero.setText(addressesGoogle.get(0).getSubThoroughfare());
                        et_complemento.setText("");
                        et_bairro.setText(addressesGoogle.get(0).getSubLocality());
                        et_cidade.setText(addressesGoogle.get(0).getAdminArea());

                        estado = addressesGoogle.get(0).getAdminArea();
                    }
                else if (addressesGoogle.get(0).getFeatureName() != null && !addressesGoogle.get(0).getFeatureName().trim().isEmpty() && !addressesGoogle.get(0).getFeatureName().equals(addressesGoogle.get(0).getPostalCode())) {
                    limparCampos();

                    et_cep.setText(addressesGoogle.get(0).getPostalCode());
                    et_logradouro.setText(addressesGoogle.get(0).getThoroughfare());
                    et_numero.setText(addressesGoogle.get(0).getSubThoroughfare());
                    et_complemento.setText("");
                    et_bairro.setText(addressesGoogle.get(0).getSubLocality());
                    et_cidade.setText(addressesGoogle.get(0).getAdminArea());

                    estado = addressesGoogle.get(0).getCountryName();
                }
                }
            }
        }
        progress.dismiss();
    }

    /**
     * Forward geocodes free address text and asks for at most one match. Returns null when no
     * Geocoder backend exists or an IOException occurs.
     */
    public List<Address> getGeocoderAddress(Context context, String address) {

        List<Address> addresslatlongs = null;
        Locale ptbr = new Locale("pt", "PT");

        Geocoder geocoder;

        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            if (geocoder.isPresent()) {
                addresslatlongs = geocoder.getFromLocationName(address, 1);

                return addresslatlongs;
            } else {

                return null;
            }
        } catch (IOException e) {
            Log.e("Error : Geocoder", "Impossible to connect to Geocoder", e);
            return null;
        }
    }

    /**
     * Physical business: every address field plus the stored coordinates is copied, UF is fixed to
     * "SP" and the website is blanked. Website: the address fields are blanked, coordinates become
     * 0.0 and only the typed site is kept. The destination screen receives whatever this leaves in
     * enviarDenuncia.
     */
    private void carregaEnvio() {
        if (enviarDenuncia.isEstabelecimentoFisico()) {
            enviarDenuncia.setNome(et_Nome.getText().toString());
            enviarDenuncia.setCep(et_cep.getText().toString());
            enviarDenuncia.setLogradouro(et_logradouro.getText().toString());
            enviarDenuncia.setNumero(et_numero.getText().toString());
            enviarDenuncia.setComplemento(et_complemento.getText().toString());
            enviarDenuncia.setBairro(et_bairro.getText().toString());
            enviarDenuncia.setLatitude(latitude);
            enviarDenuncia.setLongitude(longitude);
            enviarDenuncia.setMunicipio(et_cidade.getText().toString());
            enviarDenuncia.setUf("SP");
            enviarDenuncia.setWebsite("");
        } else {
            enviarDenuncia.setNome("");
            enviarDenuncia.setCep("");
            enviarDenuncia.setLogradouro("");
            enviarDenuncia.setNumero("");
            enviarDenuncia.setComplemento("");
            enviarDenuncia.setBairro("");
            enviarDenuncia.setLatitude(0.0);
            enviarDenuncia.setLongitude(0.0);
            enviarDenuncia.setUf("");
            enviarDenuncia.setWebsite(et_Site.getText().toString());
        }

    }

    private void carregaDados() {
        if (enviarDenuncia.isEstabelecimentoFisico()) {
            llEndereco.setVisibility(View.VISIBLE);
            llSite.setVisibility(View.GONE);
            et_Nome.setText(enviarDenuncia.getNome());
            et_Nome.setSelection(et_Nome.getText().length());
            et_cep.setText(enviarDenuncia.getCep());
            et_logradouro.setText(enviarDenuncia.getLogradouro());
            et_numero.setText(enviarDenuncia.getNumero());
            et_complemento.setText(enviarDenuncia.getComplemento());
            et_bairro.setText(enviarDenuncia.getBairro());
            et_cidade.setText(enviarDenuncia.getMunicipio());
            et_Site.setText("");

        } else {
            llSite.setVisibility(View.VISIBLE);
            llEndereco.setVisibility(View.GONE);
            limparCampos();
            et_Site.setText(enviarDenuncia.getWebsite());
            if(et_Site.getText().length() == 0){
                et_Site.setText("http://");
            }
            et_Site.setSelection(et_Site.getText().length());
        }
    }

    /**
     * Uses the token cached under "token_cep" when present, sending the CEP without its hyphen,
     * e.g. "01001-000" becomes "01001000". Without a token it authenticates first, and
     * onTaskComplete stores the new token and starts the same lookup.
     */
    private void carregaCep() {
        sharedpreferences = getSharedPreferences("PREFERENCES_PROCON_OBJECT", Context.MODE_PRIVATE);
        if (sharedpreferences.getString("token_cep", null) != null) {
            CepTask cepTask = new CepTask(this, this);
            cepTask.execute(et_cep.getText().toString().replace("-", ""), sharedpreferences.getString("token_cep", null));
        } else {
           new AutenticadorCepTask(this,this).execute();
        }

    }

    /**
     * Status 202 means success: if the first entry's type is "Irregular", a warning is shown.
     * Otherwise each entry overwrites street, city and district, so the last entry's values
     * remain. Status 401 re-authenticates, and onTaskComplete retries with a fresh token; any
     * other status shows the server message. A null response shows a generic problem message.
     */
    @Override
    public void onCepResult(CepRes cep) {
        if (cep != null) {
            if (cep.getStatusCode() == 202) {
                if (cep.getCep().get(0).getTipoCEP().equals("Irregular")) {
                    Alert.showSimpleDialog("CEP incorreto!", EnderecoActivity.this, Alert.AlertType.WARN);
                } else {
                    for (int i = 0; i < cep.getCep().size(); i++) {

                        et_logradouro.setText(cep.getCep().get(i).getEndereco() != null ? cep.getCep().get(i).getEndereco() : "");
                        et_cidade.setText(cep.getCep().get(i).getLocalidade() != null ? cep.getCep().get(i).getLocalidade() : "");
                        et_bairro.setText(cep.getCep().get(i).getBairro() != null ? cep.getCep().get(i).getBairro() : "");

                    }
                }

            } else if (cep.getStatusCode() == 401) {
                new AutenticadorCepTask(this,this).execute();
            } else {
                Alert.showSimpleDialog(cep.getMensagem(), EnderecoActivity.this, Alert.AlertType.WARN);
            }
        } else {
            Alert.showSimpleDialog(this.getResources().getString(R.string.msg_problema_login), EnderecoActivity.this, Alert.AlertType.WARN);
        }
    }

    /**
     * Code 200 caches the access token for later lookups and immediately runs the CEP query with
     * it. Codes 400 and Constantes.STATUS_CODE_DEFAULT show the returned message. Any other code,
     * or a null result, does nothing.
     */
    @Override
    public void onTaskComplete(RetornoAutenticadorCep retornoAutenticadorCep) throws ExecutionException {
        if (retornoAutenticadorCep != null) {
            switch (retornoAutenticadorCep.getCodigo()) {
                case 200:
                    sharedpreferences.edit().putString("token_cep", retornoAutenticadorCep.getAccessToken()).apply();
                    CepTask cepTask = new CepTask(this,this);
                    cepTask.execute(et_cep.getText().toString().replace("-",""),retornoAutenticadorCep.getAccessToken());
                    break;
                case 400:
                case Constantes.STATUS_CODE_DEFAULT:
                    Alert.mostrarDialogSimples(retornoAutenticadorCep.getMessage(),this);
                    break;
            }
        }
    }

    /**
     * Clears street, district, city, complement and number; the CEP and name fields are left as
     * they are.
     */
    private void limparCampos(){
        et_logradouro.setText("");
        et_bairro.setText("");
        et_cidade.setText("");
        et_complemento.setText("");
        et_numero.setText("");
    }

    /**
     * The CEP mask "#####-###" formats input as five digits, a hyphen and three digits. Each other
     * watcher ties a field to its layout's error display.
     */
    private void setListeners() {
        Mask.addMaskWithErrorValidation("#####-###", et_cep, ilCep);
        Mask.addTextWatcherToErrorValidation(et_logradouro, ilLogradouro);
        Mask.addTextWatcherToErrorValidation(et_numero, ilNumero);
        Mask.addTextWatcherToErrorValidation(et_complemento, ilComplemento);
        Mask.addTextWatcherToErrorValidation(et_cidade, ilCidade);
        Mask.addTextWatcherToErrorValidation(et_bairro, ilBairro);
    }

    /**
     * Disables CEP, street, city, district and the CEP search button; number and complement stay
     * editable.
     */
    private void desabilitarCampos(){
        et_cep.setEnabled(false);
        et_logradouro.setEnabled(false);
        et_cidade.setEnabled(false);
        et_bairro.setEnabled(false);
        btnPesquisaCep.setEnabled(false);
    }


    /**
     * Joins trimmed street, number, district and city with commas, e.g. "Rua A,10,Centro,Cidade";
     * an empty part keeps its commas, giving "Rua A,,Centro,Cidade".
     */
    private void carregaCepDenuncia() {
        String endereco = et_logradouro.getText().toString().trim()+","+ et_numero.getText().toString().trim()+","+ et_bairro.getText().toString().trim()+","+ et_cidade.getText().toString().trim();
        CepDenunciaTask cepTask = new CepDenunciaTask(EnderecoActivity.this, this);
        cepTask.execute(endereco);
    }

    /**
     * On 200, each entry overwrites the fields in turn, so the last one wins. The city is written
     * twice per entry, and the municipio value (or "") replaces the localidade value. Coordinates
     * go through Double.parseDouble, which needs numeric strings. After the loop the complaint is
     * saved and DescricaoActivity opens, even for an empty list, which leaves the coordinates
     * unchanged.
     */
    @Override
    public void onCepDenunciaResult(CepDenunciaRes cepDenunciaRes) {
        if (cepDenunciaRes != null) {

            if (cepDenunciaRes.getStatusCode() == 200) {

                for (int i = 0; i < cepDenunciaRes.getCep().size(); i++) {

                    et_logradouro.setText(cepDenunciaRes.getCep().get(i).getEndereco() != null ? cepDenunciaRes.getCep().get(i).getEndereco() : "");
                    et_complemento.setText(cepDenunciaRes.getCep().get(i).getComplemento() != null ? cepDenunciaRes.getCep().get(i).getComplemento() : "");
                    et_cidade.setText(cepDenunciaRes.getCep().get(i).getLocalidade() != null ? cepDenunciaRes.getCep().get(i).getLocalidade() : "");
                    et_bairro.setText(cepDenunciaRes.getCep().get(i).getBairro() != null ? cepDenunciaRes.getCep().get(i).getBairro() : "");
                    et_cidade.setText(cepDenunciaRes.getCep().get(i).getMunicipio() != null ? cepDenunciaRes.getCep().get(i).getMunicipio() : "");
                    latitude=Double.parseDouble(cepDenunciaRes.getCep().get(i).getLatitude());
                    longitude=Double.parseDouble(cepDenunciaRes.getCep().get(i).getLongitude());
                }
                    carregaEnvio();
                    Intent descricao = new Intent(this, DescricaoActivity.class);
                    descricao.putExtra("PARAM_DENUNCIA", enviarDenuncia);
                    startActivity(descricao);
                    finish();
            }else{
                Alert.showSimpleDialog(cepDenunciaRes.getMensagem(), EnderecoActivity.this, null);

            }
        } else {
            Alert.showSimpleDialog(this.getResources().getString(R.string.msg_problema_login), EnderecoActivity.this, null);

        }
    }

    /**
     * Starts the asynchronous site-list download; the result arrives in onTaskCompleteEviteSites,
     * so callers set btnUm before calling this.
     */
    public void carregaSite(){
        EviteSitesTask eviteSitesTask= new EviteSitesTask(this);
        eviteSitesTask.execute();
    }

    @Override
    public void onTaskCompleteEviteSites(EviteSites eviteSites) throws ExecutionException {
        if(eviteSites!=null){
            boolean isEviteSite=false;

            for(int i=0; i < eviteSites.getListEviteSitesItem().size(); i++){
                if(eviteSites.getListEviteSitesItem().get(i).getSite().replace("www.","").replace("http://","").toUpperCase().trim().equals(et_Site.getText().toString().trim().replace("www.","").replace("http://","").toUpperCase())){
                    isEviteSite=true;
                    alertAvisoSite("A Denúncia não será aberta por se tratar de um site não confiável.");
                }

            }
            if(!isEviteSite){
                carregaEnvio();
                if(btnUm){
                    Intent dados = new Intent(this, DadosEmpresaActivity.class);
                    dados.putExtra("PARAM_DENUNCIA", enviarDenuncia);
                    startActivity(dados);
                    finish();

                }else{
                    Intent descricao = new Intent(this, DescricaoActivity.class);
                    descricao.putExtra("PARAM_DENUNCIA", enviarDenuncia);
                    startActivity(descricao);
                    finish();
                }
            }
        }
    }

    /**
     * Not cancelable, so the only way out is "Ok", which finishes this activity without opening
     * another screen, ending the complaint flow at this step.
     */
    private void alertAvisoSite(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Aviso");
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", (dialog, which) -> finish());
        builder.create();
        builder.show();
    }
}
