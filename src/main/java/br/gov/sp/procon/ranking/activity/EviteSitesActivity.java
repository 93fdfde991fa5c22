/*
 * Shows a list of sites to avoid, fetched by EviteSitesTask when the screen opens, with a search
 * box that filters the list and a tap that opens an item's detail screen. The task reports back
 * through onTaskCompleteEviteSites, which shows the last update date and creates the adapter.
 * Until that adapter exists, typing filters nothing.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.adapter.EviteSitesAdapter;
import br.gov.sp.procon.ranking.inteface.AsynkTaskListenerEviteSites;
import br.gov.sp.procon.ranking.model.EviteSites;
import br.gov.sp.procon.ranking.model.EviteSitesItem;
import br.gov.sp.procon.ranking.task.EviteSitesTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.ProconHelper;

import java.util.concurrent.ExecutionException;

public class EviteSitesActivity extends BaseActivity implements AdapterView.OnItemClickListener, AsynkTaskListenerEviteSites {

    private EviteSitesAdapter eviteSitesAdapter;
    private ListView lvEviteSites;
    private Toolbar toolbar;
    private TextView txtUltimaAtualizacao;
    private EditText edtPesquisa;
    private ProconHelper helper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evite_sites);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtUltimaAtualizacao = (TextView) findViewById(R.id.txtUltimaAtualizacao);

        lvEviteSites = (ListView) findViewById(R.id.lvEviteSites);

        lvEviteSites.setOnItemClickListener(this);
        // The fetch runs asynchronously, so the list and the update date are filled only when the
        // callback arrives.
        new EviteSitesTask(EviteSitesActivity.this).execute();

        edtPesquisa = (EditText) findViewById(R.id.edtTextTest);
        // Keeps the keyboard closed when the screen opens; the field gets focus only when it is
        // tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        edtPesquisa.setFocusableInTouchMode(true);

        edtPesquisa.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // The connection is checked on every text change, so typing while offline shows a
                // dialog for each keystroke and does not filter.
                if (verificarConexao()) {
                    // the adapter only exists once the list has been loaded
                    if (eviteSitesAdapter != null) {
                        eviteSitesAdapter.getFilter().filter(s.toString());
                        System.out.println(eviteSitesAdapter.getCount());
                    }

                } else {
                    Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede", EviteSitesActivity.this, null);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {



            }
        });


    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int index, final long id) {
        // The item is read through the adapter, so after filtering the index refers to the
        // filtered list. The whole item is sent as an extra to the detail screen.
        EviteSitesItem eviteSitesItem = (EviteSitesItem) adapterView.getAdapter().getItem(index);
        if (eviteSitesItem != null) {
            Intent intent = new Intent(this, EviteSitesDetalheActivity.class);
            intent.putExtra("EVITE_SITES_ITEM", eviteSitesItem);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTaskCompleteEviteSites(EviteSites eviteSites) throws ExecutionException {

        // A null result leaves the list empty and the adapter null, so the search box stays inert.
        if (eviteSites != null) {
            txtUltimaAtualizacao.setText("Última atualização: " + eviteSites.getDataAtualizacao());
            eviteSitesAdapter = new EviteSitesAdapter(EviteSitesActivity.this, eviteSites.getListEviteSitesItem());
            lvEviteSites.setAdapter(eviteSitesAdapter);
        }
    }

    /**
     * A new ProconHelper is created on each call and stored in helper.
     */
    private Boolean verificarConexao() {
        helper = new ProconHelper();
        return helper.verificarConexao(EviteSitesActivity.this);
    }
}
