/*
 * Shows a saved consumer complaint for review and lets the user send it or discard it. onCreate
 * sets up the toolbar, looks up the views and creates the UserUtil. It then reads the
 * IdentificacaoResultado passed under "PARAM_IDENTIFICACAO" and attaches the listeners. When that
 * record has an identification part, DetalheHistoricoTask fills the protocol, status, deadline and
 * date header through onDetalheHistoricoResult. Three collapsible panels (supplier identification,
 * details, complaint) are filled from the shared identificacaoResultado when their buttons are
 * clicked. Sending or discarding goes through doFinalizar and FinalizarTask, and onFinalizarResult
 * then opens FinalizarReclamacaoActivity; back, toolbar home and "previous" all return to
 * AnexosActivity with the same record.
 */
package br.gov.sp.procon.ranking.activity.reclamacao;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.activity.ExibirAnexoActivity;
import br.gov.sp.procon.ranking.application.ProconApplication;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.fragments.AnexosFragment;
import br.gov.sp.procon.ranking.fragments.DetalhesReclamacaoFragment;
import br.gov.sp.procon.ranking.fragments.IdentificacaoFragment;
import br.gov.sp.procon.ranking.fragments.ReclamacaoFragment;
import br.gov.sp.procon.ranking.fragments.TesteFragment;
import br.gov.sp.procon.ranking.inteface.DetalheHistoricoDelegate;
import br.gov.sp.procon.ranking.inteface.reclamacao.FinalizarDelegate;
import br.gov.sp.procon.ranking.inteface.reclamacao.IdentificacaoDelegate;
import br.gov.sp.procon.ranking.model.reclamacao.Finalizar;
import br.gov.sp.procon.ranking.model.reclamacao.IdentificacaoResultado;
import br.gov.sp.procon.ranking.res.DetalheHistoricoRes;
import br.gov.sp.procon.ranking.res.reclamacao.FinalizarRes;
import br.gov.sp.procon.ranking.res.reclamacao.IdentificacaoRes;
import br.gov.sp.procon.ranking.task.DetalheHistoricoTask;
import br.gov.sp.procon.ranking.task.reclamacao.FinalizarTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Mask;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener and as the delegate of the asynchronous tasks, so server results
 * arrive through the on...Result callbacks rather than as return values.
 */
public class RegistroAtendimento extends BaseActivity implements View.OnClickListener, DetalheHistoricoDelegate, FinalizarDelegate, IdentificacaoDelegate{

