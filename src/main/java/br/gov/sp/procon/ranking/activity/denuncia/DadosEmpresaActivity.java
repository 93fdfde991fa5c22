/*
 * Collects the first step of a complaint: the complaint type, chosen on a separate classification
 * list screen, and whether the business is physical or online. It then passes an EnviarDenuncia to
 * EnderecoActivity. The report arrives and leaves as the serializable PARAM_DENUNCIA extra, and
 * every move to another step finishes this screen. When no classification description is restored
 * from an incoming report, onCreate starts a background request whose answer clears the
 * denunciaCampanhaID preference key and may store a campaign code in it. Leaving by back or up
 * deletes that key.
 */
package br.gov.sp.procon.ranking.activity.denuncia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.model.denuncia.EnviarDenuncia;
import br.gov.sp.procon.ranking.task.denuncia.DenunciaCampanhaTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.ConnectionDetector;
import br.gov.sp.procon.ranking.util.ProconHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DadosEmpresaActivity extends BaseActivity {


    /**
     * Shows the chosen classification description; tapping it opens the classification list, and
     * an empty text is treated as no type chosen.
     */
    private AutoCompleteTextView edtTipo;
    private RadioGroup group;
    private ArrayList<String> mylist;
    private TextView tvUm;
    private TextView tvDois;
    private TextView tvTres;
    private TextView tvQuatro;
    private TextView tvDados;
    private TextView tvEndereco;
    private TextView tvDescricao;
    private TextView tvAnexo;
    private RadioButton rbVirtual;
    private RadioButton rbFisica;
    private Button btnAvancar;
    private EnviarDenuncia enviarDenuncia;
    /**
     * Numeric code of the chosen classification as a string, set from the list result or from an
     * incoming report; it is parsed with Integer.parseInt when the report is filled, so it must
     * hold a decimal integer or be null.
     */
    private String codigoClassificacao;
    /**
     * Stays null after onCreate only when no description was restored from a report, which is the
     * condition for running the campaign request.
     */
    private String descricaoClassificacao;
    private ProconHelper proconHelper;
    private TipoServicoEnum tipoServicoEnum;
    private int idTipo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dados_empresa);

        // inflateView must run before getParametros, because carregaDados writes into edtTipo and
        // the radio buttons.
        inflateView();
        setToolbar();
        getParametros();

        proconHelper = new ProconHelper();

        // Advances only when a type is shown and a radio button is checked; the report is created
        // here if none came in the intent.
        btnAvancar.setOnClickListener(v -> {

            if (enviarDenuncia == null) {

                enviarDenuncia = new EnviarDenuncia();
            }

            if ((rbFisica.isChecked() || rbVirtual.isChecked()) && !edtTipo.getText().toString().equals("")) {

                // A null code becomes 0: a list result that carried a description but no
                // CLASSIFICACAO_COD_PARAM leaves the code null, so the report gets type 0 with
                // that description.
                enviarDenuncia.setTipoDenuncia(codigoClassificacao != null ? Integer.parseInt(codigoClassificacao) : 0);
                enviarDenuncia.setDescricaoDenuncia(descricaoClassificacao);

                if (rbFisica.isChecked()) {

                    enviarDenuncia.setEstabelecimentoFisico(true);
                } else if (rbVirtual.isChecked()) {

                    enviarDenuncia.setEstabelecimentoFisico(false);
                }

                Intent intent = new Intent(DadosEmpresaActivity.this, EnderecoActivity.class);
                intent.putExtra("PARAM_DENUNCIA", enviarDenuncia);

                startActivity(intent);
                // Finishing makes each step screen replace the previous one, so the report object
                // is the only state carried forward.
                finish();


            } else {

                // The type is checked first, so with both missing only the type warning shows;
                // reaching the second branch means the type is set and neither radio button is
                // checked.
                if (edtTipo.getText().toString().equals("")) {

                    Alert.showSimpleDialog("Selecione o Tipo de Denúncia", this, Alert.AlertType.WARN);


                } else if (!rbFisica.isChecked() || !rbVirtual.isChecked()) {

                    Alert.showSimpleDialog("Selecione o Tipo de Estabelecimento", this, Alert.AlertType.WARN);
                }
            }
        });

        edtTipo.setOnClickListener(v -> {

            // The list is fetched from the server, so it opens only when a connection is detected;
            // its choice comes back through onActivityResult with request code 1.
            if (proconHelper.verificarConexao(this)) {
                Intent intent = new Intent(DadosEmpresaActivity.this, ListaClassificacoesDenunciaCampanha.class);
                intent.putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.CONSULTA);
                startActivityForResult(intent, 1);
            } else {

                Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede", DadosEmpresaActivity.this, null);
            }
        });


        // Tapping the step-two indicator runs the same validation and hand-off as the Avançar
        // button.
        tvDois.setOnClickListener(v -> {

            if (enviarDenuncia == null) {

                enviarDenuncia = new EnviarDenuncia();
            }

            if ((rbFisica.isChecked() || rbVirtual.isChecked()) && !edtTipo.getText().toString().equals("")) {

                enviarDenuncia.setTipoDenuncia(codigoClassificacao != null ? Integer.parseInt(codigoClassificacao) : 0);
                enviarDenuncia.setDescricaoDenuncia(descricaoClassificacao);

                if (rbFisica.isChecked()) {

                    enviarDenuncia.setEstabelecimentoFisico(true);
                } else if (rbVirtual.isChecked()) {

                    enviarDenuncia.setEstabelecimentoFisico(false);
                }

                Intent intent = new Intent(DadosEmpresaActivity.this, EnderecoActivity.class);
                intent.putExtra("PARAM_DENUNCIA", enviarDenuncia);

                startActivity(intent);
                finish();


            } else {

                if (edtTipo.getText().toString().equals("")) {

                    Alert.showSimpleDialog("Selecione o Tipo de Denúncia", this, Alert.AlertType.WARN);


                } else if (!rbFisica.isChecked() || !rbVirtual.isChecked()) {

                    Alert.showSimpleDialog("Selecione o Tipo de Estabelecimento", this, Alert.AlertType.WARN);
                }
            }


        });
        // Jumps to step three or four only when a report exists, which here means one came in the
        // intent; the current type and radio selections are not copied into it before leaving.
        tvTres.setOnClickListener(v -> {

            if (enviarDenuncia != null) {

                Intent intent = new Intent(DadosEmpresaActivity.this, DescricaoActivity.class);
                intent.putExtra("PARAM_DENUNCIA", enviarDenuncia);

                startActivityForResult(intent, 1);
                finish();


            }
        });
        tvQuatro.setOnClickListener(v -> {
            if (enviarDenuncia != null) {
                Intent intent = new Intent(DadosEmpresaActivity.this, AnexoActivity.class);
                intent.putExtra("PARAM_DENUNCIA", enviarDenuncia);

                startActivityForResult(intent, 1);
                finish();
            }
        });


        // Skipped when a restored report supplied a description; it still runs if reading that
        // description threw in carregaDados.
        if (descricaoClassificacao == null) {

            denunciaCampanha();
        }


    }


    /**
     * Reads the report passed between steps; when one is present, its type and establishment kind
     * are shown again.
     */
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

        group = (RadioGroup) findViewById(R.id.radioGroup);
        rbVirtual = (RadioButton) findViewById(R.id.rbVirtual);
        rbFisica = (RadioButton) findViewById(R.id.rbFisica);
        tvUm = (TextView) findViewById(R.id.tvUm);
        // Marks step one as current in the step indicator; making tvDados visible below shows that
        // step's label.
        tvUm.setBackgroundResource(R.drawable.background_button_round_blue);
        tvDois = (TextView) findViewById(R.id.tvDois);
        tvTres = (TextView) findViewById(R.id.tvTres);
        tvQuatro = (TextView) findViewById(R.id.tvQuatro);
        tvDados = (TextView) findViewById(R.id.tvDados);
        tvDados.setVisibility(View.VISIBLE);
        tvEndereco = (TextView) findViewById(R.id.tvEndereco);
        tvDescricao = (TextView) findViewById(R.id.tvDescricao);
        tvAnexo = (TextView) findViewById(R.id.tvAnexo);
        edtTipo = (AutoCompleteTextView) findViewById(R.id.autoTipoTextView);
        btnAvancar = (Button) findViewById(R.id.btnAvancar);

    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void disableAllOptions(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check if the request code is same as what is passed

        if (requestCode == 1 && data != null && data.hasExtra("CLASSIFICACAO_PARAM")) {

            Bundle resultado = data.getExtras();

            // The code comes from a different extra than the one checked above, so it can be null
            // while the description is set.
            codigoClassificacao = resultado.getString("CLASSIFICACAO_COD_PARAM");
            descricaoClassificacao = resultado.getString("CLASSIFICACAO_PARAM");

            edtTipo.setText(descricaoClassificacao);

        }
    }

    private void carregaDados() {

        try {

            // A stored type of 0 becomes the string "0", so a restored report always yields a
            // non-null code.
            codigoClassificacao = String.valueOf(enviarDenuncia.getTipoDenuncia());
            // If the report has no description, toString throws; the error is only logged, leaving
            // edtTipo empty and both radio buttons unchecked.
            descricaoClassificacao = enviarDenuncia.getDescricaoDenuncia().toString();

            edtTipo.setText(descricaoClassificacao);

            // After a successful restore, exactly one radio button is checked.
            if (enviarDenuncia.isEstabelecimentoFisico()) {

                rbFisica.setChecked(true);
            } else {

                rbVirtual.setChecked(true);
            }

        } catch (Exception ex) {

            Log.e("Erro", ex.getMessage());

        }
    }

    private void carregaTipo(int a) {

        mylist = new ArrayList<String>();
        mylist.add(0, "Teste");
        mylist.add(1, "Teste1");
        mylist.add(2, "Teste2");
        mylist.add(3, "Teste3");
        mylist.add(4, "Teste4");
        mylist.add(5, "Teste5");
        mylist.add(6, "Teste6");
        mylist.add(7, "Teste7");
        mylist.add(8, "Teste8");
        mylist.add(9, "Teste9");



        for(int i = 0; i < mylist.size(); i++ ){

            if(a == i) {

                edtTipo.setText(mylist.get(i));
            }



        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up and back both discard the stored campaign code before closing, so it does not outlive
        // an abandoned report.
        if (id == android.R.id.home) {
            removeSharedDC();
            finish();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        removeSharedDC();
        finish();

    }

    public void removeSharedDC() {
        // Mode 0 is MODE_PRIVATE; apply writes the removal to disk in the background, while later
        // reads through the same preferences see it at once.
        SharedPreferences.Editor editorDC = getApplicationContext().getSharedPreferences("denunciaCampanhaID", 0).edit();
        editorDC.remove("denunciaCampanhaID");
        editorDC.apply();
    }

    /**
     * The answer is read in onPostExecute, so onCreate returns without waiting for the server.
     */
    private void denunciaCampanha() {

        ConnectionDetector cd = new ConnectionDetector(this);

        if (cd.isConnectingToInternet()) {

            // onPostExecute handles the finished request; a usable answer is a JSON array of
            // objects that each carry a codigo field.
            new DenunciaCampanhaTask() {
                @Override
                protected void onPostExecute(String resposta) {
                    try {
                        // The task signals a connection failure by returning this exact message (or null when
                        // the server cannot be reached), so the text must match it character for character.
                        if (resposta == null || resposta.equals("Não foi possível conectar ao servidor. Verifique sua conexão de rede")) {

                            Alert.showSimpleDialog("Problemas de conexão com o servidor, tente novamente.", DadosEmpresaActivity.this, null);
                        } else {

                            // The old code is cleared before parsing, so a malformed or
                            // non-matching answer leaves no campaign code stored.
                            removeSharedDC();
                            JSONArray jsonArrays = new JSONArray(resposta);
                            Bundle bundle = getIntent().getExtras();

                            // With intent extras, the first element's code is stored only when the
                            // screen was opened for the DENUNCIACAMPANHA service; with no extras
                            // at all, the second element's code is stored instead.
                            if (bundle != null) {

                                tipoServicoEnum = (TipoServicoEnum) bundle.getSerializable("TIPO_SERVICO_ENUM_PARAM");

                                if ((tipoServicoEnum != null) && (tipoServicoEnum.equals(TipoServicoEnum.DENUNCIACAMPANHA))) {

                                    if (jsonArrays.getJSONObject(0).getString("codigo") != null) {

                                        SharedPreferences.Editor editorDC = getApplicationContext().getSharedPreferences("denunciaCampanhaID", 0).edit();
                                        editorDC.putString("denunciaCampanhaID", jsonArrays.getJSONObject(0).getString("codigo"));
                                        editorDC.apply();
                                    }
                                }
                            } else {

                                if (jsonArrays.getJSONObject(1).getString("codigo") != null) {

                                    SharedPreferences.Editor editorDC = getApplicationContext().getSharedPreferences("denunciaCampanhaID", 0).edit();
                                    editorDC.putString("denunciaCampanhaID", jsonArrays.getJSONObject(1).getString("codigo"));
                                    editorDC.apply();
                                }
                            }
                        }

                    } catch (JSONException e) {
                        // A non-array answer, a missing codigo, or an array too short for the
                        // index used throws JSONException, which is only printed here.
                        e.printStackTrace();
                    }
                }
            }.execute();
        } else {

            Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede", DadosEmpresaActivity.this, null);
        }
    }
}
