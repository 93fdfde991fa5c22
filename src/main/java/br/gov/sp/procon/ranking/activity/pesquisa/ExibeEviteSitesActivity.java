/*
 * Lists sites to avoid, built from a JSON array passed in the "string" intent extra, with one
 * EviteSites entry per element holding its dominio, empresa, cnpj and inclusao values.
 * criarListaEviteSites parses the data and creates the adapter, so onCreate calls it before
 * setAdapter. The list has no click handling, and the up arrow just closes the screen.
 */
package br.gov.sp.procon.ranking.activity.pesquisa;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.adapter.pesquisa.EviteSitesAdapter;
import br.gov.sp.procon.ranking.model.pesquisa.EviteSites;
import br.gov.sp.procon.ranking.util.TrataJSON;

import java.util.ArrayList;
import java.util.List;

public class ExibeEviteSitesActivity extends AppCompatActivity {

    private ListView lvEviteSites;
    private EviteSitesAdapter eviteSitesAdapter;
    private List<EviteSites> listEviteSites;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle outState){
        super.onCreate(outState);
        setContentView(R.layout.main_evite_sites);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Builds eviteSitesAdapter, which stays null until this call returns, so the call has to
        // come before setAdapter below.
        criarListaEviteSites();
        lvEviteSites = (ListView) findViewById(R.id.lvEviteSites);
        lvEviteSites.setAdapter(eviteSitesAdapter);
    }

    private void criarListaEviteSites(){
        TrataJSON retorno = new TrataJSON();
        int qtd = retorno.setArrayJSON(this.getIntent().getExtras().getString("string"));
        listEviteSites = new ArrayList<EviteSites>();
        for (int i = 0; i < qtd; i++) {
            listEviteSites.add(new EviteSites(retorno.getStringArrayJSON(i, "dominio"), retorno.getStringArrayJSON(i, "empresa"),
                    retorno.getStringArrayJSON(i, "cnpj"), retorno.getStringArrayJSON(i, "inclusao")));
        }
        eviteSitesAdapter = new EviteSitesAdapter(this, listEviteSites);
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
