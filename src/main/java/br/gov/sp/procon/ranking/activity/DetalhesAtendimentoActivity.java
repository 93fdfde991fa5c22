/*
 * Shows the details of one service request loaded from the server and offers the actions that the
 * server allows on it. onCreate reads the intent extras and builds the views. It then starts
 * DetalheHistoricoTask, whose result goes to onDetalheHistoricoResult. That callback fills either
 * the llConsulta panel or the llPrincReclamacao panel and adds one button to llBotoes for each
 * action flag that is set. On the llPrincReclamacao path it also starts PerguntasTask, and
 * onPerguntasResult then appends question and answer rows to llDetalhes using the detalheHistorico
 * that the first callback stored. historicoId, historicoIdAtendimento and tipoServicoEnum come
 * from the intent and are forwarded to every screen opened from here. Nearly every exit finishes
 * this activity, so returning to it means a fresh load.
 */
package br.gov.sp.procon.ranking.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.enums.ComponenteEnum;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.inteface.BasicDelegate;
import br.gov.sp.procon.ranking.inteface.CancelarDelegate;
import br.gov.sp.procon.ranking.inteface.DetalheHistoricoDelegate;
import br.gov.sp.procon.ranking.inteface.MsgInterface;
import br.gov.sp.procon.ranking.inteface.PerguntasDelegate;
import br.gov.sp.procon.ranking.model.Cancelar;
import br.gov.sp.procon.ranking.model.DetalheHistorico;
import br.gov.sp.procon.ranking.model.Perguntas;
import br.gov.sp.procon.ranking.res.BasicRes;
import br.gov.sp.procon.ranking.res.CancelarRes;
import br.gov.sp.procon.ranking.res.DetalheHistoricoRes;
import br.gov.sp.procon.ranking.res.PerguntaRes;
import br.gov.sp.procon.ranking.task.CancelarTask;
import br.gov.sp.procon.ranking.task.DetalheHistoricoTask;
import br.gov.sp.procon.ranking.task.EncerrarTask;
import br.gov.sp.procon.ranking.task.PerguntasTask;
import br.gov.sp.procon.ranking.ui.QuestaoUI;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.MsgBase;
import br.gov.sp.procon.ranking.util.ProconHelper;
import br.gov.sp.procon.ranking.util.UserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that acts as its own click listener and as the delegate for the detail, cancel,
 * question and basic-result tasks. Each task reports back through the matching callback below.
 */
