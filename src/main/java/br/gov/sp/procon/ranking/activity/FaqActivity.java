/*
 * Shows FAQ entries fetched by FAQTask and lets the user drill down one level per screen. onCreate
 * checks the connection, then asks the task either for item "0" or for the id passed in the
 * ID_FAQ_ITEM extra, and records in REQUISICAO_PRIMARIA which kind of request it made.
 * onTaskCompleteFAQ uses that flag to decide what to do with the result: list the top-level
 * entries, list the children of the requested entry, or pass a leaf entry to FaqResultadoActivity
 * and close. onItemClick reads the same flag together with listFaqBean, the rows the adapter
 * shows, so a tap opens FaqItensActivity from the top level and a new FaqActivity for the tapped
 * id below it.
 */
package br.gov.sp.procon.ranking.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.adapter.FaqAdapter;
import br.gov.sp.procon.ranking.inteface.AsyncTaskListenerFAQ;
import br.gov.sp.procon.ranking.model.FaqBean;
import br.gov.sp.procon.ranking.model.FaqBeanPrimario;
import br.gov.sp.procon.ranking.task.FAQTask;
import br.gov.sp.procon.ranking.util.ProconHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class FaqActivity extends BaseActivity implements AdapterView.OnItemClickListener, AsyncTaskListenerFAQ {

    private ListView listViewFaqs;
    private ProconHelper proconHelper;
    private FaqAdapter faqAdapter;
    private WebView webViewFaq;
    /**
     * Rows currently bound to the list view; onItemClick positions index straight into it, so it
     * must be replaced every time the adapter is.
     */
    private List<FaqBean> listFaqBean = new ArrayList<FaqBean>();
    /**
     * True when the current request was for the root id "0", false when an item id came in the
     * extras; both result handling and taps branch on it.
     */
    private boolean REQUISICAO_PRIMARIA = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listViewFaqs = (ListView) findViewById(R.id.listFaqs);
        listViewFaqs.setOnItemClickListener(this);

        proconHelper = new ProconHelper();
        // Without a connection no task starts, and the warning's Ok button closes the screen.
        if (proconHelper.verificarConexao(this)) {

            Intent intent = getIntent();
            if (intent == null) {
                new FAQTask(this, this).execute("0", "0");
                REQUISICAO_PRIMARIA = true;
            } else {
                Bundle params = intent.getExtras();
                // Any extras bundle counts as a child request; if ID_FAQ_ITEM is absent, getInt
                // returns 0, so the request becomes "0" with REQUISICAO_PRIMARIA false.
                if (params != null) {
                    new FAQTask(this, this).execute(String.valueOf(params.getInt("ID_FAQ_ITEM")), "0");
                    REQUISICAO_PRIMARIA = false;
                } else {
                    new FAQTask(this, this).execute("0", "0");
                    REQUISICAO_PRIMARIA = true;
                }
            }

        } else {
            alertAviso("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }

    }

    /**
     * Non-cancelable warning whose only button finishes the activity, so the user is not left on
     * an empty list.
     */
    private void alertAviso(String mensagem) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Aviso");
        builder.setMessage(mensagem);

        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.create();
        builder.show();

    }

    /**
     * A null or empty list is handled like a connection failure. For a root request the list is
     * shown as received. Otherwise only the first entry is used: if it has children they become
     * the new list, and if not the entry itself is forwarded as the answer.
     */
    @Override
    public void onTaskCompleteFAQ(FaqBeanPrimario faqBeanPrimario) throws ExecutionException {

        if (faqBeanPrimario.getListFaqBean() != null && faqBeanPrimario.getListFaqBean().size() > 0) {

            if (REQUISICAO_PRIMARIA) {
                // Popula o adapter para montar a listview
                faqAdapter = new FaqAdapter(this, faqBeanPrimario.getListFaqBean());
                listViewFaqs.setAdapter(faqAdapter);

                listFaqBean = faqBeanPrimario.getListFaqBean();
            } else {
                // Redirecionando o usuário conforme a requisição
                if (faqBeanPrimario.getListFaqBean().get(0).getListFilhos() != null &&
                        faqBeanPrimario.getListFaqBean().get(0).getListFilhos().size() > 0) {
                    // Exibe os itens filhos na lista
                    faqAdapter = new FaqAdapter(this, faqBeanPrimario.getListFaqBean().get(0).getListFilhos());
                    listViewFaqs.setAdapter(faqAdapter);

                    listFaqBean = faqBeanPrimario.getListFaqBean().get(0).getListFilhos();
                } else {
                    // ABRIR ACTIVITY PARA EXIBIR O RESULTADO DA FAQ (REDIRECT)
                    Intent intent = new Intent(this, FaqResultadoActivity.class);

                    Bundle bundle = new Bundle();
                    // The whole first FaqBean is sent as a Serializable under the
                    // param_lista_documentos key, which FaqResultadoActivity reads back.
                    bundle.putSerializable(getResources().getString(R.string.param_lista_documentos), faqBeanPrimario.getListFaqBean().get(0));

                    intent.putExtras(bundle);
                    startActivity(intent);

                    // Finishing removes this intermediate screen from the back stack, so Back from
                    // the answer skips it.
                    finish();
                }
            }
        } else {
            alertAviso("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * At the root, an entry whose child list is null gets a notice instead of navigation, while a
     * non-null but empty list still opens FaqItensActivity. Below the root, each tap starts
     * another FaqActivity with the tapped id, which fetches that item and repeats the drill-down.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (REQUISICAO_PRIMARIA) {

            if (listFaqBean.get(position).getListFilhos() != null) {

                Intent intent = new Intent(this, FaqItensActivity.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("dadosFaq", listFaqBean.get(position));

                intent.putExtras(bundle);
                startActivity(intent);

            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("Aviso");
                builder.setMessage("Não existe itens para este faq.");

                builder.setCancelable(false);
                // A null listener only dismisses the dialog and leaves the list open.
                builder.setPositiveButton("Ok", null);

                builder.create();
                builder.show();

            }

        } else {

            Intent intent = new Intent(this, FaqActivity.class);
            intent.putExtra("ID_FAQ_ITEM", listFaqBean.get(position).getId());
            startActivity(intent);

        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
