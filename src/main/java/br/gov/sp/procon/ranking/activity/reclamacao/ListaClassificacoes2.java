/*
 * Lets the user pick a complaint classification from a tree fetched from a server, one level at a
 * time, and returns the choice to the calling screen with result code 1. In CONSULTA mode it loads
 * the top level, and a tap returns that item at once. In the other mode it takes a path of earlier
 * picks (mylist) and a position from the extras. It trims the path, loads the children of the
 * entry at that position, and grows the path with each tap. Tapping the title, or reaching four
 * picks, returns the chosen entry. A 401 on the top-level load triggers a re-login, which then
 * repeats the load.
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

public class ListaClassificacoes2 extends BaseActivity  implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        ClassificacoesDelegate,
        ClassificacoesFilhaDelegate,
        LoginDelegate {
    private EditText et_classificacao;
    private TextInputLayout il_classificacao;
    private ListView lv_classificacao;
    private TextView txtTitulo;
    private FloatingActionButton fabclassificacao;
    /**
     * Description passed in the DESCRICAO extra; it is echoed back in the result when non-empty.
     */
    private String classificacaoPai;
    private UserUtil userUtil;
    /**
     * Raw items of the last successful load, returned to the caller as a parcelable list.
     */
    private ArrayList<Classificacoes> classificacoesItens;
    private ClassificacaoResultado classificacaoResultado;
    private TipoServicoEnum tipoServicoEnum;
    /**
     * Index into mylist of the entry whose children are shown; getInt gives 0 when POSITION is
     * absent.
     */
    private Integer position;

    /**
     * Items of the level now on screen, as CODIGO/DESCRICAO maps, in the same order as mylistDesc,
     * so a list position indexes both.
     */
    ArrayList<HashMap<String, String>> mylistClassificacao = new ArrayList<>();
    /**
     * Path of entries picked so far, outermost first.
     */
    ArrayList<HashMap<String, String>> mylist = new ArrayList<>();
    ArrayList<String> mylistDesc = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_classificacoes);
        setToolbar();
        // Views must exist before setListeners and getParametros, which set the title, and
        // userUtil must exist before getParametros starts any load.
        inflateComponents();
        setListeners();
        instantiateUserUtil();
        getParametros();
        // getParametros never assigns classificacaoResultado, so a new one is created here; the
        // return paths fill in its code and description.
        if(classificacaoResultado==null){
            classificacaoResultado = new ClassificacaoResultado();
        }
    }

    private void getParametros() {
        Bundle bundle = getIntent().getExtras();

        if(bundle!=null){
            tipoServicoEnum = (TipoServicoEnum)bundle.getSerializable("TIPO_SERVICO_ENUM_PARAM");
            classificacaoPai = bundle.getString("DESCRICAO");

            if(tipoServicoEnum!=null && tipoServicoEnum.equals(TipoServicoEnum.CONSULTA)){
                carregaClassificacoes();
            } else {
                // Any mode other than CONSULTA, including a missing enum, expects the path and
                // position extras.
                mylist = (ArrayList<HashMap<String, String>>) bundle.getSerializable("CLASSIFICACAO1_PARAM");

                position = bundle.getInt("POSITION");

                // Drop every level after the selected position
                int y = mylist.size();
                for (int i = 0; i < y; ++i) {

                    if (i != position.intValue()) {
                        if (i > position.intValue()) {
                            int posicao = position + 1;
                            mylist.remove(posicao);
                        }
                    }
                }

                if (mylist != null) {
                    // Children of the entry at position replace the list, and its description
                    // becomes the clickable title.
                    carregaClassificacaoFilha(mylist.get(position).get("CODIGO"));
                    txtTitulo.setVisibility(View.VISIBLE);
                    txtTitulo.setText(mylist.get(position).get("DESCRICAO"));
                }
            }
        }else
        {
            // carregaLista shows whatever mylistClassificacao holds at this point;
            // onClassificacoesResult calls it again with the loaded items.
            carregaClassificacoes();
            carregaLista();
        }
    }

    private void inflateComponents() {
        et_classificacao = findViewById(R.id.et_classificacao);
        il_classificacao = findViewById(R.id.il_classificacao);
        lv_classificacao = findViewById(R.id.lv_classificacao);
        txtTitulo = findViewById(R.id.txtTitulo);
    }

    private void setListeners(){
        lv_classificacao.setOnItemClickListener(this);
        txtTitulo.setOnClickListener(this);
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void onClick(View v) {

        // Returns the entry shown as title. The matching loop takes the last path entry with that
        // description, and its CODIGO must parse as a decimal long.
        if(v.getId()== R.id.txtTitulo){
            Intent returnIntent = new Intent();
            returnIntent.putExtra("CLASSIFICACAO_PARAM", txtTitulo.getText().toString());
            returnIntent.putParcelableArrayListExtra("LIST_CLASSIFICACAO_PARAM", classificacoesItens);

            if(mylist != null) {
                for(int i=0; i<mylist.size(); i++) {
                    if (mylist.get(i).get("DESCRICAO").equals(txtTitulo.getText().toString())){
                        returnIntent.putExtra("LIST_CLASSIFICACAO_CODIGO_PARAM",mylist);
                        classificacaoResultado.setCodigo(Long.valueOf(mylist.get(i).get("CODIGO")));
                        classificacaoResultado.setDescricao(mylist.get(i).get("DESCRICAO"));
                    }
                }
            }

            if(classificacaoPai!=null && !classificacaoPai.isEmpty()){
                returnIntent.putExtra("DESCRICAO",classificacaoPai);
            }

            returnIntent.putStringArrayListExtra("LIST_CLASSIFICACAO_DESC_PARAM",mylistDesc);
            returnIntent.putExtra("PARAM_CLASSIFICACAO",classificacaoResultado);
            setResult(1,returnIntent);
            finish();
            return;
        }

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(parent.getId()== R.id.lv_classificacao){

            // In CONSULTA mode the tapped item's code and description go back directly, with no
            // deeper level.
            if(tipoServicoEnum!=null && tipoServicoEnum.equals(TipoServicoEnum.CONSULTA)){

                Intent returnIntent = new Intent();

                returnIntent.putExtra("CLASSIFICACAO_COD_PARAM",mylistClassificacao.get(position).get("CODIGO"));
                returnIntent.putExtra("CLASSIFICACAO_PARAM",mylistClassificacao.get(position).get("DESCRICAO"));
                returnIntent.putParcelableArrayListExtra("LIST_CLASSIFICACAO_PARAM",classificacoesItens);

                setResult(1 ,returnIntent);
                finish();
            } else {

                txtTitulo.setVisibility(View.VISIBLE);
                txtTitulo.setText(mylistClassificacao.get(position).get("DESCRICAO"));

                // The children request goes out and the tapped item joins the path before the
                // four-pick check, so the fourth pick still triggers a load.
                carregaClassificacaoFilha(mylistClassificacao.get(position).get("CODIGO"));
                mylist.add(mylistClassificacao.get(position));

                // With four levels selected, return the one before the last
                if (mylist != null && mylist.size() == 4) {
                    // Index size - 2 is the third pick; e.g. picks A, B, C, D return C.
                    txtTitulo.setText(mylist.get(mylist.size() - 2).get("DESCRICAO"));
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("CLASSIFICACAO_PARAM", txtTitulo.getText().toString());
                    returnIntent.putParcelableArrayListExtra("LIST_CLASSIFICACAO_PARAM", classificacoesItens);

                    if (mylist != null) {
                        for (int i = 0; i < mylist.size(); i++) {

                            if (mylist.get(i).get("DESCRICAO").equals(txtTitulo.getText().toString())) {
                                returnIntent.putExtra("LIST_CLASSIFICACAO_CODIGO_PARAM", mylist);
                                classificacaoResultado.setCodigo(Long.valueOf(mylist.get(i).get("CODIGO")));
                                classificacaoResultado.setDescricao(mylist.get(i).get("DESCRICAO"));
                            }
                        }
                    }

                    if (classificacaoPai != null && !classificacaoPai.isEmpty()) {
                        returnIntent.putExtra("DESCRICAO", classificacaoPai);
                    }

                    returnIntent.putStringArrayListExtra("LIST_CLASSIFICACAO_DESC_PARAM", mylistDesc);
                    returnIntent.putExtra("PARAM_CLASSIFICACAO", classificacaoResultado);
                    setResult(1, returnIntent);
                    finish();
                }
            }
        }
    }

    private void carregaLista() {
        // Rebuilt from mylistClassificacao on each call, so the adapter and the item maps stay
        // index-aligned.
        mylistDesc = new ArrayList<String>();

        for(int i=0; i<mylistClassificacao.size(); i++) {
            mylistDesc.add(mylistClassificacao.get(i).get("DESCRICAO"));
        }

        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mylistDesc);
        lv_classificacao.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            Intent returnIntent = new Intent();
            // Back and Up both return code 1 with an empty USUARIO_PARAM and no classification
            // extras.
            returnIntent.putExtra("USUARIO_PARAM", "");
            setResult(1, returnIntent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("USUARIO_PARAM", "");
        setResult(1, returnIntent);
        finish();
    }

    private void instantiateUserUtil(){
        userUtil = new UserUtil(this);
    }

    private void carregaClassificacoes(){
        ClassificacoesConsultaTask task = new ClassificacoesConsultaTask(this, this);
        // Sends the logged-in user's access token and token type; onClassificacoesResult receives
        // the response.
        task.execute("GET", userUtil.getUserLogado().getAccessToken() ,userUtil.getUserLogado().getTokenType());
    }

    @Override
    public void onClassificacoesResult(ClassificacoesRes response) {

        if(response!=null){
            if(response.getStatusCode() == 200){
                // On 200 the current level is fully replaced by the returned items.
                mylistClassificacao.clear();
                for(int i = 0; i < response.getClassificacoes().size(); i++){
                    HashMap<String, String> hashMap = new HashMap<>();

                    hashMap.put("CODIGO", response.getClassificacoes().get(i).getCodigo());
                    hashMap.put("DESCRICAO", response.getClassificacoes().get(i).getDescricao());
                    mylistClassificacao.add(hashMap);
                }
                this.classificacoesItens = response.getClassificacoes();
                carregaLista();
            } else if(response.getStatusCode() == 401){
                // Re-authenticates with the stored email and password; onLoginResult then repeats
                // the top-level load.
                userUtil.autenticaUsuario(userUtil.getUserLogado().getEmail(),
                        userUtil.getUserLogado().getSenha(),this);
            } else {
                Alert.showSimpleDialog(response.getMensagem(),this,null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login),this,null);
        }

    }

    private ClassificacaoFilha getClassificacaoFilha(String classificacaoPai){
        // Wraps the parent code in a ClassificacaoFilha, which carregaClassificacaoFilha sends
        // with PUT.
        ClassificacaoFilha classificacaoFilha = new ClassificacaoFilha();

        classificacaoFilha.setCodigo(classificacaoPai);
        return classificacaoFilha;
    }

    private void carregaClassificacaoFilha(String classificacaoPai){
        ClassificacoesFilhaTask task = new ClassificacoesFilhaTask(this, this);
        task.execute(getClassificacaoFilha(classificacaoPai), "PUT", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
    }

    @Override
    public void onClassificacoesFilhaResult(ClassificacoesRes response) {

        if(response!=null){
            if(response.getStatusCode() == 200){

                // An empty child list leaves the previous level on screen; this is how a leaf is
                // reached without clearing the list.
                if(response.getClassificacoes().size()>0) {
                    mylistClassificacao.clear();
                    for (int i = 0; i < response.getClassificacoes().size(); i++) {
                        HashMap<String, String> hashMap = new HashMap<>();

                        hashMap.put("CODIGO", response.getClassificacoes().get(i).getCodigo());
                        hashMap.put("DESCRICAO", response.getClassificacoes().get(i).getDescricao());
                        mylistClassificacao.add(hashMap);
                    }
                    this.classificacoesItens = response.getClassificacoes();

                    carregaLista();
                }
            } else {
                Alert.showSimpleDialog(response.getMensagem(),this,null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login),this,null);
        }

    }

    @Override
    public void onLoginResult(LoginRes loginRes) {
        if(loginRes != null){
            if(loginRes.getStatusCode() == 200){

                if(loginRes.getUsuario() != null){
                    // The stored user is replaced by the one from the login response before the
                    // reload.
                    userUtil.deslogarUsuario();
                    userUtil.saveUsuarioLogado(loginRes.getUsuario());
                }

                // Always reloads the top level, since only that load starts a re-login.
                carregaClassificacoes();
            } else {
                Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login),this,null);
            }
        } else {

            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login),this,null);
        }
    }
}
