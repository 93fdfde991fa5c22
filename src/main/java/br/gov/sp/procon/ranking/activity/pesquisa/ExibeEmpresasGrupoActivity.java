/*
 * Shows the companies of one group, parsed from a JSON array passed in the "string" intent extra,
 * and lets the user tap a company to request its problem list. criarGrupoEmpresas fills
 * listGrupoEmpresas and the header text, and then onCreate attaches the list to a
 * GrupoEmpresasAdapter and registers the activity as the item click listener. A tap on a company
 * with a CNPJ starts a RequestTask tagged LISTAPROBLEMAS when a connection is available; without
 * one, a warning dialog appears instead.
 */
package br.gov.sp.procon.ranking.activity.pesquisa;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.adapter.GrupoEmpresasAdapter;
import br.gov.sp.procon.ranking.model.GrupoEmpresas;
import br.gov.sp.procon.ranking.task.RequestTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.ProconHelper;
import br.gov.sp.procon.ranking.util.TrataJSON;

import java.util.ArrayList;
import java.util.List;

public class ExibeEmpresasGrupoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView txtGrupoDeEmpresas;
    private ListView lvEmpresasGrupo;
    private List<GrupoEmpresas> listGrupoEmpresas;
    private GrupoEmpresasAdapter grupoEmpresasAdapter;
    private ProconHelper helper;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle outState){
        super.onCreate(outState);
        setContentView(R.layout.main_exibe_empresas_grupo);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtGrupoDeEmpresas = findViewById(R.id.tvExibeGrupo);
        helper = new ProconHelper();
        // Must run after txtGrupoDeEmpresas is found, because it sets the header text, and before
        // the adapter is built from listGrupoEmpresas.
        criarGrupoEmpresas();
        lvEmpresasGrupo = (ListView) findViewById(R.id.lvEmpresasGrupo);
        lvEmpresasGrupo.setOnItemClickListener(ExibeEmpresasGrupoActivity.this);
        grupoEmpresasAdapter = new GrupoEmpresasAdapter(this, listGrupoEmpresas);
        lvEmpresasGrupo.setAdapter(grupoEmpresasAdapter);
    }

    private void criarGrupoEmpresas(){
        TrataJSON retorno = new TrataJSON();
        // setArrayJSON parses the extra and returns the number of entries, which bounds the loop.
        // Each entry supplies its empresa, total and cnpj values.
        int qtd = retorno.setArrayJSON(this.getIntent().getExtras().getString("string"));
        listGrupoEmpresas = new ArrayList<GrupoEmpresas>();
        for (int i = 0; i < qtd; i++) {
            listGrupoEmpresas.add(new GrupoEmpresas(retorno.getStringArrayJSON(i, "empresa"), retorno.getStringArrayJSON(i, "total"),
                    retorno.getStringArrayJSON(i, "cnpj")));
        }
        // The group name is read from the first entry only and lowercased before it is placed in
        // the empresas_do_grupo string.
        txtGrupoDeEmpresas.setText(getString(R.string.empresas_do_grupo, retorno.getStringArrayJSON(0, "grupo").toLowerCase()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String urlWS = "https://services.consumer-portal.example/rank_estadual4/ws/";
        String nomeWS = "listaproblemas.ws.php?lt=5&cj=";
        String parametroWS;
        String jsonTag = "LISTAPROBLEMAS";

        // Items without a CNPJ are ignored, because the CNPJ is the parameter sent with the
        // request.
        GrupoEmpresas anterior = (GrupoEmpresas) parent.getAdapter().getItem(position);
        if(anterior != null){
            if(anterior.getCnpj() != null){
                if(ProconHelper.checaConexao(this)){
                    // The limit lt=5 is in nomeWS, before cj. The LISTAPROBLEMAS tag tells
                    // RequestTask how to handle the response.
                    parametroWS = anterior.getCnpj();
                    new RequestTask(this, jsonTag).execute(urlWS + nomeWS, parametroWS);
                } else {
                    Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede", this, Alert.AlertType.WARN);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
