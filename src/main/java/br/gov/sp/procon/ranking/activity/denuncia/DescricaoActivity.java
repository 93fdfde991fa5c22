/*
 * Third step of the complaint flow. It edits the free-text description of the EnviarDenuncia
 * received as the PARAM_DENUNCIA extra, shows how many of 200 characters remain, and forwards the
 * report to the attachment, company-data or address screens. Moves through the button or the step
 * indicator require a non-empty description and write it into the report first. Back and up return
 * to EnderecoActivity without saving the text. Every move finishes this screen.
 */
package br.gov.sp.procon.ranking.activity.denuncia;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.model.denuncia.EnviarDenuncia;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.SimpleTextWatcher;

public class DescricaoActivity extends BaseActivity {


    private TextView tvUm;
    private TextView tvDois;
    private TextView tvTres;
    private TextView tvQuatro;
    private TextView tvDados;
    private TextView tvEndereco;
    private TextView tvDescricao;
    private TextView tvAnexo;
    private EditText edtDescricao;
    private Button btnAvancar;
    private EnviarDenuncia enviarDenuncia;
    private TextView txtCaracter;
    private TextView tvEspaco;
    /**
     * Character budget shown by the counter: 150 typed characters display as "50 Caracteres".
     */
    private int contadorDescricao = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_descricao);

        inflateView();
        setToolbar();
        // getParametros fills the text box before the watcher is attached, so that setText does
        // not update the counter; the explicit setText after the watcher covers it.
        getParametros();

        btnAvancar.setOnClickListener(v -> {


            if (!edtDescricao.getText().toString().equals("")) {

                carregaEnvio();

                Intent intent = new Intent(DescricaoActivity.this, AnexoActivity.class);
                intent.putExtra("PARAM_DENUNCIA", enviarDenuncia);
                startActivity(intent);
                finish();


            } else {

                Alert.showSimpleDialog("O campo Descrição da Denúncia deve ser informado",DescricaoActivity.this, Alert.AlertType.WARN );
            }

        });

        // Keeps the layout's input type bits and adds only the no-suggestions and
        // sentence-capitalisation flags.
        edtDescricao.setRawInputType(edtDescricao.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        edtDescricao.addTextChangedListener(new SimpleTextWatcher()  {

            @Override
            public void onTextChanged(CharSequence s,int start, int before, int count) {


                txtCaracter.setText((contadorDescricao -s.length())+" Caracteres");

            }
        });
        // Sets the initial count, including any text restored from the report.
        txtCaracter.setText((contadorDescricao - edtDescricao.length())+" Caracteres");

        // Step four reached through the indicator follows the same rule and hand-off as the
        // Avançar button.
        tvQuatro.setOnClickListener(v -> {


            if (!edtDescricao.getText().toString().equals("")) {

                carregaEnvio();

                Intent intent = new Intent(DescricaoActivity.this, AnexoActivity.class);
                intent.putExtra("PARAM_DENUNCIA", enviarDenuncia);
                startActivity(intent);
                finish();


            } else {

                Alert.showSimpleDialog("O campo Descrição da Denúncia deve ser informado",DescricaoActivity.this, Alert.AlertType.WARN );
            }
        });

        // Going back to step one also requires a description, so the text is kept in the report
        // that DadosEmpresaActivity restores.
        tvUm.setOnClickListener(v -> {


            if (!edtDescricao.getText().toString().equals("")) {

                carregaEnvio();

                Intent intent = new Intent(DescricaoActivity.this, DadosEmpresaActivity.class);
                intent.putExtra("PARAM_DENUNCIA", enviarDenuncia);
                startActivity(intent);
                finish();


            } else {

                Alert.showSimpleDialog("O campo Descrição da Denúncia deve ser informado",DescricaoActivity.this, Alert.AlertType.WARN );
            }

        });


        tvDois.setOnClickListener(v -> {


            if (!edtDescricao.getText().toString().equals("")) {

                carregaEnvio();

                Intent intent = new Intent(DescricaoActivity.this, EnderecoActivity.class);
                intent.putExtra("PARAM_DENUNCIA", enviarDenuncia);

                startActivity(intent);
                finish();


            } else {

                Alert.showSimpleDialog("O campo Descrição da Denúncia deve ser informado",DescricaoActivity.this, Alert.AlertType.WARN );
            }
        });


    }

    private void getParametros() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            enviarDenuncia = (EnviarDenuncia) bundle.getSerializable("PARAM_DENUNCIA");

            if (enviarDenuncia != null) {

                carregaDados();
            }
        }
    }


    private void inflateView() {

        tvUm = (TextView) findViewById(R.id.tvUm);
        tvDois = (TextView) findViewById(R.id.tvDois);
        tvTres = (TextView) findViewById(R.id.tvTres);
        // Marks step three as current in the indicator; tvEspaco is hidden on this screen.
        tvTres.setBackgroundResource(R.drawable.background_button_round_blue);
        tvQuatro = (TextView) findViewById(R.id.tvQuatro);
        tvDados = (TextView) findViewById(R.id.tvDados);
        tvEndereco = (TextView) findViewById(R.id.tvEndereco);
        tvDescricao = (TextView) findViewById(R.id.tvDescricao);
        tvDescricao.setVisibility(View.VISIBLE);
        tvAnexo = (TextView) findViewById(R.id.tvAnexo);
        tvEspaco = (TextView) findViewById(R.id.tvEspaco);
        tvEspaco.setVisibility(View.GONE);
        btnAvancar = (Button) findViewById(R.id.btnAvancar);
        txtCaracter = (TextView) findViewById(R.id.txtCaracter);
        edtDescricao = (EditText) findViewById(R.id.edtDescricao);

    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Requires a report from the intent, since enviarDenuncia is assigned nowhere else in this
     * class.
     */
    private void carregaEnvio(){

        enviarDenuncia.setDescricao(edtDescricao.getText().toString());
    }

    private void carregaDados(){

        if(enviarDenuncia.getDescricao() != null){
            edtDescricao.setText(enviarDenuncia.getDescricao().toString());

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

            // Up and back both go to the address step with the report as received, so a
            // description typed here is not stored.
            Intent intent = new Intent(DescricaoActivity.this, EnderecoActivity.class);
            intent.putExtra("PARAM_DENUNCIA", enviarDenuncia);
            startActivityForResult(intent, 1);
            finish();

        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(DescricaoActivity.this, EnderecoActivity.class);
        intent.putExtra("PARAM_DENUNCIA", enviarDenuncia);
        startActivityForResult(intent, 1);
        finish();


    }
}