    private List<Fragment> fragmentList;
    private TipoServicoEnum tipoServicoEnum;
    /**
     * Rebuilt by setFinalizar just before each FinalizarTask call and read again in
     * onFinalizarResult, so the result handler sees the action of the most recent request sent.
     */
    private Finalizar finalizar;
    private CirclePageIndicator cpIndicator;
    private ViewPager viewPager;
    private TextView tvfinalizar, tvAnterior;
    private UserUtil userUtil;
    private boolean finaliza;
    /**
     * The complaint record received from the launching screen; every panel loader reads it, and it
     * is forwarded in the intents to AnexosActivity and ExibirAnexoActivity.
     */
    private IdentificacaoResultado identificacaoResultado;
    /**
     * Header views written by onDetalheHistoricoResult; the protocol text is later read back and
     * forwarded as "Protocolo" when the complaint is sent.
     */
    TextView tv_data,tv_status,tv_prazo,tv_protocolo;
    private TextView txtClassificacao, txtCnpj, txtNome, txtNomeFantasia, txtTelefone,
            txtEmail, txtSite, txtCep, txtLogradouro, txtNumero, txtComplemento, txtBairro,
            txtCidade, txtEstado, txtTitulo, txtDescricao, txtPedido, txtReclamacao;
    private Button btnIdentificacao, btnDetalhes, btnReclamacao, btnAnexo, btnEnviar, btnDescartar;
    private LinearLayout llIdentificacao, llDetalhes, llReclamacao;
    private boolean anterior = false;
    /**
     * Classification descriptions joined for display, kept as a field between calls of
     * carregaIdentificaco.
     */
    private String classificacoes = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_atendimento);
        // inflateView must run before getParametros, because the history search started there
        // writes its result into the header views.
        setToolbar();
        inflateView();
        instantiateUserUtil();
        // Runs after instantiateUserUtil because searchDetalheHistorico reads the logged user's
        // access token and token type from userUtil.
        getParametros();
        addOnClickListener();
    }

    /**
     * Reads the record from the intent extras; with no extras the field stays null and no history
     * search starts.
     */
    private void getParametros(){
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            identificacaoResultado = (IdentificacaoResultado) extras.getSerializable("PARAM_IDENTIFICACAO");
            // The header search is started only when the record already carries an identification
            // part.
            if(identificacaoResultado.getIdentificacao() != null){
                searchDetalheHistorico();
            }
        }
    }

    /**
     * Looks up every fixed view of the layout once; the entries of the details panel are created
     * in code by carregaDetalhes instead.
     */
    private void inflateView(){
        tv_protocolo = (TextView)findViewById(R.id.tv_protocolo);
        tv_status = (TextView)findViewById(R.id.tv_status);
        tv_prazo = (TextView)findViewById(R.id.tv_prazo);
        tv_data = (TextView)findViewById(R.id.tv_data);

        txtClassificacao = findViewById(R.id.txtClassificacao);
        txtCnpj = findViewById(R.id.txtCnpj);
        txtNome = findViewById(R.id.txtNome);
        txtNomeFantasia = findViewById(R.id.txtNomeFantasia);
        txtTelefone = findViewById(R.id.txtTelefone);
        txtEmail = findViewById(R.id.txtEmail);
        txtSite = findViewById(R.id.txtSite);
        txtCep = findViewById(R.id.txtCep);
        txtLogradouro = findViewById(R.id.txtLogradouro);
        txtNumero = findViewById(R.id.txtNumero);
        txtComplemento = findViewById(R.id.txtComplemento);
        txtBairro = findViewById(R.id.txtBairro);
        txtCidade = findViewById(R.id.txtCidade);
        txtEstado = findViewById(R.id.txtEstado);
        llIdentificacao = findViewById(R.id.llIdentificacao);
        btnIdentificacao = findViewById(R.id.btnIdentificacao);
        llDetalhes = findViewById(R.id.llDetalhes);
        btnDetalhes = findViewById(R.id.btnDetalhes);
        txtPedido = findViewById(R.id.txtPedido);
        txtReclamacao = findViewById(R.id.txtReclamacao);
        llReclamacao = findViewById(R.id.llReclamacao);
        btnReclamacao = findViewById(R.id.btnReclamacao);
        btnAnexo = findViewById(R.id.btnAnexo);
        btnDescartar = findViewById(R.id.btnDescartar);
        btnEnviar = findViewById(R.id.btnEnviar);
    }

    /**
     * Builds the five page fragments in order: identification, TesteFragment, details, complaint,
     * attachments.
     */
    private void instantiateFragments() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new IdentificacaoFragment());
        fragmentList.add(new TesteFragment());
        fragmentList.add(new DetalhesReclamacaoFragment());
        fragmentList.add(new ReclamacaoFragment());
        fragmentList.add(new AnexosFragment());
    }


    private void setToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; its click arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes to AnexosActivity with the current record instead of plain up navigation, and
        // finish removes this screen from the back stack; other items fall through to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this,AnexosActivity.class);
                intent.putExtra("PARAM_IDENTIFICACAO", identificacaoResultado);
                startActivity(intent);
                finish();

                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // tv_anterior goes back to AnexosActivity the same way as Back, while tv_finalizar sends
        // the complaint with the "pendente" action, as btnEnviar does; the two flags record which
        // path was taken.
        switch (v.getId()){

            case R.id.tv_anterior:
                Intent intent = new Intent(this,AnexosActivity.class);
                intent.putExtra("PARAM_IDENTIFICACAO", identificacaoResultado);
                startActivity(intent);
                finish();
                finaliza = false;
                anterior = true;
                break;


            case R.id.tv_finalizar:
                doFinalizar("pendente");
                finaliza = true;
                anterior = false;
                break;
        }
    }

    private void instantiateUserUtil() {
        userUtil = new UserUtil(this);
    }

    /**
     * Sends only when the record id is above zero; otherwise nothing is sent and no callback
     * follows. The id is turned into text and back into an Integer, for example 1234 becomes
     * "1234" and then 1234. This class passes "pendente" to send and "cancelado" to discard.
     */
    public void doFinalizar(String acao) {
        if(identificacaoResultado.getIdFichaAtendimento() > 0){
            setFinalizar(acao);
            // Passes the request body, the "PUT" verb, the user's access token and token type, and
            // the record id, in that order.
            new FinalizarTask(this, this).execute(finalizar, "PUT", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType(), Integer.valueOf(identificacaoResultado.getIdFichaAtendimento().toString()));

        }
    }

    /**
     * A null response shows the msg_problema_login text. A status other than 200 or 201 shows the
     * server's message. On success the sent Finalizar is stored on the record,
     * FinalizarReclamacaoActivity opens with the message, the header protocol and the action, and
     * this screen finishes; a discard, for example, arrives there with Acao "cancelado".
     */
    @Override
    public void onFinalizarResult(FinalizarRes res) {
        if (res != null) {
            if (res.getStatusCode() != 200 &&
                    res.getStatusCode() != 201) {
                Alert.showSimpleDialog(res.getMensagem(), this, null);
            } else {
                identificacaoResultado.setFinalizar(finalizar);
                Intent intent = new Intent(this,FinalizarReclamacaoActivity.class);
                intent.putExtra("Mensagem", res.getMensagem());
                // Taken from the header text, so it carries whatever the header shows at that
                // moment, which depends on the history search having returned.
                intent.putExtra("Protocolo", tv_protocolo.getText().toString());
                intent.putExtra("Acao", finalizar.getAcao());
                startActivity(intent);
                finish();
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }

    /**
     * Reports errors only: a 200 response just prints its message to standard output, while any
     * other status or a null response opens a dialog.
     */
    @Override
    public void onIdentificacaoResult(IdentificacaoRes res) {
        if (res != null) {
            if (res.getStatusCode() == 200) {
                System.out.println(res.getMensagem()+ " MENSAGEM: "+ res.getMensagem());
            } else {
                Alert.showSimpleDialog(res.getMensagem(), this, null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }



    /**
     * Creates a new Finalizar on each call. The consumer id and internet user id are held as
     * strings by the logged user and parsed to int here, so a non-numeric value throws
     * NumberFormatException before anything is sent.
     */
    private void setFinalizar(String acao){
        finalizar = new Finalizar();
        finalizar.setIdConsumidor(Integer.parseInt(userUtil.getUserLogado().getIdConsumidor()));
        finalizar.setIdUsuarioInternet(Integer.parseInt(userUtil.getUserLogado().getIdUsuarioInternet()));
        finalizar.setAcao(acao);
    }

    private void searchDetalheHistorico(){
        // Asks for the record's history by its id as text, with the user's token and token type
        // and the fixed value 2 as the last argument; the answer arrives in
        // onDetalheHistoricoResult.
        new DetalheHistoricoTask(this, this).execute(String.valueOf(this.identificacaoResultado.getIdFichaAtendimento()),
                userUtil.getUserLogado().getAccessToken(),
                userUtil.getUserLogado().getTokenType(), Integer.valueOf(2));

    }

    /**
     * Each section button toggles its panel between GONE and VISIBLE and swaps the arrow icon:
     * down when closed, up when open.
     */
    private void addOnClickListener(){
        btnIdentificacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown is also false when any ancestor is hidden, while the other two buttons
                // test only their own panel's visibility; the identification panel reloads only
                // when it opens.
                if(llIdentificacao.isShown()){
                    llIdentificacao.setVisibility(View.GONE);
                    btnIdentificacao.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(RegistroAtendimento.this, R.drawable.ic_seta_baixo), null);
                } else {
                    llIdentificacao.setVisibility(View.VISIBLE);
                    btnIdentificacao.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(RegistroAtendimento.this, R.drawable.ic_seta_cima), null);
                    carregaIdentificaco();
                }
            }
        });

        btnReclamacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(llReclamacao.getVisibility() == View.VISIBLE){
                    llReclamacao.setVisibility(View.GONE);
                    btnReclamacao.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(RegistroAtendimento.this, R.drawable.ic_seta_baixo), null);
                } else {
                    llReclamacao.setVisibility(View.VISIBLE);
                    btnReclamacao.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(RegistroAtendimento.this, R.drawable.ic_seta_cima), null);
                }
                // Runs on every click, whether the panel is opening or closing.
                carregaReclamacao();
            }
        });

        btnDetalhes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(llDetalhes.getVisibility() == View.VISIBLE){
                    llDetalhes.setVisibility(View.GONE);
                    btnDetalhes.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(RegistroAtendimento.this, R.drawable.ic_seta_baixo), null);
                } else {
                    llDetalhes.setVisibility(View.VISIBLE);
                    btnDetalhes.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(RegistroAtendimento.this, R.drawable.ic_seta_cima), null);
                }
                // Also runs when closing, rebuilding the entries inside the now hidden panel.
                carregaDetalhes();
            }
        });

        btnDescartar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Discarding sends the same request as sending, only with the "cancelado" action.
                doFinalizar("cancelado");
            }
        });

        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends with the "pendente" action and clears the application's shared attachment
                // list right away, before the asynchronous result is known.
                doFinalizar("pendente");
                ((ProconApplication) getApplication()).setListAnexos(null);
            }
        });
        btnAnexo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With at least one attachment, opens ExibirAnexoActivity with the download flag
                // set and finishes this screen. An empty list shows a warning, and any exception,
                // including a null list, ends in the generic error dialog.
                try{
                    if(identificacaoResultado.getListAnexos().size() > 0) {
                        Intent intent = new Intent(RegistroAtendimento.this, ExibirAnexoActivity.class);
                        // The id is passed as a plain int parsed from its text form, alongside the
                        // whole record.
                        intent.putExtra("ID_FICHA", Integer.parseInt(identificacaoResultado.getIdFichaAtendimento().toString()));
                        intent.putExtra("PARAM_IDENTIFICACAO", identificacaoResultado);
                        intent.putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.RECLAMACAO);
                        intent.putExtra("FAZER_DOWNLOAD", true);
                        startActivity(intent);
                        finish();
                    } else {
                        Alert.showSimpleDialog("Nenhum anexo nessa reclamação", RegistroAtendimento.this, Alert.AlertType.WARN);
                    }
                } catch(Exception e) {
                    Alert.showSimpleDialog("Erro ao mostrar os anexos!", RegistroAtendimento.this, null);
                }

            }
        });
    }

    /**
     * Fills the identification panel. Classification descriptions are joined with " | " and no
     * trailing separator: entries "A", "B", "C" give "A | B | C", and a single entry gives "A".
     * Any exception, such as a null document number, is shown as its message in a dialog.
     */
    private void carregaIdentificaco(){

        try {

            if(identificacaoResultado.getIdentificacao() != null) {
                if (identificacaoResultado.getIdentificacao().getMyList() != null) {

                    // Reset before joining so that reopening the panel does not append the same
                    // classifications again; when the list is null the previous value is kept and
                    // shown.
                    classificacoes = "";
                    for (int i = 0; i < identificacaoResultado.getIdentificacao().getMyList().size(); i++) {
                        if (i < identificacaoResultado.getIdentificacao().getMyList().size() - 1) {
                            classificacoes = classificacoes + identificacaoResultado.getIdentificacao().getMyList().get(i).get("DESCRICAO") + " | ";
                        } else {
                            classificacoes = classificacoes + identificacaoResultado.getIdentificacao().getMyList().get(i).get("DESCRICAO");
                        }
                    }

                }
                txtClassificacao.setText(classificacoes);
                // A document of 11 characters gets the ###.###.###-## pattern; any other length
                // gets the ##.###.###/####-## pattern.
                if (identificacaoResultado.getIdentificacao().getNumDocumento().length() == 11) {
                    txtCnpj.setText(Mask.mask("###.###.###-##", identificacaoResultado.getIdentificacao().getNumDocumento()));
                } else {
                    txtCnpj.setText(Mask.mask("##.###.###/####-##", identificacaoResultado.getIdentificacao().getNumDocumento()));
                }
                txtNome.setText(identificacaoResultado.getIdentificacao().getNomeFornecedor());
                txtNomeFantasia.setText(identificacaoResultado.getIdentificacao().getNome());
                txtTelefone.setText(identificacaoResultado.getIdentificacao().getTelefone());
                txtEmail.setText(identificacaoResultado.getIdentificacao().getEmail());
                txtSite.setText(identificacaoResultado.getIdentificacao().getSite());
                txtCep.setText(Mask.mask("#####-###", identificacaoResultado.getIdentificacao().getCep()));
                txtLogradouro.setText(identificacaoResultado.getIdentificacao().getLogradouro());
                txtNumero.setText(identificacaoResultado.getIdentificacao().getNumero());
                txtComplemento.setText(identificacaoResultado.getIdentificacao().getComplementoEndereco());
                txtBairro.setText(identificacaoResultado.getIdentificacao().getBairro());
                txtCidade.setText(identificacaoResultado.getIdentificacao().getCidade());
                txtEstado.setText(identificacaoResultado.getIdentificacao().getEstado());
            }

        } catch(Exception e){
            Alert.showSimpleDialog(e.getMessage(),this,null);
        }
    }

    /**
     * Clears the panel and appends pairs of views: a bold title, then its value. First comes
     * whether the supplier was contacted (Sim or Não, plus the comments only when Sim), then the
     * acquisition form, then one pair per entry of the label list.
     */
    private void carregaDetalhes(){
        llDetalhes.removeAllViews();

        // One params object is shared by every title; each setMargins call sets the same top
        // margin of 10, so all titles end up with identical spacing.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (identificacaoResultado.getDetalhesReclamacao() != null) {
            if (identificacaoResultado.getDetalhesReclamacao().getProcurouFornecedor()) {
                txtTitulo = new TextView(this);
                txtTitulo.setText(R.string.procurou_o_fornecedor);
                txtTitulo.setTextSize(15);
                params.setMargins(0, 10, 0, 0);
                txtTitulo.setLayoutParams(params);
                txtTitulo.setTypeface(null, Typeface.BOLD);
                llDetalhes.addView(txtTitulo);


                txtDescricao = new TextView(this);
                txtDescricao.setText("Sim");
                txtDescricao.setTextSize(15);
                llDetalhes.addView(txtDescricao);

                txtTitulo = new TextView(this);
                txtTitulo.setText("Comentários");
                txtTitulo.setTextSize(15);
                params.setMargins(0, 10, 0, 0);
                txtTitulo.setLayoutParams(params);
                txtTitulo.setTypeface(null, Typeface.BOLD);
                llDetalhes.addView(txtTitulo);



                txtDescricao = new TextView(this);
                txtDescricao.setText(identificacaoResultado.getDetalhesReclamacao().getComentarios());
                txtDescricao.setTextSize(15);
                llDetalhes.addView(txtDescricao);

            } else {
                txtTitulo = new TextView(this);
                txtTitulo.setText(R.string.procurou_o_fornecedor);
                txtTitulo.setTextSize(15);
                params.setMargins(0, 10, 0, 0);
                txtTitulo.setLayoutParams(params);
                txtTitulo.setTypeface(null, Typeface.BOLD);
                llDetalhes.addView(txtTitulo);


                txtDescricao = new TextView(this);
                txtDescricao.setText("Não");
                txtDescricao.setTextSize(15);
                llDetalhes.addView(txtDescricao);
            }

            txtTitulo = new TextView(this);
            txtTitulo.setText(R.string.forma_aquisicao);
            txtTitulo.setTextSize(15);
            params.setMargins(0, 10, 0, 0);
            txtTitulo.setLayoutParams(params);
            txtTitulo.setTypeface(null, Typeface.BOLD);
            llDetalhes.addView(txtTitulo);



            txtDescricao = new TextView(this);
            txtDescricao.setText(identificacaoResultado.getDetalhesReclamacao().getFormaAquisicao());
            txtDescricao.setTextSize(15);
            llDetalhes.addView(txtDescricao);

            // The label and value lists are read as parallel by index; a value list shorter than
            // the label list throws here. The error is logged and the "Não foi possível abrir"
            // dialog shown, and the pairs already added stay in the panel.
            try{
                for(int i = 0; i < identificacaoResultado.getDetalhesReclamacao().getLabelList().size(); i++){
                    // date fields are shown as dd/MM/yyyy
                    if (identificacaoResultado.getDetalhesReclamacao().getLabelList().get(i).equals("Data da Compra/Ocorrência") ||
                            identificacaoResultado.getDetalhesReclamacao().getLabelList().get(i).equals("Data de Validade") ||
                            identificacaoResultado.getDetalhesReclamacao().getLabelList().get(i).equals("Data da Compra") ||
                            identificacaoResultado.getDetalhesReclamacao().getLabelList().get(i).equals("Data da Ordem de Serviço") ||
                            identificacaoResultado.getDetalhesReclamacao().getLabelList().get(i).equals("Data da Entrega") ||
                            identificacaoResultado.getDetalhesReclamacao().getLabelList().get(i).equals("Data da Contratação/Ocorrência") ||
                            identificacaoResultado.getDetalhesReclamacao().getLabelList().get(i).equals("Data da Compra/Contratação/Ocorrência")){
                        txtTitulo = new TextView(this);
                        txtTitulo.setText(identificacaoResultado.getDetalhesReclamacao().getLabelList().get(i));
                        txtTitulo.setTextSize(15);
                        params.setMargins(0, 10, 0, 0);
                        txtTitulo.setLayoutParams(params);
                        txtTitulo.setTypeface(null, Typeface.BOLD);
                        llDetalhes.addView(txtTitulo);



                        txtDescricao = new TextView(this);
                        // A non-empty value is converted by dataMask from year-month-day with
                        // hyphens to day/month/year with slashes; an empty value skips dataMask
                        // and is shown as it is.
                        txtDescricao.setText(identificacaoResultado.getDetalhesReclamacao().getDescricaoList().get(i).isEmpty() ? identificacaoResultado.getDetalhesReclamacao().getDescricaoList().get(i) : dataMask(identificacaoResultado.getDetalhesReclamacao().getDescricaoList().get(i)));
                        txtDescricao.setTextSize(15);
                        llDetalhes.addView(txtDescricao);
                    } else {
                        // "Valor Reclamado" is rendered exactly like the general case below, with
                        // its value shown as received.
                        if(identificacaoResultado.getDetalhesReclamacao().getLabelList().get(i).equals("Valor Reclamado")){
                            txtTitulo = new TextView(this);
                            txtTitulo.setText(identificacaoResultado.getDetalhesReclamacao().getLabelList().get(i));
                            txtTitulo.setTextSize(15);
                            params.setMargins(0, 10, 0, 0);
                            txtTitulo.setLayoutParams(params);
                            txtTitulo.setTypeface(null, Typeface.BOLD);
                            llDetalhes.addView(txtTitulo);



                            txtDescricao = new TextView(this);
                            txtDescricao.setText(identificacaoResultado.getDetalhesReclamacao().getDescricaoList().get(i));
                            txtDescricao.setTextSize(15);
                            llDetalhes.addView(txtDescricao);

                        } else {
                            txtTitulo = new TextView(this);
                            txtTitulo.setText(identificacaoResultado.getDetalhesReclamacao().getLabelList().get(i));
                            txtTitulo.setTextSize(15);
                            params.setMargins(0, 10, 0, 0);
                            txtTitulo.setLayoutParams(params);
                            txtTitulo.setTypeface(null, Typeface.BOLD);
                            llDetalhes.addView(txtTitulo);


                            txtDescricao = new TextView(this);
                            txtDescricao.setText(identificacaoResultado.getDetalhesReclamacao().getDescricaoList().get(i));
                            txtDescricao.setTextSize(15);
                            llDetalhes.addView(txtDescricao);
                        }
                    }
                }
            } catch (Exception e){
                Log.e("Erro", e.getMessage());
                Alert.showSimpleDialog("Não foi possível abrir essa opção", RegistroAtendimento.this, null);
            }
        }
    }

    /**
     * Shows only descricaoPedido when outroPedido is null or empty. Otherwise it shows both as
     * "descricao - outro", or only outroPedido when descricaoPedido is null; for example "Troca"
     * and "Reembolso" become "Troca - Reembolso". With no details, both texts keep their previous
     * content.
     */
    private void carregaReclamacao(){
        if (identificacaoResultado.getDetalhesReclamacao() != null) {
            if (identificacaoResultado.getDetalhesReclamacao().getOutroPedido() == null || identificacaoResultado.getDetalhesReclamacao().getOutroPedido().isEmpty()) {
                txtPedido.setText(identificacaoResultado.getDetalhesReclamacao().getDescricaoPedido());
            } else {
                txtPedido.setText((identificacaoResultado.getDetalhesReclamacao().getDescricaoPedido() != null ? identificacaoResultado.getDetalhesReclamacao().getDescricaoPedido() + " - " : "") + identificacaoResultado.getDetalhesReclamacao().getOutroPedido());
            }
            txtReclamacao.setText(identificacaoResultado.getDetalhesReclamacao().getDescricaoReclamacao());
        }

    }

    private void carregaAnexo(){
    }

    /**
     * Builds new formatters on each call. DateFormat.parse reads from the start of the string and
     * ignores anything after a complete yyyy-MM-dd, so a value with trailing time text still
     * converts to dd/MM/yyyy.
     */
    private String dataMask(String data){
        Date date = null;

        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");
        String finalString = newFormat.format(date);
        return finalString;
    }


    @Override
    public void onBackPressed() {
        // Like home and "previous", Back opens AnexosActivity with the current record and finishes
        // this screen, instead of just popping it.
        Intent intent = new Intent(this, AnexosActivity.class);
        intent.putExtra("PARAM_IDENTIFICACAO", identificacaoResultado);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDetalheHistoricoResult(DetalheHistoricoRes res) {
        // The header is updated only for a 200 status with a non-null detail; other outcomes leave
        // it unchanged without any message.
        if (res != null) {
            if (res.getStatusCode() == 200) {
                if(res.getDetalheHistoricoResList() != null){
                    tv_protocolo.setText(res.getDetalheHistoricoResList().getProtocolo().toString());
                    tv_status.setText(res.getDetalheHistoricoResList().getStatus().toString());
                    // A negative deadline shows "Vencido"; zero or more shows the count, so 0
                    // gives "0 Dia(s)" and 5 gives "5 Dia(s)".
                    if(res.getDetalheHistoricoResList().getPrazo() < 0){
                        tv_prazo.setText("Vencido");
                    } else {
                        tv_prazo.setText(String.valueOf(res.getDetalheHistoricoResList().getPrazo()) + " Dia(s)");
                    }
                    // A null request date is shown as empty text rather than "null".
                    tv_data.setText(res.getDetalheHistoricoResList().getDataSolicitacao() != null ? res.getDetalheHistoricoResList().getDataSolicitacao() : "");
                }
            }
        }
    }

    /**
     * Dialog button handler that clears the application's shared attachment list before closing
     * this screen.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            ((ProconApplication) getApplication()).setListAnexos(null);
            finish();
        }
    };
}
