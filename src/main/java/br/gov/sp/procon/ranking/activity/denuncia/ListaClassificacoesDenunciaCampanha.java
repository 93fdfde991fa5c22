/*
 * Lets the user drill down through a tree of complaint classifications and hands the chosen one
 * back to the calling screen through setResult with code 1. When the extras ask for CONSULTA, or
 * there are no extras, it loads the top level through ClassificacoesConsultaDenunciaCampanhaTask
 * using a campaign id kept in shared preferences. Otherwise it receives a path list and a
 * position, and loads that node's children. Each response arrives in a delegate callback, which
 * rebuilds mylistClassificacao and the ListView. A tap either returns at once or goes down one
 * level, and a 401 on the top-level load logs in again and then reloads.
 */
package br.gov.sp.procon.ranking.activity.denuncia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import br.gov.sp.procon.ranking.task.ClassificacoesFilhaTask;
import br.gov.sp.procon.ranking.task.denuncia.ClassificacoesConsultaDenunciaCampanhaTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ListaClassificacoesDenunciaCampanha extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
                                                ClassificacoesDelegate, ClassificacoesFilhaDelegate, LoginDelegate {

    private EditText et_classificacao;
    private TextInputLayout il_classificacao;
    private ListView lv_classificacao;
    private FloatingActionButton fabclassificacao;
    /**
     * Raw items of the level on screen, sent back to the caller as LIST_CLASSIFICACAO_PARAM;
     * replaced on every successful load.
     */
    private ArrayList<Classificacoes> classificacoesItens;
    /**
     * Rows on screen, each a map with CODIGO and DESCRICAO keys, kept in the same order as the
     * adapter so a ListView position indexes straight into it.
     */
    ArrayList<HashMap<String, String>> mylistClassificacao = new ArrayList<HashMap<String, String>>();
    /**
     * Path of classifications picked so far, one map per level, oldest first; it is either
     * received from the caller or grown by each tap in onItemClick.
     */
    ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
    /**
     * Always sent as LIST_CLASSIFICACAO_DESC_PARAM; nothing in this class adds to it.
     */
    ArrayList<String> mylistDesc = new ArrayList<String>();
    private String classificacaoPai;
    private UserUtil userUtil;
    private TipoServicoEnum tipoServicoEnum;
    private TextView txtTitulo;
    private Integer position;
    private ClassificacaoResultado classificacaoResultado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_classificacoes);

        setToolbar();
        inflateComponents();
        setListeners();
        instantiateUserUtil();
        // Must run after inflateComponents and instantiateUserUtil, because it may set txtTitulo
        // and read the logged-in user's token.
        getParametros();
        // getParametros never assigns this field, so it is created here to make it non-null before
        // any result-building code calls its setters.
        if(classificacaoResultado == null){
            classificacaoResultado = new ClassificacaoResultado();
        }
    }

    private void getParametros() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // A missing or different service type falls through to the drill-down branch below.
            this.tipoServicoEnum = (TipoServicoEnum)bundle.getSerializable("TIPO_SERVICO_ENUM_PARAM");

            if(this.tipoServicoEnum != null && this.tipoServicoEnum.equals(TipoServicoEnum.CONSULTA)){
                carregaClassificacoes();
            }
            else {

                this.mylist = (ArrayList<HashMap<String, String>>) bundle.getSerializable("CLASSIFICACAO1_PARAM");
                // Bundle.getInt returns 0 when the key is absent, so a missing POSITION selects
                // the first path entry.
                position = bundle.getInt("POSITION");
                // Keep only the entries up to the selected position
                int size = this.mylist.size();
                // The size is read once before the loop because each removal shrinks the list. For
                // example, with size 4 and position 1: i=0 and i=1 are kept; i=2 removes index 2
                // (size becomes 3); i=3 removes index 2 again (size becomes 2). The result is
                // entries 0 and 1.
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        continue;
                    }

                    if (i > position) {
                        // The index is always position+1, because each removal shifts the next
                        // entry into that slot.
                        this.mylist.remove(position + 1);
                    }

                }
                if(this.mylist != null) {
                    // Requests the children of the selected node, while the title shows that
                    // node's description so the user can still pick it.
                    carregaClassificacaoFilha(this.mylist.get(position).get("CODIGO"));
                    this.txtTitulo.setVisibility(View.VISIBLE);
                    this.txtTitulo.setText(this.mylist.get(position).get("DESCRICAO"));
                }
            }
        }else{
            // No extras means the top level is loaded. The next call builds the adapter from
            // whatever mylistClassificacao holds now, and the callback rebuilds it when the
            // response arrives.
            carregaClassificacoes();
            carregaLista();
        }
    }

     private void inflateComponents(){
        this.et_classificacao = (EditText) findViewById(R.id.et_classificacao);

        this.il_classificacao = (TextInputLayout) findViewById(R.id.il_classificacao);

        this.lv_classificacao = (ListView) findViewById(R.id.lv_classificacao);

        this.txtTitulo = (TextView) findViewById(R.id.txtTitulo);

    }

     private void setListeners(){
        // Only the list gets a listener here; onClick responds only to a view whose id is
        // txtTitulo.
        this.lv_classificacao.setOnItemClickListener(this);
   }

    private void setToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View view) {
        // Tapping the title accepts the node currently shown in it as the final choice, instead of
        // going deeper.
        switch (view.getId()) {
            case R.id.txtTitulo:
                Intent intent = new Intent();
                intent.putExtra("CLASSIFICACAO_PARAM", this.txtTitulo.getText().toString());
                intent.putParcelableArrayListExtra("LIST_CLASSIFICACAO_PARAM",this.classificacoesItens);
                for (int i = 0; this.mylist != null && i < this.mylist.size(); i++) {
                    // Finds the path entry whose description equals the title and copies its code
                    // and description into the result. Long.valueOf throws NumberFormatException
                    // if CODIGO is not numeric.
                    if (this.mylist.get(i).get("DESCRICAO").equals(this.txtTitulo.getText().toString())) {
                        intent.putExtra("LIST_CLASSIFICACAO_CODIGO_PARAM", this.mylist);
                        this.classificacaoResultado.setCodigo(Long.valueOf(this.mylist.get(i).get("CODIGO")));
                        this.classificacaoResultado.setDescricao(this.mylist.get(i).get("DESCRICAO"));

                    }
                }
                if (this.classificacaoPai != null && !this.classificacaoPai.isEmpty()) {
                    intent.putExtra("DESCRICAO", this.classificacaoPai);
                }
                intent.putStringArrayListExtra("LIST_CLASSIFICACAO_DESC_PARAM", mylistDesc);
                intent.putExtra("PARAM_CLASSIFICACAO", this.classificacaoResultado);
                // Code 1 is also used by the back and Up handlers, so the caller must tell a
                // selection apart by its extras.
                this.setResult(1, intent);
                this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_classificacao:
                // In CONSULTA mode a tap returns that row's code and description immediately, with
                // no drilling down.
                if(this.tipoServicoEnum != null && this.tipoServicoEnum.equals(TipoServicoEnum.CONSULTA)) {
                    Intent intent = new Intent();
                    intent.putExtra("CLASSIFICACAO_COD_PARAM", mylistClassificacao.get(position).get("CODIGO"));
                    intent.putExtra("CLASSIFICACAO_PARAM", mylistClassificacao.get(position).get("DESCRICAO"));
                    intent.putParcelableArrayListExtra("LIST_CLASSIFICACAO_PARAM",this.classificacoesItens);
                    this.setResult(1, intent);
                    this.finish();
                }
                else {
                    // Otherwise the tapped row becomes the title and the current node, its
                    // children are requested, and the row is appended to the path.
                    this.txtTitulo.setVisibility(View.VISIBLE);
                    this.txtTitulo.setText(mylistClassificacao.get(position).get("DESCRICAO"));
                    carregaClassificacaoFilha(mylistClassificacao.get(position).get("CODIGO"));
                    this.mylist.add(mylistClassificacao.get(position));
                    // When the path reaches 4 entries the screen returns without waiting for more
                    // levels. The title is set to the second-to-last entry: for a path [A, B, C,
                    // D] the description returned is C's.
                    if (this.mylist != null && this.mylist.size() == 4) {
                        this.txtTitulo.setText(this.mylist.get(this.mylist.size() - 2).get("DESCRICAO"));

                        Intent intent = new Intent();
                        intent.putExtra("CLASSIFICACAO_PARAM", this.txtTitulo.getText().toString());
                        intent.putParcelableArrayListExtra("LIST_CLASSIFICACAO_PARAM",this.classificacoesItens);
                        for (int i = 0; this.mylist != null && i < this.mylist.size(); i++) {
                            // The match uses the code at the tapped position in
                            // classificacoesItens, which is the tapped row itself, so the result
                            // object gets the fourth entry's code and description while
                            // CLASSIFICACAO_PARAM carries the third entry's.
                            if (this.mylist.get(i).get("CODIGO").equals(this.classificacoesItens.get(position).getCodigo())) {
                                intent.putExtra("LIST_CLASSIFICACAO_CODIGO_PARAM", this.mylist);
                                this.classificacaoResultado.setCodigo(Long.valueOf(this.mylist.get(i).get("CODIGO")));
                                this.classificacaoResultado.setDescricao(this.mylist.get(i).get("DESCRICAO"));

                            }
                        }
                        if (this.classificacaoPai != null && !this.classificacaoPai.isEmpty()) {
                            intent.putExtra("DESCRICAO", this.classificacaoPai);
                        }
                        intent.putStringArrayListExtra("LIST_CLASSIFICACAO_DESC_PARAM", mylistDesc);
                        intent.putExtra("PARAM_CLASSIFICACAO", this.classificacaoResultado);
                        this.setResult(1, intent);
                        this.finish();
                    }
                }
                break;
        }
    }

    /**
     * Builds the description strings in the same order as mylistClassificacao so that positions
     * line up. The local mylist shadows the path field.
     */
    private void carregaLista(){
        ArrayList<String> mylist = new ArrayList<String>();
        for(int i =0; i < this.mylistClassificacao.size(); i++){
            mylist.add(this.mylistClassificacao.get(i).get("DESCRICAO"));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,mylist);
        this.lv_classificacao.setAdapter(adapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up returns code 1 with an empty USUARIO_PARAM and no classification, the same result
            // as the back button.
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("USUARIO_PARAM", "");
                this.setResult(1, intent);
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        Intent intent = new Intent();
        intent.putExtra("USUARIO_PARAM", "");
        this.setResult(1, intent);
        this.finish();
    }

    private void instantiateUserUtil() {
        this.userUtil = new UserUtil(this);
    }

    private void carregaClassificacoes() {
        // Reads the campaign id from private preferences; if it was never stored, null is passed
        // to the task.
        SharedPreferences shareds = getApplicationContext().getSharedPreferences("denunciaCampanhaID", Context.MODE_PRIVATE);
        new ClassificacoesConsultaDenunciaCampanhaTask(this,
                this).execute("GET",
                null,
                null,
                shareds.getString("denunciaCampanhaID", null));
    }

    @Override
    public void onClassificacoesResult(ClassificacoesRes classificacoesRes) {
        if(classificacoesRes != null){

            // On 200 the screen rows and raw items are replaced together, keeping positions
            // aligned before the ListView is rebuilt.
            if(classificacoesRes.getStatusCode() == 200){
                this.mylistClassificacao.clear();
                for(int i=0; i<classificacoesRes.getClassificacoes().size(); i++) {
                    HashMap<String,String> map = new HashMap<String,String>();
                    map.put("CODIGO",classificacoesRes.getClassificacoes().get(i).getCodigo());
                    map.put("DESCRICAO",classificacoesRes.getClassificacoes().get(i).getDescricao());
                    mylistClassificacao.add(map);
                }
                this.classificacoesItens = classificacoesRes.getClassificacoes();
                carregaLista();
            }
            else if(classificacoesRes.getStatusCode() == 401){
                // A 401 logs in again with the stored email and password; onLoginResult then
                // repeats this top-level load.
                this.userUtil.autenticaUsuario(this.userUtil.getUserLogado().getEmail(), this.userUtil.getUserLogado().getSenha(), this);
            }
            else {
                // Any other status shows the server's message and leaves the current list
                // unchanged.
                Alert.showSimpleDialog(classificacoesRes.getMensagem(), ListaClassificacoesDenunciaCampanha.this, null);
            }
        }else{
            // A null response shows the generic login-problem message.
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), ListaClassificacoesDenunciaCampanha.this, null);
        }
    }

    private ClassificacaoFilha getClassificacaoFilha(String codigo){
         // Wraps the code in the request body that ClassificacoesFilhaTask sends.
         ClassificacaoFilha classificacaoFilha = new ClassificacaoFilha();
         classificacaoFilha.setCodigo(codigo);
         return classificacaoFilha;
    }

    private void carregaClassificacaoFilha(String codigo) {

        // Sends a PUT with the logged-in user's access token and token type, so getUserLogado must
        // return a user here.
        new ClassificacoesFilhaTask(this, this).
                execute(this.getClassificacaoFilha(codigo),
                        "PUT",
                        this.userUtil.getUserLogado().getAccessToken(),
                        this.userUtil.getUserLogado().getTokenType());
    }

    @Override
    public void onClassificacoesFilhaResult(ClassificacoesRes classificacoesRes) {
        if(classificacoesRes != null) {

            if (classificacoesRes.getStatusCode() == 200) {
                // A non-empty response means the node has children: they replace the rows on
                // screen so the user can go one level deeper.
                if (classificacoesRes.getClassificacoes().size() > 0) {
                    this.mylistClassificacao.clear();
                    for (int i = 0; i < classificacoesRes.getClassificacoes().size(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("CODIGO", classificacoesRes.getClassificacoes().get(i).getCodigo());
                        map.put("DESCRICAO", classificacoesRes.getClassificacoes().get(i).getDescricao());
                        mylistClassificacao.add(map);
                    }
                    this.classificacoesItens = classificacoesRes.getClassificacoes();
                    carregaLista();
                }
                else {
                    // An empty response means the node is a leaf, so the node in the title is
                    // returned as the choice, built the same way as in onClick.
                    Intent intent = new Intent();
                    intent.putExtra("CLASSIFICACAO_PARAM", this.txtTitulo.getText().toString());
                    intent.putParcelableArrayListExtra("LIST_CLASSIFICACAO_PARAM",this.classificacoesItens);
                    for (int i = 0; this.mylist != null && i < this.mylist.size(); i++) {
                        if (this.mylist.get(i).get("DESCRICAO").equals(this.txtTitulo.getText().toString())) {
                            intent.putExtra("LIST_CLASSIFICACAO_CODIGO_PARAM", this.mylist);
                            this.classificacaoResultado.setCodigo(Long.valueOf(this.mylist.get(i).get("CODIGO")));
                            this.classificacaoResultado.setDescricao(this.mylist.get(i).get("DESCRICAO"));

                        }
                    }
                    if (this.classificacaoPai != null && !this.classificacaoPai.isEmpty()) {
                        intent.putExtra("DESCRICAO", this.classificacaoPai);
                    }
                    intent.putStringArrayListExtra("LIST_CLASSIFICACAO_DESC_PARAM", mylistDesc);
                    intent.putExtra("PARAM_CLASSIFICACAO", this.classificacaoResultado);
                    this.setResult(1, intent);
                    this.finish();
                }
            }
            else {
                // There is no 401 branch here, so an expired session only shows the server's
                // message.
                Alert.showSimpleDialog(classificacoesRes.getMensagem(), ListaClassificacoesDenunciaCampanha.this, null);
            }
        } else{
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), ListaClassificacoesDenunciaCampanha.this, null);
        }
    }

    @Override
    public void onLoginResult(LoginRes loginRes) {
        // A non-200 login shows the server's message and does not reload.
        if(loginRes != null){
            if(loginRes.getStatusCode() == 200){
                if(loginRes.getUsuario() != null){
                    // The stored user is cleared before the new one is saved, so the saved user is
                    // replaced rather than merged.
                    this.userUtil.deslogarUsuario();
                    this.userUtil.saveUsuarioLogado(loginRes.getUsuario());
                }
                // Reloads the top level after any 200 login, even when the response carries no
                // user.
                carregaClassificacoes();
            } else {
                Alert.showSimpleDialog(loginRes.getMensagem(), ListaClassificacoesDenunciaCampanha.this, null);
            }
        }
        else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), ListaClassificacoesDenunciaCampanha.this, null);
        }
    }
}
