/*
 * Shows the companies found by a search, parsed from a JSON array in the "string" intent extra,
 * and requests group details when one is tapped. criarGrupoEmpresas fills listGrupoEmpresas with
 * one GrupoEmpresas per element, using its empresa, total and cnpj values, before onCreate builds
 * the GrupoEmpresasAdapter from that list. A tap on a company with a CNPJ starts a RequestTask
 * tagged GRUPO when a connection is available, and shows a warning dialog otherwise.
 */
package br.gov.sp.procon.ranking.activity.pesquisa;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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

public class ExibeListaEmpresasPesquisadasActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private ListView lvEmpresasPesquisadas;
    private List<GrupoEmpresas> listGrupoEmpresas;
    private GrupoEmpresasAdapter grupoEmpresasAdapter;
    private ProconHelper helper;
    private Toolbar toolbar;


    @Override
    public void onCreate(Bundle outState){
        super.onCreate(outState);
        setContentView(R.layout.main_lista_empresas_pesquisadas);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        helper = new ProconHelper();
        // Has to run before the adapter is created, because GrupoEmpresasAdapter is given
        // listGrupoEmpresas, which is still null until this call.
        criarGrupoEmpresas();
        lvEmpresasPesquisadas = (ListView) findViewById(R.id.lvEmpresasPesquisadas);
        lvEmpresasPesquisadas.setOnItemClickListener(ExibeListaEmpresasPesquisadasActivity.this);
        grupoEmpresasAdapter = new GrupoEmpresasAdapter(this, listGrupoEmpresas);
        lvEmpresasPesquisadas.setAdapter(grupoEmpresasAdapter);
    }

    private void criarGrupoEmpresas(){
        TrataJSON retorno = new TrataJSON();
        int qtd = retorno.setArrayJSON(this.getIntent().getExtras().getString("string"));
        listGrupoEmpresas = new ArrayList<GrupoEmpresas>();
        for (int i = 0; i < qtd; i++) {
            listGrupoEmpresas.add(new GrupoEmpresas(retorno.getStringArrayJSON(i, "empresa"), retorno.getStringArrayJSON(i, "total"),
                    retorno.getStringArrayJSON(i, "cnpj")));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole endpoint, client parameter included, is in urlWS and nomeWS is empty, so the
        // concatenation adds nothing. The CNPJ goes to RequestTask as a separate argument, along
        // with the GRUPO tag.
        String urlWS = "https://services.consumer-portal.example/rank_estadual4/ws/popup3.php?cl=android&qr=";
        String nomeWS = "";
        String parametroWS;
        String jsonTag = "GRUPO";

        GrupoEmpresas anterior = (GrupoEmpresas) parent.getAdapter().getItem(position);
        if(anterior != null){
            if(anterior.getCnpj() != null){
                if(ProconHelper.checaConexao(this)){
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
