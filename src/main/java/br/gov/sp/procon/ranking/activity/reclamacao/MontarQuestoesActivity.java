/*
 * Drives one step of a complaint form: it loads the acquisition-form choices and a server-defined
 * list of questions, builds one QuestaoUI view per question, and fills them from answers already
 * held in identificacaoResultado. Both lists arrive through asynchronous tasks that call back
 * onForAquisicaoResult and onPerguntasResult. Restoring the acquisition-form spinner depends on
 * forAquisicaosItens, so it only works once that list has arrived. On every way out (up arrow,
 * back, advance, previous, next), setDetalhesReclamacao reads the screen into a new
 * DetalhesReclamacao and stores it on identificacaoResultado. That object is then sent under
 * "PARAM_IDENTIFICACAO" to IdentificacaoActivity or ReclamacaoActivity.
 */
package br.gov.sp.procon.ranking.activity.reclamacao;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.enums.ComponenteEnum;
import br.gov.sp.procon.ranking.fragments.AnexosFragment;
import br.gov.sp.procon.ranking.fragments.DetalhesReclamacaoFragment;
import br.gov.sp.procon.ranking.fragments.IdentificacaoFragment;
import br.gov.sp.procon.ranking.fragments.ReclamacaoFragment;
import br.gov.sp.procon.ranking.fragments.TesteFragment;
import br.gov.sp.procon.ranking.inteface.AquisicaoDelegate;
import br.gov.sp.procon.ranking.inteface.PerguntasDelegate;
import br.gov.sp.procon.ranking.model.ForAquisicao;
import br.gov.sp.procon.ranking.model.Perguntas;
import br.gov.sp.procon.ranking.model.reclamacao.DetalhesReclamacao;
import br.gov.sp.procon.ranking.model.reclamacao.IdentificacaoResultado;
import br.gov.sp.procon.ranking.res.ForAquisicaoRes;
import br.gov.sp.procon.ranking.res.PerguntaRes;
import br.gov.sp.procon.ranking.task.ForAquisicaoTask;
import br.gov.sp.procon.ranking.task.PerguntasTask;
import br.gov.sp.procon.ranking.ui.QuestaoUI;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for the checkbox and navigation views, and as the delegate that
 * receives the results of PerguntasTask and ForAquisicaoTask.
 */
@SuppressWarnings("ALL")
public class MontarQuestoesActivity extends BaseActivity implements View.OnClickListener, PerguntasDelegate, AquisicaoDelegate {

    private CirclePageIndicator cpIndicator;
    /**
     * Stays 0 unless the extra ID_FICHA_ATEND is positive. A positive value selects the draft
     * restore path, makes setDetalhesReclamacao copy four fields from the earlier details without
     * null checks, and is forwarded to ReclamacaoActivity.
     */
    private int idFicha;

    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private LinearLayout linearLayoutPerguntas;

    /**
     * Metadata from the questions response; montarQuestoesDinamicas creates one QuestaoUI per
     * entry, in this order.
     */
    private List<PerguntaRes> perguntaResList;
    /**
     * Stays null until montarQuestoesDinamicas runs, so setDetalhesReclamacao checks it before
     * reading answers.
     */
    private List<QuestaoUI> questaoUIList;
    private UserUtil userUtil;
    /**
     * Shared object passed between screens: restore code reads its DetalhesReclamacao, and
     * setDetalhesReclamacao replaces that DetalhesReclamacao with the current answers.
     */
    private IdentificacaoResultado identificacaoResultado;
    private DetalhesReclamacao detalhesReclamacao;
    private LinearLayout llProcurei;
    private TextView tv_caracteres;

    private Spinner spFormaAquisicao;
    private EditText edtProcurei;
    private CheckBox cbProcurou;
    private AppCompatButton btnEnviarRespostas;

    private List<ForAquisicao> forAquisicaosItens;
    /**
     * Rows shown in the acquisition-form spinner: a blank entry at position 0, then the server
     * descriptions, so row i + 1 matches forAquisicaosItens index i.
     */
    private List<String> mylist = new ArrayList<String>();
    /**
     * Question labels, appended in question order by montarQuestoesDinamicas and attached to
     * DetalhesReclamacao as its label list.
     */
    private List<String> mylistLabel = new ArrayList<String>();
    /**
     * Answer texts, appended by setDetalhesReclamacao only for the keys it recognises, then
     * attached as the description list.
     */
    private List<String> mylistDesc = new ArrayList<String>();

