/*
 * Shows one level of a chapter tree as a list. A Cdc passed in the extras supplies its chapters
 * directly; otherwise CdcTask loads the top level and hands it to onTaskComplete. Tapping an entry
 * that has chapters opens another instance of this activity one level down, and tapping a leaf
 * opens ConteudoCdcActivity, so the back stack mirrors the path taken.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.adapter.CdcAdapter;
import br.gov.sp.procon.ranking.inteface.CdcInterfaceTask;
import br.gov.sp.procon.ranking.model.Cdc;
import br.gov.sp.procon.ranking.task.CdcTask;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class CdcActivity extends BaseActivity implements AdapterView.OnItemClickListener, CdcInterfaceTask {

    private Toolbar toolbar;
    private CdcAdapter cdcAdapter;
    private ListView lvCdc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdc);

        // Atribui Toolbar customizado para o SupportActionBar da Activity
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Carregamos a actionBar com botão de voltar
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        lvCdc = (ListView) findViewById(R.id.lvCdc);
        lvCdc.setOnItemClickListener(this);

        //Obtemos parâmetros do Bundle
        Bundle params = getIntent().getExtras();
        if (params != null) {
            // Whenever any extras exist they must carry a Cdc under param_cdc, since getCapitulos
            // is called on it without a check and there is no fallback to loading.
            Cdc cdc = (Cdc) params.getSerializable(getString(R.string.param_cdc));
            cdcAdapter = new CdcAdapter(this, cdc.getCapitulos());
            lvCdc.setAdapter(cdcAdapter);
        } else {
            CdcTask cdcTask = new CdcTask(this);
            cdcTask.execute();
        }
    }

    @Override
    public void onTaskComplete(List<Cdc> capitulos) throws ExecutionException {
        // A null list leaves the ListView without an adapter.
        if (capitulos != null) {
            cdcAdapter = new CdcAdapter(this, capitulos);
            lvCdc.setAdapter(cdcAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        final Cdc cdc = (Cdc) adapterView.getAdapter().getItem(position);

        if (cdc != null) {
            // Non-null chapters mark an inner node and null marks a leaf with content; an empty
            // but non-null list still opens a new, empty list screen.
            if (cdc.getCapitulos() != null) {
                Intent intent = new Intent(this, CdcActivity.class);
                intent.putExtra(getString(R.string.param_cdc), cdc);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ConteudoCdcActivity.class);
                intent.putExtra(getString(R.string.param_cdc), cdc);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
