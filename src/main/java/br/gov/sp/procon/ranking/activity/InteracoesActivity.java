/*
 * Shows the message thread of one service record and, when allowed, lets the user post a new
 * message to it. onCreate binds the views, reads the record id and the interagir flag from the
 * Intent, then starts InteracoesTask. onInteracoesResult clears and rebuilds the consumer and
 * Procon columns from the returned list. Sending goes through EnviarInteracoesTask, and a 200 or
 * 201 reply clears the input and starts InteracoesTask again, so the thread is fetched fresh.
 * Leaving by the toolbar arrow or Back opens DetalhesAtendimentoActivity with the record extras
 * and closes this screen; every task call takes the logged user's access token and token type from
 * UserUtil.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.inteface.EnviarInteracoesDelegate;
import br.gov.sp.procon.ranking.inteface.InteracoesDelegate;
import br.gov.sp.procon.ranking.inteface.TiposUsuarioDelegate;
import br.gov.sp.procon.ranking.model.EnviarInteracoes;
import br.gov.sp.procon.ranking.res.EnviarInteracoesRes;
import br.gov.sp.procon.ranking.res.InteracoesRes;
import br.gov.sp.procon.ranking.res.TiposUsuarioRes;
import br.gov.sp.procon.ranking.task.EnviarInteracoesTask;
import br.gov.sp.procon.ranking.task.InteracoesTask;
import br.gov.sp.procon.ranking.task.TiposUsuarioTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.UserUtil;

/**
 * @see BaseActivity
 */
public class InteracoesActivity extends BaseActivity implements InteracoesDelegate, TiposUsuarioDelegate,EnviarInteracoesDelegate {

    private LinearLayout ll_Consumidor;
    /**
     * Containers taken from the layout: consumer messages are added to ll_consumidor, Procon
     * messages to ll_procon, and both are emptied on every reload.
     */
    private LinearLayout ll_consumidor;
    /**
     * Recreated for each consumer message in onInteracoesResult, so each field only points at the
     * last row built.
     */
    private LinearLayout ll_consumidor_descricao;
    private LinearLayout ll_consumidor_data;
    private LinearLayout ll_procon;
    private LinearLayout ll_consumidor_titulo;


    private EditText edt_conversa;
    private Button btn_enviar;

    /**
     * Record id sent with both the fetch and the send task; it stays null if the Intent carried no
     * extras.
     */
    private String interacoesIdFichaAtendimento;
    private String historicoId;
    private int historicoIdAtendimento;
    private TipoServicoEnum tipoServicoEnum;
    /**
     * When false, including when no extras were passed, the input box and send button are hidden
     * and the screen is read-only.
     */
    private boolean interagir;
    private TextView txtTitulos;
    private TextView txtConteudo;
    private TextView txtData;

    private String conteudo = "  ";

    /**
     * Instancia de UserUtil
     */
    private UserUtil userUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set do layout
        setContentView(R.layout.activity_interacoes);

        // Views must be bound before retrieveIntentParameters, which hides edt_conversa and
        // btn_enviar. UserUtil and the Intent values must also be set before searchInteracoes,
        // which reads both.
        ll_consumidor = findViewById(R.id.ll_consumidor);
        ll_procon = findViewById(R.id.ll_procon);
        btn_enviar = findViewById(R.id.btn_enviar);
        edt_conversa = findViewById(R.id.edt_conversa);