    private boolean proximo;
    private boolean anterior = false;
    private TextView tvAnterior;
    private TextView tvProximo;
    private Button btnAvancar;
    /**
     * Character budget shown beside edtProcurei; the watcher displays this value minus the current
     * text length.
     */
    private int contador = 80;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_montar_questoes);

        setToolbar();
        // userUtil must exist before the two requests below, because both read the logged user's
        // access token and token type from it.
        this.instantiateUserUtil();
        // Views are bound before any request starts, so the callbacks can find the spinner,
        // checkbox and question container.
        inflateView();
        carregaFormaAquisicao();
        getParametros();
    }

    /**
     * Binds the views and registers this activity as click listener for the checkbox and the
     * advance button, the two views whose clicks are wired here.
     */
    private void inflateView() {

        linearLayoutPerguntas = (LinearLayout) this.findViewById(R.id.linearLayoutPerguntas);
        spFormaAquisicao = (Spinner) this.findViewById(R.id.sp_forma_aquisicao);
        edtProcurei = (EditText) findViewById(R.id.edtProcurei);
        cbProcurou = (CheckBox) findViewById(R.id.cbProcurou);
        cbProcurou.setOnClickListener(this);
        btnAvancar = (Button) findViewById(R.id.btnAvancar);
        btnAvancar.setOnClickListener(this);
        llProcurei = (LinearLayout) this.findViewById(R.id.llProcurei);
        tv_caracteres = (TextView) findViewById(R.id.tv_caracteres);

        // Refreshes the remaining-character label on every edit of the comment field.
        edtProcurei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the budget left, not a hard limit: with 25 characters typed the label
                // reads "55 Caracteres", and past 80 characters the number goes negative.
                tv_caracteres.setText(String.valueOf(contador - charSequence.length()) + " Caracteres");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    private void instantiateFragments() {
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new IdentificacaoFragment());
        fragmentList.add(new TesteFragment());
        fragmentList.add(new DetalhesReclamacaoFragment());
        fragmentList.add(new ReclamacaoFragment());
        fragmentList.add(new AnexosFragment());
    }

    /**
     * Without extras no questions request is made, and the screen shows only the acquisition
     * spinner and checkbox.
     */
    private void getParametros() {
        Bundle bundle = this.getIntent().getExtras();

        if (bundle != null) {
            // Must be read before doPerguntas, which takes the classification id from this object.
            identificacaoResultado = (IdentificacaoResultado) bundle.getSerializable("PARAM_IDENTIFICACAO");
            // Only a positive id is stored, so idFicha keeps 0 for a complaint that is not a
            // draft.
            if (bundle.getInt("ID_FICHA_ATEND") > 0) {
                this.idFicha = bundle.getInt("ID_FICHA_ATEND");
            }
            doPerguntas();
        }
    }

    /**
     * Shows the up arrow; onOptionsItemSelected handles its tap with android.R.id.home.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Replaces the container's content with one full-width, wrap-height QuestaoUI per question and
     * collects the labels. It then refills the answers, choosing the draft or the new-complaint
     * restore by idFicha, and only when earlier details exist.
     */
    private void montarQuestoesDinamicas() {
        questaoUIList = new ArrayList<QuestaoUI>();

        for (PerguntaRes perguntaRes : perguntaResList) {
            // Each question view gets the activity, its fragment manager and its PerguntaRes; the
            // last argument is passed as null.
            QuestaoUI questaoUI = new QuestaoUI(this, this.getSupportFragmentManager(), perguntaRes, null);
            questaoUI.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            questaoUIList.add(questaoUI);
            mylistLabel.add(questaoUI.getPerguntaRes().getLabel());
        }

        // Clearing first means a second build replaces the earlier question views instead of
        // stacking below them.
        this.linearLayoutPerguntas.removeAllViews();

        for (int i = 0; i < questaoUIList.size(); i++) {
            this.linearLayoutPerguntas.addView(questaoUIList.get(i));
            this.linearLayoutPerguntas.invalidate();
        }

        // A positive idFicha selects the draft restore, otherwise the new-complaint restore; both
        // need getDetalhesReclamacao() to be non-null because they read from it directly.
        if (idFicha > 0) {
            if (identificacaoResultado.getDetalhesReclamacao()!= null) {
                carregaMontarQuestoesRascunho();
            }
        }else {
            if (identificacaoResultado.getDetalhesReclamacao()!= null) {
                carregaMontarQuestoes();
            }
        }

    }

    /**
     * The up arrow does the same as back: it saves the answers, reopens IdentificacaoActivity with
     * the updated object and finishes this screen. It then falls through to the superclass
     * handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Saving before the intent is built is what makes the extra carry the answers
                // typed on this screen.
                setDetalhesReclamacao();
                Intent identificacao = new Intent(this, IdentificacaoActivity.class);
                identificacao.putExtra("PARAM_IDENTIFICACAO", this.identificacaoResultado);
                this.startActivity(identificacao);
                finish();
                anterior = true;
                proximo = false;
                break;
            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * super is not called; finish() closes the screen after IdentificacaoActivity is started, so
     * back returns to the previous step with the answers kept.
     */
    @Override
    public void onBackPressed() {
        setDetalhesReclamacao();
        Intent identificacao = new Intent(this, IdentificacaoActivity.class);
        identificacao.putExtra("PARAM_IDENTIFICACAO", this.identificacaoResultado);
        this.startActivity(identificacao);
        finish();
        anterior = true;
        proximo = false;
    }

    private void instantiateUserUtil() {
        this.userUtil = new UserUtil(this);
    }

    /**
     * Sends a GET with the token pair and the classification id. The id is converted through
     * toString and Integer.valueOf, so 12 becomes "12" and then 12, and text that is not an
     * integer throws NumberFormatException.
     */
    private void doPerguntas() {
        PerguntasTask perguntasTask = new PerguntasTask(this, this);
        perguntasTask.execute("GET", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType(),
                Integer.valueOf(identificacaoResultado.getIdClassificacao().toString()));
    }

    @Override
    public void onPerguntasResult(Perguntas perguntas) {
        // A null result shows the login-problem message and a non-200 status shows the server's
        // message. A 200 with a non-empty metadata list builds the questions.
        if (perguntas != null) {
            if (perguntas.getStatusCode() == 200) {
                perguntaResList = perguntas.getMetadados();
                if (perguntaResList != null && !perguntaResList.isEmpty()) {
                    montarQuestoesDinamicas();
                }else {
                    if (idFicha > 0) {
                        if (identificacaoResultado.getDetalhesReclamacao()!= null) {
                            carregaMontarQuestoesRascunho();
                        }
                    }
                }

            } else {
                Alert.showSimpleDialog(perguntas.getMensagem(), this, null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }

    /**
     * Dispatches on the clicked view's id; ids not listed fall through with no effect.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cbProcurou:

                // The comment area is shown only while the checkbox is ticked; unticking hides it
                // but keeps its text, which setDetalhesReclamacao still saves.
                if (cbProcurou.isChecked()) {
                    llProcurei.setVisibility(View.VISIBLE);
                } else {
                    llProcurei.setVisibility(View.GONE);
                }

                break;
            case R.id.btnAvancar:
                // Row 0 is the blank placeholder, so this stays false until a real acquisition
                // form is picked, whitespace-only descriptions included.
                if (!spFormaAquisicao.getSelectedItem().toString().trim().equals("")) {
                    // isValidInformaion shows its own warning, so a failed check just leaves the
                    // user on this screen.
                    if (isValidInformaion()) {
                        setDetalhesReclamacao();
                        Intent identificacao = new Intent(this, ReclamacaoActivity.class);
                        identificacao.putExtra("PARAM_IDENTIFICACAO", this.identificacaoResultado);
                        // The draft id is forwarded only when positive, so the next screen sees no
                        // ID_FICHA_ATEND for a new complaint.
                        if (idFicha > 0) {
                            identificacao.putExtra("ID_FICHA_ATEND", idFicha);
                        }
                        this.startActivity(identificacao);
                        finish();
                        proximo = true;
                        anterior = false;
                    }
                } else {
                    Alert.showSimpleDialog("Selecione uma forma de aquisição.", this, Alert.AlertType.WARN);
                }
                break;
            case R.id.tv_anterior:
                // Going back also requires an acquisition form but, unlike the advance button,
                // skips the question check.
                if (!spFormaAquisicao.getSelectedItem().toString().trim().equals("")) {
                    setDetalhesReclamacao();
                    Intent identificacao = new Intent(this, IdentificacaoActivity.class);
                    identificacao.putExtra("PARAM_IDENTIFICACAO", this.identificacaoResultado);
                    this.startActivity(identificacao);
                    finish();
                    anterior = true;
                    proximo = false;
                } else {
                    Alert.showSimpleDialog("Selecione uma forma de aquisição.", this, Alert.AlertType.WARN);
                }
                break;
            case R.id.tv_proximo:
                // Goes forward like btnAvancar, with the same extras, but without calling
                // isValidInformaion.
                if (!spFormaAquisicao.getSelectedItem().toString().trim().equals("")) {
                    setDetalhesReclamacao();
                    Intent identificacao = new Intent(this, ReclamacaoActivity.class);
                    identificacao.putExtra("PARAM_IDENTIFICACAO", this.identificacaoResultado);
                    if (idFicha > 0) {
                        identificacao.putExtra("ID_FICHA_ATEND", idFicha);
                    }
                    this.startActivity(identificacao);
                    finish();
                    proximo = true;
                    anterior = false;
                } else {
                    Alert.showSimpleDialog("Selecione uma forma de aquisição.", this, Alert.AlertType.WARN);
                }
                break;
        }


    }

    /**
     * Builds a fresh DetalhesReclamacao from the current screen and stores it on
     * identificacaoResultado, replacing whatever was there. Fields not set below keep the defaults
     * of a new DetalhesReclamacao.
     */
    private void setDetalhesReclamacao() {
        detalhesReclamacao = new DetalhesReclamacao();

        if (forAquisicaosItens != null) {
            for (int i = 0; i < forAquisicaosItens.size(); i++) {
                // Matches by description text against the selected spinner row. The placeholder
                // matches nothing and leaves both fields unset, and if two entries share a
                // description the later one wins.
                if (forAquisicaosItens.get(i).getDescricao().equals(spFormaAquisicao.getSelectedItem())) {
                    detalhesReclamacao.setIdMeioAquisicao(Long.valueOf(forAquisicaosItens.get(i).getCodigo()));
                    detalhesReclamacao.setFormaAquisicao(forAquisicaosItens.get(i).getDescricao());
                }
            }
        } else {
            // Before the acquisition list has loaded, the id is explicitly null and the form text
            // empty.
            detalhesReclamacao.setIdMeioAquisicao(null);
            detalhesReclamacao.setFormaAquisicao("");
        }

        // Default type 1; both branches at the end overwrite it from the earlier details, or with
        // 0 when there are none.
        detalhesReclamacao.setIdTipoPedidoConsumidor(1L);

        if (cbProcurou.isChecked()) {
            detalhesReclamacao.setProcurouFornecedor(true);
        } else {
            detalhesReclamacao.setProcurouFornecedor(false);
        }

        // The comment text is saved whether or not the checkbox is ticked.
        detalhesReclamacao.setComentarios(edtProcurei.getText().toString());
        // The logged user's ids are converted with Long.valueOf, so they must be numeric or the
        // conversion throws.
        detalhesReclamacao.setIdUsuarioInternet(Long.valueOf(userUtil.getUserLogado().getIdUsuarioInternet()));
        detalhesReclamacao.setIdConsumidor(Long.valueOf(userUtil.getUserLogado().getIdConsumidor()));

        if (questaoUIList != null) {

            // Each question is handled first by its component type code and then by its key,
            // compared case-insensitively; keys not listed here are ignored and add nothing to
            // mylistDesc.
            for (QuestaoUI questaoUI : questaoUIList) {
                if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.TEXT.getCodigo()) {

                    // Each recognised text key writes to its own DetalhesReclamacao field and
                    // appends the same text to mylistDesc.
                    if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ControleCompra")) {
                        detalhesReclamacao.setControleCompra(questaoUI.getEdtRespostaText().getText().toString());
                        mylistDesc.add(questaoUI.getEdtRespostaText().getText().toString());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ComplementoContratacao")) {
                        detalhesReclamacao.setComplementoContratacao(questaoUI.getEdtRespostaText().getText().toString());
                        mylistDesc.add(questaoUI.getEdtRespostaText().getText().toString());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("OrigemCompra")) {
                        detalhesReclamacao.setOrigemCompra(questaoUI.getEdtRespostaText().getText().toString());
                        mylistDesc.add(questaoUI.getEdtRespostaText().getText().toString());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroRegistroCompra")) {
                        detalhesReclamacao.setNumeroRegistroCompra(questaoUI.getEdtRespostaText().getText().toString());
                        mylistDesc.add(questaoUI.getEdtRespostaText().getText().toString());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ObjetoReclamadoCompra")) {
                        detalhesReclamacao.setObjetoReclamacaoCompra(questaoUI.getEdtRespostaText().getText().toString());
                        mylistDesc.add(questaoUI.getEdtRespostaText().getText().toString());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ObjetoReclamacaoCompra")) {
                        detalhesReclamacao.setObjetoReclamacaoCompra(questaoUI.getEdtRespostaText().getText().toString());
                        mylistDesc.add(questaoUI.getEdtRespostaText().getText().toString());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ValorCompra")) {
                        // An empty value is stored as "0"; otherwise all whitespace is removed, so
                        // "1 234,50" is stored as "1234,50". The description list still receives
                        // the text as typed.
                        if (questaoUI.getEdtRespostaText().getText().toString().isEmpty()) {
                            detalhesReclamacao.setValorCompra("0");
                        } else {
                            detalhesReclamacao.setValorCompra(questaoUI.getEdtRespostaText().getText().toString().replaceAll("\\s+",""));
                        }
                        mylistDesc.add(questaoUI.getEdtRespostaText().getText().toString());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("AssistenciaTecnica")) {
                        detalhesReclamacao.setAssistenciaTecnica(questaoUI.getEdtRespostaText().getText().toString());
                        mylistDesc.add(questaoUI.getEdtRespostaText().getText().toString());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroOs")) {
                        detalhesReclamacao.setNumeroOs(questaoUI.getEdtRespostaText().getText().toString());
                        mylistDesc.add(questaoUI.getEdtRespostaText().getText().toString());
                    }
                } else if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.DATE.getCodigo()) {

                    // A filled date is stored as typed, in day/month/year form, while mylistDesc
                    // gets the year-month-day form from dataInvertida; an empty date stores "" in
                    // both places.
                    if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataCompraContracacao")) {
                        if (!questaoUI.getEdtRespostaRespostaData().getText().toString().isEmpty()) {
                            detalhesReclamacao.setDataCompraContratacao(questaoUI.getEdtRespostaRespostaData().getText().toString());
                            mylistDesc.add(dataInvertida(questaoUI.getEdtRespostaRespostaData().getText().toString()));
                        }else {
                            detalhesReclamacao.setDataCompraContratacao("");
                            mylistDesc.add("");
                        }
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataComplementarCompra")) {
                        if (!questaoUI.getEdtRespostaRespostaData().getText().toString().isEmpty()) {
                            detalhesReclamacao.setDataComplementarCompra(questaoUI.getEdtRespostaRespostaData() != null ? questaoUI.getEdtRespostaRespostaData().getText().toString() : "");
                            mylistDesc.add(dataInvertida(questaoUI.getEdtRespostaRespostaData().getText().toString()));
                        }else {
                            detalhesReclamacao.setDataComplementarCompra("");
                            mylistDesc.add("");
                        }
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataOs")) {
                        if (!questaoUI.getEdtRespostaRespostaData().getText().toString().isEmpty()) {
                            mylistDesc.add(dataInvertida(questaoUI.getEdtRespostaRespostaData().getText().toString()));
                            detalhesReclamacao.setDataOs(questaoUI.getEdtRespostaRespostaData() != null ? questaoUI.getEdtRespostaRespostaData().getText().toString() : "");
                        }else {
                            mylistDesc.add("");
                            detalhesReclamacao.setDataOs("");
                        }
                    }
                } else if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.LISTA.getCodigo()) {

                    // Any of these three list keys writes the selected row's text into
                    // DescricaoFormaPagamento; if several are present, the last one processed
                    // wins.
                    if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("IdFormaPagamento") ||
                            questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ObjetoReclamacaoCompra") ||
                            questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroRegistroCompra")) {
                        detalhesReclamacao.setDescricaoFormaPagamento(questaoUI.getSpnResposta().getSelectedItem().toString());
                        mylistDesc.add(questaoUI.getSpnResposta().getSelectedItem().toString());
                    }
                }
            }

        }

        // A draft takes its pedido fields and type from the earlier details unchanged, since this
        // screen has no inputs for them.
        if (idFicha > 0) {
            detalhesReclamacao.setIdTipoPedidoConsumidor(identificacaoResultado.getDetalhesReclamacao().getIdTipoPedidoConsumidor());
            detalhesReclamacao.setDescricaoReclamacao(identificacaoResultado.getDetalhesReclamacao().getDescricaoReclamacao());
            detalhesReclamacao.setDescricaoPedido(identificacaoResultado.getDetalhesReclamacao().getDescricaoPedido());
            detalhesReclamacao.setOutroPedido(identificacaoResultado.getDetalhesReclamacao().getOutroPedido());
        }else {

            // Without earlier details, the text fields fall back to "" and the type id to 0.
            detalhesReclamacao.setDescricaoReclamacao(identificacaoResultado.getDetalhesReclamacao() != null ? identificacaoResultado.getDetalhesReclamacao().getDescricaoReclamacao() : "");
            detalhesReclamacao.setDescricaoPedido(identificacaoResultado.getDetalhesReclamacao() != null ? identificacaoResultado.getDetalhesReclamacao().getDescricaoPedido() : "");
            detalhesReclamacao.setIdTipoPedidoConsumidor(identificacaoResultado.getDetalhesReclamacao() != null ? identificacaoResultado.getDetalhesReclamacao().getIdTipoPedidoConsumidor() : 0);
            detalhesReclamacao.setOutroPedido(identificacaoResultado.getDetalhesReclamacao() != null ? identificacaoResultado.getDetalhesReclamacao().getOutroPedido() : "");

        }


        // Labels and answers travel with the details as two parallel lists.
        detalhesReclamacao.setLabelList(mylistLabel);
        detalhesReclamacao.setDescricaoList(mylistDesc);

        // Replacing the details here is what makes the following putExtra calls carry this
        // screen's answers.
        identificacaoResultado.setDetalhesReclamacao(detalhesReclamacao);

    }

    /**
     * Converts day/month/year text to year-month-day text by parsing with one SimpleDateFormat
     * pattern and formatting with the other. A ParseException is only printed.
     */
    private String dataInvertida(String data) {
        Date date = null;
        try {
            date = new SimpleDateFormat("dd/MM/yyyy").parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);

    }

    /**
     * Sends a GET for the acquisition forms using the logged user's token pair; the result arrives
     * in onForAquisicaoResult.
     */
    private void carregaFormaAquisicao() {
        ForAquisicaoTask forAquisicaoTask = new ForAquisicaoTask(this, this);
        forAquisicaoTask.execute("GET", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
    }

    /**
     * On a 200 response, fills the spinner with the blank placeholder followed by each description
     * in server order, and keeps the raw items for matching by description or code. Other outcomes
     * show a dialog like onPerguntasResult.
     */
    @Override
    public void onForAquisicaoResult(ForAquisicaoRes forAquisicao) {
        if (forAquisicao != null) {
            if (forAquisicao.getStatusCode() == 200) {
                // The placeholder is added only while the list is empty, so a later response adds
                // no second blank row.
                if (mylist.isEmpty()) {
                    mylist.add("");
                }
                for (int i = 0; i < forAquisicao.getForAquisicaos().size(); i++) {

                    mylist.add(forAquisicao.getForAquisicaos().get(i).getDescricao());
                }

                forAquisicaosItens = forAquisicao.getForAquisicaos();
                // Each row is inflated from list_item_custom, with its text placed in
                // txtDescricao.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        R.layout.list_item_custom, R.id.txtDescricao, mylist);

                spFormaAquisicao.setAdapter(adapter);
            } else {
                Alert.showSimpleDialog(forAquisicao.getMensagem(), this, null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }

    /**
     * Copies the stored details of a new complaint back into the checkbox, comment field,
     * acquisition spinner and each question view, using the same keys that setDetalhesReclamacao
     * writes.
     */
    private void carregaMontarQuestoes() {

        if (identificacaoResultado != null) {
            // The checkbox and comment area are restored only when the stored flag is true;
            // otherwise they keep their layout state.
            if (identificacaoResultado.getDetalhesReclamacao().getProcurouFornecedor()) {
                cbProcurou.setChecked(identificacaoResultado.getDetalhesReclamacao().getProcurouFornecedor());
                edtProcurei.setText(identificacaoResultado.getDetalhesReclamacao().getComentarios());
                edtProcurei.setVisibility(View.VISIBLE);
                llProcurei.setVisibility(View.VISIBLE);
            }

            // The acquisition form is restored only when the acquisition-form list has loaded.
            // Its request is started in onCreate before the questions request.
            for (int i = 0; forAquisicaosItens != null && i < forAquisicaosItens.size(); i++) {
                // Compares each item's code with the stored id as text, so an id of 7 matches code
                // "7", and a null id becomes "null" and matches no item.
                if (forAquisicaosItens.get(i).getCodigo().equals(String.valueOf(identificacaoResultado.getDetalhesReclamacao().getIdMeioAquisicao()))) {
                    // The spinner position is one more than the item's index. Position 0 is the
                    // blank placeholder, so the third item selects the fourth row.
                    spFormaAquisicao.setSelection(i + 1);
                }
            }

            // Text and date answers are written back into the same views, by component type and
            // key, that setDetalhesReclamacao reads them from.
            for (QuestaoUI questaoUI : questaoUIList) {

                if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.TEXT.getCodigo()) {
                    if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ControleCompra")) {
                        questaoUI.getEdtRespostaText().setText(identificacaoResultado.getDetalhesReclamacao().getControleCompra());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ComplementoContratacao")) {
                        questaoUI.getEdtRespostaText().setText(identificacaoResultado.getDetalhesReclamacao().getComplementoContratacao());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("OrigemCompra")) {
                        questaoUI.getEdtRespostaText().setText(identificacaoResultado.getDetalhesReclamacao().getOrigemCompra());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroRegistroCompra")) {
                        questaoUI.getEdtRespostaText().setText(identificacaoResultado.getDetalhesReclamacao().getNumeroRegistroCompra());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ObjetoReclamacaoCompra")) {
                        questaoUI.getEdtRespostaText().setText(identificacaoResultado.getDetalhesReclamacao().getObjetoReclamacaoCompra());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ValorCompra")) {
                        questaoUI.getEdtRespostaText().setText(identificacaoResultado.getDetalhesReclamacao().getValorCompra());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("AssistenciaTecnica")) {
                        questaoUI.getEdtRespostaText().setText(identificacaoResultado.getDetalhesReclamacao().getAssistenciaTecnica());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroOs")) {
                        questaoUI.getEdtRespostaText().setText(identificacaoResultado.getDetalhesReclamacao().getNumeroOs());
                    }

                } else if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.DATE.getCodigo()) {

                    if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataCompraContracacao")) {
                        questaoUI.getEdtRespostaRespostaData().setText(identificacaoResultado.getDetalhesReclamacao().getDataCompraContratacao());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataComplementarCompra")) {
                        questaoUI.getEdtRespostaRespostaData().setText(identificacaoResultado.getDetalhesReclamacao().getDataComplementarCompra());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataOs")) {
                        questaoUI.getEdtRespostaRespostaData().setText(identificacaoResultado.getDetalhesReclamacao().getDataOs());
                    }
                } else if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.LISTA.getCodigo()) {

                    if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("IdFormaPagamento") ||
                            questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ObjetoReclamacaoCompra") ||
                            questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroRegistroCompra")) {

                        // Looks for the stored payment description among the question's values and
                        // selects one row past its index; a match at index 2 selects row 3, and no
                        // match leaves the selection unchanged.
                        for (int i = 0; i < questaoUI.getPerguntaRes().getValores().size(); i++) {
                            if (questaoUI.getPerguntaRes().getValores().get(i).equals(identificacaoResultado.getDetalhesReclamacao().getDescricaoFormaPagamento())) {
                                questaoUI.getSpnResposta().setSelection(i + 1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores a draft, chosen by a positive idFicha. It fills the same views from the stored
     * details in the same way as carregaMontarQuestoes.
     */
    private void carregaMontarQuestoesRascunho() {
        if (identificacaoResultado != null) {
            // As in the non-draft restore, the checkbox and comment are set only when the stored
            // flag is true.
            if (identificacaoResultado.getDetalhesReclamacao().getProcurouFornecedor()) {
                cbProcurou.setChecked(identificacaoResultado.getDetalhesReclamacao().getProcurouFornecedor());
                edtProcurei.setText(identificacaoResultado.getDetalhesReclamacao().getComentarios());
                edtProcurei.setVisibility(View.VISIBLE);
                llProcurei.setVisibility(View.VISIBLE);
            }

            // Like the non-draft restore, the acquisition form is restored only when
            // forAquisicaosItens has loaded.
            for (int i = 0; forAquisicaosItens != null && i < forAquisicaosItens.size(); i++) {
                if (forAquisicaosItens.get(i).getCodigo().equals(String.valueOf(identificacaoResultado.getDetalhesReclamacao().getIdMeioAquisicao()))) {
                    // The spinner position is one more than the item's index, the same way as
                    // when restoring a new complaint. Position 0 is the blank entry.
                    spFormaAquisicao.setSelection(i + 1);
                }
            }

            // Each question view gets the stored value for its key; keys not listed keep whatever
            // the view was created with.
            for (QuestaoUI questaoUI : questaoUIList) {

                if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.TEXT.getCodigo()) {
                    if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ControleCompra")) {
                        questaoUI.getEdtRespostaText().setText(identificacaoResultado.getDetalhesReclamacao().getControleCompra());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ComplementoContratacao")) {
                        questaoUI.getEdtRespostaText().setText(identificacaoResultado.getDetalhesReclamacao().getComplementoContratacao());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("OrigemCompra")) {
                        questaoUI.getEdtRespostaText().setText(identificacaoResultado.getDetalhesReclamacao().getOrigemCompra());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroRegistroCompra")) {
                        questaoUI.getEdtRespostaText().setText(identificacaoResultado.getDetalhesReclamacao().getNumeroRegistroCompra());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ObjetoReclamacaoCompra")) {
                        questaoUI.getEdtRespostaText().setText(identificacaoResultado.getDetalhesReclamacao().getObjetoReclamacaoCompra());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ValorCompra")) {
                        questaoUI.getEdtRespostaText().setText(identificacaoResultado.getDetalhesReclamacao().getValorCompra());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("AssistenciaTecnica")) {
                        questaoUI.getEdtRespostaText().setText(identificacaoResultado.getDetalhesReclamacao().getAssistenciaTecnica());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroOs")) {
                        questaoUI.getEdtRespostaText().setText(identificacaoResultado.getDetalhesReclamacao().getNumeroOs());
                    }

                } else if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.DATE.getCodigo()) {

                    if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataCompraContracacao")) {
                        questaoUI.getEdtRespostaRespostaData().setText(identificacaoResultado.getDetalhesReclamacao().getDataCompraContratacao());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataComplementarCompra")) {
                        questaoUI.getEdtRespostaRespostaData().setText(identificacaoResultado.getDetalhesReclamacao().getDataComplementarCompra());
                    } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataOs")) {
                        questaoUI.getEdtRespostaRespostaData().setText(identificacaoResultado.getDetalhesReclamacao().getDataOs());
                    }
                } else if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.LISTA.getCodigo()) {

                    if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("IdFormaPagamento") ||
                            questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ObjetoReclamacaoCompra") ||
                            questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroRegistroCompra")) {

                        // Selects one row past the matching value's index, as in the non-draft
                        // restore.
                        for (int i = 0; i < questaoUI.getPerguntaRes().getValores().size(); i++) {
                            if (questaoUI.getPerguntaRes().getValores().get(i).equals(identificacaoResultado.getDetalhesReclamacao().getDescricaoFormaPagamento())) {
                                questaoUI.getSpnResposta().setSelection(i + 1);
                            }
                        }
                    }
                }
            }
        }
    }

    private String dataMask(String data) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(data);//Data em ISO 8601 (ano-mês-dia)
        } catch (ParseException e) {
            data = dataInvertida(data);
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent identificacao = new Intent(MontarQuestoesActivity.this, IdentificacaoActivity.class);
            identificacao.putExtra("PARAM_IDENTIFICACAO", identificacaoResultado);
            startActivity(identificacao);
            finish();
        }
    };

    /**
     * Checks only the list questions keyed IdFormaPagamento and fails for each one whose selected
     * row is blank. All failing labels are gathered into one warning.
     */
    private boolean isValidInformaion() {
        List<String> label = new ArrayList<String>();
        boolean valid = true;

        for (QuestaoUI questaoUI : questaoUIList) {
            if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.LISTA.getCodigo()) {
                if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("IdFormaPagamento")) {
                    if (questaoUI.getSpnResposta().getSelectedItem().toString().trim().equalsIgnoreCase("")) {
                        label.add(questaoUI.getPerguntaRes().getLabel());
                        valid = false;
                    }
                }
            }

        }
        if (!valid) {
            // List.toString gives "[A, B]" and removing the brackets leaves "A, B", so two failing
            // labels are shown comma-separated after "Selecione uma ".
            Alert.showSimpleDialog("Selecione uma " + label.toString().replace("[", "").replace("]", ""), this, Alert.AlertType.WARN);
        }
        return valid;

    }

    private void teste() {

        for (QuestaoUI questaoUI : questaoUIList) {

            if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.TEXT.getCodigo()) {

                if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ControleCompra")) {
                    questaoUI.getEdtRespostaText().setText("teste");

                } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ComplementoContratacao")) {
                    questaoUI.getEdtRespostaText().setText("teste");
                } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("OrigemCompra")) {
                    questaoUI.getEdtRespostaText().setText("teste");
                } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroRegistroCompra")) {
                    questaoUI.getEdtRespostaText().setText("123");
                } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ObjetoReclamadoCompra")) {
                    questaoUI.getEdtRespostaText().setText("teste");
                } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ValorCompra")) {
                    questaoUI.getEdtRespostaText().setText("5");
                } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("AssistenciaTecnica")) {
                    questaoUI.getEdtRespostaText().setText("teste");
                } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroOs")) {
                    questaoUI.getEdtRespostaText().setText("1321313");
                }

            } else if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.DATE.getCodigo()) {

                if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataCompraContracacao")) {
                    questaoUI.getEdtRespostaText().setText("21/08/2017");
                } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataComplementarCompra")) {
                    questaoUI.getEdtRespostaText().setText("21/08/2017");
                } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataOs")) {
                    questaoUI.getEdtRespostaText().setText("21/08/2017");
                }
            }
        }

    }
}
