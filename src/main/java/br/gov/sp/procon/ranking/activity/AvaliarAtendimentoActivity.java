/*
 * Lets the logged-in user rate a service record with one of five faces plus a written
 * justification and send it to the server. onCreate wires the views, listeners and UserUtil before
 * reading the extras, because the extras decide whether the title and faces are visible. Saving is
 * a two-step chain: the Save button fetches the action list with AcaoFichaTask, onAcaoFichaResult
 * picks the action code whose description matches the one received in the extras, then
 * EnviarAcaoFichaTask posts the rating and onEnviarAcaoFichaResult reports back. On success a
 * dialog reopens the details screen for the same record and closes this one.
 */
package br.gov.sp.procon.ranking.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.inteface.AcaoFichaDelegate;
import br.gov.sp.procon.ranking.inteface.EnviarAcaoFichaDelegate;
import br.gov.sp.procon.ranking.inteface.NivelSatisfacaoDelegate;
import br.gov.sp.procon.ranking.model.EnviarAcaoFicha;
import br.gov.sp.procon.ranking.res.AcaoFichaRes;
import br.gov.sp.procon.ranking.res.EnviarAcaoFichaRes;
import br.gov.sp.procon.ranking.res.NivelSatisfacaoRes;
import br.gov.sp.procon.ranking.task.AcaoFichaTask;
import br.gov.sp.procon.ranking.task.EnviarAcaoFichaTask;
import br.gov.sp.procon.ranking.task.NivelSatisfacaoTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.RemoveAcentos;
import br.gov.sp.procon.ranking.util.UserUtil;

/**
 * Implementing the three task delegates lets each task report its result back to this activity
 * through the callbacks below.
 */
public class AvaliarAtendimentoActivity extends BaseActivity implements EnviarAcaoFichaDelegate, AcaoFichaDelegate, NivelSatisfacaoDelegate {

    private UserUtil userUtil;
    private RemoveAcentos removeAcentos = new RemoveAcentos();

    private ImageView btnMuitoInsatisfeito, btnInsatisfeito, btnNeutro, btnSatisfeito, btnMuitoSatisfeito;
    private TextView txtMuitoInsatisfeito, txtInsatisfeito, txtNeutro, txtSatisfeito, txtMuitoSatisfeito;
    private Button btnSalvar;
    private EditText edtMensagem;

    /**
     * Chosen face, 1 to 5 from very dissatisfied to very satisfied; it stays 0 until a face is
     * tapped, and getAcao sends whatever value it holds.
     */
    private int nivelSatisfacao;
    /**
     * Record id as text; enviarAvaliacao parses it with Integer.parseInt, so it must be a decimal
     * integer, and it is also passed on when returning to the details screen.
     */
    private String historicoId;
    private int historicoIdAtendimento;
    /**
     * Description of the action rather than a code; it is matched against the server's action list
     * to find idEvento.
     */
    private String acaoDescricao;
    /**
     * Code of the matched action, set in onAcaoFichaResult; it stays 0 until a match is found.
     */
    private int idEvento;

    private TipoServicoEnum tipoServicoEnum;

