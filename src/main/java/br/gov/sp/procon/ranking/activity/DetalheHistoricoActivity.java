/*
 * Shows the details of one consultation or complaint, chosen by the id and service type passed in
 * the Intent, and lets the logged-in user cancel or close it. onCreate sets up the toolbar, reads
 * the extras, creates the UserUtil, binds the views and starts a DetalheHistoricoTask. That task
 * calls back onDetalheHistoricoResult, which uses verifica to show or hide sections and then fills
 * the views. The cancel button asks for confirmation before starting CancelarTask, while the close
 * button starts EncerrarTask at once. Their results come back through the delegate callbacks, and
 * on status 200 the shared dialog listener closes the screen with RESULT_OK.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.inteface.BasicDelegate;
import br.gov.sp.procon.ranking.inteface.CancelarDelegate;
import br.gov.sp.procon.ranking.inteface.DetalheHistoricoDelegate;
import br.gov.sp.procon.ranking.inteface.MsgInterface;
import br.gov.sp.procon.ranking.model.Cancelar;
import br.gov.sp.procon.ranking.res.BasicRes;
import br.gov.sp.procon.ranking.res.CancelarRes;
import br.gov.sp.procon.ranking.res.DetalheHistoricoRes;
import br.gov.sp.procon.ranking.task.CancelarTask;
import br.gov.sp.procon.ranking.task.DetalheHistoricoTask;
import br.gov.sp.procon.ranking.task.EncerrarTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.MsgBase;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The activity is both the button click listener and the delegate for all three tasks, which is
 * why each task is built with this passed twice.
 */
