/*
 * Runs a search-then-confirm cycle. Pesquisar sends the typed text to CepDenunciaTask;
 * onCepDenunciaResult keeps the first match in encontrado, shows it, places the marker and only
 * then enables Confirmar. Confirmar copies encontrado and the house number into extras for
 * EnderecoActivity, together with the complaint object received on entry. The map arrives
 * asynchronously into mapa, and the MapView is driven by forwarding each lifecycle callback of the
 * activity.
 */
package br.gov.sp.procon.ranking.activity.denuncia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.inteface.denuncia.CepDenunciaDelegate;
import br.gov.sp.procon.ranking.model.Cep;
import br.gov.sp.procon.ranking.model.denuncia.EnviarDenuncia;
import br.gov.sp.procon.ranking.res.denuncia.CepDenunciaRes;
import br.gov.sp.procon.ranking.task.denuncia.CepDenunciaTask;
import br.gov.sp.procon.ranking.util.Alert;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Finds the reported establishment on the map: the typed address ("street, number, district, city")
 * is looked up with its coordinates, shown with a marker, and Confirmar hands it back to
 * EnderecoActivity, which finished itself when it started this screen.
 */
public class PesquisaMapaActivity extends BaseActivity implements CepDenunciaDelegate {

    private EnviarDenuncia enviarDenuncia;
    private EditText etPesquisa;
    private TextView tvEnderecoEncontrado;
    private Button btnConfirmar;
    private MapView mapView;
    private GoogleMap mapa;
    /**
     * Set only by a successful lookup. Confirmar is enabled only after that, so its handler always
     * finds it non-null.
     */
    private Cep encontrado;
    /**
     * Taken from the typed text, not from the lookup result, so the lookup never changes it.
     */
    private String numero;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesquisa_mapa);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        enviarDenuncia = (EnviarDenuncia) getIntent().getSerializableExtra("PARAM_DENUNCIA");
        etPesquisa = findViewById(R.id.et_pesquisa);
        tvEnderecoEncontrado = findViewById(R.id.tvEnderecoEncontrado);
        btnConfirmar = findViewById(R.id.btnConfirmar);
        // Disabled until a lookup succeeds.
        btnConfirmar.setEnabled(false);
        mapView = findViewById(R.id.mapView);
        // MapView needs the activity's savedInstanceState here, and the lifecycle calls forwarded
        // below.
        mapView.onCreate(savedInstanceState);
        // mapa stays null until the map is ready. A result that arrives earlier is shown as text
        // but gets no marker.
        mapView.getMapAsync(googleMap -> mapa = googleMap);

        findViewById(R.id.btnPesquisar).setOnClickListener(v -> {
            // The number is the second comma-separated part: "Rua A, 120, Centro, São Paulo" gives
            // "120", and text without a comma gives an empty number.
            String[] partes = etPesquisa.getText().toString().split(",");
            numero = partes.length > 1 ? partes[1].trim() : "";
            // Disabling again keeps the previous match from being confirmed while the new lookup
            // runs.
            btnConfirmar.setEnabled(false);
            // The whole trimmed text, number included, is URI-encoded and sent as one query.
            new CepDenunciaTask(this, this).execute(Uri.encode(etPesquisa.getText().toString().trim()));
        });
        btnConfirmar.setOnClickListener(v -> {
            Intent endereco = voltar();
            // PARAM_PESQ_MAPA marks these extras as coming from the map search.
            endereco.putExtra("PARAM_PESQ_MAPA", true);
            endereco.putExtra("PARAM_CEP", encontrado.getCep());
            endereco.putExtra("PARAM_LOGRADOURO", encontrado.getEndereco());
            endereco.putExtra("PARAM_NUMERO", numero);
            endereco.putExtra("PARAM_BAIRRO", encontrado.getBairro());
            endereco.putExtra("PARAM_CIDADE", encontrado.getMunicipio());
            endereco.putExtra("PARAM_ESTADO", encontrado.getUf());
            // Coordinates come as strings and are parsed to doubles; a non-numeric value throws
            // NumberFormatException.
            endereco.putExtra("PARAM_LAT", Double.parseDouble(encontrado.getLatitude()));
            endereco.putExtra("PARAM_LONG", Double.parseDouble(encontrado.getLongitude()));
            startActivity(endereco);
            finish();
        });
    }

    @Override
    public void onCepDenunciaResult(CepDenunciaRes cepDenunciaRes) {
        // A null result, a status other than 200 or an empty match list all end in the warning
        // dialog. Confirmar then stays disabled from the search click.
        if (cepDenunciaRes != null && cepDenunciaRes.getStatusCode() == 200 && !cepDenunciaRes.getCep().isEmpty()) {
            encontrado = cepDenunciaRes.getCep().get(0);
            // The label joins the match with the typed number, for example "Rua A, 120 - Centro,
            // São Paulo - SP 01000-000".
            tvEnderecoEncontrado.setText(encontrado.getEndereco() + ", " + numero + " - " + encontrado.getBairro() + ", "
                    + encontrado.getMunicipio() + " - " + encontrado.getUf() + " " + encontrado.getCep());
            btnConfirmar.setEnabled(true);
            if (mapa != null) {
                LatLng posicao = new LatLng(Double.parseDouble(encontrado.getLatitude()), Double.parseDouble(encontrado.getLongitude()));
                // Clearing first leaves only the marker of the latest match.
                mapa.clear();
                mapa.addMarker(new MarkerOptions().position(posicao).title(encontrado.getEndereco()));
                mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(posicao, 16));
            }
        } else {
            Alert.showSimpleDialog(getString(R.string.msg_endereco_nao_encontrado), this, Alert.AlertType.WARN);
        }
    }

    /**
     * Every way out starts EnderecoActivity with the complaint object, so the data gathered before
     * this screen goes back with it.
     */
    private Intent voltar() {
        Intent endereco = new Intent(this, EnderecoActivity.class);
        endereco.putExtra("PARAM_DENUNCIA", enviarDenuncia);
        return endereco;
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
        // Back cannot just pop to the address screen, so it starts that screen again and finishes
        // this one.
        startActivity(voltar());
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy reach the MapView before super, the reverse of the order used
        // for start and resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
