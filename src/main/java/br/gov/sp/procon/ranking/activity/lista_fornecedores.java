package br.gov.sp.procon.ranking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class lista_fornecedores extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText et_fornecedor;   //EditText Fornecedor
    private ListView lv_fornecedor;   //Listview Fornecedor
    private FloatingActionButton fabFornecedor; //Botão flutuante
    private TextInputLayout il_fornecedor;    //Input Layout Associado ao EditText Fornecedor
    /**
     * Holds the DESCRICAO values in the same order as mylistFornecedores, so an unfiltered list
     * position indexes both lists.
     */
    ArrayList<String> mylistFornecedor = new ArrayList<String>();
    ArrayList<String> mylistPesquisa = new ArrayList<String>();   //Armazena o resultado da pesquisa
    ArrayList<Integer> mylistPesquisaPos = new ArrayList<Integer>();   //Posições em mylistFornecedor dos itens de mylistPesquisa
    ArrayList<HashMap<String,String>> mylistFornecedores = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savredInstanceState) {
        super.onCreate(savredInstanceState);
        setContentView(R.layout.activity_lista_fornecedores);

        setToolbar();

        inflateComponents();

        setListeners();

        getParametros();

        // Reads mylistFornecedores, so it must run after getParametros.
        carregaLista();

        // Added after the first load, so every keystroke refilters and replaces the adapter.
        et_fornecedor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pesquisa();
                carregaListaPesquisa();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void getParametros() {
        Bundle parametros = this.getIntent().getExtras();
        if (parametros != null) {
            if(parametros.getSerializable("mylist") != null){
                // Unchecked cast: the "mylist" extra must be an ArrayList of String maps with
                // CODIGO and DESCRICAO keys. If the extra is absent, the list stays empty.
                mylistFornecedores = (ArrayList<HashMap<String,String>>) parametros.getSerializable("mylist");
            }
        }
    }

    private void inflateComponents() {

        et_fornecedor = (EditText) findViewById(R.id.et_fornecedor);

        fabFornecedor = findViewById(R.id.fab_fornecedor);

        il_fornecedor = (TextInputLayout)findViewById(R.id.il_fornecedor);

        lv_fornecedor = (ListView) findViewById(R.id.lv_fornecedor);

    }

    private void setListeners() {

        lv_fornecedor.setOnItemClickListener(this);

    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_fornecedor:
                Intent intent = new Intent();
                // Once anything has been typed, the position is one of mylistPesquisa; it is mapped
                // back to the full list so the code and the description are returned either way.
                if(mylistPesquisa.size() >0){
                    position = mylistPesquisaPos.get(position);
                }
                intent.putExtra("FORNECEDOR_PARAM", mylistFornecedores.get(position).get("CODIGO"));
                intent.putExtra("FORNECEDOR_DESC_PARAM", mylistFornecedores.get(position).get("DESCRICAO"));
                setResult(RESULT_FIRST_USER, intent);
                finish();
                break;
        }
    }

    private void carregaLista() {
        mylistFornecedor.clear();
        for (int i=0; i<mylistFornecedores.size(); i++) {
            mylistFornecedor.add(mylistFornecedores.get(i).get("DESCRICAO"));
        }
        ArrayAdapter arrayAdapterFornecedor = new ArrayAdapter(this, android.R.layout.simple_list_item_1, mylistFornecedor);
        lv_fornecedor.setAdapter(arrayAdapterFornecedor);
    }

    private void carregaListaPesquisa() {
        ArrayAdapter arrayAdapterFornecedor = new ArrayAdapter(this, android.R.layout.simple_list_item_1, mylistPesquisa);
        lv_fornecedor.setAdapter(arrayAdapterFornecedor);
    }

    private void pesquisa() {
        int tl_text = et_fornecedor.getText().toString().trim().length(); //Armazena a Quantidade de Caracteres do EditText
        mylistPesquisa.clear();  //Limpar Arraylist Pesquisa
        mylistPesquisaPos.clear();

        // Both sides are upper-cased with the default locale, so the match ignores case.
        String valor = et_fornecedor.getText().toString().trim().toUpperCase(); //Recebe valor digitado dentro do editText
        for(int i=0;i<this.mylistFornecedor.size();i++)    //Loop para todos os itens da lista
        {
            // tl_text counts the trimmed text, like valor.
            if(tl_text<=this.mylistFornecedor.get(i).length())   //Verifica se a Quantidade de caracteres digitados é menor ou igual ao tamanho do item
            {
                if(this.mylistFornecedor.get(i).toUpperCase().contains(valor))   //Verifica se existe valor digitado no ArrayList
                {
                    this.mylistPesquisa.add(this.mylistFornecedor.get(i));   //Adiciona os itens encontrados ao ArrayList Pesquisa - mylistPesquisa
                    this.mylistPesquisaPos.add(i);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //It is used to go back to previous activity
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            // Up and Back return the same result code as a selection, with an empty USUARIO_PARAM
            // instead of FORNECEDOR_PARAM.
            intent.putExtra("USUARIO_PARAM", "");
            setResult(RESULT_FIRST_USER, intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("USUARIO_PARAM", "");
        setResult(RESULT_FIRST_USER, intent);
        finish();
    }
}
