/*
 * Shows a searchable list of FAQ entries fetched by FAQTask and lets the user open one. onCreate
 * starts one request, either for the top level or for an item id passed in the launching intent,
 * and sets REQUISICAO_PRIMARIA to match. onTaskCompleteFAQ reads that flag to list the entries,
 * list the first entry's children or go straight to a result screen. listFaqBean and griditem hold
 * the shown entries and their descriptions in the same order; the search box filters griditem, and
 * onItemClick uses it to map a tapped row back to an entry. A failed connection or an empty answer
 * ends in a dialog whose button closes the screen.
 */
package br.gov.sp.procon.ranking.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.login.LoginActivity;
import br.gov.sp.procon.ranking.adapter.FaqAdapter;
import br.gov.sp.procon.ranking.enums.TipoCadastroEnum;
import br.gov.sp.procon.ranking.inteface.AsyncTaskListenerFAQ;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.model.FaqBean;
import br.gov.sp.procon.ranking.model.FaqBeanPrimario;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.task.FAQTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.CharFilter;
import br.gov.sp.procon.ranking.util.ProconHelper;
import br.gov.sp.procon.ranking.util.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class TireSuasDuvidasActivity extends BaseActivity implements AdapterView.OnItemClickListener, AsyncTaskListenerFAQ, LoginDelegate {


    /**
     * Entries currently behind the list. onItemClick indexes it by row, so it must keep the same
     * order as griditem.
     */
    private List<FaqBean> listFaqBean = new ArrayList<>();
    /**
     * Descriptions that match the latest search text, cleared and refilled on every change. While
     * it is non-empty, list rows refer to this list rather than to listFaqBean.
     */
    private ArrayList<String> listaPesquisa = new ArrayList<>();
    /**
     * Descriptions of the listed entries, appended in listFaqBean order when a result arrives; the
     * search filters it and the click handler looks rows up in it.
     */
    private List<String> griditem = new ArrayList();
    private ListView listViewFaqs;
    private FaqAdapter faqAdapter;
    private Button btnConsulta;
    private ProconHelper proconHelper;
    TextView txtConteudo;
    /**
     * True when the request was for the top level, false when it was for a passed item. It decides
     * how results are shown and what a tap opens.
     */
    private boolean REQUISICAO_PRIMARIA = true;
    private String conteudo = "  ";
    private UserUtil userUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_suas_duvidas);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        instantiateUserUtil();

        listViewFaqs = findViewById(R.id.listFaqs);
        listViewFaqs.setOnItemClickListener(this);

        btnConsulta =  findViewById(R.id.btnConsulta);
        proconHelper = new ProconHelper();

        btnConsulta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any stored special-service code first, so this button always leaves that
                // preference empty before the notice appears.
                removeAtendimentoEspecial();
                Alert.mostrarDialogSimplesDecreto(null, "<p style='text-align: center;'><strong>ATEN&Ccedil;&Atilde;O CONSUMIDOR!</strong></p>" +
                        "<p style='text-align: center;'>Para o cadastro de novas Reclama&ccedil;&otilde;es, Consultas e Den&uacute;ncias, acesse a nova plataforma de Atendimento PROCON-SP em <a href='https://www.procon.sp.gov.br'>www.procon.sp.gov.br</a>." + "</p>", TireSuasDuvidasActivity.this);
            }
        });



        // With no connection, no request is made and the dialog's listener closes the screen.
        if(proconHelper.verificarConexao(this)){

            Intent intent = getIntent();
            if (intent!= null){
                Bundle params = intent.getExtras();
                if (params!= null){
                    // Bundle.getInt returns 0 when the key is absent, so extras without
                    // ID_FAQ_ITEM still request "0" but mark the request as not primary.
                    String idPesquisa = String.valueOf(params.getInt("ID_FAQ_ITEM"));
                    new FAQTask(TireSuasDuvidasActivity.this, TireSuasDuvidasActivity.this).execute(idPesquisa,"0");
                    REQUISICAO_PRIMARIA = false;
                }else{
                    new FAQTask(TireSuasDuvidasActivity.this, TireSuasDuvidasActivity.this).execute("0","0");
                    REQUISICAO_PRIMARIA = true;
                }
            }else {
                new FAQTask(TireSuasDuvidasActivity.this, TireSuasDuvidasActivity.this).execute("0","0");
                REQUISICAO_PRIMARIA = true;
            }

        }else {
            Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede",TireSuasDuvidasActivity.this, null,listener);
        }




    }

    /**
     * The flag set in onCreate picks the branch; a null or empty list is handled like a connection
     * failure.
     */
    @Override
    public void onTaskCompleteFAQ(FaqBeanPrimario dadosFaq)throws ExecutionException {
        if(dadosFaq.getListFaqBean() != null && dadosFaq.getListFaqBean().size() > 0) {
            if(REQUISICAO_PRIMARIA) {
                faqAdapter = new FaqAdapter(this, dadosFaq.getListFaqBean());
                listViewFaqs.setAdapter(faqAdapter);
                listFaqBean = dadosFaq.getListFaqBean();
                // Appending in list order keeps griditem aligned by index with listFaqBean.
                for (int a = 0; a < dadosFaq.getListFaqBean().size(); a++) {
                    griditem.add(dadosFaq.getListFaqBean().get(a).getDescrição());

                }
            }else{
                // A non-primary answer is read only through its first entry. If it has children,
                // they replace the list. If not, that entry goes to FaqResultadoActivity under the
                // key from param_lista_documentos and this screen finishes, so back skips it.
                if(dadosFaq.getListFaqBean().get(0).getListFilhos() != null && dadosFaq.getListFaqBean().get(0).getListFilhos().size() > 0) {
                    faqAdapter = new FaqAdapter(this, dadosFaq.getListFaqBean().get(0).getListFilhos());
                    listViewFaqs.setAdapter(faqAdapter);
                    listFaqBean = dadosFaq.getListFaqBean().get(0).getListFilhos();
                    for (int a = 0; a < listFaqBean.size(); a++) {
                        griditem.add(listFaqBean.get(a).getDescrição());
                    }
                }else{
                    Intent intent = new Intent(TireSuasDuvidasActivity.this, FaqResultadoActivity.class);
                    Bundle dados = new Bundle();
                    dados.putSerializable(this.getResources().getString(R.string.param_lista_documentos), dadosFaq.getListFaqBean().get(0));
                    intent.putExtras(dados);
                    startActivity(intent);
                    finish();
                }
            }

        }else{
            Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede",TireSuasDuvidasActivity.this, null,listener);
        }


    }
    /**
     * Shared by both failure dialogs: any press closes this screen, which has nothing to show
     * without data.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();

        }
    };

    private void alertAviso(String msg){
        //Cria o gerador do AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //define o título
        builder.setTitle("Aviso");
        //define a mensagem
        builder.setMessage(msg);
        //define um botão como positivo
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        });
        //cria o AlertDialog
        builder.create();
        //Exibe
        builder.show();
    }



    /**
     * Up just finishes; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.tire_duvidas, menu);
        // The menu must be inflated first, since the search view is the action view of its
        // R.id.search item.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint("Pesquisar");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){


            // Rebuilds the hits from griditem on every keystroke and shows them with a plain text
            // adapter in place of FaqAdapter. An empty query matches every entry, so clearing the
            // box lists all descriptions again in their original order.
            public boolean onQueryTextChange(String newText){

                int textlength = newText.length();
                listaPesquisa.clear();
                for (int i = 0; i < griditem.size(); i++) {
                    // Raw descriptions shorter than the query are skipped. Both sides then go
                    // through the same replaceSpecial and upper-casing before the contains test.
                    if (textlength <= griditem.get(i).length()) {
                        if (CharFilter.replaceSpecial(griditem.get(i)).toUpperCase().contains(( CharFilter.replaceSpecial(newText.toString()).toUpperCase()))) {

                            listaPesquisa.add(griditem.get(i));
                        }
                    }
                }
                ArrayAdapter<String> adaptar = new ArrayAdapter<String>(TireSuasDuvidasActivity.this, android.R.layout.simple_list_item_1, listaPesquisa);
                listViewFaqs.setAdapter(adaptar);
                // Returning false leaves the SearchView to its default handling as well.
                return false;
            }


            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });

        return true;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // While search results exist, position refers to listaPesquisa. It is mapped back to
        // the griditem entry equal to the clicked text. For example, with griditem
        // ["Telefonia","Bancos"] and a click on "Bancos" at 0, position becomes 1.
        if(listaPesquisa.size()>0) {

            // The first normalized match wins, so duplicate descriptions map to the earlier entry.
            // If none matches, position stays the row index in the hit list.
            for (int i = 0; i < griditem.size(); i++) {

                if (CharFilter.replaceSpecial(griditem.get(i)).toUpperCase().equals(( CharFilter.replaceSpecial(listaPesquisa.get(position).toString()).toUpperCase()))) {

                    position = i;
                    break;
                }
            }
        }

        // A top-level entry with a child list opens FaqItensActivity with the whole entry under
        // "dadosFaq"; only a null child list shows the notice, so an empty one still opens the
        // item screen.
        if(REQUISICAO_PRIMARIA) {
            if (listFaqBean.get(position).getListFilhos()!= null ) {
                Intent intent = new Intent(TireSuasDuvidasActivity.this, FaqItensActivity.class);

                Bundle dados = new Bundle();

                dados.putSerializable("dadosFaq", listFaqBean.get(position));

                intent.putExtras(dados);

                startActivity(intent);

            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                //define o título
                builder.setTitle("Aviso");
                //define a mensagem
                builder.setMessage("Não existe itens para este faq.");
                //define um botão como positivo
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", null);
                //cria o AlertDialog
                builder.create();
                //Exibe
                builder.show();

            }
        }else{
            // In a child list, a tap opens FaqActivity with the entry's id under "ID_FAQ_ITEM",
            // the same key this screen reads in onCreate.
            Intent intent = new Intent(TireSuasDuvidasActivity.this, FaqActivity.class);
            intent.putExtra("ID_FAQ_ITEM", listFaqBean.get(position).getId());
            startActivity(intent);
        }
    }



    private void instantiateUserUtil(){
        userUtil = new UserUtil(this);
    }

    private void forwardToLoginActivity(){
        Intent intent = new Intent(TireSuasDuvidasActivity.this, LoginActivity.class);
        intent.putExtra("TIPO_CADASTRO_ENUM_PARAM", TipoCadastroEnum.FRACO);
        startActivityForResult(intent, 1);
    }

    /**
     * Status 200 replaces the stored user: the cached login is cleared before the new user is
     * saved, then the consultation screen opens. Any other status shows the response's message,
     * and a null response shows the generic login-problem text.
     */
    @Override
    public void onLoginResult(LoginRes loginRes) {
        if(loginRes != null){
            if(loginRes.getStatusCode() == 200){
                userUtil.deslogarUsuario(); // limpa cache logado
                userUtil.saveUsuarioLogado(loginRes.getUsuario());
                Intent intent = new Intent(TireSuasDuvidasActivity.this, ConsultaActivity.class);
                startActivity(intent);
            }
            else{
                Alert.showSimpleDialog(loginRes.getMensagem(), TireSuasDuvidasActivity.this, null);
            }
        }
        else{
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), TireSuasDuvidasActivity.this, null);
        }
    }

    private void alertAvisoConsulta(String msg){
        //Cria o gerador do AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //define o título
        builder.setTitle("Aviso");
        //define a mensagem
        builder.setMessage(msg);
        //define um botão como positivo
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        //cria o AlertDialog
        builder.create();
        //Exibe
        builder.show();
    }


    /**
     * Opens the AtendimentoEspecial preferences in mode 0 (private) and removes the code only when
     * one is stored. apply writes the change in the background without blocking the click.
     */
    private void removeAtendimentoEspecial(){

        SharedPreferences settings = getApplicationContext().getSharedPreferences("AtendimentoEspecial", 0);

        String codigo = settings.getString("codigoAtendimentoEspecial", null);

        if(codigo != null){
            SharedPreferences.Editor editor = settings.edit();

            editor.remove("codigoAtendimentoEspecial");

            editor.apply();


        }

    }
}
