/*
 * Shows a fixed list of ten labels and returns the tapped label and its index to the caller with
 * result code 1. onCreate inflates the list, sets up the toolbar, fills the adapter, and then
 * registers the tap handler that sets the result and finishes. Up closes the screen without
 * setting a result.
 */
package br.gov.sp.procon.ranking.activity.denuncia;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;

import java.util.ArrayList;

public class ListaTipoDenunciaActivity extends BaseActivity {


    private ListView lv_tipo_denuncia;
    private ArrayList<String> mylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_tipo_denuncia);

        inflateView();
        setToolbar();
        // Must follow inflateView because carrega sets the adapter on lv_tipo_denuncia.
        carrega();

        lv_tipo_denuncia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent();
                // The position indexes mylist directly because the adapter was built from that
                // same list; the index itself is returned as PARAM_TIPO_DENUNCIA_ID.
                intent.putExtra("PARAM_TIPO_DENUNCIA", mylist.get(position));
                intent.putExtra("PARAM_TIPO_DENUNCIA_ID", position);
                setResult(1, intent);
                finish();
            }
        });
    }

    private void inflateView(){
        lv_tipo_denuncia = (ListView)findViewById(R.id.lv_tipo_denuncia);
    }

    private void setToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Only finishes without calling setResult, so the caller receives the platform's
                // default canceled result, not code 1.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    public void carrega(){

        // A new list is built on each call, with indices 0 to 9 in the same order as the labels,
        // so a tap at position 3 returns Teste3.
        mylist = new ArrayList<String>();
        mylist.add(0,"Teste");
        mylist.add(1,"Teste1");
        mylist.add(2,"Teste2");
        mylist.add(3,"Teste3");
        mylist.add(4,"Teste4");
        mylist.add(5,"Teste5");
        mylist.add(6,"Teste6");
        mylist.add(7,"Teste7");
        mylist.add(8,"Teste8");
        mylist.add(9,"Teste9");

        // O primeiro parâmetro é o contexto de sua activity
        // O segundo é o layout utilizado
        // Ao terceiro damos a lista criada anteriormente

        // A partir daí o array adapter assume a tarefa de popular a listview
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,mylist);
        lv_tipo_denuncia.setAdapter(adapter);

    }
}
