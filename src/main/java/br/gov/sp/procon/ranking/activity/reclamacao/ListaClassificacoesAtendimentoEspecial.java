/*
 * Lets the user drill down a classification tree for special-service complaints and returns the
 * chosen entry to the calling screen. On start it fetches a special-service code with a blocking
 * task. It then either loads the top-level classifications (CONSULTA mode or no extras) or resumes
 * from a path passed in mylist and requests the children of its last entry. Outside CONSULTA mode,
 * each tap appends the entry to mylist and requests its children; the walk ends when a child
 * request returns nothing or mylist holds four entries. Callbacks replace mylistClassificacao and
 * redraw the list, and every exit sets result code 1.
 */
package br.gov.sp.procon.ranking.activity.reclamacao;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.inteface.ClassificacoesDelegate;
import br.gov.sp.procon.ranking.inteface.ClassificacoesFilhaDelegate;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.model.ClassificacaoFilha;
import br.gov.sp.procon.ranking.model.Classificacoes;
import br.gov.sp.procon.ranking.model.reclamacao.ClassificacaoResultado;
import br.gov.sp.procon.ranking.res.ClassificacoesRes;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.task.ClassificacoesConsultaAETask;
import br.gov.sp.procon.ranking.task.ClassificacoesFilhaAETask;
import br.gov.sp.procon.ranking.task.reclamacao.ConsultaAtendimentoEspecialTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.ConnectionDetector;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;

