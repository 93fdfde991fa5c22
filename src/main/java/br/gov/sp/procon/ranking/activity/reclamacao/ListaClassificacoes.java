/*
 * Lets the user drill down through a server-provided hierarchy of classifications and returns the
 * chosen one to the calling activity. In consultation mode it loads the top level and returns the
 * first tapped item. Otherwise it records each tapped item in the path list mylist and requests
 * that item's children, with three ways to finish: the fourth pick, a childless pick, or a tap on
 * the title. mylistClassificacao, classificacoesItens and the list rows share one index order for
 * the level on screen. Each exit sets result code 1, including back and home, which send an empty
 * USUARIO_PARAM.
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

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.inteface.ClassificacoesDelegate;
import br.gov.sp.procon.ranking.inteface.ClassificacoesFilhaDelegate;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.model.ClassificacaoFilha;
import br.gov.sp.procon.ranking.model.Classificacoes;
import br.gov.sp.procon.ranking.model.reclamacao.ClassificacaoResultado;
import br.gov.sp.procon.ranking.res.ClassificacoesRes;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.task.ClassificacoesConsultaTask;
import br.gov.sp.procon.ranking.task.ClassificacoesFilhaTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ListaClassificacoes extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, ClassificacoesDelegate, ClassificacoesFilhaDelegate, LoginDelegate {

    private EditText et_classificacao;
    private TextInputLayout il_classificacao;
    private FloatingActionButton fabclassificacao;
    private ListView lv_classificacao;
    private TextView txtTitulo;
    /**
     * Entries for the level on screen, each with CODIGO and DESCRICAO keys. Row i of
     * lv_classificacao is entry i here and entry i of classificacoesItens, because all three are
     * rebuilt from the same response.
     */
    ArrayList<HashMap<String, String>> mylistClassificacao = new ArrayList<HashMap<String, String>>();
    /**
     * Path of picked entries from the top level down. It is received from the caller, cut back to
     * position, and grown by one entry per tap.
     */
    ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
    private String classificacaoPai;
    private UserUtil userUtil;
    private ArrayList<Classificacoes> classificacoesItens;
    private TipoServicoEnum tipoServicoEnum;
    /**
     * Index in the received path of the entry whose children are shown first.
     */
    private Integer position;
    private ClassificacaoResultado classificacaoResultado;
    /**
     * Sent back under LIST_CLASSIFICACAO_DESC_PARAM with every selection result.
     */
    ArrayList<String> mylistDesc = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_classificacoes);

        this.setToolbar();
        this.inflateComponents();
        this.setListeners();

        instantiateUserUtil();
        getParametros();

        // Result builders call setters on classificacaoResultado, so an instance must exist before
        // any tap or callback.
        if (classificacaoResultado == null){
            classificacaoResultado = new ClassificacaoResultado();
        }
    }

    private void getParametros() {
        Bundle parametros = getIntent().getExtras();
        if (parametros != null) {
            // Any other extras without this enum, or with another value, take the path-resuming
            // branch, which then needs CLASSIFICACAO1_PARAM.
            tipoServicoEnum = (TipoServicoEnum)getIntent().getSerializableExtra("TIPO_SERVICO_ENUM_PARAM");
           if (tipoServicoEnum != null && tipoServicoEnum.equals(TipoServicoEnum.CONSULTA)){
               carregaClassificacoes();
           }else {
               this.mylist = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("CLASSIFICACAO1_PARAM");
               position = getIntent().getIntExtra("POSITION", 0);

               // cont is fixed before the loop, and each pass with i > position removes the
               // element just after position, so every entry after position is dropped. Example:
               // size 5, position 1, passes i = 2, 3 and 4 each remove index 2, leaving indices 0
               // and 1.
               int cont = mylist.size();
               for (int i = 0; i < cont; i++) {
                   if (i != position) {
                       if (i > position) {
                           mylist.remove(position + 1);
                       }
                   }
               }
               if (mylist != null) {
                   // Reopens the hierarchy at the entry at position: its children are requested
                   // and its description becomes the title, which later exits match against
                   // mylist.
                   carregaClassificacaoFilha(mylist.get(position).get("CODIGO"));
                   this.txtTitulo.setVisibility(View.VISIBLE);
                   this.txtTitulo.setText(mylist.get(position).get("DESCRICAO"));
               }
           }
        }else{
            carregaClassificacoes();
            // Binds whatever mylistClassificacao holds at this moment; onClassificacoesResult
            // rebinds the list once the response arrives.
            carregaLista();
        }
    }

    private void inflateComponents(){
        this.et_classificacao = findViewById(R.id.et_classificacao);
        this.il_classificacao = findViewById(R.id.il_classificacao);
        this.lv_classificacao = findViewById(R.id.lv_classificacao);
        this.txtTitulo = findViewById(R.id.txtTitulo);
    }

    private void setListeners(){
        lv_classificacao.setOnItemClickListener(this);
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Confirms the entry named in the title as the selection. Matching is by description, so
        // if several path entries share it, the last one sets the result.
        if (id == R.id.txtTitulo) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("CLASSIFICACAO_PARAM", txtTitulo.getText().toString());
            resultIntent.putParcelableArrayListExtra("LIST_CLASSIFICACAO_PARAM", classificacoesItens);
            for(int i=0; mylist != null && i < mylist.size(); i++) {
                if (mylist.get(i).get("DESCRICAO").equals(txtTitulo.getText().toString())) {
                    resultIntent.putExtra("LIST_CLASSIFICACAO_CODIGO_PARAM", mylist);
                    // Long.valueOf throws NumberFormatException if the stored code is not a
                    // decimal number.
                    classificacaoResultado.setCodigo(Long.valueOf(mylist.get(i).get("CODIGO")));
                    classificacaoResultado.setDescricao(mylist.get(i).get("DESCRICAO"));
                }
            }
            // DESCRICAO is added only for a non-empty classificacaoPai.
            if (classificacaoPai != null && !classificacaoPai.isEmpty()) {
                resultIntent.putExtra("DESCRICAO", classificacaoPai);
            }
            resultIntent.putStringArrayListExtra("LIST_CLASSIFICACAO_DESC_PARAM", mylistDesc);
            resultIntent.putExtra("PARAM_CLASSIFICACAO", classificacaoResultado);
            setResult(1, resultIntent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        int id = adapterView.getId();
        if (id == R.id.lv_classificacao) {
            // Consultation mode needs no descent, so the tapped row's code and description are
            // returned at once.
            if(tipoServicoEnum != null && tipoServicoEnum.equals(TipoServicoEnum.CONSULTA)){
                Intent resultIntent = new Intent();
                resultIntent.putExtra("CLASSIFICACAO_COD_PARAM", mylistClassificacao.get(i).get("CODIGO"));
                resultIntent.putExtra("CLASSIFICACAO_PARAM", mylistClassificacao.get(i).get("DESCRICAO"));
                resultIntent.putParcelableArrayListExtra("LIST_CLASSIFICACAO_PARAM", classificacoesItens);
                setResult(1, resultIntent);
                finish();
            }else {
                this.txtTitulo.setVisibility(View.VISIBLE);
                this.txtTitulo.setText(mylistClassificacao.get(i).get("DESCRICAO"));
                // The child request starts before the tap is appended to mylist. If the children
                // come back empty, onClassificacoesFilhaResult searches mylist for the title, so
                // the tapped entry must be there by then.
                carregaClassificacaoFilha(mylistClassificacao.get(i).get("CODIGO"));
                mylist.add(mylistClassificacao.get(i));
                // no quarto nivel de classificacao finaliza a activity com o resultado
                if (mylist != null && mylist.size() == 4) {
                    // With four entries the title falls back to the third one (index size - 2).
                    // The result code and description come from the tapped fourth entry. Example:
                    // path [A, B, C] plus tap D gives title C and code D.
                    this.txtTitulo.setText(mylist.get(mylist.size() - 2).get("DESCRICAO"));
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("CLASSIFICACAO_PARAM", txtTitulo.getText().toString());
                    resultIntent.putParcelableArrayListExtra("LIST_CLASSIFICACAO_PARAM", classificacoesItens);
                    for(int j=0; mylist != null && j < mylist.size(); j++) {
                        // classificacoesItens is the list on screen, so index i is the tapped row.
                        // Its code matches the entry just appended to mylist.
                        if (mylist.get(j).get("CODIGO").equals(classificacoesItens.get(i).getCodigo())) {
                            resultIntent.putExtra("LIST_CLASSIFICACAO_CODIGO_PARAM", mylist);
                            classificacaoResultado.setCodigo(Long.valueOf(mylist.get(j).get("CODIGO")));
                            classificacaoResultado.setDescricao(mylist.get(j).get("DESCRICAO"));
                        }
                    }
                    if (classificacaoPai != null && !classificacaoPai.isEmpty()) {
                        resultIntent.putExtra("DESCRICAO", classificacaoPai);
                    }
                    resultIntent.putStringArrayListExtra("LIST_CLASSIFICACAO_DESC_PARAM", mylistDesc);
                    resultIntent.putExtra("PARAM_CLASSIFICACAO", classificacaoResultado);
                    setResult(1, resultIntent);
                    finish();
                }
            }
        }
    }

    /**
     * A new adapter is built on every call, so the rows always match mylistClassificacao in order
     * and count.
     */
    private void carregaLista() {
        ArrayList<String> theList = new ArrayList<>();
        for (int i = 0; i < mylistClassificacao.size(); i++) {
            theList.add(mylistClassificacao.get(i).get("DESCRICAO"));
        }

        ArrayAdapter<String> theAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, theList);
        lv_classificacao.setAdapter(theAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only Home is handled here. super still runs afterwards, even after finish.
        switch (item.getItemId())
        {
            case android.R.id.home:
                Intent resultIntent = new Intent();
                resultIntent.putExtra("USUARIO_PARAM", "");
                setResult(1, resultIntent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Sets the same empty result as Home. super is not called, so finish() alone closes the
        // screen.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("USUARIO_PARAM", "");
        setResult(1, resultIntent);
        finish();
    }

    private void instantiateUserUtil() {
        this.userUtil = new UserUtil(ListaClassificacoes.this);
    }

    /********************************************/
    /*****************CLASSIFICACOES**********************/
    /********************************************/
    private void carregaClassificacoes(){
        ClassificacoesConsultaTask strClassificacoesConsultaTask = new ClassificacoesConsultaTask(ListaClassificacoes.this, ListaClassificacoes.this);
        // The top-level request is sent without the logged user's token, unlike the child request.
        strClassificacoesConsultaTask.execute("GET", null, null);
    }

    @Override
    public void onClassificacoesResult(ClassificacoesRes res) {
        if(res != null) {
            // On 200 the list on screen is replaced as a whole, and classificacoesItens keeps the
            // same objects in the same order.
            if(res.getStatusCode() == 200) {
                mylistClassificacao.clear();
                for (int i = 0; i < res.getClassificacoes().size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("CODIGO", res.getClassificacoes().get(i).getCodigo());
                    map.put("DESCRICAO", res.getClassificacoes().get(i).getDescricao());
                    mylistClassificacao.add(map);
                }
                classificacoesItens = res.getClassificacoes();
                carregaLista();
            }else if(res.getStatusCode() == 401) {
                // On 401, logs in again with the stored email and password. onLoginResult then
                // repeats this top-level request.
                userUtil.autenticaUsuario(userUtil.getUserLogado().getEmail(), userUtil.getUserLogado().getSenha(), this);
            } else {
                Alert.showSimpleDialog(res.getMensagem(), this, null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }

    /**
     * Wraps the code in the request body the child task expects. Only the code is set.
     */
    private  ClassificacaoFilha getClassificacaoFilha(String codigo){
        ClassificacaoFilha strClassificacao = new ClassificacaoFilha();
        strClassificacao.setCodigo(codigo);
        return strClassificacao;
    }

    private void carregaClassificacaoFilha(String codigo){
        ClassificacoesFilhaTask strClassificacoesFilhaTask = new ClassificacoesFilhaTask(ListaClassificacoes.this, ListaClassificacoes.this);
        // Reads the token from the stored user, so a logged-in user must exist before any child
        // lookup.
        strClassificacoesFilhaTask.execute(getClassificacaoFilha(codigo), "PUT", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
    }

    @Override
    public void onClassificacoesFilhaResult(ClassificacoesRes res) {
        if(res != null) {
            if(res.getStatusCode() == 200) {
                // A non-empty child list replaces the current level. An empty one means the last
                // tapped entry is a leaf, so the title entry is returned as in onClick.
                if(res.getClassificacoes().size() > 0) {
                    mylistClassificacao.clear();
                    for (int i = 0; i < res.getClassificacoes().size(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("CODIGO", res.getClassificacoes().get(i).getCodigo());
                        map.put("DESCRICAO", res.getClassificacoes().get(i).getDescricao());
                        mylistClassificacao.add(map);
                    }
                    classificacoesItens = res.getClassificacoes();
                    carregaLista();
                }else{
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("CLASSIFICACAO_PARAM", txtTitulo.getText().toString());
                    resultIntent.putParcelableArrayListExtra("LIST_CLASSIFICACAO_PARAM", classificacoesItens);
                    for(int i=0; mylist != null && i < mylist.size(); i++) {
                        if (mylist.get(i).get("DESCRICAO").equals(txtTitulo.getText().toString())) {
                            resultIntent.putExtra("LIST_CLASSIFICACAO_CODIGO_PARAM", mylist);
                            classificacaoResultado.setCodigo(Long.valueOf(mylist.get(i).get("CODIGO")));
                            classificacaoResultado.setDescricao(mylist.get(i).get("DESCRICAO"));
                        }
                    }
                    if (classificacaoPai != null && !classificacaoPai.isEmpty()) {
                        resultIntent.putExtra("DESCRICAO", classificacaoPai);
                    }
                    resultIntent.putStringArrayListExtra("LIST_CLASSIFICACAO_DESC_PARAM", mylistDesc);
                    resultIntent.putExtra("PARAM_CLASSIFICACAO", classificacaoResultado);
                    setResult(1, resultIntent);
                    finish();
                }
            } else {
                Alert.showSimpleDialog(res.getMensagem(), this, null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }

    /***LoginDelegate***/
    @Override
    public void onLoginResult(LoginRes res) {
        if(res != null) {
            if(res.getStatusCode() == 200) {
                // The stored user is replaced only when the response carries one. A 200 without a
                // user still retries with the existing stored credentials.
                if (res.getUsuario() != null) {
                    userUtil.deslogarUsuario();
                    userUtil.saveUsuarioLogado( res.getUsuario());
                }
                // Only the top-level load is repeated after login, because only
                // onClassificacoesResult starts a login from this screen.
                this.carregaClassificacoes();
            } else {
                Alert.showSimpleDialog(res.getMensagem(), this, null);
            }
        }else {
            // A null response gets the generic login-problem message, the same text used for null
            // classification responses.
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }
}