        btn_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace-only input is rejected here, but getEnviarInteracoes sends the text
                // as typed, without trimming.
                if (edt_conversa.getText().toString().trim().isEmpty()) {
                    Alert.showSimpleDialog("O campo de mensagm não pode ser vazio", InteracoesActivity.this, Alert.AlertType.WARN);
                } else {
                    searchEnviarInteracoes();
                }
            }
        });

        // Set ToolBar
        setToolbar();
        // Instanciar Objeto da classe UserUtil
        instantiateUserUtil();

        // Recuperar valores passados por parâmetro
        retrieveIntentParameters();

        // Buscar lista de interacoes passando os parametros necessarios
        searchInteracoes();
    }


    /**
     * Metodo configura a toolbar e o botao voltar
     */
    private void setToolbar(){
        // Set ToolBar
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Add botão voltar na ToolBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Recuperar valores da intent passados por parâmetros
     */
    private void retrieveIntentParameters() {
        // getExtras returns null when the Intent has no extras, in which case every field below
        // keeps its default.
        Bundle param = getIntent().getExtras();
        // Passando valores pelo parametro
        if (param != null) {
            interacoesIdFichaAtendimento = param.getString("INTERACOES_IDA_PARAM");
            // historicoId reads the same extra as the record id, so both hold the same string; it
            // is handed back as HISTORICO_ID_PARAM when leaving this screen.
            historicoId = param.getString("INTERACOES_IDA_PARAM");
            // Bundle.getInt yields 0 and getSerializable yields null when the key is absent; both
            // values are only passed back on navigation.
            historicoIdAtendimento = param.getInt("HISTORICO_IDATEND_PARAM");
            tipoServicoEnum = (TipoServicoEnum) param.getSerializable("TIPO_SERVICO_ENUM_PARAM");
            interagir = param.getBoolean("INTERAGIR");
        }

        if (!interagir) {
            edt_conversa.setVisibility(View.GONE);
            btn_enviar.setVisibility(View.GONE);
        }
    }

    /**
     * Instanciar UserUtil
     */
    private void instantiateUserUtil() {
        userUtil = new UserUtil(this);
    }

    /**
     * Metodo usado para realizar a consulta das interacoes
     */
    private void searchInteracoes() {
        // Arguments are access token, token type and record id. This activity implements
        // InteracoesDelegate, and its onInteracoesResult handles the reply.
        new InteracoesTask(this, this).execute(userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType(), interacoesIdFichaAtendimento);
    }

    /**
     * Metodo usado para realizar a consulta dos tipos de usuario
     */
    private void searchTiposUsuario() {
        new TiposUsuarioTask(this, this).execute(userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
    }


    /**
     * Metodo que pega os campos do formulario e preenche o objeto de envio
     * @return objeto com a interacao a ser enviada
     */
    private EnviarInteracoes getEnviarInteracoes(){
        EnviarInteracoes enviarInteracoes = new EnviarInteracoes();
        // The logged user's internet id is converted with Integer.valueOf before being set on the
        // payload.
        enviarInteracoes.setIdUsuarioIteracao(Integer.valueOf(userUtil.getUserLogado().getIdUsuarioInternet()));
        enviarInteracoes.setConversaAtendimento(edt_conversa.getText().toString());

        return enviarInteracoes;
    }
    /**
     * Metodo usado para enviar uma nova interacao da ficha de atendimento
     */
    private void searchEnviarInteracoes() {

        // Arguments are the payload built from the form, access token, token type and record id;
        // onEnviarInteracoesResult handles the reply.
        new EnviarInteracoesTask(this,this)
                .execute(getEnviarInteracoes(),userUtil.getUserLogado().getAccessToken(),userUtil.getUserLogado().getTokenType(),interacoesIdFichaAtendimento);
    }

    /**
     * Metodo que monta uma view com o resultado da consulta
     */
    @Override
    public void onInteracoesResult(InteracoesRes res) {


        // A null result shows the login-problem message. A non-null result with any status other
        // than 200 leaves the screen unchanged and shows no dialog.
        if (res != null) {
            if (res.getStatusCode() == 200) {
                // Both columns are cleared first so a reload after sending does not repeat earlier
                // messages.
                ll_consumidor.removeAllViews();
                ll_procon.removeAllViews();
                // One LayoutParams instance is shared by every row built below. The setMargins(0,
                // 0, 0, 0) calls change that shared object, so a margin set in one branch would
                // apply to all rows using it.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                for (int x = 0; x < res.getInteracoesArrayList().size(); x++) {

                    // tipoUsuario 1 goes to the consumer column, 2 and 3 to the Procon column, and
                    // any other value is skipped. Example: types [1, 2, 1] put two consumer blocks
                    // in ll_consumidor and one Procon block in ll_procon, each column in list
                    // order.
                    if (res.getInteracoesArrayList().get(x).getTipoUsuario().equals(1)) {
                        // The consumer column is made visible only when at least one type-1
                        // message exists.
                        ll_consumidor.setVisibility(View.VISIBLE);
                        ll_consumidor_titulo = new LinearLayout(this);
                        layoutParams.setMargins(0, 0, 0, 0);
                        ll_consumidor_titulo.setLayoutParams(layoutParams);
                        // Each consumer message adds three rows: a right-aligned title, a gray
                        // content box fixed at 150 px high, and a right-aligned date.
                        ll_consumidor_titulo.setGravity(Gravity.RIGHT);
                        txtTitulos = new TextView(this);
                        txtTitulos.setTextSize(18);
                        txtTitulos.setGravity(Gravity.RIGHT);
                        txtTitulos.setTextColor(getResources().getColor(R.color.layout_cinza_interacoes_texto));
                        txtTitulos.setText("Consumidor:");
                        txtTitulos.setTypeface(null, Typeface.BOLD);
                        txtTitulos.setPadding(20, 50, 0, 30);
                        ll_consumidor_titulo.addView(txtTitulos);
                        ll_consumidor.addView(ll_consumidor_titulo);

                        ll_consumidor_descricao = new LinearLayout(this);
                        ll_consumidor_descricao.setBackground(getResources().getDrawable(R.drawable.background_interacoes_gray));
                        layoutParams.setMargins(0, 0, 0, 0);
                        ll_consumidor_descricao.setLayoutParams(layoutParams);
                        txtConteudo = new TextView(this);
                        txtConteudo.setTextSize(18);
                        txtConteudo.setBackgroundColor(Color.parseColor("#F2F2F2"));
                        txtConteudo.setText(res.getInteracoesArrayList().get(x).getConversaAtendimento());
                        txtConteudo.setHeight(150);
                        txtConteudo.setGravity(Gravity.CENTER_VERTICAL);
                        txtConteudo.setPadding(20, 0, 0, 0);
                        ll_consumidor_descricao.addView(txtConteudo);
                        ll_consumidor.addView(ll_consumidor_descricao);

                        ll_consumidor_data = new LinearLayout(this);
                        layoutParams.setMargins(0, 0, 0, 0);
                        ll_consumidor_data.setLayoutParams(layoutParams);
                        ll_consumidor_data.setGravity(Gravity.RIGHT);
                        txtData = new TextView(this);
                        txtData.setTextSize(12);
                        txtData.setGravity(Gravity.RIGHT);
                        txtData.setTextColor(getResources().getColor(R.color.layout_interacoes_dada));
                        txtData.setText(res.getInteracoesArrayList().get(x).getDataAtendimento());
                        txtData.setTypeface(null, Typeface.BOLD);
                        txtData.setPadding(0, 10, 0, 0);
                        ll_consumidor_data.addView(txtData);
                        ll_consumidor.addView(ll_consumidor_data);
                    }else if (res.getInteracoesArrayList().get(x).getTipoUsuario().equals(2)){
                        // Type 2 nests the content in a blue-backed vertical layout; the title and
                        // date are added straight to ll_procon above and below it.
                        LinearLayout ll_procon_background = new LinearLayout(this);
                        ll_procon_background.setLayoutParams(layoutParams);
                        ll_procon_background.setBackground(getResources().getDrawable(R.drawable.background_interacoes_blue));
                        ll_procon_background.setOrientation(LinearLayout.VERTICAL);
                        txtTitulos = new TextView(this);
                        txtTitulos.setTextSize(18);
                        txtTitulos.setGravity(Gravity.LEFT);
                        txtTitulos.setTextColor(getResources().getColor(R.color.layout_cinza_interacoes_texto));
                        txtTitulos.setText("Procon:");
                        txtTitulos.setTypeface(null, Typeface.BOLD);
                        txtTitulos.setPadding(20, 50, 0, 30);
                        ll_procon.addView(txtTitulos);

                        txtConteudo = new TextView(this);
                        txtConteudo.setTextSize(18);
                        txtConteudo.setBackgroundColor(Color.parseColor("#1787FB"));
                        txtConteudo.setText(res.getInteracoesArrayList().get(x).getConversaAtendimento());
                        // Height is fixed at 150 px as in the consumer branch, so the box does not
                        // grow with longer text.
                        txtConteudo.setHeight(150);
                        txtConteudo.setGravity(Gravity.CENTER_VERTICAL);
                        txtConteudo.setPadding(20, 0, 0, 0);
                        ll_procon_background.addView(txtConteudo);
                        ll_procon.addView(ll_procon_background);

                        txtData = new TextView(this);
                        txtData.setTextSize(12);
                        txtData.setGravity(Gravity.RIGHT);
                        txtData.setTextColor(getResources().getColor(R.color.layout_interacoes_dada));
                        txtData.setText(res.getInteracoesArrayList().get(x).getDataAtendimento());
                        txtData.setTypeface(null, Typeface.BOLD);
                        txtData.setPadding(0, 10, 0, 0);
                        ll_procon.addView(txtData);
                    }
                    else if (res.getInteracoesArrayList().get(x).getTipoUsuario().equals(3)){
                        // Type 3 matches type 2 except that the content uses white text, 20 px
                        // padding on every side and no fixed height, so the box grows with the
                        // message.
                        LinearLayout ll_procon_background = new LinearLayout(this);
                        ll_procon_background.setLayoutParams(layoutParams);
                        ll_procon_background.setBackground(getResources().getDrawable(R.drawable.background_interacoes_blue));
                        ll_procon_background.setOrientation(LinearLayout.VERTICAL);
                        txtTitulos = new TextView(this);
                        txtTitulos.setTextSize(18);
                        txtTitulos.setGravity(Gravity.LEFT);
                        txtTitulos.setTextColor(getResources().getColor(R.color.layout_cinza_interacoes_texto));
                        txtTitulos.setText("Procon:");
                        txtTitulos.setTypeface(null, Typeface.BOLD);
                        txtTitulos.setPadding(20, 50, 0, 30);
                        ll_procon.addView(txtTitulos);

                        txtConteudo = new TextView(this);
                        txtConteudo.setTextSize(18);
                        txtConteudo.setTextColor(getResources().getColor(R.color.white));
                        txtConteudo.setText(res.getInteracoesArrayList().get(x).getConversaAtendimento());
                        txtConteudo.setGravity(Gravity.CENTER_VERTICAL);
                        txtConteudo.setPadding(20, 20, 20, 20);
                        ll_procon_background.addView(txtConteudo);
                        ll_procon.addView(ll_procon_background);

                        txtData = new TextView(this);
                        txtData.setTextSize(12);
                        txtData.setGravity(Gravity.RIGHT);
                        txtData.setTextColor(getResources().getColor(R.color.layout_interacoes_dada));
                        txtData.setText(res.getInteracoesArrayList().get(x).getDataAtendimento());
                        txtData.setTypeface(null, Typeface.BOLD);
                        txtData.setPadding(0, 10, 0, 0);
                        ll_procon.addView(txtData);
                    }
                }

            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }

    }

    /**
     * Metodo que trata o resultado da consulta dos tipos de usuario
     */
    @Override
    public void onTiposUsuarioResult(TiposUsuarioRes res) {

        // A non-null result has no visible effect here; only a null result shows the login-problem
        // dialog.
        if (res != null) {
            int valor = res.getStatusCode();


        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }

    }

    @Override
    public void onEnviarInteracoesResult(EnviarInteracoesRes res) {

        if (res != null){

            // 201 is accepted as success alongside 200. Clearing the box and rerunning
            // searchInteracoes fetches the whole thread again, and onInteracoesResult redraws it.
            if (res.getStatusCode() == 200 || res.getStatusCode() == 201){
                edt_conversa.setText("");

                searchInteracoes();
            }

        }else {
            // A null reply shows the login-problem message and keeps the typed text in the box.
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }

    /**
     * Metodo usado para direcionar o usuario para a tela de detalhes do atendimento
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Buscando id passado pelo sistema ao item do menu
        int id = item.getItemId();

        // Testando se o id é da action bar
        if (id == android.R.id.home) {
            // Chamanda Intent
            Intent detalhesAtendimentoActivity = new Intent(this, DetalhesAtendimentoActivity.class);

            // Passar parametros para a Intent
            detalhesAtendimentoActivity.putExtra("HISTORICO_ID_PARAM", historicoId);
            // Keys match the ones read in retrieveIntentParameters, so the details screen gets
            // back the values this screen received.
            detalhesAtendimentoActivity.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
            detalhesAtendimentoActivity.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);

            // finish() right after closes this screen, so it is not left on the back stack behind
            // the details screen.
            startActivityForResult(detalhesAtendimentoActivity,1);

            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Metodo usado para redirecionar o usuário a tela de detalhes do atendimento
     */
    @Override
    public void onBackPressed() {
        // Back does not just pop the stack: it opens the details screen with the same three extras
        // as the toolbar arrow, then finishes.
        Intent detalhesAtendimentoActivity = new Intent(this, DetalhesAtendimentoActivity.class);
        // Passar parametros para a Intent
        detalhesAtendimentoActivity.putExtra("HISTORICO_ID_PARAM", historicoId);
        detalhesAtendimentoActivity.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
        detalhesAtendimentoActivity.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);

        startActivityForResult(detalhesAtendimentoActivity,1);

        finish();
    }
}