public class ListaClassificacoesAtendimentoEspecial extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ClassificacoesDelegate, ClassificacoesFilhaDelegate, LoginDelegate {
    private EditText et_classificacao;
    private TextInputLayout il_classificacao;
    private FloatingActionButton fabclassificacao;
    private ListView lv_classificacao;
    private UserUtil userUtil;
    private ArrayList<Classificacoes> classificacoesItens;
    /**
     * Rows currently shown, one CODIGO/DESCRICAO map per classification; row i of the list view is
     * entry i here, which onItemClick relies on.
     */
    ArrayList<HashMap<String, String>> mylistClassificacao = new ArrayList<HashMap<String, String>>();
    /**
     * Path of classifications chosen so far: the caller's CLASSIFICACAO1_PARAM plus one entry per
     * tap. Its size decides when onItemClick stops and returns.
     */
    ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
    ArrayList<String> mylistDesc = new ArrayList<String>();
    /**
     * Index in the caller's list of the entry to resume from; getParametros drops every entry
     * after it.
     */
    private Integer position;
    private TextView txtTitulo;
    private String classificacaoPai;
    private String CodigoAtendimentoEspecial;
    /**
     * Special-service code sent with every child request. It is null before the lookup and holds
     * the failure message after a failed one; either state makes the next tap retry the lookup
     * instead of navigating.
     */
    private String atendimentoEspecial;
    /**
     * Code and description returned as PARAM_CLASSIFICACAO; it is filled from the matching mylist
     * entry just before the activity finishes.
     */
    private ClassificacaoResultado classificacaoResultado;
    /**
     * With CONSULTA, a single tap returns the tapped classification; any other value, or null,
     * enables the drill-down path.
     */
    private TipoServicoEnum tipoServicoEnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lista_classificacoes);

        setToolbar();

        // Views must be found before getParametros runs, because it may write txtTitulo.
        inflateComponents();

        setListeners();

        // userUtil must exist before getParametros, because carregaClassificacaoFilha reads the
        // logged-in user's token from it.
        instantiateUserUtil();

        getParametros();

        // The result object is not passed in, so it is created here; the exit paths then only set
        // its code and description.
        if (classificacaoResultado == null) {
            classificacaoResultado = new ClassificacaoResultado();
        }

        // Makes sure the special-service code is loaded before the first tap, whichever branch
        // getParametros took.
        carregaDadosAtendimentoEspecial();
    }

    /**
     * Fetches the special-service code synchronously and stores it in atendimentoEspecial. Without
     * a connection it only shows a dialog and leaves atendimentoEspecial unchanged, so a null
     * value still makes the next tap retry.
     */
    public void carregaDadosAtendimentoEspecial() {
        ConnectionDetector cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            try {
                // get() blocks the calling thread until the task finishes. If it throws,
                // atendimentoEspecial is set to the failure message so that a tap retries.
                String retornoString = new ConsultaAtendimentoEspecialTask().execute().get();

                // The task returns this exact message, or null, instead of JSON when it cannot
                // connect. This comparison and the one in onItemClick only work while all three
                // strings stay identical.
                if (retornoString == null || retornoString.equals("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede")) {
                    falhaAtendimentoEspecial();
                } else {
                    // pega o código do atendimento especial
                    JSONArray arr = new JSONArray(retornoString);
                    // Only the first element's "codigo" is used. An empty array throws
                    // JSONException, which is caught and handled as a failed lookup.
                    atendimentoEspecial = arr.getJSONObject(0).getString("codigo");
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
                falhaAtendimentoEspecial();
            } catch (InterruptedException e) {
                e.printStackTrace();
                falhaAtendimentoEspecial();
            } catch (JSONException e) {
                e.printStackTrace();
                falhaAtendimentoEspecial();
            }
        } else {
            Alert.showSimpleDialog("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede", this, null);
        }
    }

    /**
     * Shows the connection dialog and stores the same message as the code; onItemClick treats that
     * value as a marker to start a new lookup.
     */
    private void falhaAtendimentoEspecial() {
        Alert.showSimpleDialog("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede", this, null);
        atendimentoEspecial = "N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede";
    }

    /**
     * Chooses the start mode from the intent extras. No extras, or CONSULTA, loads the top-level
     * list. Otherwise the caller's path is cut back to its entry at POSITION, the children of that
     * entry are requested, and its description becomes the title.
     */
    private void getParametros() {
        Bundle parametro = getIntent().getExtras();
        if (parametro != null) {

            TipoServicoEnum tipoServicoEnum  = (TipoServicoEnum) parametro.getSerializable("TIPO_SERVICO_ENUM_PARAM");
            this.tipoServicoEnum = tipoServicoEnum;

            if (tipoServicoEnum != null &&
                    tipoServicoEnum.equals(TipoServicoEnum.CONSULTA)) {
                carregaClassificacoes();
            } else {
                // Other modes expect CLASSIFICACAO1_PARAM and POSITION; the cast assumes a
                // serialized list of CODIGO/DESCRICAO maps.
                mylist =(ArrayList<HashMap<String, String>>) parametro.getSerializable("CLASSIFICACAO1_PARAM");
                position = parametro.getInt("POSITION");

                // Keeps entries 0..position and removes the rest: size is read once, and each i
                // above position deletes whatever sits at position + 1. With size 5 and position
                // 1, index 2 is removed three times, which leaves two entries.
                int size = mylist.size();
                for (int i = 0; i < size; i++) {
                    if (i != position) {
                        if (i > position) {
                            mylist.remove(position + 1);
                        }
                    }
                }

                if (mylist != null) {
                    // The code must be loaded before the child request, because
                    // carregaClassificacaoFilha sends atendimentoEspecial with it.
                    carregaDadosAtendimentoEspecial();
                    carregaClassificacaoFilha(mylist.get(position).get("CODIGO"));
                    txtTitulo.setVisibility(View.VISIBLE);
                    txtTitulo.setText(mylist.get(position).get("DESCRICAO"));
                }
            }
        } else {
            carregaClassificacoes();
            // Draws whatever mylistClassificacao holds at this point; onClassificacoesResult
            // redraws the list when the answer arrives.
            carregaLista();
        }
    }

    private void inflateComponents() {
        et_classificacao = (EditText) findViewById(R.id.et_classificacao);
        il_classificacao = (TextInputLayout) findViewById(R.id.il_classificacao);
        lv_classificacao = (ListView) findViewById(R.id.lv_classificacao);
        txtTitulo = (TextView) findViewById(R.id.txtTitulo);
    }

    private void setListeners() {
        lv_classificacao.setOnItemClickListener(this);
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Returns the classification whose description matches the title. The matching mylist entry
     * fills classificacaoResultado, and the whole path is sent as LIST_CLASSIFICACAO_CODIGO_PARAM.
     * If no entry matches, the result keeps its previous code and description.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtTitulo) {
            Intent intent = new Intent();
            intent.putExtra("CLASSIFICACAO_PARAM", txtTitulo.getText().toString());
            intent.putParcelableArrayListExtra("LIST_CLASSIFICACAO_PARAM", classificacoesItens);
            // Every match overwrites the result, so with duplicate descriptions the last one wins.
            for (int i = 0; mylist != null && i < mylist.size(); i++) {
                if (mylist.get(i).get("DESCRICAO").equals(txtTitulo.getText().toString())) {
                    intent.putExtra("LIST_CLASSIFICACAO_CODIGO_PARAM", mylist);

                    // Long.valueOf throws NumberFormatException on a null or non-numeric CODIGO.
                    classificacaoResultado.setCodigo(Long.valueOf(mylist.get(i).get("CODIGO")));
                    classificacaoResultado.setDescricao(mylist.get(i).get("DESCRICAO"));
                }
            }
            if (classificacaoPai != null && !classificacaoPai.isEmpty()) {
                intent.putExtra("DESCRICAO", classificacaoPai);
            }

            intent.putStringArrayListExtra("LIST_CLASSIFICACAO_DESC_PARAM", mylistDesc);

            intent.putExtra("PARAM_CLASSIFICACAO", classificacaoResultado);

            setResult(1, intent);
            finish();
        }
    }

    /**
     * Until the special-service code is loaded, a tap only reruns the lookup and the tapped row is
     * not handled. In CONSULTA mode the tapped row is returned at once. Otherwise it becomes the
     * title, its children are requested, and it is appended to mylist.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (atendimentoEspecial == null || atendimentoEspecial.equals("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede")) {
            carregaDadosAtendimentoEspecial();
        } else {
            if (adapterView.getId() == R.id.lv_classificacao) {
                if (tipoServicoEnum != null &&
                        tipoServicoEnum.equals(TipoServicoEnum.CONSULTA)) {
                    Intent intent = new Intent();
                    intent.putExtra("CLASSIFICACAO_COD_PARAM", mylistClassificacao.get(i).get("CODIGO"));
                    intent.putExtra("CLASSIFICACAO_PARAM", mylistClassificacao.get(i).get("DESCRICAO"));
                    intent.putParcelableArrayListExtra("LIST_CLASSIFICACAO_PARAM", classificacoesItens);
                    setResult(1, intent);
                    finish();
                } else {
                    txtTitulo.setVisibility(View.VISIBLE);
                    txtTitulo.setText(mylistClassificacao.get(i).get("DESCRICAO"));

                    carregaClassificacaoFilha(mylistClassificacao.get(i).get("CODIGO"));

                    // mylist grows by one per tap; the size check below is what limits the depth.
                    mylist.add(mylistClassificacao.get(i));

                    // Four entries end the walk without waiting for the child request. Resuming at
                    // position 1 gives two entries; two taps make four, and the title becomes
                    // entry 2, the first of those two taps.
                    if (mylist != null && mylist.size() == 4) {
                        txtTitulo.setText(mylist.get(mylist.size() - 2).get("DESCRICAO")); //seta o valor de acordo com a posicao do  mylist

                        Intent intent = new Intent();
                        intent.putExtra("CLASSIFICACAO_PARAM", txtTitulo.getText().toString()); // transforma em string
                        intent.putParcelableArrayListExtra("LIST_CLASSIFICACAO_PARAM", classificacoesItens);
                        for (int j = 0; mylist != null && j < mylist.size(); j++) {
                            // Matches by code against the entry of classificacoesItens at the
                            // tapped index; the last match wins.
                            if (mylist.get(j).get("CODIGO").equals(classificacoesItens.get(i).getCodigo())) {
                                intent.putExtra("LIST_CLASSIFICACAO_CODIGO_PARAM", mylist);

                                classificacaoResultado.setCodigo(Long.valueOf(mylist.get(j).get("CODIGO")));
                                classificacaoResultado.setDescricao(mylist.get(j).get("DESCRICAO"));
                            }
                        }
                        if (classificacaoPai != null && !classificacaoPai.isEmpty()) {
                            intent.putExtra("DESCRICAO", classificacaoPai);
                        }

                        // Envia o nome da descrição do mylist
                        intent.putStringArrayListExtra("LIST_CLASSIFICACAO_DESC_PARAM", mylistDesc);

                        intent.putExtra("PARAM_CLASSIFICACAO", classificacaoResultado);

                        setResult(1, intent);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the adapter from the DESCRICAO values in mylistClassificacao order, keeping row i
     * aligned with entry i for onItemClick.
     */
    private void carregaLista() {
        ArrayList<String> listaClassificacao = new ArrayList<String>();

        for (int i = 0; i < mylistClassificacao.size(); i++) {
            listaClassificacao.add(mylistClassificacao.get(i).get("DESCRICAO"));
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, listaClassificacao);
        lv_classificacao.setAdapter(adapter);
    }

    /**
     * Up navigation sets result code 1 with an empty USUARIO_PARAM and no classification, the same
     * result as onBackPressed.
     */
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
     * Back sets the same result code 1 as a selection, so the caller has to tell the two apart by
     * their extras; here only an empty USUARIO_PARAM is sent.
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
     * Requests the top-level classifications with GET and no token; the answer arrives in
     * onClassificacoesResult.
     */
    private void carregaClassificacoes() {
        ClassificacoesConsultaAETask classificacoesConsultaTask = new ClassificacoesConsultaAETask(this, this);
        classificacoesConsultaTask.execute("GET", null, null);
    }

    /**
     * On 200, replaces the shown rows and classificacoesItens with the top-level list. On 401,
     * logs in again with the stored email and password, and onLoginResult then repeats
     * carregaClassificacoes. Other codes show the server message; a null response shows the
     * login-problem text.
     */
    @Override
    public void onClassificacoesResult(ClassificacoesRes response) {
        if (response != null) {
            if (response.getStatusCode() == 200) {
                mylistClassificacao.clear();
                for (int i = 0; i < response.getClassificacoes().size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("CODIGO", response.getClassificacoes().get(i).getCodigo());
                    map.put("DESCRICAO", response.getClassificacoes().get(i).getDescricao());
                    mylistClassificacao.add(map);
                }

                classificacoesItens = response.getClassificacoes();
                carregaLista();
            } else if (response.getStatusCode() == 401) {
                userUtil.autenticaUsuario(userUtil.getUserLogado().getEmail(), userUtil.getUserLogado().getSenha(), this);
            } else {
                Alert.showSimpleDialog(response.getMensagem(), this, null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }

    /**
     * Builds the request body: the parent code goes into codigo and the special-service code into
     * atendimentoEspecial.
     */
    private ClassificacaoFilha getClassificacaoFilha(String classificacaoPai, String atendimentoEspecial) {
        ClassificacaoFilha classifica = new ClassificacaoFilha();
        classifica.setCodigo(classificacaoPai);
        classifica.setAtendimentoEspecial(atendimentoEspecial);
        return classifica;
    }

    /**
     * Requests the children of a classification with PUT and the logged-in user's token. It needs
     * atendimentoEspecial loaded and a logged-in user, and it answers in
     * onClassificacoesFilhaResult.
     */
    private void carregaClassificacaoFilha(String classificacaopai) {
        ClassificacoesFilhaAETask classificacoesFilhaTask = new ClassificacoesFilhaAETask(this, this);
        classificacoesFilhaTask.execute(getClassificacaoFilha(classificacaopai, atendimentoEspecial), "PUT", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
    }

    /**
     * An empty child list marks a leaf, and the entry matching the title is returned as in
     * onClick. Otherwise the children replace the shown rows. Unlike onClassificacoesResult, a 401
     * here only shows the message and does not log in again.
     */
    @Override
    public void onClassificacoesFilhaResult(ClassificacoesRes response) {
        if (response != null) {
            if (response.getStatusCode() == 200) {
                if (response.getClassificacoes().size() <= 0) {
                    Intent intent = new Intent();
                    intent.putExtra("CLASSIFICACAO_PARAM", txtTitulo.getText().toString());
                    intent.putParcelableArrayListExtra("LIST_CLASSIFICACAO_PARAM", classificacoesItens);
                    for (int j = 0; mylist != null && j < mylist.size(); j++) {
                        if (mylist.get(j).get("DESCRICAO").equals(txtTitulo.getText().toString())) {
                            intent.putExtra("LIST_CLASSIFICACAO_CODIGO_PARAM", mylist);

                            classificacaoResultado.setCodigo(Long.valueOf(mylist.get(j).get("CODIGO")));
                            classificacaoResultado.setDescricao(mylist.get(j).get("DESCRICAO"));
                        }
                    }
                    if (classificacaoPai != null && !classificacaoPai.isEmpty()) {
                        intent.putExtra("DESCRICAO", classificacaoPai);
                    }
                    intent.putStringArrayListExtra("LIST_CLASSIFICACAO_DESC_PARAM", mylistDesc);

                    intent.putExtra("PARAM_CLASSIFICACAO", classificacaoResultado);

                    setResult(1, intent);
                    finish();
                } else {
                    mylistClassificacao.clear();
                    for (int i = 0; i < response.getClassificacoes().size(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("CODIGO", response.getClassificacoes().get(i).getCodigo());
                        map.put("DESCRICAO", response.getClassificacoes().get(i).getDescricao());
                        mylistClassificacao.add(map);
                    }

                    classificacoesItens = response.getClassificacoes();
                    carregaLista();
                }
            } else {
                Alert.showSimpleDialog(response.getMensagem(), this, null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }


    /**
     * Completes the 401 retry: a returned user replaces the stored one, and then the top-level
     * list is requested again. Any other status shows the message without retrying, so a failed
     * login ends the loop.
     */
    @Override
    public void onLoginResult(LoginRes response) {
        if (response != null) {
            if (response.getStatusCode() == 200) {

                if (response.getUsuario() != null) {
                    userUtil.deslogarUsuario();
                    userUtil.saveUsuarioLogado(response.getUsuario());
                }

                carregaClassificacoes();

            } else {
                Alert.showSimpleDialog(response.getMensagem(), this, null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }
}
