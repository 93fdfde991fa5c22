/*
 * Shows the Pedido entries for one classification and returns the one the user picks. onCreate
 * starts PedidoTask with the logged-in user's token and the PARAM_ID from the intent.
 * onPedidoResult fills mylistPedido (the full list) and pedidoArrayList, then redraws the list
 * view. Each change to et_pedido rebuilds mylistPesquisa, the filtered subset, and shows it
 * instead. A tap returns a description and code with result code 1, taken from the filtered list
 * whenever that list is non-empty.
 */
package br.gov.sp.procon.ranking.activity.reclamacao;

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
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.inteface.PedidoDelegate;
import br.gov.sp.procon.ranking.model.Pedido;
import br.gov.sp.procon.ranking.res.PedidoRes;
import br.gov.sp.procon.ranking.task.PedidoTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ListaPedidos extends BaseActivity implements PedidoDelegate, View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText et_pedido;
    private TextInputLayout il_pedido;
    private FloatingActionButton fabpedido;
    private ListView lv_pedido;
    private UserUtil userUtil;
    private ArrayList<Pedido> pedidoArrayList;
    private String idClassificacao;

    /**
     * Full list from the server, one CODIGO/DESCRICAO map per Pedido, in the same order as
     * pedidoArrayList.
     */
    ArrayList<HashMap<String, String>> mylistPedido = new ArrayList<>();

    /**
     * Entries of mylistPedido that match the current search text; when it is non-empty, row i of
     * the list view is entry i here.
     */
    ArrayList<HashMap<String, String>> mylistPesquisa = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_pedidos);

        setToolbar();
        inflateComponents();
        setListeners();
        instantiateUserUtil();
        getParametros();
        // Starts the load. carregaLista on the next line draws whatever mylistPedido holds at that
        // moment, and onPedidoResult redraws the list when data arrives.
        doPedido();
        carregaLista();

        et_pedido.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke refilters and swaps in a new adapter built from the matches.
                pesquisa();
                carregaListaPesquisa();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void getParametros() {
        Bundle parametro = getIntent().getExtras();
        if (parametro != null) {
            // String.valueOf turns a missing PARAM_ID into the string "null", which doPedido then
            // sends as the id.
            idClassificacao = String.valueOf(parametro.get("PARAM_ID"));
        }
    }

    private void inflateComponents() {
        et_pedido = (EditText) findViewById(R.id.et_pedido);
        il_pedido = (TextInputLayout) findViewById(R.id.il_pedido);
        lv_pedido = (ListView) findViewById(R.id.lv_pedido);
    }

    private void setListeners() {
        lv_pedido.setOnItemClickListener(this);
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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.getId() == R.id.lv_pedido) {
            Intent intent = new Intent();
            if (mylistPesquisa.size() > 0) {
                intent.putExtra("PEDIDO_PARAM", mylistPesquisa.get(i).get("DESCRICAO"));
                intent.putExtra("PEDIDO_CODIGO_PARAM", mylistPesquisa.get(i).get("CODIGO"));
            } else {
                intent.putExtra("PEDIDO_PARAM", mylistPedido.get(i).get("DESCRICAO"));
                intent.putExtra("PEDIDO_CODIGO_PARAM", pedidoArrayList.get(i).getCodigo());
            }
            setResult(1, intent);
            finish();
        }
    }

    private void carregaLista() {
        ArrayList<String> listaPedido = new ArrayList<String>();

        for (int i = 0; i < mylistPedido.size(); i++) {
            listaPedido.add(mylistPedido.get(i).get("DESCRICAO"));
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, listaPedido);
        lv_pedido.setAdapter(adapter);
    }

    /**
     * Same as carregaLista but built from the filtered entries; an empty filter result gives an
     * empty list view.
     */
    private void carregaListaPesquisa() {
        ArrayList<String> listaPedido = new ArrayList<String>();

        for (int i = 0; i < mylistPesquisa.size(); i++) {
            listaPedido.add(mylistPesquisa.get(i).get("DESCRICAO"));
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, listaPedido);
        lv_pedido.setAdapter(adapter);
    }

    /**
     * Case-insensitive substring match of the trimmed text against each DESCRICAO. For the input "
     * ab " the term is "AB", and "Cabo" matches because "CABO" contains it.
     */
    private void pesquisa() {
        int cont = et_pedido.getText().toString().trim().length();
        mylistPesquisa.clear();
        String pesquisa = et_pedido.getText().toString().trim().toUpperCase();
        for (int i = 0; i < mylistPedido.size(); i++) {
            // The length check uses the trimmed text, so descriptions shorter than the term are
            // skipped.
            if (cont <= mylistPedido.get(i).get("DESCRICAO").length()) {
                if (mylistPedido.get(i).get("DESCRICAO").toUpperCase().contains(pesquisa)) {
                    mylistPesquisa.add(mylistPedido.get(i));
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("USUARIO_PARAM", "");
                setResult(1, intent);
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back sets result code 1 with an empty USUARIO_PARAM and no Pedido extras, the same as the Up
     * button.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("USUARIO_PARAM", "");
        setResult(1, intent);
        finish();
    }

    private void instantiateUserUtil() {
        userUtil = new UserUtil(this);
    }


    /**
     * Needs a logged-in user in userUtil; sends GET with the access token, the token type and
     * idClassificacao.
     */
    private void doPedido() {
        PedidoTask pedidoTask = new PedidoTask(this, this);
        pedidoTask.execute("GET", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType(), idClassificacao);
    }

    /**
     * Adds the returned entries to mylistPedido. If text was typed before they arrived, it
     * reapplies the filter so the view matches that text. Error codes show the server message; a
     * null response shows the login-problem text.
     */
    @Override
    public void onPedidoResult(PedidoRes response) {
        if (response != null) {
            if (response.getStatusCode() == 200) {
                for (int i = 0; i < response.getPedidoArrayList().size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("CODIGO", response.getPedidoArrayList().get(i).getCodigo());
                    map.put("DESCRICAO", response.getPedidoArrayList().get(i).getDescricao());
                    mylistPedido.add(map);
                }
                pedidoArrayList = response.getPedidoArrayList();
                carregaLista();
                if (et_pedido.getText().length() > 0) {
                    pesquisa();
                    carregaListaPesquisa();
                }

            } else {
                Alert.showSimpleDialog(response.getMensagem(), this, null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }
}