    private String tituloTela;
    private TextView txtTitulo;
    private LinearLayout llCarrinhas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avaliar_atendimento);

        setToolbar();
        inflateComponents();
        setListeners();
        // UserUtil must exist before any button press, since every task call reads the logged
        // user's tokens from it.
        instantiateUserUtil();
        retrieveIntentParameters();

    }

    /**
     * Must run after inflateComponents, because it toggles txtTitulo and llCarrinhas.
     */
    private void retrieveIntentParameters() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            acaoDescricao = bundle.getString("ID_EVENTO");
            historicoId = bundle.getString("INTERACOES_IDA_PARAM");
            historicoIdAtendimento = bundle.getInt("HISTORICO_IDATEND_PARAM");
            tipoServicoEnum = (TipoServicoEnum) bundle.getSerializable("TIPO_SERVICO_ENUM_PARAM");
            tituloTela = bundle.getString("AVALIACAO_PARAM");
            // tituloTela has to be present whenever extras exist, because equals is called on it.
            // The rating and closing actions show the title and faces, REPLICA hides both, and any
            // other value leaves the layout as inflated.
            if (tituloTela.equals("AVALIACAO") || tituloTela.equals("RESOLVIDO") || tituloTela.equals("NAO_RESOLVIDO")
                    || tituloTela.equals("DESISTENCIA") || tituloTela.equals("CANCELAR_ATENDIMENTO") ||
                    tituloTela.equals("CANCELAR_CONSULTA") || tituloTela.equals("EXCLUIR_ATENDIMENTO")){
                txtTitulo.setVisibility(View.VISIBLE);
                llCarrinhas.setVisibility(View.VISIBLE);
            }else if (tituloTela.equals("REPLICA")){
                txtTitulo.setVisibility(View.GONE);
                llCarrinhas.setVisibility(View.GONE);
            }
        }
    }

    private void inflateComponents() {
        btnMuitoInsatisfeito = (ImageView) findViewById(R.id.btnMuitoInsatisfeito);
        btnInsatisfeito = (ImageView) findViewById(R.id.btnInsatisfeito);
        btnNeutro = (ImageView) findViewById(R.id.btnNeutro);
        btnSatisfeito = (ImageView) findViewById(R.id.btnSatisfeito);
        btnMuitoSatisfeito = (ImageView) findViewById(R.id.btnMuitoSatisfeito);

        txtMuitoInsatisfeito = (TextView) findViewById(R.id.txtMuitoInsatisfeito);
        txtInsatisfeito = (TextView) findViewById(R.id.txtInsatisfeito);
        txtNeutro = (TextView) findViewById(R.id.txtNeutro);
        txtSatisfeito = (TextView) findViewById(R.id.txtSatisfeito);
        txtMuitoSatisfeito = (TextView) findViewById(R.id.txtMuitoSatisfeito);

        btnSalvar = (Button) findViewById(R.id.btnSalvar);
        edtMensagem = (EditText) findViewById(R.id.edtComentario);

        txtTitulo = (TextView) findViewById(R.id.txtTitulo);
        llCarrinhas = (LinearLayout) findViewById(R.id.llCarrinhas);

    }

    private void setListeners() {
        // Each face listener follows the same pattern: reset the other four icons to their plain
        // drawables, give the tapped one its highlighted drawable, store its level and show only
        // its label, so after any tap exactly one face is highlighted.
        btnMuitoInsatisfeito.setOnClickListener(v -> {
            btnInsatisfeito.setImageResource(R.drawable.ic_sentiment_dissatisfied_black_48dp);
            btnNeutro.setImageResource(R.drawable.ic_sentiment_neutral_black_48dp);
            btnSatisfeito.setImageResource(R.drawable.ic_sentiment_satisfied_black_48dp);
            btnMuitoSatisfeito.setImageResource(R.drawable.ic_mood_black_48dp);
            btnMuitoInsatisfeito.setImageResource(R.drawable.background_button_muito_insatisfeito);

            // Very dissatisfied is the lowest level.
            nivelSatisfacao = 1;
            txtMuitoInsatisfeito.setVisibility(View.VISIBLE);
            txtInsatisfeito.setVisibility(View.GONE);
            txtNeutro.setVisibility(View.GONE);
            txtSatisfeito.setVisibility(View.GONE);
            txtMuitoSatisfeito.setVisibility(View.GONE);
        });

        btnInsatisfeito.setOnClickListener(v -> {
            btnMuitoInsatisfeito.setImageResource(R.drawable.ic_mood_bad_black_48dp);
            btnNeutro.setImageResource(R.drawable.ic_sentiment_neutral_black_48dp);
            btnSatisfeito.setImageResource(R.drawable.ic_sentiment_satisfied_black_48dp);
            btnMuitoSatisfeito.setImageResource(R.drawable.ic_mood_black_48dp);
            btnInsatisfeito.setImageResource(R.drawable.background_button_insatisfeito);

            nivelSatisfacao = 2;
            txtMuitoInsatisfeito.setVisibility(View.GONE);
            txtInsatisfeito.setVisibility(View.VISIBLE);
            txtNeutro.setVisibility(View.GONE);
            txtSatisfeito.setVisibility(View.GONE);
            txtMuitoSatisfeito.setVisibility(View.GONE);
        });

        btnNeutro.setOnClickListener(v -> {
            btnMuitoInsatisfeito.setImageResource(R.drawable.ic_mood_bad_black_48dp);
            btnInsatisfeito.setImageResource(R.drawable.ic_sentiment_dissatisfied_black_48dp);
            btnSatisfeito.setImageResource(R.drawable.ic_sentiment_satisfied_black_48dp);
            btnMuitoSatisfeito.setImageResource(R.drawable.ic_mood_black_48dp);
            btnNeutro.setImageResource(R.drawable.background_button_neutro);

            nivelSatisfacao = 3;
            txtMuitoInsatisfeito.setVisibility(View.GONE);
            txtInsatisfeito.setVisibility(View.GONE);
            txtNeutro.setVisibility(View.VISIBLE);
            txtSatisfeito.setVisibility(View.GONE);
            txtMuitoSatisfeito.setVisibility(View.GONE);
        });

        btnSatisfeito.setOnClickListener(v -> {
            btnMuitoInsatisfeito.setImageResource(R.drawable.ic_mood_bad_black_48dp);
            btnInsatisfeito.setImageResource(R.drawable.ic_sentiment_dissatisfied_black_48dp);
            btnNeutro.setImageResource(R.drawable.ic_sentiment_neutral_black_48dp);
            btnMuitoSatisfeito.setImageResource(R.drawable.ic_mood_black_48dp);
            btnSatisfeito.setImageResource(R.drawable.background_button_satisfeito);

            nivelSatisfacao = 4;
            txtMuitoInsatisfeito.setVisibility(View.GONE);
            txtInsatisfeito.setVisibility(View.GONE);
            txtNeutro.setVisibility(View.GONE);
            txtSatisfeito.setVisibility(View.VISIBLE);
            txtMuitoSatisfeito.setVisibility(View.GONE);
        });

        btnMuitoSatisfeito.setOnClickListener(v -> {
            btnMuitoInsatisfeito.setImageResource(R.drawable.ic_mood_bad_black_48dp);
            btnInsatisfeito.setImageResource(R.drawable.ic_sentiment_dissatisfied_black_48dp);
            btnNeutro.setImageResource(R.drawable.ic_sentiment_neutral_black_48dp);
            btnSatisfeito.setImageResource(R.drawable.ic_sentiment_satisfied_black_48dp);
            btnMuitoSatisfeito.setImageResource(R.drawable.background_button_muito_satisfeito);

            // Very satisfied is the highest level.
            nivelSatisfacao = 5;
            txtMuitoInsatisfeito.setVisibility(View.GONE);
            txtInsatisfeito.setVisibility(View.GONE);
            txtNeutro.setVisibility(View.GONE);
            txtSatisfeito.setVisibility(View.GONE);
            txtMuitoSatisfeito.setVisibility(View.VISIBLE);
        });

        btnSalvar.setOnClickListener(v -> {
            // The trim rejects a message made only of spaces, while the text sent in getAcao is
            // the untrimmed original.
            if(!edtMensagem.getText().toString().trim().isEmpty()){
                obterAcaoFicha();
            } else {
                Alert.showSimpleDialog("Digite uma justificativa!", this, null);
            }
        });
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
    }

    private void instantiateUserUtil() {
        userUtil = new UserUtil(this);
    }

    /**
     * Arguments go in this order: payload, access token, token type, record id as int. It runs
     * only from onAcaoFichaResult, after idEvento has been looked up.
     */
    private void enviarAvaliacao() {
        new EnviarAcaoFichaTask(this, this).execute(getAcao(),
                userUtil.getUserLogado().getAccessToken(),
                userUtil.getUserLogado().getTokenType(),
                Integer.parseInt(historicoId));

    }


    /**
     * Bundles the user id (parsed from the stored user's text id), the matched action code, the
     * chosen level and the typed message.
     */
    private EnviarAcaoFicha getAcao() {
        EnviarAcaoFicha enviarAcaoFicha = new EnviarAcaoFicha();
        enviarAcaoFicha.setIdUsuario(Integer.valueOf(userUtil.getUserLogado().getIdUsuarioInternet()));
        enviarAcaoFicha.setCodigoAcaoEvento(idEvento);
        enviarAcaoFicha.setCodigoNivelSatisfacao(nivelSatisfacao);
        enviarAcaoFicha.setMensagem(edtMensagem.getText().toString());

        return enviarAcaoFicha;
    }

    @Override
    public void onEnviarAcaoFichaResult(EnviarAcaoFichaRes enviarAcaoFichaRes) {
        // A null result and a non-200 status both keep the user here with a dialog; only status
        // 200 leads on to alertAviso.
        if(enviarAcaoFichaRes != null) {
            if (enviarAcaoFichaRes.getStatusCode() == 200) {
                alertAviso(enviarAcaoFichaRes.getMensagem());
            } else {
                Alert.showSimpleDialog(enviarAcaoFichaRes.getMensagem(), this, null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }

    /**
     * The dialog is not cancelable, so the only way out is Ok, which opens the details screen with
     * the record id, attendance id and service type this screen received, and finishes this
     * activity.
     */
    private void alertAviso(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Aviso");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", (dialog, which) -> {
            Intent intent = new Intent(this, DetalhesAtendimentoActivity.class);
            intent.putExtra("HISTORICO_ID_PARAM", historicoId);
            intent.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
            intent.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
            startActivityForResult(intent, 1);
            finish();
        });

        builder.create();
        builder.show();
    }

    /**
     * First step of saving: it only fetches the action list, and the rating is sent from the
     * callback once the list arrives.
     */
    private void obterAcaoFicha() {
        new AcaoFichaTask(this, this).execute(
                userUtil.getUserLogado().getAccessToken(),
                userUtil.getUserLogado().getTokenType());
    }

    @Override
    public void onAcaoFichaResult(AcaoFichaRes acaoFichaRes) {
        if(acaoFichaRes != null) {
            if (acaoFichaRes.getStatusCode() == 200) {
                // There is no break, so when several descriptions match, the last one's code wins.
                // Both sides pass through removeAcentos.RemoveAcentos before equals compares them.
                for (int i = 0; i < acaoFichaRes.getAcaoFichaArrayList().size(); i++){
                    if (removeAcentos.RemoveAcentos(acaoFichaRes.getAcaoFichaArrayList().get(i).getDescricao()).equals(removeAcentos.RemoveAcentos(acaoDescricao))){
                        idEvento = acaoFichaRes.getAcaoFichaArrayList().get(i).getCodigo();
                    }
                }

                // Runs even when nothing matched, with idEvento unchanged; the server then
                // refuses the unknown action with its message. A non-200 status sends nothing
                // and shows a message.
                enviarAvaliacao();
            } else {
                Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation rebuilds the same details Intent as alertAviso instead of just finishing,
        // then still falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, DetalhesAtendimentoActivity.class);
                intent.putExtra("HISTORICO_ID_PARAM", historicoId);
                intent.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
                intent.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
                startActivityForResult(intent, 1);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests the satisfaction levels with the user's token; the answer arrives in
     * onNivelSatisfacaoResult.
     */
    private void obterNivelSatisfacao() {
        new NivelSatisfacaoTask(this, this).execute(
                userUtil.getUserLogado().getAccessToken(),
                userUtil.getUserLogado().getTokenType());
    }

    @Override
    public void onNivelSatisfacaoResult(NivelSatisfacaoRes nivelSatisfacaoRes) {
        if(nivelSatisfacaoRes != null) {
            if (nivelSatisfacaoRes.getStatusCode() == 200) {

            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }
}
