/*
 * Lists the signed-in user's past consultations or complaints, chosen by the TipoServicoEnum
 * passed in TIPO_SERVICO_ENUM_PARAM. onCreate first requires a logged-in user and, for complaints,
 * a consumer id other than 0, and otherwise sends the user to login or registration with request
 * code 1; a successful return then triggers the fetch. The fetch task reports to
 * onHistoricoResult, which filters items by service type into historicoItensList, the list that
 * the adapter and clicks share. A 401 starts a re-login with the stored credentials, and
 * onLoginResult saves the new user and repeats the fetch. Detail and new-entry screens use request
 * code 2 and refresh the list on success.
 */
package br.gov.sp.procon.ranking.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.login.CadastroDadosPessoaisActivity;
import br.gov.sp.procon.ranking.activity.login.LoginActivity;
import br.gov.sp.procon.ranking.activity.reclamacao.IdentificacaoActivity;
import br.gov.sp.procon.ranking.adapter.HistoricoAdapter;
import br.gov.sp.procon.ranking.enums.TipoCadastroEnum;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.inteface.HistoricoDelegate;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.model.HistoricoItem;
import br.gov.sp.procon.ranking.res.HistoricoRes;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.task.HistoricoConsultaTask;
import br.gov.sp.procon.ranking.task.HistoricoReclamacaoTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class HistoricoActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, HistoricoDelegate, LoginDelegate {

    /**
     * Selects consultation or complaint behaviour throughout the class; it is set only when the
     * launching intent carries extras.
     */
    private TipoServicoEnum tipoServicoEnum;

    private FloatingActionButton fabAdd;
    private ListView lvHistorico;
    private TextView tv_titulo;

    private UserUtil userUtil;
    /**
     * Unfiltered history from the last successful response.
     */
    private List<HistoricoItem> historicoItens;
    /**
     * Filtered rows bound to lvHistorico; onItemClick indexes into it, so it must change together
     * with the adapter.
     */
    private List<HistoricoItem> historicoItensList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico);

        // Must run first: setToolbar and the checks below dereference tipoServicoEnum.
        retrieveIntentParameters();

        instantiateUserUtil();

        setToolbar();

        inflateComponents();

        setListeners();

        // An idConsumidor of 0 means no consumer record; complaints require one and consultations
        // do not. Integer.parseInt throws if the stored id is not numeric.
        if (!userUtil.isUserLogado()) {
            forwardToLoginActivity();
        } else if (Integer.parseInt(userUtil.getUserLogado().getIdConsumidor()) == 0 && tipoServicoEnum.equals(TipoServicoEnum.RECLAMACAO)) {
            forwardCadastroActivity();
        } else {
            searchHistorico();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void retrieveIntentParameters() {
        Bundle params = getIntent().getExtras();

        if (params != null) {
            tipoServicoEnum = (TipoServicoEnum) params.getSerializable("TIPO_SERVICO_ENUM_PARAM");
        }
    }

    private void instantiateUserUtil() {
        userUtil = new UserUtil(this);
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Falls back to the layout's own title when the enum has no name.
        toolbar.setTitle(tipoServicoEnum.getName() != null ? tipoServicoEnum.getName() : toolbar.getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void inflateComponents() {
        fabAdd = (FloatingActionButton) findViewById(R.id.fab_add);
        lvHistorico = (ListView) findViewById(R.id.lv_historico);
        tv_titulo = (TextView) findViewById(R.id.tv_titulo);
    }

    private void setListeners() {
        lvHistorico.setOnItemClickListener(this);
        fabAdd.setOnClickListener(this);
    }

    private void searchHistorico() {

        if (tipoServicoEnum.equals(TipoServicoEnum.CONSULTA)) {

            tv_titulo.setText(R.string.title_consulta);
            // Both tasks take the user id, access token and token type in that order, and answer
            // through onHistoricoResult on this activity.
            new HistoricoConsultaTask(this, this).execute(userUtil.getUserLogado().getIdUsuarioInternet(),userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());

        } else {

            tv_titulo.setText(R.string.title_reclamacoes);
            new HistoricoReclamacaoTask(this, this).execute(userUtil.getUserLogado().getIdUsuarioInternet(),userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
        }

    }

    /**
     * Rebuilds the shown list from a response, keeping only items whose idTipoAtendimento matches
     * the screen: 1 for CONSULTA, 2 for RECLAMACAO. For example, items of types 1, 2, 2 on a
     * complaint screen give two rows. The adapter is set even when nothing matches.
     */
    private void updateListViewAdapter(List<HistoricoItem> historicoItensList) {

        // A new list is built rather than the old one cleared, so the previous adapter keeps its
        // rows until it is replaced below.
        this.historicoItensList = new ArrayList<HistoricoItem>();

        for (int i = 0; i < historicoItensList.size(); i++) {

            if (tipoServicoEnum.equals(TipoServicoEnum.CONSULTA) && historicoItensList.get(i).getIdTipoAtendimento() == 1) {
                this.historicoItensList.add(historicoItensList.get(i));
            } else if (tipoServicoEnum.equals(TipoServicoEnum.RECLAMACAO) && historicoItensList.get(i).getIdTipoAtendimento() == 2) {
                this.historicoItensList.add(historicoItensList.get(i));
            }

        }

        HistoricoAdapter historicoAdapter = new HistoricoAdapter(this, this.historicoItensList);
        lvHistorico.setAdapter(historicoAdapter);

    }

    private void forwardToLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("TIPO_CADASTRO_ENUM_PARAM", TipoCadastroEnum.FRACO);
        startActivityForResult(intent, 1);
    }

    /**
     * Only complaints have a registration screen; for any other type no activity is started.
     */
    private void forwardCadastroActivity() {

        Intent intent = null;

        if (tipoServicoEnum.equals(TipoServicoEnum.RECLAMACAO)) {
            intent = new Intent(this, CadastroDadosPessoaisActivity.class);
        }

        if (intent != null) {
            startActivityForResult(intent, 1);
        }

    }

    private void forwardToDetalheActivity(HistoricoItem historicoItem) {
        Intent intent = new Intent(this, DetalheHistoricoActivity.class);
        intent.putExtra("HISTORICO_ID_PARAM", historicoItem.getId());
        intent.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
        // Request code 2 makes a successful return reload the history.
        startActivityForResult(intent, 2);
    }

    /**
     * RECLAMACAO opens the complaint flow; every other type opens the consultation screen.
     */
    private void forwardRigthAddActivity() {

        if (tipoServicoEnum.equals(TipoServicoEnum.RECLAMACAO)) {
            forwardToReclamacaoActivity();
        } else {
            forwardToConsutaActivity();
        }

    }

    private void forwardToReclamacaoActivity() {
        Intent intent = new Intent(this, IdentificacaoActivity.class);
        startActivityForResult(intent, 2);
    }

    private void forwardToConsutaActivity() {
        Intent intent = new Intent(this, ConsultaActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The id check ties this handler to the history list; position is an index into
        // historicoItensList.
        if (parent.getId() == R.id.lv_historico) {
            forwardToDetalheActivity(historicoItensList.get(position));
        }

    }

    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }

    };

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.fab_add) {
            forwardRigthAddActivity();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 comes from login or registration. On success the history loads; any other
        // result, including 300 and the failure constant, closes this screen.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK || resultCode == Constantes.ACTIVITY_RESULT_CODE_SUCESSO) {

                searchHistorico();

            } else if (resultCode == Constantes.ACTIVITY_RESULT_CODE_FALHA) {
                finish();

            } else if (resultCode == 300) {
                finish();
            } else {
                finish();
            }

        } else if (requestCode == 2) {

            // Request 2 comes from the detail or new-entry screens; a success reloads the list,
            // and other results leave it unchanged.
            if (resultCode == Activity.RESULT_OK || resultCode == Constantes.ACTIVITY_RESULT_CODE_SUCESSO) {
                searchHistorico();
            }

        }
    }

    /**
     * A 200 response with items refreshes the list. A 401 re-authenticates, and the answer arrives
     * in onLoginResult. Any other status on a consultation screen changes only the title; on a
     * complaint screen a 404 also clears the list before the title changes. A null response shows
     * the login problem message.
     */
    @Override
    public void onHistoricoResult(HistoricoRes historicoRes) {

        if (historicoRes != null) {

            if (historicoRes.getStatusCode() == 200 && historicoRes.getHistoricoList() != null && !historicoRes.getHistoricoList().isEmpty()) {

                historicoItens = historicoRes.getHistoricoList();

                updateListViewAdapter(historicoItens);

            } else if (historicoRes.getStatusCode() == 401) {

                // Uses the stored email and password; this activity is the LoginDelegate, so the
                // outcome comes back through onLoginResult.
                userUtil.autenticaUsuario(userUtil.getUserLogado().getEmail(), userUtil.getUserLogado().getSenha(), this);

            } else if (tipoServicoEnum.equals(TipoServicoEnum.CONSULTA)) {

                tv_titulo.setText("Não existem consultas abertas");

            } else {
                if (historicoRes.getStatusCode() == 404) {
                    // Binding an empty adapter keeps the list view and historicoItensList in step,
                    // so no stale rows stay clickable.
                    historicoItensList = new ArrayList<HistoricoItem>();
                    HistoricoAdapter historicoAdapter = new HistoricoAdapter(this, historicoItensList);
                    lvHistorico.setAdapter(historicoAdapter);
                }
                tv_titulo.setText("Não existem reclamações abertas");
            }

        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login),this,null);
        }

    }

    /**
     * On 200 the old session is cleared before the new user is saved, then the search is repeated
     * with the new token; otherwise the server's message is shown.
     */
    @Override
    public void onLoginResult(LoginRes loginRes) {
        if (loginRes != null) {

            if (loginRes.getStatusCode() == 200) {
                userUtil.deslogarUsuario();
                userUtil.saveUsuarioLogado(loginRes.getUsuario());
                searchHistorico();
            } else {
                Alert.showSimpleDialog(loginRes.getMensagem(),this,null);
            }

        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login),this,null);
        }
    }

}