public class DetalhesAtendimentoActivity extends BaseActivity implements View.OnClickListener,
		BasicDelegate, DetalheHistoricoDelegate, CancelarDelegate, PerguntasDelegate {

	/**
	 * Header fields of the llPrincReclamacao panel. They are filled only when
	 * historicoIdAtendimento is not 1.
	 */
	private TextView tv_protocolo, tv_data, tv_status_atendimento, tv_prazo;

	private Button btnIdentificacao;

	private LinearLayout llIdentificacao;

	/**
	 * Supplier identification fields inside the collapsible llIdentificacao section. They are
	 * filled from the detail response on the llPrincReclamacao path.
	 */
	private TextView tv_Classificacao,
			tv_Cnpj, tv_Nome, tv_NomeFantasia, tv_Telefone, tv_Email, tv_Site,
			tv_Cep, tv_Logradouro, tv_Numero, tv_Complemento, tv_Bairro,
			tv_Cidade, tv_Estado;

	/**
	 * Scratch views. txtDinamico holds the label of the most recently built action button.
	 * txtDinamicoTitulo and txtDinamicoDescricao hold the most recent row built by montarDetalhes.
	 * Each is reassigned many times, so only the last view created stays referenced here.
	 */
	private TextView txtDinamico, txtDinamicoTitulo, txtDinamicoDescricao;

	/**
	 * Collapsible container that montarDetalhes appends rows to and montarQuestoesDinamicas
	 * replaces. It is toggled by btnDetalhes.
	 */
	private LinearLayout llDetalhes;

	private Button btnDetalhes;

	private Button btnReclamacao;

	private LinearLayout llReclamacao;

	/**
	 * Outer container of the llPrincReclamacao layout. It is hidden when historicoIdAtendimento is
	 * 1, and llConsulta is shown instead.
	 */
	private LinearLayout llPrincReclamacao;

	private TextView tv_Pedido, tv_Reclamacao;

	private Button btnCancelar, btnEncerrar;

	/**
	 * Layout used as a button that opens InteracoesActivity. It is wired in setListeners like the
	 * real Button instances.
	 */
	private LinearLayout btn_interacoes;
	// consultas
	private TextView tv_numero_protocolo_consulta;

	private TextView tv_data_solicitacao_consulta;

	private TextView tv_status_consulta;

	private TextView tv_prazo_consulta;

	private TextView tv_classificacao_consulta;

	private TextView tv_nome_fornecedor_consulta;

	private TextView tv_data_compra_consulta;

	private TextView tv_produto_consulta;

	private TextView tv_descricao_consulta;

	/**
	 * historicoId is read from HISTORICO_ID_PARAM. It is sent to the detail, cancel and close
	 * requests and passed on as INTERACOES_IDA_PARAM to later screens.
	 */
	private String historicoId, idAnexo;

	/**
	 * historicoIdAtendimento is read with getInt, so it is 0 when the extra is absent. A value of
	 * 1 selects the llConsulta panel and makes the Anexos button show a "no attachments" message
	 * instead of opening a screen.
	 */
	private int historicoIdAtendimento;

	/**
	 * tipoServicoEnum chooses between the consultation and complaint endpoints in doCancelar and
	 * doEncerrar. It is also forwarded to every next screen under TIPO_SERVICO_ENUM_PARAM.
	 */
	private TipoServicoEnum tipoServicoEnum;

	private LinearLayout llConsulta;

	/**
	 * Reassigned for each action button. Earlier buttons stay reachable only as children of
	 * llBotoes.
	 */
	private LinearLayout btnDinamico;

	/**
	 * Icon of the button currently being built. Like btnDinamico, it is overwritten by each later
	 * button.
	 */
	private ImageView imgDinamico;

	/**
	 * Receives the action buttons in the order the flags are checked in onDetalheHistoricoResult,
	 * so that order is the on-screen order.
	 */
	private LinearLayout llBotoes;

	private UserUtil userUtil;

	/**
	 * Set to true when the detail response allows interaction and never set back to false. It is
	 * passed to InteracoesActivity as INTERAGIR.
	 */
	private boolean interagir;

	/**
	 * Question metadata from onPerguntasResult. It must be set before montarDetalhes or
	 * montarQuestoesDinamicas iterate over it.
	 */
	private List<PerguntaRes> perguntaResList;

	private LinearLayout linearLayoutPerguntas;

	/**
	 * Labels collected by montarQuestoesDinamicas. The list is never cleared, so repeated calls
	 * keep appending.
	 */
	private List<String> mylistLabel = new ArrayList<>();

	/**
	 * QuestaoUI views built by montarQuestoesDinamicas, kept so carregaMontarQuestoes can fill
	 * them afterwards.
	 */
	private List<QuestaoUI> questaoUIList;

	/**
	 * Starts as an empty object and is replaced by the body of a successful detail response.
	 * montarDetalhes reads whichever object is stored here when the questions arrive.
	 */
	private DetalheHistorico detalheHistorico = new DetalheHistorico();

	/**
	 * Created at the end of onCreate. It is needed only by the btn_interacoes click, which cannot
	 * happen before onCreate returns.
	 */
	private ProconHelper proconHelper;

	/**
	 * The setup order matters. Intent extras and userUtil must exist before searchDetalheHistorico
	 * sends historicoId and the user's token. Views must be looked up before setListeners attaches
	 * handlers to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detalhes_atendimento);

		setToolbar();

		retrieveIntentParameters();

		instantiateUserUtil();

		inflateComponents();

		setListeners();

		// Starts the detail request with this activity as the delegate. The screen's data and
		// action buttons appear only when onDetalheHistoricoResult is called.
		searchDetalheHistorico();

		proconHelper = new ProconHelper();
	}

	/**
	 * Installs the layout's Toolbar as the action bar and shows its up arrow. Taps on that arrow
	 * arrive in onOptionsItemSelected as android.R.id.home.
	 */
	private void setToolbar() {

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		// getSupportActionBar is not null here because a toolbar was installed on the line before.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * When the intent has no extras, every field keeps its default: historicoId and
	 * tipoServicoEnum stay null and historicoIdAtendimento stays 0.
	 */
	private void retrieveIntentParameters() {
		Bundle params = getIntent().getExtras();

		if (params != null) {
			historicoId = params.getString("HISTORICO_ID_PARAM");
			historicoIdAtendimento = params.getInt("HISTORICO_IDATEND_PARAM");
			// The enum travels as a Serializable extra, so it must be cast back. Every outgoing
			// intent from this screen puts it the same way.
			tipoServicoEnum = (TipoServicoEnum) params.getSerializable("TIPO_SERVICO_ENUM_PARAM");
			idAnexo = params.getString("ID_ANEXO");
		}
	}

	/**
	 * Binds each field to its view in activity_detalhes_atendimento. Some IDs differ from the
	 * field names; for example, tv_status_atendimento is bound to R.id.tv_status.
	 */
	private void inflateComponents() {
		tv_protocolo = (TextView) findViewById(R.id.tv_protocolo);
		tv_data = (TextView) findViewById(R.id.tv_data);
		tv_status_atendimento = (TextView) findViewById(R.id.tv_status);
		tv_prazo = (TextView) findViewById(R.id.tv_prazo);

		btnIdentificacao = (Button) findViewById(R.id.btnIdentificacao);
		llIdentificacao = (LinearLayout) findViewById(R.id.llIdentificacao);
		tv_Classificacao = (TextView) findViewById(R.id.tv_Classificacao);
		tv_Cnpj = (TextView) findViewById(R.id.tv_Cnpj);
		tv_Nome = (TextView) findViewById(R.id.tv_Nome);
		tv_NomeFantasia = (TextView) findViewById(R.id.tv_NomeFantasia);
		tv_Telefone = (TextView) findViewById(R.id.tv_Telefone);
		tv_Email = (TextView) findViewById(R.id.tv_Email);
		tv_Site = (TextView) findViewById(R.id.tv_Site);
		tv_Cep = (TextView) findViewById(R.id.tv_Cep);
		tv_Logradouro = (TextView) findViewById(R.id.tv_Logradouro);
		tv_Numero = (TextView) findViewById(R.id.tv_Numero);
		tv_Complemento = (TextView) findViewById(R.id.tv_Complemento);
		tv_Bairro = (TextView) findViewById(R.id.tv_Bairro);
		tv_Cidade = (TextView) findViewById(R.id.tv_Cidade);
		tv_Estado = (TextView) findViewById(R.id.tv_Estado);

		btnDetalhes = (Button) findViewById(R.id.btnDetalhes);
		llDetalhes = (LinearLayout) findViewById(R.id.llDetalhes);
		btnReclamacao = (Button) findViewById(R.id.btnReclamacao);
		llReclamacao = (LinearLayout) findViewById(R.id.llReclamacao);
		tv_Pedido = (TextView) findViewById(R.id.tv_Pedido);
		tv_Reclamacao = (TextView) findViewById(R.id.tv_Reclamacao);

		btnCancelar = (Button) findViewById(R.id.btn_cancelar);
		btnEncerrar = (Button) findViewById(R.id.btn_encerrar);
		btn_interacoes = (LinearLayout) findViewById(R.id.btn_interacoes);
		llBotoes = (LinearLayout) findViewById(R.id.ll_botoes);


		// consultas
		tv_numero_protocolo_consulta = (TextView) findViewById(R.id.tv_protocolo_consulta);
		tv_data_solicitacao_consulta = (TextView) findViewById(R.id.tv_data_consulta);
		tv_status_consulta = (TextView) findViewById(R.id.tv_status_consulta);
		tv_prazo_consulta = (TextView) findViewById(R.id.tv_prazo_consulta);
		tv_classificacao_consulta = (TextView) findViewById(R.id.tv_classificacao_consulta);
		tv_nome_fornecedor_consulta = (TextView) findViewById(R.id.tv_nome_fornecedor_consulta);
		tv_data_compra_consulta = (TextView) findViewById(R.id.tv_data_compra_consulta);
		tv_produto_consulta = (TextView) findViewById(R.id.tv_produto_consulta);
		tv_descricao_consulta = (TextView) findViewById(R.id.tv_descricao_consulta);
		llConsulta = (LinearLayout) findViewById(R.id.llConsulta);
		llPrincReclamacao =(LinearLayout)findViewById(R.id.llPrincReclamacao);

	}

	/**
	 * All six clickable views share onClick, which tells them apart by view ID.
	 */
	private void setListeners() {

		btnCancelar.setOnClickListener(this);
		btnEncerrar.setOnClickListener(this);
		btn_interacoes.setOnClickListener(this);
		btnIdentificacao.setOnClickListener(this);
		btnDetalhes.setOnClickListener(this);
		btnReclamacao.setOnClickListener(this);
	}

	/**
	 * Builds the request body shared by cancel and close, with action "cancelado".
	 * Integer.parseInt throws NumberFormatException if the logged user's internet id is not a
	 * decimal integer.
	 */
	private Cancelar getCancelar() {
		Cancelar cancelar = new Cancelar();
		cancelar.setIdUsuarioInternet(Integer.parseInt(userUtil.getUserLogado().getIdUsuarioInternet()));
		cancelar.setAcao("cancelado");

		return cancelar;
	}

	/**
	 * Sends a PUT with the historicoId as a separate argument. A CONSULTA type uses the consultas
	 * endpoint; any other type uses the reclamacoes endpoint. The response arrives in
	 * onCancelarResult.
	 */
	private void doCancelar() {
		if (tipoServicoEnum.equals(TipoServicoEnum.CONSULTA)) {

			new CancelarTask(this, this).execute(getCancelar(), "https://api.atendimento.example/api/atendimento/consultas/",
					"PUT", historicoId,userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());

		} else {

			new CancelarTask(this, this).execute(getCancelar(), "https://api.atendimento.example/api/atendimento/reclamacoes/",
					"PUT", historicoId,userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());

		}

	}

	/**
	 * Reuses the cancel body but changes the action to "encerrado". Unlike doCancelar, it appends
	 * historicoId directly to a Constantes URL, which is chosen by the same CONSULTA check.
	 */
	private void doEncerrar(){
		Cancelar encerrar = getCancelar();
		encerrar.setAcao("encerrado");
		EncerrarTask encerrarTask = new EncerrarTask(this, this);
		encerrarTask.execute(encerrar, (tipoServicoEnum.equals(TipoServicoEnum.CONSULTA) ? Constantes.URL_CANCELAR_CONSULTA
				: Constantes.URL_CANCELAR_RECLAMACAO) + historicoId, userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
	}

	/**
	 * The up arrow returns to MeusAtendimentosActivity with the current service type and finishes
	 * this screen. It behaves like onBackPressed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent intent = new Intent(this, MeusAtendimentosActivity.class);
				intent.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
				startActivityForResult(intent, 1);
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The three section headers toggle their panel and swap the arrow: ic_seta_baixo when
	 * collapsed, ic_seta_cima when expanded. isShown() is also false when an ancestor is hidden,
	 * so btnIdentificacao and btnDetalhes then always take the expand branch. btnReclamacao checks
	 * only its own visibility.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnIdentificacao:
				if (llIdentificacao.isShown()) {
					llIdentificacao.setVisibility(View.GONE);
					btnIdentificacao.setCompoundDrawablesWithIntrinsicBounds(
							null, null,
							ContextCompat.getDrawable(DetalhesAtendimentoActivity.this, R.drawable.ic_seta_baixo),
							null);
				} else {
					llIdentificacao.setVisibility(View.VISIBLE);
					btnIdentificacao.setCompoundDrawablesWithIntrinsicBounds(
							null, null,
							ContextCompat.getDrawable(DetalhesAtendimentoActivity.this, R.drawable.ic_seta_cima),
							null);
				}

				break;
			case R.id.btnDetalhes:
				if (llDetalhes.isShown()) {
					llDetalhes.setVisibility(View.GONE);
					btnDetalhes.setCompoundDrawablesWithIntrinsicBounds(
							null, null,
							ContextCompat.getDrawable(DetalhesAtendimentoActivity.this, R.drawable.ic_seta_baixo),
							null);
				} else {
					llDetalhes.setVisibility(View.VISIBLE);
					btnDetalhes.setCompoundDrawablesWithIntrinsicBounds(
							null, null,
							ContextCompat.getDrawable(DetalhesAtendimentoActivity.this, R.drawable.ic_seta_cima),
							null);
				}
				break;
			case R.id.btnReclamacao:
				if (llReclamacao.getVisibility() == View.VISIBLE) {
					llReclamacao.setVisibility(View.GONE);
					btnReclamacao.setCompoundDrawablesWithIntrinsicBounds(
							null, null,
							ContextCompat.getDrawable(DetalhesAtendimentoActivity.this, R.drawable.ic_seta_baixo),
							null);
				} else {
					llReclamacao.setVisibility(View.VISIBLE);
					btnReclamacao.setCompoundDrawablesWithIntrinsicBounds(
							null, null,
							ContextCompat.getDrawable(DetalhesAtendimentoActivity.this, R.drawable.ic_seta_cima),
							null);
				}
				break;
			// Cancelling asks for confirmation first. doCancelar runs only from the Yes handler in
			// mensagemExibir.
			case R.id.btn_cancelar:
				mensagemExibir();
				break;

			// Closing is sent at once, with no confirmation dialog.
			case R.id.btn_encerrar:
				doEncerrar();
				break;
			case R.id.btn_interacoes:
				// The connection is checked before leaving. If it fails, a non-cancelable warning
				// is shown and this screen stays open. If it succeeds, this screen is finished, so
				// coming back from InteracoesActivity needs a new launch.
				if (proconHelper.verificarConexao(this)){
					Intent tela = new Intent(this, InteracoesActivity.class);
					tela.putExtra("INTERACOES_IDA_PARAM", historicoId);
					tela.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
					tela.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
					tela.putExtra("INTERAGIR",interagir);
					startActivity(tela);
					finish();
				}else{
					alertAviso("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
				}

				break;
		}
	}

	/**
	 * Builds a yes/no dialog through MsgBase. Only the Yes callback is set, so choosing No does
	 * nothing.
	 */
	private void mensagemExibir() {
		MsgBase msgBase = new MsgBase(DetalhesAtendimentoActivity.this);
		msgBase.OnClickYes = new MsgInterface() {
			@Override
			public void onClick() {
				doCancelar();
			}
		};
		msgBase.MsgYesNo("Atenção", "Deseja realmente fazer o cancelamento?");
	}

	private void instantiateUserUtil() {
		userUtil = new UserUtil(this);
	}

	/**
	 * Passes historicoId, the access token, the token type and historicoIdAtendimento to
	 * DetalheHistoricoTask. The order of these arguments is what the task's execute receives.
	 */
	private void searchDetalheHistorico() {
		DetalheHistoricoTask detalheHistoricoTask =
				new DetalheHistoricoTask(this, this);
		detalheHistoricoTask.execute(historicoId, userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType(),historicoIdAtendimento);
	}

	@Override
	public void onBasicResult(BasicRes basicRes) {
		// A 200 shows the server message and then closes this screen with RESULT_OK, as after a
		// cancel. Any other code shows the server message and stays here, and a null result is
		// reported as a login problem.
		if (basicRes != null) {
			if (basicRes.getStatusCode() == 200) {

				Alert.showSimpleDialog(basicRes.getMensagem(), DetalhesAtendimentoActivity.this, null, listener);

			} else {
				Alert.showSimpleDialog(
						basicRes.getMensagem(),
						DetalhesAtendimentoActivity.this,
						null);
			}

		} else {
			Alert.showSimpleDialog(
					getResources().getString(R.string.msg_problema_login),
					DetalhesAtendimentoActivity.this,
					null);
		}
	}

	/**
	 * Handles the detail response in four ways. A null response shows the login-problem message.
	 * Status 200 with a non-null body fills the screen. Status 0 returns to the list without a
	 * message. Any other status, including 200 with a null body, shows the server message.
	 */
	@Override
	public void onDetalheHistoricoResult(final DetalheHistoricoRes detalheHistoricoRes) {
		if (detalheHistoricoRes != null) {
			if (detalheHistoricoRes.getStatusCode() == 200
					&& detalheHistoricoRes.getDetalheHistoricoResList() != null) {

					// One LayoutParams instance is shared by every action button. Each block calls
					// setMargins with the same 20 px top margin, so all buttons get the same
					// spacing.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					// Shared by every icon and label inside the buttons, so each child wraps its
					// content.
					LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					// Kept in a field because montarDetalhes runs later, from onPerguntasResult,
					// and reads the answers from this object.
					detalheHistorico = detalheHistoricoRes.getDetalheHistoricoResList();
					// Each permission flag adds at most one button. Every button is a horizontal
					// layout with an icon and a bold white 18 sp label, on a red or green
					// background.
					if (detalheHistoricoRes.getDetalheHistoricoResList().isPodeCancelarAtendimento()) {

						btnDinamico = new LinearLayout(DetalhesAtendimentoActivity.this);
						// CRIAR BOTAO
						btnDinamico.setOrientation(LinearLayout.HORIZONTAL);
						btnDinamico.setBackgroundResource(R.drawable.background_button_red);
						btnDinamico.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						layoutParams.setMargins(0, 20, 0, 0);
						btnDinamico.setLayoutParams(layoutParams);

						// ICONE DO BOTAO
						imgDinamico = new ImageView(DetalhesAtendimentoActivity.this);
						imgDinamico.setLayoutParams(childLayoutParams);
						// The icon and label are not clickable, so taps on them reach the listener
						// on btnDinamico.
						imgDinamico.setClickable(false);
						imgDinamico.setImageResource(R.drawable.ic_block_white_24dp);
						btnDinamico.addView(imgDinamico);

						// DESCRIÇÃO DO BOTAO
						txtDinamico = new TextView(DetalhesAtendimentoActivity.this);
						txtDinamico.setLayoutParams(childLayoutParams);
						txtDinamico.setClickable(false);
						txtDinamico.setText("Cancelar Atendimento");
						txtDinamico.setTextColor(getResources().getColor(R.color.white));
						txtDinamico.setTextSize(18);
						txtDinamico.setAllCaps(false);
						txtDinamico.setTypeface(null, Typeface.BOLD);

						btnDinamico.addView(txtDinamico);
						// Opens AvaliarAtendimentoActivity with ID_EVENTO "CancelarAtendimento"
						// and AVALIACAO_PARAM "CANCELAR_ATENDIMENTO", along with the ids and
						// service type, and finishes this screen.
						btnDinamico.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent tela = new Intent(DetalhesAtendimentoActivity.this, AvaliarAtendimentoActivity.class);
								tela.putExtra("ID_EVENTO", "CancelarAtendimento");
                                tela.putExtra("INTERACOES_IDA_PARAM", historicoId);
                                tela.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
                                tela.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
								tela.putExtra("AVALIACAO_PARAM", "CANCELAR_ATENDIMENTO");
								startActivity(tela);
								finish();

							}
						});
						llBotoes.addView(btnDinamico);

					}

					// BOTAO DESISTENCIA
					if (detalheHistoricoRes.getDetalheHistoricoResList().isPodeRealizarDesistencia()) {

						// Withdrawal button. It opens the same evaluation screen with ID_EVENTO
						// "Desistencia" and AVALIACAO_PARAM "DESISTENCIA".
						btnDinamico = new LinearLayout(DetalhesAtendimentoActivity.this);
						// CRIAR BOTAO
						btnDinamico.setOrientation(LinearLayout.HORIZONTAL);
						btnDinamico.setBackgroundResource(R.drawable.background_button_red);
						btnDinamico.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						layoutParams.setMargins(0, 20, 0, 0);
						btnDinamico.setLayoutParams(layoutParams);

						// ICONE DO BOTAO
						imgDinamico = new ImageView(DetalhesAtendimentoActivity.this);
						imgDinamico.setLayoutParams(childLayoutParams);
						imgDinamico.setClickable(false);
						imgDinamico.setImageResource(R.drawable.ic_close_white_24dp);
						btnDinamico.addView(imgDinamico);

						// DESCRIÇÃO DO BOTAO
						txtDinamico = new TextView(DetalhesAtendimentoActivity.this);
						txtDinamico.setLayoutParams(childLayoutParams);
						txtDinamico.setClickable(false);
						txtDinamico.setText("Desistência");
						txtDinamico.setTextColor(getResources().getColor(R.color.white));
						txtDinamico.setTextSize(18);
						txtDinamico.setAllCaps(false);
						txtDinamico.setTypeface(null, Typeface.BOLD);
						btnDinamico.addView(txtDinamico);

						btnDinamico.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent tela = new Intent(DetalhesAtendimentoActivity.this, AvaliarAtendimentoActivity.class);
								tela.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
								tela.putExtra("ID_EVENTO", "Desistencia");
								tela.putExtra("INTERACOES_IDA_PARAM", historicoId);
                                tela.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
                                tela.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
								tela.putExtra("AVALIACAO_PARAM", "DESISTENCIA");
								startActivity(tela);
								finish();

							}
						});

						llBotoes.addView(btnDinamico);
					}
					// "Not resolved" button, with a thumbs-down icon. It sends ID_EVENTO
					// "NaoResolvido" and AVALIACAO_PARAM "NAO_RESOLVIDO".
					if (detalheHistoricoRes.getDetalheHistoricoResList().isPodeAplicarNaoResolvido()) {

						btnDinamico = new LinearLayout(DetalhesAtendimentoActivity.this);
						// CRIAR BOTAO
						btnDinamico.setOrientation(LinearLayout.HORIZONTAL);
						btnDinamico.setBackgroundResource(R.drawable.background_button_red);
						btnDinamico.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						layoutParams.setMargins(0, 20, 0, 0);
						btnDinamico.setLayoutParams(layoutParams);

						// ICONE DO BOTAO
						imgDinamico = new ImageView(DetalhesAtendimentoActivity.this);
						imgDinamico.setLayoutParams(childLayoutParams);
						imgDinamico.setClickable(false);
						imgDinamico.setImageResource(R.drawable.ic_thumb_down_white_24dp);
						btnDinamico.addView(imgDinamico);

						// DESCRIÇÃO DO BOTAO
						txtDinamico = new TextView(DetalhesAtendimentoActivity.this);
						txtDinamico.setLayoutParams(childLayoutParams);
						txtDinamico.setClickable(false);
						txtDinamico.setText("Não Resolvido");
						txtDinamico.setTextColor(getResources().getColor(R.color.white));
						txtDinamico.setTextSize(18);
						txtDinamico.setAllCaps(false);
						txtDinamico.setTypeface(null, Typeface.BOLD);
						btnDinamico.addView(txtDinamico);

						btnDinamico.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent tela = new Intent(DetalhesAtendimentoActivity.this, AvaliarAtendimentoActivity.class);
								tela.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
								tela.putExtra("ID_EVENTO", "NaoResolvido");
								tela.putExtra("INTERACOES_IDA_PARAM", historicoId);
                                tela.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
                                tela.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
								tela.putExtra("AVALIACAO_PARAM", "NAO_RESOLVIDO");
								startActivity(tela);
								finish();

							}
						});

						llBotoes.addView(btnDinamico);
					}

					// "Resolved" button, on a green background. It sends ID_EVENTO "Resolvido" and
					// AVALIACAO_PARAM "RESOLVIDO".
					if (detalheHistoricoRes.getDetalheHistoricoResList().isPodeAplicarResolvido()) {

						//CRIAR BOTAO RESOLVIDO
						btnDinamico = new LinearLayout(DetalhesAtendimentoActivity.this);
						// CRIAR BOTAO
						btnDinamico.setOrientation(LinearLayout.HORIZONTAL);
						btnDinamico.setBackgroundResource(R.drawable.background_button_green);
						btnDinamico.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						layoutParams.setMargins(0, 20, 0, 0);
						btnDinamico.setLayoutParams(layoutParams);
						// ICONE DO BOTAO
						imgDinamico = new ImageView(DetalhesAtendimentoActivity.this);
						imgDinamico.setLayoutParams(childLayoutParams);
						imgDinamico.setClickable(false);
						imgDinamico.setImageResource(R.drawable.ic_thumb_up_white_24dp);
						btnDinamico.addView(imgDinamico);

						// DESCRIÇÃO DO BOTAO
						txtDinamico = new TextView(DetalhesAtendimentoActivity.this);
						txtDinamico.setLayoutParams(childLayoutParams);
						txtDinamico.setClickable(false);
						txtDinamico.setText("Resolvido");
						txtDinamico.setTextColor(getResources().getColor(R.color.white));
						txtDinamico.setTextSize(18);
						txtDinamico.setAllCaps(false);
						txtDinamico.setTypeface(null, Typeface.BOLD);
						btnDinamico.addView(txtDinamico);

						btnDinamico.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent tela = new Intent(DetalhesAtendimentoActivity.this, AvaliarAtendimentoActivity.class);
								tela.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
								tela.putExtra("ID_EVENTO", "Resolvido");
								tela.putExtra("INTERACOES_IDA_PARAM", historicoId);
                                tela.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
                                tela.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
								tela.putExtra("AVALIACAO_PARAM", "RESOLVIDO");
								startActivity(tela);
								finish();

							}
						});

						llBotoes.addView(btnDinamico);

					}

					// The attachments button appears when either download or upload is allowed.
					// Both flags are forwarded so ExibirAnexoActivity can tell which operations to
					// offer.
					if (detalheHistoricoRes.getDetalheHistoricoResList().isPodeFazerDownloadAnexo() ||
							detalheHistoricoRes.getDetalheHistoricoResList().isPodeFazerUpload()) {
						btnDinamico = new LinearLayout(DetalhesAtendimentoActivity.this);
						// CRIAR BOTAO
						btnDinamico.setOrientation(LinearLayout.HORIZONTAL);
						btnDinamico.setBackgroundResource(R.drawable.background_button_green);
						btnDinamico.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						layoutParams.setMargins(0, 20, 0, 0);
						btnDinamico.setLayoutParams(layoutParams);

						// ICONE ATTACH
						imgDinamico = new ImageView(DetalhesAtendimentoActivity.this);
						imgDinamico.setLayoutParams(childLayoutParams);
						imgDinamico.setClickable(false);
						imgDinamico.setImageResource(R.drawable.ic_attach_file_white_18dp);

						btnDinamico.addView(imgDinamico);

						// DESCRIÇÃO ATTACH
						txtDinamico = new TextView(DetalhesAtendimentoActivity.this);
						txtDinamico.setLayoutParams(childLayoutParams);
						txtDinamico.setClickable(false);
						txtDinamico.setText("Anexos");
						txtDinamico.setTextColor(getResources().getColor(R.color.white));
						txtDinamico.setTextSize(18);
						txtDinamico.setAllCaps(false);
						txtDinamico.setTypeface(null, Typeface.BOLD);
						btnDinamico.addView(txtDinamico);

						btnDinamico.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// When historicoIdAtendimento is 1, the button only reports that
								// there are no attachments and stays on this screen.
								if (historicoIdAtendimento == 1) {
									Alert.showSimpleDialog(
											"Não possui anexos.",
											DetalhesAtendimentoActivity.this,
											null);
								} else {
									// The two branches differ only in the ANEXO extra: it is put
									// only when the attachment list is not null. ID_FICHA,
									// DOCUMENTO and both permission flags are sent in either case.
									// The anonymous listener reads detalheHistoricoRes at click
									// time through the final parameter.
									if (detalheHistoricoRes.getDetalheHistoricoResList().getAnexosList() != null) {
										Intent it = new Intent(DetalhesAtendimentoActivity.this, ExibirAnexoActivity.class);
										it.putExtra("ID_FICHA", detalheHistoricoRes.getDetalheHistoricoResList().getIdFichaAtendimento());
										it.putExtra("ANEXO", (Serializable) detalheHistoricoRes.getDetalheHistoricoResList().getAnexosList());
										it.putExtra("DOCUMENTO", (Serializable) detalheHistoricoRes.getDetalheHistoricoResList().getDocumentoProconList());
										it.putExtra("INTERACOES_IDA_PARAM", historicoId);
                                        it.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
                                        it.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
										it.putExtra("FAZER_DOWNLOAD", detalheHistoricoRes.getDetalheHistoricoResList().isPodeFazerDownloadAnexo());
										it.putExtra("FAZER_UPLOAD", detalheHistoricoRes.getDetalheHistoricoResList().isPodeFazerUpload());
										startActivity(it);
										finish();

									} else {
										Intent it = new Intent(DetalhesAtendimentoActivity.this, ExibirAnexoActivity.class);
										it.putExtra("ID_FICHA", detalheHistoricoRes.getDetalheHistoricoResList().getIdFichaAtendimento());
										it.putExtra("DOCUMENTO", (Serializable) detalheHistoricoRes.getDetalheHistoricoResList().getDocumentoProconList());
                                        it.putExtra("INTERACOES_IDA_PARAM", historicoId);
                                        it.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
                                        it.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
										it.putExtra("FAZER_DOWNLOAD", detalheHistoricoRes.getDetalheHistoricoResList().isPodeFazerDownloadAnexo());
										it.putExtra("FAZER_UPLOAD", detalheHistoricoRes.getDetalheHistoricoResList().isPodeFazerUpload());
										startActivity(it);
										finish();
									}
								}
							}
						});

						llBotoes.addView(btnDinamico);
					}

					// BOTAO EXCLUIR ATENDIMENTO
					if (detalheHistoricoRes.getDetalheHistoricoResList().isPodeExclusaoAtendimento()) {

						// Delete button. It sends ID_EVENTO "ExclusaoAtendimento" and
						// AVALIACAO_PARAM "EXCLUIR_ATENDIMENTO".
						btnDinamico = new LinearLayout(DetalhesAtendimentoActivity.this);
						// CRIAR BOTAO
						btnDinamico.setOrientation(LinearLayout.HORIZONTAL);
						btnDinamico.setBackgroundResource(R.drawable.background_button_red);
						btnDinamico.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						layoutParams.setMargins(0, 20, 0, 0);
						btnDinamico.setLayoutParams(layoutParams);

						// ICONE DO BOTAO
						imgDinamico = new ImageView(DetalhesAtendimentoActivity.this);
						imgDinamico.setLayoutParams(childLayoutParams);
						imgDinamico.setClickable(false);
						imgDinamico.setImageResource(R.drawable.ic_close_white_24dp);
						btnDinamico.addView(imgDinamico);

						// DESCRIÇÃO DO BOTAO
						txtDinamico = new TextView(DetalhesAtendimentoActivity.this);
						txtDinamico.setLayoutParams(childLayoutParams);
						txtDinamico.setClickable(false);
						txtDinamico.setText("Excluir Atendimento");
						txtDinamico.setTextColor(getResources().getColor(R.color.white));
						txtDinamico.setTextSize(18);
						txtDinamico.setAllCaps(false);
						txtDinamico.setTypeface(null, Typeface.BOLD);
						btnDinamico.addView(txtDinamico);

						btnDinamico.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent tela = new Intent(DetalhesAtendimentoActivity.this, AvaliarAtendimentoActivity.class);
								tela.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
								tela.putExtra("ID_EVENTO", "ExclusaoAtendimento");
								tela.putExtra("INTERACOES_IDA_PARAM", historicoId);
                                tela.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
                                tela.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
								tela.putExtra("AVALIACAO_PARAM", "EXCLUIR_ATENDIMENTO");
								startActivity(tela);
								finish();

							}
						});
						llBotoes.addView(btnDinamico);

					}

					//BOTAO AVALIAR ATENDIMENTO
					if (detalheHistoricoRes.getDetalheHistoricoResList().isPodeAvaliarAtendimento()) {

						// Button to rate the service, on a green background. It sends ID_EVENTO
						// "AvaliacaoAtendimento" and AVALIACAO_PARAM "AVALIACAO".
						btnDinamico = new LinearLayout(DetalhesAtendimentoActivity.this);
						// CRIAR BOTAO
						btnDinamico.setOrientation(LinearLayout.HORIZONTAL);
						btnDinamico.setBackgroundResource(R.drawable.background_button_green);
						btnDinamico.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						layoutParams.setMargins(0, 20, 0, 0);
						btnDinamico.setLayoutParams(layoutParams);
						// ICONE DO BOTAO
						imgDinamico = new ImageView(DetalhesAtendimentoActivity.this);
						imgDinamico.setLayoutParams(childLayoutParams);
						imgDinamico.setClickable(false);
						imgDinamico.setImageResource(R.drawable.ic_thumb_up_white_24dp);
						btnDinamico.addView(imgDinamico);

						// DESCRIÇÃO DO BOTAO
						txtDinamico = new TextView(DetalhesAtendimentoActivity.this);
						txtDinamico.setLayoutParams(childLayoutParams);
						txtDinamico.setClickable(false);
						txtDinamico.setText("Avaliar Atendimento Procon");
						txtDinamico.setTextColor(getResources().getColor(R.color.white));
						txtDinamico.setTextSize(18);
						txtDinamico.setAllCaps(false);
						txtDinamico.setTypeface(null, Typeface.BOLD);
						btnDinamico.addView(txtDinamico);

						btnDinamico.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent tela = new Intent(DetalhesAtendimentoActivity.this, AvaliarAtendimentoActivity.class);
								tela.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
								tela.putExtra("ID_EVENTO", "AvaliacaoAtendimento");
								tela.putExtra("INTERACOES_IDA_PARAM", historicoId);
                                tela.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
                                tela.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
								tela.putExtra("AVALIACAO_PARAM", "AVALIACAO");
								startActivity(tela);
								finish();

							}
						});

						llBotoes.addView(btnDinamico);

					}

					//BOTAO CANCELAR CONSULTA
					if (detalheHistoricoRes.getDetalheHistoricoResList().isPodeCancelarConsulta()) {

						// Cancel-consultation button. Like the first action button, it does not
						// send HISTORICO_IDATEND_PARAM twice, and it uses ID_EVENTO
						// "CancelarConsulta" and AVALIACAO_PARAM "CANCELAR_CONSULTA".
						btnDinamico = new LinearLayout(DetalhesAtendimentoActivity.this);
						// CRIAR BOTAO
						btnDinamico.setOrientation(LinearLayout.HORIZONTAL);
						btnDinamico.setBackgroundResource(R.drawable.background_button_red);
						btnDinamico.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						layoutParams.setMargins(0, 20, 0, 0);
						btnDinamico.setLayoutParams(layoutParams);

						// ICONE DO BOTAO
						imgDinamico = new ImageView(DetalhesAtendimentoActivity.this);
						imgDinamico.setLayoutParams(childLayoutParams);
						imgDinamico.setClickable(false);
						imgDinamico.setImageResource(R.drawable.ic_block_white_24dp);
						btnDinamico.addView(imgDinamico);

						// DESCRIÇÃO DO BOTAO
						txtDinamico = new TextView(DetalhesAtendimentoActivity.this);
						txtDinamico.setLayoutParams(childLayoutParams);
						txtDinamico.setClickable(false);
						txtDinamico.setText("Cancelar Consulta");
						txtDinamico.setTextColor(getResources().getColor(R.color.white));
						txtDinamico.setTextSize(18);
						txtDinamico.setAllCaps(false);
						txtDinamico.setTypeface(null, Typeface.BOLD);
						btnDinamico.addView(txtDinamico);

						btnDinamico.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent tela = new Intent(DetalhesAtendimentoActivity.this, AvaliarAtendimentoActivity.class);
								tela.putExtra("ID_EVENTO", "CancelarConsulta");
                                tela.putExtra("INTERACOES_IDA_PARAM",historicoId);
                                tela.putExtra("HISTORICO_IDATEND_PARAM",historicoIdAtendimento);
                                tela.putExtra("TIPO_SERVICO_ENUM_PARAM",tipoServicoEnum);
								tela.putExtra("AVALIACAO_PARAM", "CANCELAR_CONSULTA");
								startActivity(tela);
								finish();

							}
						});

						llBotoes.addView(btnDinamico);

					}

					// Interaction adds no button here. It only enables the INTERAGIR extra sent
					// when btn_interacoes is tapped.
					if (detalheHistoricoRes.getDetalheHistoricoResList().isPodeInteragir())
						interagir = true;



					//BOTAO REPLICA
					if (detalheHistoricoRes.getDetalheHistoricoResList().isPodeRealizarReplica()) {

						// Reply button. It is the last block that assigns txtDinamico, which its
						// listener relies on.
						btnDinamico = new LinearLayout(DetalhesAtendimentoActivity.this);
						// CRIAR BOTAO
						btnDinamico.setOrientation(LinearLayout.HORIZONTAL);
						btnDinamico.setBackgroundResource(R.drawable.background_button_red);
						btnDinamico.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						layoutParams.setMargins(0, 20, 0, 0);
						btnDinamico.setLayoutParams(layoutParams);

						// ICONE DO BOTAO
						imgDinamico = new ImageView(DetalhesAtendimentoActivity.this);
						imgDinamico.setLayoutParams(childLayoutParams);
						imgDinamico.setClickable(false);
						imgDinamico.setImageResource(R.drawable.ic_thumb_down_white_24dp);
						btnDinamico.addView(imgDinamico);

						// DESCRIÇÃO DO BOTAO
						txtDinamico = new TextView(DetalhesAtendimentoActivity.this);
						txtDinamico.setLayoutParams(childLayoutParams);
						txtDinamico.setClickable(false);
						txtDinamico.setText("Réplica");
						txtDinamico.setTextColor(getResources().getColor(R.color.white));
						txtDinamico.setTextSize(18);
						txtDinamico.setAllCaps(false);
						txtDinamico.setTypeface(null, Typeface.BOLD);

						btnDinamico.addView(txtDinamico);

						btnDinamico.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent tela = new Intent(DetalhesAtendimentoActivity.this, AvaliarAtendimentoActivity.class);
								tela.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
								// Reads the txtDinamico field when the tap happens, not when the
								// listener is created. This is the last assignment of that field
								// in this callback, so the event id sent is the label "Réplica".
								tela.putExtra("ID_EVENTO", txtDinamico.getText().toString());
								tela.putExtra("INTERACOES_IDA_PARAM", historicoId);
                                tela.putExtra("HISTORICO_IDATEND_PARAM", historicoIdAtendimento);
                                tela.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
								tela.putExtra("AVALIACAO_PARAM", "REPLICA");
								startActivity(tela);
								finish();

							}
						});

						llBotoes.addView(btnDinamico);
					}






					// A value of 1 shows the llConsulta panel and fills only its fields. Any other
					// value shows the llPrincReclamacao panel, fills it, and then requests the
					// question metadata.
					if (historicoIdAtendimento == 1) {

						llPrincReclamacao.setVisibility(View.GONE);
						llConsulta.setVisibility(View.VISIBLE);

						// On this path, protocolo, dataSolicitacao, status and descricao are
						// dereferenced without a null check, so the response must provide all
						// four.
						tv_numero_protocolo_consulta.setText(detalheHistoricoRes.getDetalheHistoricoResList().getProtocolo().toString());
						tv_data_solicitacao_consulta.setText(detalheHistoricoRes.getDetalheHistoricoResList().getDataSolicitacao().toString());
						tv_status_consulta.setText(detalheHistoricoRes.getDetalheHistoricoResList().getStatus().toString());
						// The deadline is shown only when it is positive. For example, 5 becomes
						// "5 Dia(s)", while 0 or a negative value leaves the field empty.
						if (String.valueOf(detalheHistoricoRes.getDetalheHistoricoResList().getPrazo()) != null
								&& detalheHistoricoRes.getDetalheHistoricoResList().getPrazo() > 0) {
							tv_prazo_consulta.setText(String.valueOf(detalheHistoricoRes.getDetalheHistoricoResList().getPrazo()) + " Dia(s)");
						} else {
							tv_prazo_consulta.setText("");
						}
						tv_classificacao_consulta.setText(detalheHistoricoRes.getDetalheHistoricoResList().getClassificacao() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getClassificacao().toString() : "");
						tv_nome_fornecedor_consulta.setText(detalheHistoricoRes.getDetalheHistoricoResList().getNomeFornecedor() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getNomeFornecedor().toString() : "");
						tv_data_compra_consulta.setText(detalheHistoricoRes.getDetalheHistoricoResList().getDataCompraContratacao() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getDataCompraContratacao().toString() : "");
						tv_produto_consulta.setText(detalheHistoricoRes.getDetalheHistoricoResList().getObjetoReclamacaoCompra() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getObjetoReclamacaoCompra().toString() : "");
						tv_descricao_consulta.setText(detalheHistoricoRes.getDetalheHistoricoResList().getDescricao().toString());

						// contains() is case-sensitive. A status such as "Cancelado pelo
						// consumidor" hides btnCancelar, but "cancelado" in lowercase would not.
						if (detalheHistoricoRes.getDetalheHistoricoResList().getStatus().contains("Cancelado")) {
							btnCancelar.setVisibility(View.GONE);
						}

					} else {
						// Every text field here falls back to an empty string when its value is
						// null. tv_Cnpj and tv_Telefone receive their values without that guard.
						llPrincReclamacao.setVisibility(View.VISIBLE);
						llConsulta.setVisibility(View.GONE);

						tv_protocolo.setText(detalheHistoricoRes.getDetalheHistoricoResList().getProtocolo() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getProtocolo().toString() : "");
						tv_data.setText(detalheHistoricoRes.getDetalheHistoricoResList().getDataSolicitacao() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getDataSolicitacao().toString() : "");
						tv_status_atendimento.setText(detalheHistoricoRes.getDetalheHistoricoResList().getStatus() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getStatus().toString() : "");
						// Same deadline rule as the llConsulta panel: a positive value gives "N
						// Dia(s)", anything else gives an empty field.
						if (String.valueOf(detalheHistoricoRes.getDetalheHistoricoResList().getPrazo()) != null
								&& detalheHistoricoRes.getDetalheHistoricoResList().getPrazo() > 0) {
							tv_prazo.setText(String.valueOf(detalheHistoricoRes.getDetalheHistoricoResList().getPrazo()) != null ?
									String.valueOf(detalheHistoricoRes.getDetalheHistoricoResList().getPrazo()) + " Dia(s)" : "");
						} else {
							tv_prazo.setText("");
						}
						tv_Classificacao.setText(detalheHistoricoRes.getDetalheHistoricoResList().getClassificacao() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getClassificacao().toString() : "");
						tv_Cnpj.setText(detalheHistoricoRes.getDetalheHistoricoResList().getNumDocumento());
						tv_Nome.setText(detalheHistoricoRes.getDetalheHistoricoResList().getNomeFornecedor() !=
								null ? detalheHistoricoRes.getDetalheHistoricoResList().getNomeFornecedor().toString() : "");
						tv_NomeFantasia.setText(detalheHistoricoRes.getDetalheHistoricoResList().getNomeFantasia() !=
								null ? detalheHistoricoRes.getDetalheHistoricoResList().getNomeFantasia().toString() : "");
						tv_Telefone.setText(detalheHistoricoRes.getDetalheHistoricoResList().getTelefone());
						tv_Email.setText(detalheHistoricoRes.getDetalheHistoricoResList().getEmail() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getEmail().toString() : "");
						tv_Site.setText(detalheHistoricoRes.getDetalheHistoricoResList().getSite() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getSite().toString() : "");
						tv_Cep.setText(detalheHistoricoRes.getDetalheHistoricoResList().getCep() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getCep().toString() : "");
						tv_Logradouro.setText(detalheHistoricoRes.getDetalheHistoricoResList().getLogradouro() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getLogradouro().toString() : "");
						tv_Numero.setText(detalheHistoricoRes.getDetalheHistoricoResList().getNumero() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getNumero().toString() : "");
						tv_Complemento.setText(detalheHistoricoRes.getDetalheHistoricoResList().getComplementoEndereco() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getComplementoEndereco().toString() : "");
						tv_Bairro.setText(detalheHistoricoRes.getDetalheHistoricoResList().getBairro() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getBairro().toString() : "");
						tv_Cidade.setText(detalheHistoricoRes.getDetalheHistoricoResList().getCidade() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getCidade().toString() : "");
						tv_Estado.setText(detalheHistoricoRes.getDetalheHistoricoResList().getEstado() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getEstado().toString() : "");

						// Builds the request text from two parts. If outroPedido is non-empty, it
						// is shown, prefixed by descricaoPedido and " - " when that exists; for
						// example, "Troca" and "Reembolso" become "Troca - Reembolso". Otherwise
						// descricaoPedido alone is shown, or an empty string.
						if (detalheHistoricoRes.getDetalheHistoricoResList().getOutroPedido() != null &&
								!detalheHistoricoRes.getDetalheHistoricoResList().getOutroPedido().isEmpty()) {

							tv_Pedido.setText((detalheHistoricoRes.getDetalheHistoricoResList().getDescricaoPedido() != null
									? detalheHistoricoRes.getDetalheHistoricoResList().getDescricaoPedido() + " - " : "")
									+ detalheHistoricoRes.getDetalheHistoricoResList().getOutroPedido());
						} else if (detalheHistoricoRes.getDetalheHistoricoResList().getDescricaoPedido() != null) {
							tv_Pedido.setText(detalheHistoricoRes.getDetalheHistoricoResList().getDescricaoPedido());
						}else{
							tv_Pedido.setText("");
						}

						// After the complaint text, the question metadata is requested for this
						// classification. The rows appended by montarDetalhes therefore appear
						// only on this panel, never on llConsulta.
						tv_Reclamacao.setText(detalheHistoricoRes.getDetalheHistoricoResList().getDescricaoReclamacao() != null ?
								detalheHistoricoRes.getDetalheHistoricoResList().getDescricaoReclamacao().toString() : "");

						//MONTAR_DETALHES
						doPerguntas(detalheHistoricoRes.getDetalheHistoricoResList().getIdClassificacao());


					}

			} else if (detalheHistoricoRes.getStatusCode() == 0) {
				// Status 0 returns to the list with no message. This intent carries no
				// TIPO_SERVICO_ENUM_PARAM, unlike the back and up navigation.
				Intent intent = new Intent(DetalhesAtendimentoActivity.this, MeusAtendimentosActivity.class);
				startActivityForResult(intent, 1);
				finish();
			} else {
				Alert.showSimpleDialog(
						detalheHistoricoRes.getMensagem(),
						DetalhesAtendimentoActivity.this,
						null);
			}

		} else {
			Alert.showSimpleDialog(
					getResources().getString(R.string.msg_problema_login),
					DetalhesAtendimentoActivity.this,
					null);
		}
	}

	@Override
	public void onCancelarResult(CancelarRes cancelarRes) {
		if (cancelarRes != null) {
			// Success and failure both show the server message. Only dismissing the success
			// dialog returns RESULT_OK and closes the screen; a failure or a null response keeps
			// the user here.
			if (cancelarRes.getStatusCode() == 200) {

				Alert.showSimpleDialog(
						cancelarRes.getMensagem(),
						DetalhesAtendimentoActivity.this,
						null,
						listener);
			} else {
				Alert.showSimpleDialog(
						cancelarRes.getMensagem(),
						DetalhesAtendimentoActivity.this,
						null);
			}

		} else {
			Alert.showSimpleDialog(
					getResources().getString(R.string.msg_problema_login),
					DetalhesAtendimentoActivity.this,
					null);
		}
	}

	/**
	 * Sets RESULT_OK and closes the screen; used only for the dialog of a successful request.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			// The result has to be set before finish() for it to be delivered to whoever started
			// this screen.
			setResult(RESULT_OK);
			finish();
		}
	};

	/**
	 * Requests the question metadata with a GET. The classification id from the detail response is
	 * passed as assuntoId, and the reply arrives in onPerguntasResult.
	 */
	private void doPerguntas(int assuntoId) {
		PerguntasTask perguntasTask =
				new PerguntasTask(this, this);
		perguntasTask.execute("GET", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType(), assuntoId);
	}

	/**
	 * On status 200, stores the metadata and builds the detail rows. Any other status shows the
	 * server message, and a null reply shows the login-problem text, leaving llDetalhes without
	 * question rows.
	 */
	@Override
	public void onPerguntasResult(Perguntas perguntas) {
		if (perguntas != null) {
			if (perguntas.getStatusCode() == 200) {

				//DISTRIBUICAO DO METADADOS
				perguntaResList = perguntas.getMetadados();
				montarDetalhes();

			} else {
				Alert.showSimpleDialog(
						perguntas.getMensagem(),
						DetalhesAtendimentoActivity.this,
						null);
			}

		} else {
			Alert.showSimpleDialog(
					getResources().getString(R.string.msg_problema_login),
					DetalhesAtendimentoActivity.this,
					null);
		}
	}

	/**
	 * Appends rows to llDetalhes without clearing it first, so calling it twice would duplicate
	 * them. It starts with a "contacted the supplier" row: "Sim" plus the comment when the flag is
	 * set, "Não" otherwise. Then it adds a bold 12 sp title and a value for each question, in
	 * metadata order.
	 */
	private void montarDetalhes() {

		if (detalheHistorico.isProcurouFornecedor()) {

			txtDinamicoTitulo = new TextView(DetalhesAtendimentoActivity.this);
			txtDinamicoTitulo.setText(R.string.procurou_o_fornecedor);
			txtDinamicoTitulo.setTextSize(12);
			txtDinamicoTitulo.setTypeface(null, Typeface.BOLD);
			llDetalhes.addView(txtDinamicoTitulo);

			txtDinamicoDescricao = new TextView(DetalhesAtendimentoActivity.this);
			txtDinamicoDescricao.setTextSize(12);
			txtDinamicoDescricao.setText("Sim");
			llDetalhes.addView(txtDinamicoDescricao);
				
			txtDinamicoTitulo = new TextView(DetalhesAtendimentoActivity.this);
			txtDinamicoTitulo.setText("Comentário");
			txtDinamicoTitulo.setTextSize(12);
			txtDinamicoTitulo.setTypeface(null, Typeface.BOLD);
			llDetalhes.addView(txtDinamicoTitulo);

			txtDinamicoDescricao = new TextView(DetalhesAtendimentoActivity.this);
			txtDinamicoDescricao.setTextSize(12);
			txtDinamicoDescricao.setText(detalheHistorico.getComentarios());
			llDetalhes.addView(txtDinamicoDescricao);


		} else {

			txtDinamicoTitulo = new TextView(DetalhesAtendimentoActivity.this);
			txtDinamicoTitulo.setText(R.string.procurou_o_fornecedor);
			txtDinamicoTitulo.setTextSize(12);
			txtDinamicoTitulo.setTypeface(null, Typeface.BOLD);
			llDetalhes.addView(txtDinamicoTitulo);

			txtDinamicoDescricao = new TextView(DetalhesAtendimentoActivity.this);
			txtDinamicoDescricao.setTextSize(12);
			txtDinamicoDescricao.setText("Não");
			llDetalhes.addView(txtDinamicoDescricao);



		}
		// One LayoutParams instance with a 10 px top margin is shared by every question title.
		// Each loop pass sets the same margin again.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
		//DISTRIBUICAO DAS PERGUNTAS
		for (int i = 0; i < perguntaResList.size(); i++) {
			//DISTRIBUICAO DO TITULO
			txtDinamicoTitulo = new TextView(DetalhesAtendimentoActivity.this);
			txtDinamicoTitulo.setText(perguntaResList.get(i).getLabel());
			txtDinamicoTitulo.setTextSize(12);
			layoutParams.setMargins(0, 10, 0, 0);
			txtDinamicoTitulo.setLayoutParams(layoutParams);
			txtDinamicoTitulo.setTypeface(null, Typeface.BOLD);
			llDetalhes.addView(txtDinamicoTitulo);

			//DISTRIBUICAO DA DESCRICAO
			txtDinamicoDescricao = new TextView(DetalhesAtendimentoActivity.this);
			txtDinamicoDescricao.setTextSize(12);
			// Question types are compared with ComponenteEnum codes, and answers are picked by
			// chave, ignoring case. A question whose type or key matches none of the branches
			// still gets a title and an empty value row.
			if (perguntaResList.get(i).getTipo() == ComponenteEnum.TEXT.getCodigo()) {
				if (perguntaResList.get(i).getChave().equalsIgnoreCase("ControleCompra")) {
					txtDinamicoDescricao.setText(detalheHistorico.getControleCompra() != null ? detalheHistorico.getControleCompra() : "");
				} else if (perguntaResList.get(i).getChave().equalsIgnoreCase("ComplementoContratacao")) {
					txtDinamicoDescricao.setText(detalheHistorico.getComplementoContratacao() != null ? detalheHistorico.getComplementoContratacao() : "");
				} else if (perguntaResList.get(i).getChave().equalsIgnoreCase("OrigemCompra")) {
					txtDinamicoDescricao.setText(detalheHistorico.getOrigemCompra() != null ? detalheHistorico.getOrigemCompra() : "");
				} else if (perguntaResList.get(i).getChave().equalsIgnoreCase("NumeroRegistroCompra")) {
					txtDinamicoDescricao.setText(detalheHistorico.getNumeroRegistroCompra() != null ? detalheHistorico.getNumeroRegistroCompra() : "");
				} else if (perguntaResList.get(i).getChave().equalsIgnoreCase("ObjetoReclamadoCompra") ||
						perguntaResList.get(i).getChave().equalsIgnoreCase("ObjetoReclamacaoCompra")) {
					txtDinamicoDescricao.setText(detalheHistorico.getObjetoReclamacaoCompra() != null ? detalheHistorico.getObjetoReclamacaoCompra() : "");
				} else if (perguntaResList.get(i).getChave().equalsIgnoreCase("ValorCompra")) {
					txtDinamicoDescricao.setText(detalheHistorico.getValorCompra() != null ? detalheHistorico.getValorCompra() : "");
				} else if (perguntaResList.get(i).getChave().equalsIgnoreCase("AssistenciaTecnica")) {
					txtDinamicoDescricao.setText(detalheHistorico.getAssistenciaTecnica() != null ? detalheHistorico.getAssistenciaTecnica() : "");
				} else if (perguntaResList.get(i).getChave().equalsIgnoreCase("NumeroOs")) {
					txtDinamicoDescricao.setText(detalheHistorico.getNumeroOs() != null ? detalheHistorico.getNumeroOs() : "");
				}
			} else if (perguntaResList.get(i).getTipo() == ComponenteEnum.DATE.getCodigo()) {
				// The date keys must match these exact strings, apart from case, for the stored
				// date to appear.
				if (perguntaResList.get(i).getChave().equalsIgnoreCase("DataCompraContracacao")) {
					txtDinamicoDescricao.setText(detalheHistorico.getDataCompraContratacao() != null ? detalheHistorico.getDataCompraContratacao() : "");
				} else if (perguntaResList.get(i).getChave().equalsIgnoreCase("DataComplementarCompra")) {
					txtDinamicoDescricao.setText(detalheHistorico.getDataCompraComplementar() != null ? detalheHistorico.getDataCompraComplementar() : "");
				} else if (perguntaResList.get(i).getChave().equalsIgnoreCase("DataOs")) {
					txtDinamicoDescricao.setText(detalheHistorico.getDataOs() != null ? detalheHistorico.getDataOs() : "");
				}
			} else if(perguntaResList.get(i).getTipo() == ComponenteEnum.LISTA.getCodigo()){
				// A payment-method answer is shown only when it equals one of the question's
				// listed values. For example, with values "Boleto" and "Cartão", a stored "Cartão"
				// is shown, while "Pix" leaves the row blank.
				if(perguntaResList.get(i).getChave().equalsIgnoreCase("IdFormaPagamento")){
					for (int j = 0; j < perguntaResList.get(i).getValores().size(); j++){
						if(perguntaResList.get(i).getValores().get(j).equals(detalheHistorico.getDescricaoFormaPagamento())){
							txtDinamicoDescricao.setText(detalheHistorico.getDescricaoFormaPagamento());
						}
					}
				}
			}
			// The value view is added even when no branch set its text, which keeps titles and
			// values paired.
			llDetalhes.addView(txtDinamicoDescricao);


		}

	}

	/**
	 * Alternative layout for the answers. It builds one QuestaoUI per question, replaces
	 * everything in llDetalhes with them, and then fills them as read-only fields through
	 * carregaMontarQuestoes. perguntaResList must already be set.
	 */
	private void montarQuestoesDinamicas() {
		questaoUIList = new ArrayList<>();
		for (PerguntaRes perguntaRes : perguntaResList) {
			QuestaoUI questao = new QuestaoUI(this, getSupportFragmentManager(), perguntaRes, null);
			questao.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			questaoUIList.add(questao);

			mylistLabel.add(questao.getPerguntaRes().getLabel());

		}

		// Clears llDetalhes first, which also removes any rows montarDetalhes added, before the
		// question views are inserted in metadata order.
		llDetalhes.removeAllViews();

		for (int i = 0; i < questaoUIList.size(); i++) {

			llDetalhes.addView(questaoUIList.get(i));
			llDetalhes.invalidate();
		}

		carregaMontarQuestoes();

	}

	/**
	 * Copies each stored answer into its QuestaoUI by type and chave. Setting the input type to 0
	 * (InputType.TYPE_NULL) stops the keyboard from editing the text. For list questions the
	 * spinner selects the matching index; if several values match, the last one wins.
	 */
	private void carregaMontarQuestoes() {
		if (detalheHistorico != null) {
			for (QuestaoUI questaoUI : questaoUIList) {
				if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.TEXT.getCodigo()) {
					if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ControleCompra")) {
						questaoUI.getEdtRespostaText().setText(detalheHistorico.getControleCompra() != null ? detalheHistorico.getControleCompra() : "");
						questaoUI.getEdtRespostaText().setInputType(0);
					} else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ComplementoContratacao")) {
						questaoUI.getEdtRespostaText().setText(detalheHistorico.getComplementoContratacao() != null ? detalheHistorico.getComplementoContratacao() : "");
						questaoUI.getEdtRespostaText().setInputType(0);
					} else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("OrigemCompra")) {
						questaoUI.getEdtRespostaText().setText(detalheHistorico.getOrigemCompra() != null ? detalheHistorico.getOrigemCompra() : "");
						questaoUI.getEdtRespostaText().setInputType(0);
					} else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroRegistroCompra")) {
						questaoUI.getEdtRespostaText().setText(detalheHistorico.getNumeroRegistroCompra() != null ? detalheHistorico.getNumeroRegistroCompra() : "");
						questaoUI.getEdtRespostaText().setInputType(0);
					} else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ObjetoReclamadoCompra")) {
						questaoUI.getEdtRespostaText().setText(detalheHistorico.getObjetoReclamacaoCompra() != null ? detalheHistorico.getObjetoReclamacaoCompra() : "");
						questaoUI.getEdtRespostaText().setInputType(0);
					} else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ValorCompra")) {
						questaoUI.getEdtRespostaText().setText(detalheHistorico.getValorCompra() != null ? detalheHistorico.getValorCompra() : "");
						questaoUI.getEdtRespostaText().setInputType(0);
					} else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("AssistenciaTecnica")) {
						questaoUI.getEdtRespostaText().setText(detalheHistorico.getAssistenciaTecnica() != null ? detalheHistorico.getAssistenciaTecnica() : "");
						questaoUI.getEdtRespostaText().setInputType(0);
					} else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroOs")) {
						questaoUI.getEdtRespostaText().setText(detalheHistorico.getNumeroOs() != null ? detalheHistorico.getNumeroOs() : "");
						questaoUI.getEdtRespostaText().setInputType(0);
					}
				} else if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.DATE.getCodigo()) {
					if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataCompraContracacao")) {
						questaoUI.getEdtRespostaRespostaData().setText(detalheHistorico.getDataCompraContratacao() != null ? detalheHistorico.getDataCompraContratacao() : "");
						questaoUI.getEdtRespostaRespostaData().setInputType(0);
					} else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataComplementarCompra")) {
						questaoUI.getEdtRespostaRespostaData().setText(detalheHistorico.getDataCompraComplementar() != null ? detalheHistorico.getDataCompraComplementar() : "");
						questaoUI.getEdtRespostaRespostaData().setInputType(0);
					} else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataOs")) {
						questaoUI.getEdtRespostaRespostaData().setText(detalheHistorico.getDataOs() != null ? detalheHistorico.getDataOs() : "");
						questaoUI.getEdtRespostaRespostaData().setInputType(0);
					}
				} else if(questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.LISTA.getCodigo()){
					if(questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("IdFormaPagamento")){
						for (int i = 0; i < questaoUI.getPerguntaRes().getValores().size(); i++){
							if(questaoUI.getPerguntaRes().getValores().get(i).equals(detalheHistorico.getDescricaoFormaPagamento())){
								questaoUI.getSpnResposta().setSelection(i);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Shows a non-cancelable warning whose only Ok button just dismisses it. Used when the
	 * connection check before opening the interactions screen fails.
	 */
	private void alertAviso(String mensagem){
		AlertDialog.Builder alerta = new AlertDialog.Builder(this);
		alerta.setTitle("Aviso");
		alerta.setMessage(mensagem);
		alerta.setCancelable(false);
		alerta.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alerta.create();
		alerta.show();
	}
	
	/**
	 * Back navigation does not just pop this screen. It relaunches MeusAtendimentosActivity with
	 * the current service type and finishes this one, just like the toolbar up arrow.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MeusAtendimentosActivity.class);
		intent.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
		startActivityForResult(intent, 1);
		finish();
	}
}