public class DetalheHistoricoActivity extends BaseActivity
        implements View.OnClickListener, BasicDelegate, DetalheHistoricoDelegate, CancelarDelegate {

    /**
     * Bound once in inflateComponents, made visible or hidden by verifica according to the service
     * type, and filled by onDetalheHistoricoResult.
     */
    private TextView tv_protocolo, tv_data, tv_status_atendimento, tv_prazo,
            tv_classificacao, tv_cabecalho_dados_fornecedor, tv_nome_fornecedor,
            tv_cnpj, tv_site, tv_email, tv_cep, tv_logradouro, tv_numero,
            tv_complemento, tv_bairro, tv_cidade, tv_estado, tv_procurou_fornecedor,
            tv_comentarios, tv_forma_aquisicao, tv_data_compra, tv_registro,
            tv_origem_compra, tv_complemento_compra, tv_controle_compra, tv_data_complemnetar, tv_valor_compra, tv_pedido_compra,
            tv_banco_compra, tv_agencia_compra, tv_conta_compra, tv_reclamacao_compra,
            tv_data_compra_aquisicao, tv_produto, tv_descricao_atendimento;
    /**
     * Containers for the supplier CNPJ, contact, address and purchase sections; verifica hides all
     * four for a consultation and shows them otherwise.
     */
    private LinearLayout ll_cnpj, ll_fornecedor, ll_endereco, ll_dados_compra;
    private FloatingActionButton fabMensagem ;
    private Button btnCalcelar, btnEncerrar;

    /**
     * Both are read from the Intent extras. With no extras they stay null, and the first
     * tipoServicoEnum.equals call in searchDetalheHistorico then throws.
     */
    private TipoServicoEnum tipoServicoEnum;
    private String historicoId;
    /**
     * Supplies the logged-in user whose id, access token and token type go into every request this
     * screen sends.
     */
    private UserUtil userUtil;

    /**
     * Attached to the dialog shown after a cancel or close request. Dismissing it reports RESULT_OK
     * to the starting activity and closes this screen.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            setResult(RESULT_OK);
            finish();
        }
    };

    /**
     * The order matters: the extras and userUtil must be ready before searchDetalheHistorico
     * builds its request, and the views must be bound before setListeners uses the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe_historico);
        setToolbar();
        retrieveIntentParameters();
        instantiateUserUtil();
        inflateComponents();
        setListeners();
        searchDetalheHistorico();
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; a tap on it arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void retrieveIntentParameters() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // These keys must match the ones the caller used with putExtra; the same service-type
            // key is sent back when navigating up.
            this.historicoId = extras.getString("HISTORICO_ID_PARAM");
            this.tipoServicoEnum = (TipoServicoEnum) extras.getSerializable("TIPO_SERVICO_ENUM_PARAM");
        }
    }

    private void inflateComponents() {
        tv_protocolo = (TextView) findViewById(R.id.tv_protocolo);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_status_atendimento = (TextView) findViewById(R.id.tv_status_atendimento);
        tv_prazo = (TextView) findViewById(R.id.tv_prazo);
        tv_classificacao = (TextView) findViewById(R.id.tv_classificacao);
        tv_cabecalho_dados_fornecedor = (TextView) findViewById(R.id.tv_cabecalho_dados_fornecedor);
        tv_nome_fornecedor = (TextView) findViewById(R.id.tv_nome_fornecedor);
        ll_cnpj = (LinearLayout) findViewById(R.id.ll_cnpj);
        tv_cnpj = (TextView) findViewById(R.id.tv_cnpj);
        ll_fornecedor = (LinearLayout) findViewById(R.id.ll_fornecedor);
        tv_site = (TextView) findViewById(R.id.tv_site);
        tv_email = (TextView) findViewById(R.id.tv_email);

        ll_endereco = (LinearLayout) findViewById(R.id.ll_endereco);
        tv_cep = (TextView) findViewById(R.id.tv_cep);
        tv_logradouro = (TextView) findViewById(R.id.tv_logradouro);
        tv_numero = (TextView) findViewById(R.id.tv_numero);
        tv_complemento = (TextView) findViewById(R.id.tv_complemento);
        tv_bairro = (TextView) findViewById(R.id.tv_bairro);
        tv_cidade = (TextView) findViewById(R.id.tv_cidade);
        tv_estado = (TextView) findViewById(R.id.tv_estado);
        tv_procurou_fornecedor = (TextView) findViewById(R.id.tv_procurou_fornecedor);
        tv_comentarios = (TextView) findViewById(R.id.tv_comentarios);
        tv_forma_aquisicao = (TextView) findViewById(R.id.tv_forma_aquisicao);

        ll_dados_compra = (LinearLayout) findViewById(R.id.ll_dados_compra);
        tv_data_compra = (TextView) findViewById(R.id.tv_data_compra);
        tv_registro = (TextView) findViewById(R.id.tv_registro);
        tv_origem_compra = (TextView) findViewById(R.id.tv_origem_compra);
        tv_complemento_compra = (TextView) findViewById(R.id.tv_complemento_compra);
        tv_controle_compra = (TextView) findViewById(R.id.tv_controle_compra);
        tv_data_complemnetar = (TextView) findViewById(R.id.tv_data_complemnetar);
        tv_valor_compra = (TextView) findViewById(R.id.tv_valor_compra);
        tv_pedido_compra = (TextView) findViewById(R.id.tv_pedido_compra);
        tv_banco_compra = (TextView) findViewById(R.id.tv_banco_compra);
        tv_agencia_compra = (TextView) findViewById(R.id.tv_agencia_compra);
        tv_conta_compra = (TextView) findViewById(R.id.tv_conta_compra);
        tv_reclamacao_compra = (TextView) findViewById(R.id.tv_reclamacao_compra);
        tv_data_compra_aquisicao = (TextView) findViewById(R.id.tv_data_compra_aquisicao);
        tv_produto = (TextView) findViewById(R.id.tv_produto);
        tv_descricao_atendimento = (TextView) findViewById(R.id.tv_descricao_atendimento);

        // The id spelled btn_calcelar must match both the layout and the case in onClick.
        btnCalcelar = (Button) findViewById(R.id.btn_calcelar);
        btnEncerrar = (Button) findViewById(R.id.btn_encerrar);
    }

    private void setListeners() {
        btnCalcelar.setOnClickListener(this);
        btnEncerrar.setOnClickListener(this);
    }

    /**
     * Builds the request body shared by cancel and close. The user id is stored as a string and
     * parsed here, so a non-numeric id throws NumberFormatException before any request is sent.
     * The action is set to "cancelado", and doEncerrar overwrites it.
     */
    private Cancelar getCancelar() {
        Cancelar cancelar = new Cancelar();
        cancelar.setIdUsuarioInternet(Integer.parseInt(userUtil.getUserLogado().getIdUsuarioInternet()));
        cancelar.setAcao("cancelado");
        return cancelar;
    }

    /**
     * The two branches differ only in the base URL: CONSULTA uses the consultations endpoint and
     * every other type uses the complaints endpoint. The record id is passed as a separate
     * argument next to the HTTP method, not appended to the URL as in doEncerrar.
     */
    private void doCancelar() {
        if (tipoServicoEnum.equals(TipoServicoEnum.CONSULTA)) {
            new CancelarTask(this, this).execute(getCancelar(), "https://servicos.procon.sp.gov.br/api/atendimento/consultas/", "PUT", historicoId, userUtil.getUserLogado().getAccessToken(),userUtil.getUserLogado().getTokenType());
        } else {
            new CancelarTask(this, this).execute(getCancelar(), "https://servicos.procon.sp.gov.br/api/atendimento/reclamacoes/", "PUT", historicoId, userUtil.getUserLogado().getAccessToken(),userUtil.getUserLogado().getTokenType());
        }
    }

    /**
     * Unlike cancelling, this runs without a confirmation. It sends the cancel body with Acao
     * "encerrado" to the same endpoint as the cancel.
     */
    private void doEncerrar() {
        Cancelar encerrar = getCancelar();
        encerrar.setAcao("encerrado");
        // The constant is chosen by service type, and historicoId is appended straight onto it to
        // form the full request URL.
        new EncerrarTask(this, this).execute(encerrar, (tipoServicoEnum.equals(TipoServicoEnum.CONSULTA) ? Constantes.URL_CANCELAR_CONSULTA
                : Constantes.URL_CANCELAR_RECLAMACAO) + historicoId, userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation reopens the history list with the same service type instead of just
        // popping back. This screen is then finished, so it is not left on the back stack, and
        // the list below is cleared, so only the new one stays.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, HistoricoActivity.class);
                intent.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1);
                finish();
                break;
        }
        // The home case breaks instead of returning true, so super also receives that item; any
        // other item is handled only by super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(final View view) {
        // Dispatches by view id. Cancel goes through a yes/no confirmation first, while close
        // sends its request immediately.
        switch (view.getId()) {
            case R.id.btn_calcelar:
                mensagemExibir();
                break;
            case R.id.btn_encerrar:
                doEncerrar();
                break;

        }
    }

    private void forwardToInteracoesActivity() {
    }

    /**
     * Only the Yes callback runs doCancelar, so nothing is sent if the user declines the dialog.
     */
    private void mensagemExibir() {
        MsgBase msg = new MsgBase(this);
        msg.OnClickYes = new MsgInterface() {
            @Override
            public void onClick() {
                doCancelar();
            }
        };
        msg.MsgYesNo("Atenção", "Deseja realmente fazer o cancelamento?");
    }

    private void instantiateUserUtil() {
        this.userUtil = new UserUtil(this);
    }

    /**
     * The two calls differ only in the trailing number, 1 for a consultation and 2 for any other
     * type, which is passed to DetalheHistoricoTask together with the id and the user's token.
     */
    private void searchDetalheHistorico() {
        if (tipoServicoEnum.equals(TipoServicoEnum.CONSULTA)) {
            new DetalheHistoricoTask(this, this).execute(historicoId, userUtil.getUserLogado().getAccessToken(),userUtil.getUserLogado().getTokenType(), 1);
        } else {
            new DetalheHistoricoTask(this, this).execute(historicoId, userUtil.getUserLogado().getAccessToken(),userUtil.getUserLogado().getTokenType(), 2);
        }
    }

    /**
     * A null result is reported with the login-problem message. Status 200 shows the server's
     * message and then closes the screen with RESULT_OK. Any other status shows the server's
     * message and keeps the screen open.
     */
    @Override
    public void onBasicResult(BasicRes result) {
        BasicRes basicRes = (BasicRes) result;
        if (result != null) {
            if (basicRes.getStatusCode() == 200) {
                Alert.showSimpleDialog(basicRes.getMensagem(), this, null, listener);
            } else {
                String mensagemRespota = basicRes.getMensagem();
                Alert.showSimpleDialog(mensagemRespota, this, null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }


    /**
     * Compares the enum's name, upper-cased, with "CONSULTA", so a name such as "Consulta" also
     * matches. Any other type shows every section. It runs before the text is filled, so
     * visibility always matches the branch that writes the data.
     */
    private void verifica(){
        if (tipoServicoEnum.getName().toUpperCase().equals("CONSULTA")) {
            //Consulta : Protocolo, Data, Status atendimento, Prazo, Classificacao, Nome do Fornecedor, Data da aquisição solicitação, Produto, Descrição do atendimento
            tv_protocolo.setVisibility(View.VISIBLE);
            tv_data.setVisibility(View.VISIBLE);
            tv_status_atendimento.setVisibility(View.VISIBLE);
            tv_prazo.setVisibility(View.VISIBLE);
            tv_classificacao.setVisibility(View.VISIBLE);
            // For a consultation the supplier name is shown without its section header.
            tv_cabecalho_dados_fornecedor.setVisibility(View.GONE);
            tv_nome_fornecedor.setVisibility(View.VISIBLE);
            ll_cnpj.setVisibility(View.GONE);
            ll_fornecedor.setVisibility(View.GONE);
            ll_endereco.setVisibility(View.GONE);
            ll_dados_compra.setVisibility(View.GONE);
            tv_data_compra_aquisicao.setVisibility(View.VISIBLE);
            tv_produto.setVisibility(View.VISIBLE);
            tv_descricao_atendimento.setVisibility(View.VISIBLE);
        } else {
            //Reclamação : todos os campos visíveis
            tv_protocolo.setVisibility(View.VISIBLE);
            tv_data.setVisibility(View.VISIBLE);
            tv_status_atendimento.setVisibility(View.VISIBLE);
            tv_prazo.setVisibility(View.VISIBLE);
            tv_classificacao.setVisibility(View.VISIBLE);
            tv_cabecalho_dados_fornecedor.setVisibility(View.VISIBLE);
            tv_nome_fornecedor.setVisibility(View.VISIBLE);
            ll_cnpj.setVisibility(View.VISIBLE);
            ll_fornecedor.setVisibility(View.VISIBLE);
            ll_endereco.setVisibility(View.VISIBLE);
            ll_dados_compra.setVisibility(View.VISIBLE);
            tv_data_compra_aquisicao.setVisibility(View.VISIBLE);
            tv_produto.setVisibility(View.VISIBLE);
            tv_descricao_atendimento.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDetalheHistoricoResult(DetalheHistoricoRes result) {
        DetalheHistoricoRes res = (DetalheHistoricoRes) result;
        if (result != null) {
            // Both conditions are needed: a 200 status with no detail object falls to the else
            // branch and shows the server's message.
            if (res.getStatusCode() == 200 && res.getDetalheHistoricoResList() != null) {
                // Uses the same name test as verifica. The request methods test the enum constant
                // with equals instead, so the two tests must agree for consultations.
                if (tipoServicoEnum.getName().toUpperCase().equals("CONSULTA")) {
                    verifica();
                    // This branch calls toString on each field with no null checks, so a
                    // consultation missing any of these fields throws NullPointerException here.
                    tv_protocolo.setText(res.getDetalheHistoricoResList().getProtocolo().toString());
                    tv_data.setText(res.getDetalheHistoricoResList().getDataVencimento().toString());
                    tv_status_atendimento.setText(res.getDetalheHistoricoResList().getStatus().toString());
                    // The deadline is shown as a day count, for example a prazo of 5 becomes "5
                    // Dia(s)".
                    tv_prazo.setText(String.valueOf(res.getDetalheHistoricoResList().getPrazo())+" Dia(s)");
                    tv_classificacao.setText(res.getDetalheHistoricoResList().getClassificacao().toString());
                    tv_nome_fornecedor.setText(res.getDetalheHistoricoResList().getNomeFornecedor().toString());
                    tv_data_compra_aquisicao.setText(res.getDetalheHistoricoResList().getDataSolicitacao().toString());
                    // Consultations carry no product here, so the field is cleared to an empty
                    // string.
                    tv_produto.setText("");
                    tv_descricao_atendimento.setText(res.getDetalheHistoricoResList().getDescricao().toString());
                    // The substring test is case-sensitive: "Cancelado pelo consumidor" hides the
                    // cancel button, but "cancelado" does not. The close button stays visible
                    // either way.
                    if (res.getDetalheHistoricoResList().getStatus().contains("Cancelado")){
                        btnCalcelar.setVisibility(View.GONE);
                    }
                } else {
                    verifica();
                    // For a complaint, each missing field becomes an empty string, so a partial
                    // record still displays.
                    tv_protocolo.setText(res.getDetalheHistoricoResList().getProtocolo() != null ?res.getDetalheHistoricoResList().getProtocolo().toString():"");
                    tv_data.setText(res.getDetalheHistoricoResList().getDataSolicitacao() != null ?res.getDetalheHistoricoResList().getDataSolicitacao().toString():"");
                    tv_status_atendimento.setText(res.getDetalheHistoricoResList().getStatus() != null ?res.getDetalheHistoricoResList().getStatus().toString():"");
                    tv_prazo.setText(String.valueOf(res.getDetalheHistoricoResList().getPrazo()) != null ? (String.valueOf(res.getDetalheHistoricoResList().getPrazo())+" Dia(s)"):"");
                    tv_classificacao.setText(res.getDetalheHistoricoResList().getClassificacao() != null ?res.getDetalheHistoricoResList().getClassificacao().toString():"");
                    tv_nome_fornecedor.setText(res.getDetalheHistoricoResList().getNomeFornecedor() != null ?res.getDetalheHistoricoResList().getNomeFornecedor().toString():"");
                    tv_site.setText(res.getDetalheHistoricoResList().getSite() != null ?res.getDetalheHistoricoResList().getSite().toString():"");
                    tv_email.setText(res.getDetalheHistoricoResList().getEmail() != null ?res.getDetalheHistoricoResList().getEmail().toString():"");
                    tv_cep.setText(res.getDetalheHistoricoResList().getCep() != null ?res.getDetalheHistoricoResList().getCep().toString():"");
                    tv_logradouro.setText(res.getDetalheHistoricoResList().getLogradouro() != null ?res.getDetalheHistoricoResList().getLogradouro().toString():"");
                    tv_numero.setText(res.getDetalheHistoricoResList().getNumero() != null ?res.getDetalheHistoricoResList().getNumero().toString():"");
                    tv_complemento.setText(res.getDetalheHistoricoResList().getComplementoEndereco() != null ?res.getDetalheHistoricoResList().getComplementoEndereco().toString():"");
                    tv_bairro.setText(res.getDetalheHistoricoResList().getBairro() != null ?res.getDetalheHistoricoResList().getBairro().toString():"");
                    tv_cidade.setText(res.getDetalheHistoricoResList().getCidade() != null ?res.getDetalheHistoricoResList().getCidade().toString():"");
                    tv_estado.setText(res.getDetalheHistoricoResList().getEstado() != null ?res.getDetalheHistoricoResList().getEstado().toString():"");
                    tv_comentarios.setText(res.getDetalheHistoricoResList().getComentarios() != null ?res.getDetalheHistoricoResList().getComentarios().toString():"");
                    tv_forma_aquisicao.setText(res.getDetalheHistoricoResList().getDescricaoFormaAquisicao() != null ?res.getDetalheHistoricoResList().getDescricaoFormaAquisicao().toString():"");
                    tv_data_compra.setText(res.getDetalheHistoricoResList().getDataCompraContratacao() != null ?res.getDetalheHistoricoResList().getDataCompraContratacao().toString():"");
                    tv_registro.setText(res.getDetalheHistoricoResList().getNumeroRegistroCompra() != null ?res.getDetalheHistoricoResList().getNumeroRegistroCompra().toString():"");
                    tv_origem_compra.setText(res.getDetalheHistoricoResList().getOrigemCompra() != null ?res.getDetalheHistoricoResList().getOrigemCompra().toString():"");
                    tv_complemento_compra.setText(res.getDetalheHistoricoResList().getComplementoContratacao() != null ?res.getDetalheHistoricoResList().getComplementoContratacao().toString():"");
                    tv_controle_compra.setText(res.getDetalheHistoricoResList().getControleCompra() != null ?res.getDetalheHistoricoResList().getControleCompra().toString():"");
                    tv_data_complemnetar.setText(res.getDetalheHistoricoResList().getDataCompraComplementar() != null ?res.getDetalheHistoricoResList().getDataCompraComplementar().toString():"");
                    tv_valor_compra.setText(res.getDetalheHistoricoResList().getValorCompra() != null ?res.getDetalheHistoricoResList().getValorCompra().toString():"");
                    tv_pedido_compra.setText(res.getDetalheHistoricoResList().getDescricaoPedido() != null ?res.getDetalheHistoricoResList().getDescricaoPedido().toString():"");
                    tv_reclamacao_compra.setText(res.getDetalheHistoricoResList().getDescricaoReclamacao() != null ?res.getDetalheHistoricoResList().getDescricaoReclamacao().toString():"");
                    // Fed from the request date, the same value already shown in tv_data.
                    tv_data_compra_aquisicao.setText(res.getDetalheHistoricoResList().getDataSolicitacao() != null ?res.getDetalheHistoricoResList().getDataSolicitacao().toString():"");

                    tv_descricao_atendimento.setText(res.getDetalheHistoricoResList().getDescricaoSituacaoAtendimento() != null ?res.getDetalheHistoricoResList().getDescricaoSituacaoAtendimento().toString():"");
                    // The status is checked for null first, because this branch accepts records
                    // with a missing status.
                    if (res.getDetalheHistoricoResList().getStatus() != null && res.getDetalheHistoricoResList().getStatus().contains("Cancelado")){
                        btnCalcelar.setVisibility(View.GONE);
                    }

                }
            } else {
                // Reached on any status other than 200 or when the detail is missing; the dialog
                // has no listener, so the screen stays open.
                String mensagemRespota = res.getMensagem();
                Alert.showSimpleDialog(mensagemRespota, this, null);
            }
        } else {
            // A null result means the task returned nothing, and the login-problem message is
            // shown without closing the screen.
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }

    /**
     * Only a success shows the dialog with listener, which closes the screen with RESULT_OK. A
     * failure or a null result leaves the screen open.
     */
    @Override
    public void onCancelarResult(CancelarRes result) {
        CancelarRes cancelarRes = (CancelarRes) result;
        if (result != null) {
            // Only exactly 200 counts as success; any other code only shows the server's message.
            if (cancelarRes.getStatusCode() == 200) {
                Alert.showSimpleDialog(cancelarRes.getMensagem(), this, null, listener);
            } else {
                Alert.showSimpleDialog(cancelarRes.getMensagem(), this, null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }
}
