/*
 * Shows the ranking evaluation of one company or group, taken from a JSON string passed in the
 * Intent extra "string". onCreate parses it once into the fields grupo, empresa, cnpj, total, sol
 * and raiz, fills the labels, chooses between a CNPJ view and a root view, and hands a single bar
 * to BarGraph. The two button listeners later read raiz and start a RequestTask against the
 * problems or the companies service. When the extra is missing or the JSON fails to parse, a
 * dialog sends the user back and raiz stays null, so both buttons then only show a message.
 */
package br.gov.sp.procon.ranking.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.task.RequestTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Bar;
import br.gov.sp.procon.ranking.util.BarGraph;
import br.gov.sp.procon.ranking.util.ProconHelper;
import br.gov.sp.procon.ranking.util.TrataJSON;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AvaliacaoActivity extends BaseActivity {

    private Toolbar toolbar;
    private ProconHelper helper = new ProconHelper();

    /**
     * Raw JSON from the extra "string"; it is set to "" when there are no extras, which leads to
     * the invalid-data dialog.
     */
    String jsonGrupo;

    /**
     * Filled only by a successful parse, where optString makes each of them "" rather than null
     * when its key is absent; raiz is the value both buttons send.
     */
    String grupo, empresa, cnpj, total, sol, raiz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avaliacao);

        // Atribui Toolbar customizado para o SupportActionBar da Activity
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Carregamos a actionBar com botão de voltar
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        // Obtemos parâmetros do Intent
        Bundle params = getIntent().getExtras();
        if (params != null) {
            this.jsonGrupo = params.getString("string", "");
        } else {
            jsonGrupo = "";
        }

        Button btnProblemas = (Button) findViewById(R.id.btnProblemas);
        Button btnDetalhes = (Button) findViewById(R.id.btnDetalhes);

        if (jsonGrupo == null || jsonGrupo.isEmpty()){
            // The dialog's button calls RetornarParaPesquisa, so the screen closes instead of
            // showing empty labels.
            Alert.showSimpleDialog("Dados inválidos recebidos.", this, Alert.AlertType.INFO, (dialog, which) -> this.RetornarParaPesquisa());
        }else {
            try {

                JSONObject jsonObject = new JSONObject(jsonGrupo);
                this.grupo = jsonObject.optString("grupo", "");
                this.empresa = jsonObject.optString("empresa", "");
                this.cnpj = jsonObject.optString("cnpj", "");
                this.total = jsonObject.optString("total", "");
                this.sol = jsonObject.optString("indice_solucao", "");
                this.raiz = jsonObject.optString("raiz", "");

                // Keeps at most five characters before parsing, e.g. "87.654321" becomes "87.65"
                // and then 87.65f; an empty or non-numeric value ends up as 0 through the catch
                // below.
                if (sol.length() > 5) {
                    sol = sol.substring(0, 5);
                }
                float getTopSol;
                try {
                    getTopSol = Float.parseFloat(this.sol);
                } catch (NumberFormatException exception) {
                    getTopSol = 0;
                }

                TextView textVierwGrupo = (TextView) findViewById(R.id.grupo);
                TextView textVierwEmpresa = (TextView) findViewById(R.id.empresa);
                TextView textVierwRaiz = (TextView) findViewById(R.id.raiz);
                TextView textVierwTotal = (TextView) findViewById(R.id.total);
                TextView textVierwTvraiz = (TextView) findViewById(R.id.tVraiz);
                TextView textVierwTvttatendimento = (TextView) findViewById(R.id.tVttatendimento);
                TextView textVierwTvgrupo = (TextView) findViewById(R.id.tVgrupo);
                TextView textVierwEmpresaTv = (TextView) findViewById(R.id.tVempresa);


                textVierwGrupo.setText(grupo);
                textVierwEmpresa.setText(empresa);
                textVierwTotal.setText(total);
                try {
                    // A grupo of six or more characters whose first six, lower-cased, lack "grupo"
                    // is shown as a single supplier: details button and group labels hidden,
                    // formatted CNPJ shown under the label "CNPJ:". "Grupo ABC" starts with "grupo
                    // ", so it takes the else branch and shows the root, as does any grupo shorter
                    // than six characters.
                    if ((grupo.length() >= 6) && (grupo.substring(0, 6).toLowerCase().contains("grupo") ==false)){//TipoNivel dados fornecedores
                        btnDetalhes.setEnabled(false);
                        btnDetalhes.setVisibility(View.GONE);
                        textVierwGrupo.setVisibility(View.INVISIBLE);
                        textVierwTvgrupo.setVisibility(View.INVISIBLE);
                        textVierwRaiz.setText(TrataJSON.FormataDocumentos(this.cnpj));
                        textVierwTvraiz.setText("CNPJ:");
                    } else {
                        textVierwRaiz.setText(TrataJSON.TrataRaizCNPJ(this.raiz));
                    }
                } catch (Exception excep) {
                    textVierwRaiz.setText(TrataJSON.TrataRaizCNPJ(this.raiz));
                }

                // The graph gets exactly one bar: value 100 with total as its text, plus the
                // solution index as a second value with its own green colour, while the bar's name
                // shows that index as a percentage.
                ArrayList<Bar> bars = new ArrayList<Bar>();

                Bar bar = new Bar();
                bar.setColor(getResources().getColor(R.color.layout_vermelho));
                bar.setName(getString(R.string.isol) + " "+ getTopSol + "%");
                bar.setValue(100);
                bar.setValueString(total);
                bar.setGetTopSol(getTopSol);
                bar.setColorSol(getResources().getColor(R.color.layout_verde));

                bars.add(bar);

                BarGraph barGraph = (BarGraph) findViewById(R.id.barGraph);
                barGraph.setBars(bars);

            } catch (JSONException e) {
                Alert.showSimpleDialog("Desculpe, não foi possível atender à sua solicitação.", this, Alert.AlertType.INFO, (dialog, which) -> this.RetornarParaPesquisa());
            }
        }

        btnProblemas.setOnClickListener(v -> {
            // raiz is null when parsing never ran or failed, and "" when the JSON lacked the key;
            // both cases stop here before any request.
            if (this.raiz == null || this.raiz.isEmpty()){
                Alert.showSimpleDialog("Lista de problemas não encontrada.", this, Alert.AlertType.INFO);
            }else {
                // Connectivity is checked first so no task is started while offline.
                if (ProconHelper.checaConexao(this)) {
                    String host = "https://servicos.example/rank_estadual4/ws/listaproblemas.ws.php?";
                    String servico = "cj=";
                    String qtd = "lt=5&";
                    // Chama o serviço remoto
                    RequestTask requestTask = new RequestTask(this, "LISTAPROBLEMAS");
                    // The root travels as the second argument; the limit lt=5 goes in the URL before cj.
                    requestTask.execute(host + qtd + servico, this.raiz);
                }
                else {
                    Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede", this, Alert.AlertType.WARN);
                }
            }
        });

        btnDetalhes.setOnClickListener(v -> {
            // Same guard as the problems button; this request asks for the companies under the
            // root.
            if (this.raiz == null || this.raiz.isEmpty()){
                Alert.showSimpleDialog("Grupo não encontrado.", this, Alert.AlertType.INFO);
            }else {
                if (ProconHelper.checaConexao(this)) {
                    String host = "https://servicos.example/rank_estadual4/ws/listaempresas.ws.php?";
                    String servico = "cj=";
                    // Chama o serviço remoto
                    RequestTask requestTask = new RequestTask(this, "LISTAEMPRESAS");
                    requestTask.execute(host + servico, this.raiz);
                }
                else {
                    Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede", this, Alert.AlertType.WARN);
                }
            }
        });
    }

    /**
     * Used as the dialog callback on bad input; it goes through the superclass back handling to
     * leave this screen.
     */
    private void RetornarParaPesquisa() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow simply finishes this activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
