/*
 * Collects the identification of a supplier for a report: document type and number, names, phone,
 * e-mail, site, address and a classification picked in another screen. Background searches by
 * name, document or id return supplier records to onFornecedoresResult, which fills the form. A
 * postal-code lookup fills the address, first getting and caching an access token when needed.
 * Picker screens reply through onActivityResult under one request code, told apart by their
 * extras. On advance, isValidInformaion gates setIdentificacao, whose IdentificacaoDenuncia goes
 * to DescricaoActivity; one received from the launching intent refills the form.
 */
package br.gov.sp.procon.ranking.activity.denuncia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.activity.lista_fornecedores;
import br.gov.sp.procon.ranking.activity.reclamacao.ListaClassificacoes;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.inteface.AsyncTaskListenerAutenticadorCep;
import br.gov.sp.procon.ranking.inteface.CepDelegate;
import br.gov.sp.procon.ranking.inteface.ClassificacoesFilhaDelegate;
import br.gov.sp.procon.ranking.inteface.FornecedoresDelegate;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.model.ClassificacaoFilha;
import br.gov.sp.procon.ranking.model.Classificacoes;
import br.gov.sp.procon.ranking.model.Fornecedor;
import br.gov.sp.procon.ranking.model.Fornecedores;
import br.gov.sp.procon.ranking.model.RetornoAutenticadorCep;
import br.gov.sp.procon.ranking.model.denuncia.IdentificacaoDenuncia;
import br.gov.sp.procon.ranking.model.reclamacao.ClassificacaoResultado;
import br.gov.sp.procon.ranking.res.CepRes;
import br.gov.sp.procon.ranking.res.ClassificacoesRes;
import br.gov.sp.procon.ranking.res.FornecedoresRes;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.task.AutenticadorCepTask;
import br.gov.sp.procon.ranking.task.ClassificacoesFilhaTask;
import br.gov.sp.procon.ranking.task.FornecedoresTask;
import br.gov.sp.procon.ranking.task.login.CepTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.DoubleClickListener;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.Mascara;
import br.gov.sp.procon.ranking.util.Mask;
import br.gov.sp.procon.ranking.util.MaskCpfCnpj;
import br.gov.sp.procon.ranking.util.UserUtil;
import br.gov.sp.procon.ranking.util.ValidaCPF;

import com.google.android.material.textfield.TextInputLayout;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Registers itself as the listener for the document-type radio group, for button clicks and for
 * each background task it starts, so every network reply lands in one of the callback methods
 * below on this same instance and updates its fields and views.
 */
public class IdentificacaoDenunciaActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, FornecedoresDelegate, LoginDelegate, CepDelegate, View.OnClickListener, ClassificacoesFilhaDelegate, AsyncTaskListenerAutenticadorCep {
    /**
     * Two phone masks share one field: telefone formats eight digits as ####-#### and telefoneDD
     * adds a two-digit area code in parentheses; exactly one is attached at a time, swapped by the
     * focus listener and by onFornecedoresResult.
     */
    private TextWatcher telefoneDD;
    private TextWatcher telefone;
    private RadioGroup rgDoc;
    private EditText etNomeSocial;
    private AutoCompleteTextView actv_fornecedores;
    private RadioButton rbcnpj;
    private RadioButton rbcpf;
    private Spinner spClassificacao;
    private UserUtil userUtil;
    private EditText etDocumento;
    private Button btnPesquisaNome;
    private Button btnPesquisaDoc;
    private EditText etTelefone;
    private EditText etEmail;
    private EditText etSite;
    private EditText etCep;
    private EditText etBairro;
    private EditText etLogradouro;
    private EditText etCidade;
    private EditText etEstado;
    private EditText etNumero;
    private EditText etComplemento;
    private TextInputLayout ilDocumento;
    private TextInputLayout ilNomeSocial;
    private TextInputLayout ilNome;
    private TextInputLayout ilTelefone;
    private TextInputLayout ilEmail;
    private TextInputLayout ilSite;
    private TextInputLayout ilCep;
    private TextInputLayout ilBairro;
    private TextInputLayout ilLogradouro;
    private TextInputLayout ilCidade;
    private TextInputLayout ilEstado;
    private TextInputLayout ilNumero;
    private TextInputLayout ilComplemento;
    private TextView actv_classificacao;
    private Button btnPesquisaCep;
    /**
     * Built fresh by setIdentificacao before it is forwarded, or received through the launching
     * intent and copied into the views by carregaIdentificacao.
     */
    private IdentificacaoDenuncia identificacao;
    /**
     * Current CPF/CNPJ watcher on etDocumento, kept so onCheckedChanged can detach it before
     * attaching a new one; without that, watchers would pile up on every radio change.
     */
    private TextWatcher mask;
    private ViewPager viewPager;
    private CirclePageIndicator cpIndicator;
    private List<Fragment> fragmentList;
    private TextView tvProximo;
    private Button btnAvancar;
    private TextView tvUm;
    private TextView tvDois;
    private LinearLayout ll_dados;
    private ArrayList<Fornecedor> fornecedorItem = new ArrayList<>();
    private String descricaoFornecedor;
    /**
     * Parsed from the ID_FICHA_ATEND extra and left at 0 when it is absent. A positive value
     * reveals ll_dados, enables btnAvancar and makes setIdentificacao skip municipality and name.
     */
    private int idFicha;
    /**
     * Set by the postal-code lookup or by a single-supplier search result, and copied into the
     * identification only when idFicha is not positive; 0 means no municipality was resolved.
     */
    private Long idMunicipio= 0L;
    /**
     * Code/description maps of the latest supplier search, passed under the mylist extra to the
     * supplier picker when more than one supplier matches.
     */
    ArrayList<HashMap<String, String>> mylistFornecedores = new ArrayList<>();
    /**
     * Classification path as code/description maps, the first entry being the top level and up to
     * three more being sub-levels; it decides which classification fields are visible and is
     * stored into the identification.
     */
    ArrayList<HashMap<String, String>> mylist = new ArrayList<>();
    /**
     * Results of the latest supplier search, or null when the search came back empty or needed the
     * picker; since it is never an empty list, setIdentificacao can read element 0 after a null
     * check alone.
     */
    private List<Fornecedores> fornecedorItens;
    /**
     * Names of the latest search only; its size chooses between opening the picker, filling the
     * form, or doing nothing.
     */
    ArrayList<String> mylistFornecedor = new ArrayList<>();
    private String descricaoClassificacao;
    private List<Classificacoes> classificacoesItens;
    private boolean rascunho = false;
    ArrayList<HashMap<String, String>> mylistClassificacao = new ArrayList<>();
    private String classificacaoPai;
    private ArrayList<String> classificacoesDesc;
    /**
     * Last classification returned by ListaClassificacoes; its code becomes the identification's
     * classification id, 0 while this is still null, and it is sent back to the picker when a
     * sub-level field is tapped.
     */
    private ClassificacaoResultado classificacaoResultado;
    private TextView actv_classificacao1;
    private TextView actv_classificacao2;
    private TextView actv_classificacao3;
    private TextView actv_classificacao4;
    private String codigoClassificacao;
    private TipoServicoEnum tipoServicoEnum;
    /**
     * Assigned only in carregaCep; onTaskComplete writes the fresh token through it, so a token
     * reply is expected only after carregaCep has run.
     */
    private SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identificacao_denuncia);
        // Order matters: inflateView binds every view used later, setListeners attaches masks
        // before any text is restored, and getParametros may then fill the form from an incoming
        // identification.
        inflateView();
        setListeners();
        setToolbar();
        instantiateUserUtil();
        getParametros();

        // TYPE_NULL keeps the soft keyboard away from the classification fields, which act only as
        // buttons that open the classification picker.
        actv_classificacao.setInputType( InputType.TYPE_NULL );
        actv_classificacao1.setInputType( InputType.TYPE_NULL );
        actv_classificacao2.setInputType( InputType.TYPE_NULL );
        actv_classificacao3.setInputType( InputType.TYPE_NULL );
        actv_classificacao4.setInputType( InputType.TYPE_NULL );

        rgDoc.setOnCheckedChangeListener(this);

        if(etSite.getText().length()==0){
            etSite.setText("http://");
            etSite.setSelection( etSite.getText().length() );
        }

        // Both watchers are kept in fields so later code can remove whichever one is attached
        // before adding the other.
        telefone = Mascara.insert("####-####", etTelefone);
        telefoneDD = Mascara.insert("(##)####-####", etTelefone);

        // On gaining focus the field always switches to the area-code format; both watchers are
        // removed first so that only one mask ever runs over the text.
        etTelefone.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                etTelefone.removeTextChangedListener(telefone);
                etTelefone.removeTextChangedListener(telefoneDD);
                etTelefone.addTextChangedListener(telefoneDD);
            }
        });

    }
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed, so it is not null here; the up
        // arrow it shows is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen, the same as the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly instead of calling the superclass handler.
        finish();
    }

    private void getParametros() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // PARAM_DENUNCIA carries a serialized identification to restore; it may be absent,
            // leaving identificacao null.
            identificacao = (IdentificacaoDenuncia) extras.getSerializable("PARAM_DENUNCIA");

            // The extra must be a decimal integer string or parseInt throws NumberFormatException;
            // for example "42" yields idFicha 42, which reveals ll_dados and enables btnAvancar.
            if(extras.getString("ID_FICHA_ATEND")!=null) {
                idFicha = Integer.parseInt(extras.getString("ID_FICHA_ATEND"));
            }
            if(idFicha > 0){
                ll_dados.setVisibility(View.VISIBLE);
                btnAvancar.setEnabled(true);
            }

            if (identificacao != null) {
                // Copies the classification path and every text field of the incoming
                // identification into the views.
                carregaIdentificacao();
            }
        }
    }

    private void instantiateUserUtil() {
        userUtil = new UserUtil(this);
    }

    /**
     * Binds every view; the three search buttons and btnAvancar route to onClick on this activity,
     * while the classification fields get their own lambdas.
     */
    private void inflateView() {
        btnPesquisaNome = findViewById(R.id.btnPesquisaNome);
        btnPesquisaNome.setOnClickListener(this);
        btnPesquisaDoc = findViewById(R.id.btnPesquisaDoc);
        btnPesquisaDoc.setOnClickListener(this);
        btnPesquisaCep = findViewById(R.id.btnPesquisaCep);
        btnPesquisaCep.setOnClickListener(this);
        rgDoc=findViewById(R.id.rg_doc);
        rbcpf=findViewById(R.id.rb_cpf);
        rbcnpj=findViewById(R.id.rb_cnpj);
        spClassificacao=findViewById(R.id.sp_classificacao);
        ilDocumento =findViewById(R.id.il_documento);
        ilNomeSocial =findViewById(R.id.il_nome_social);
        ilNome=findViewById(R.id.il_nome);
        ilEmail=findViewById(R.id.il_email);
        ilTelefone=findViewById(R.id.il_telefone);
        ilSite=findViewById(R.id.il_site);
        etDocumento=findViewById(R.id.et_documento);
        etNomeSocial=findViewById(R.id.et_nome_social);
        actv_fornecedores=findViewById(R.id.actv_nome);
        etEmail=findViewById(R.id.et_email);
        etTelefone=findViewById(R.id.et_telefone);
        etSite=findViewById(R.id.et_site);
        ll_dados=findViewById(R.id.ll_dados);
        //CEP
        ilCep=findViewById(R.id.il_cep);
        ilLogradouro=findViewById(R.id.il_logradouro);
        ilNumero=findViewById(R.id.il_numero);
        ilComplemento=findViewById(R.id.il_complemento);
        ilCidade=findViewById(R.id.il_cidade);
        ilBairro=findViewById(R.id.il_bairro);

        etCep=findViewById(R.id.et_cep);
        etLogradouro=findViewById(R.id.et_logradouro);
        etNumero=findViewById(R.id.et_numero);
        etComplemento=findViewById(R.id.et_complemento);
        etCidade=findViewById(R.id.et_cidade);
        etBairro=findViewById(R.id.et_bairro);

        ilEstado=findViewById(R.id.il_estado);
        etEstado=findViewById(R.id.et_estado);

        actv_classificacao =findViewById(R.id.actvClassificacao);
        // The top-level field opens the picker with no extras, starting a fresh classification
        // choice; the result comes back to onActivityResult under request code 1.
        actv_classificacao.setOnClickListener(view -> {
            startActivityForResult(new Intent(IdentificacaoDenunciaActivity.this, ListaClassificacoes.class), 1);
        });
        actv_classificacao1 =findViewById(R.id.actvClassificacaoFilha1);
        // Sends the whole path plus the index one below the entry whose description matches this
        // field's text; for example when field 1 shows the text of entry 1 in mylist, POSITION is
        // 0. With no match only the shown description and current classificacaoResultado are sent.
        actv_classificacao1.setOnClickListener(view -> {
            Intent intent = new Intent(IdentificacaoDenunciaActivity.this, ListaClassificacoes.class);
            if(mylist!=null) {
                for (int i = 0; i < mylist.size(); i++) {
                    if (mylist.get(i).get("DESCRICAO").equals(actv_classificacao1.getText().toString())) {
                        intent.putExtra("CLASSIFICACAO1_PARAM",mylist);
                        intent.putExtra("POSITION",i-1);
                    }
                }
            }
            intent.putExtra("CLASSIFICACAO_DESC1_PARAM",actv_classificacao1.getText().toString());
            intent.putExtra("PARAM_CLASSIFICACAO",classificacaoResultado);
            startActivityForResult(intent, 1);
        });
        actv_classificacao2 =findViewById(R.id.actvClassificacaoFilha2);
        // Same extras as field 1, taken from field 2's text; a match at entry 2 of mylist gives
        // POSITION 1.
        actv_classificacao2.setOnClickListener(view -> {
            Intent intent = new Intent(IdentificacaoDenunciaActivity.this, ListaClassificacoes.class);
            if(mylist!=null) {
                for (int i = 0; i < mylist.size(); i++) {
                    if (mylist.get(i).get("DESCRICAO").equals(actv_classificacao2.getText().toString())) {
                        intent.putExtra("CLASSIFICACAO1_PARAM",mylist);
                        intent.putExtra("POSITION",i-1);
                    }
                }
            }
            intent.putExtra("CLASSIFICACAO_DESC1_PARAM",actv_classificacao2.getText().toString());
            intent.putExtra("PARAM_CLASSIFICACAO",classificacaoResultado);
            startActivityForResult(intent, 1);
        });
        actv_classificacao3 =findViewById(R.id.actvClassificacaoFilha3);
        // Same extras again, from field 3's text; a match at entry 3 gives POSITION 2.
        actv_classificacao3.setOnClickListener(view -> {
            Intent intent = new Intent(IdentificacaoDenunciaActivity.this, ListaClassificacoes.class);
            if(mylist!=null) {
                for (int i = 0; i < mylist.size(); i++) {
                    if (mylist.get(i).get("DESCRICAO").equals(actv_classificacao3.getText().toString())) {
                        intent.putExtra("CLASSIFICACAO1_PARAM",mylist);
                        intent.putExtra("POSITION",i-1);
                    }
                }
            }
            intent.putExtra("CLASSIFICACAO_DESC1_PARAM",actv_classificacao3.getText().toString());
            intent.putExtra("PARAM_CLASSIFICACAO",classificacaoResultado);
            startActivityForResult(intent, 1);
        });
        actv_classificacao4 =findViewById(R.id.actvClassificacaoFilha4);
        actv_classificacao4.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {

            }

            @Override
            public void onSingleClick(View v) {
            }
        });

        btnAvancar=findViewById(R.id.btnAvancar);
        // Its enabled state is changed here only in getParametros, when idFicha is positive.
        btnAvancar.setOnClickListener(this);
        tvUm =findViewById(R.id.tvUm);
        tvUm.setBackgroundResource(R.drawable.background_button_round_blue);
        tvDois =findViewById(R.id.tvDois);
    }

    /**
     * Attaches error-clearing watchers from Mask to the free-text fields and the #####-### mask to
     * the postal code (eight digits, nine characters with the hyphen); phone and document get
     * their own masks elsewhere.
     */
    private void setListeners() {
        Mask.addTextWatcherToErrorValidation(etNomeSocial, ilNomeSocial);
        Mask.addTextWatcherToErrorValidation(etEmail, ilEmail);
        Mask.addTextWatcherToErrorValidation(etSite, ilSite);
        Mask.addMaskWithErrorValidation("#####-###", etCep, ilCep);
        Mask.addTextWatcherToErrorValidation(etLogradouro, ilLogradouro);
        Mask.addTextWatcherToErrorValidation(etNumero, ilNumero);
        Mask.addTextWatcherToErrorValidation(etComplemento, ilComplemento);
        Mask.addTextWatcherToErrorValidation(etCidade, ilCidade);
        Mask.addTextWatcherToErrorValidation(etBairro, ilBairro);


    }

    /**
     * Runs every check and returns true only when all pass, setting or clearing the inline errors
     * along the way.
     */
    public boolean isValidInformaion() {
        boolean valido = false;
        boolean valid = true;

        // Whether the document is required is decided by FildValidationUtil from the field's tag.
        if (FildValidationUtil.isRequired(this, etDocumento.getTag().toString())) {
            if (FildValidationUtil.haveInalidInformationInEditText(etDocumento)) {
                valid = false;
                ilDocumento.setError(getResources().getString(R.string.msg_preencha_documento));
                ilDocumento.setErrorEnabled(true);
            } else {
                ilDocumento.setErrorEnabled(false);
            }
        } else {
            ilDocumento.setErrorEnabled(false);
        }
        // Three outcomes: required and flagged invalid sets the inline error; otherwise two or
        // more characters clear it; anything shorter, even in a field that is not required, shows
        // a dialog and fails. For example a single letter still fails here.
        if (FildValidationUtil.isRequired(this, etNomeSocial.getTag().toString())
                && FildValidationUtil.haveInalidInformationInEditText(etNomeSocial)) {
            valid = false;
            ilNomeSocial.setError(getResources().getString(R.string.msg_preencha_nome_social));
            ilNomeSocial.setErrorEnabled(true);
        } else if (etNomeSocial.getText().length() >= 2) {
            ilNomeSocial.setErrorEnabled(false);
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_nome_social_invalido), this, null);
            valid = false;
        }

        // The digits alone are verified: for CPF dots and hyphen are stripped, for CNPJ the slash
        // too, so 123.456.789-09 is checked as 12345678909. A failure sets the inline error and
        // returns false at once.
        if (rbcpf.isChecked()) {
            if (!ValidaCPF.ValidaCPF(etDocumento.getText().toString().replace(".", "").replace("-", ""))) {
                ilDocumento.setError(getResources().getString(R.string.msg_cpf));
                ilDocumento.setErrorEnabled(true);
                return valido;
            }
        } else if (rbcnpj.isChecked()) {
            if (!ValidaCPF.isCNPJ(etDocumento.getText().toString().replace(".", "").replace("-", "").replace("/", ""))) {
                ilDocumento.setError(getResources().getString(R.string.msg_cnpj));
                ilDocumento.setErrorEnabled(true);
                return valido;
            }
        }

        // Reached only when the document passed, or when neither document type is checked.
        valido = valid;
        return valido;
    }

    /**
     * Replaces identificacao with a new object built from the current views and search state; user
     * ids come from the logged-in user held by userUtil, and document and postal code are stored
     * through Mascara.unmask.
     */
    private void setIdentificacao() {
        identificacao = new IdentificacaoDenuncia();
        if(mylist!=null) {
            identificacao.setMyList(mylist);
        }
        // Without a picked classification the id is stored as 0, while the top field's text is
        // stored as it stands.
        if(classificacaoResultado!=null) {
            identificacao.setIdClassificacao(classificacaoResultado.getCodigo());
        }else{
            identificacao.setIdClassificacao(0L);
        }
        identificacao.setClassificacao(actv_classificacao.getText().toString());
        identificacao.setIdUsuarioInternet(Long.valueOf(userUtil.getUserLogado().getIdUsuarioInternet()));
        identificacao.setIdConsumidor(Long.valueOf(userUtil.getUserLogado().getIdConsumidor()));

        // With a positive idFicha only the supplier id is set, and only when a search result
        // exists; municipality and name are not set here.
        if(idFicha > 0){
            if(fornecedorItens != null) {
                if (fornecedorItens.get(0).getIdFornecedor() != null) {
                    identificacao.setIdFornecedor(Long.valueOf(fornecedorItens.get(0).getIdFornecedor()));
                }
            }
        }else{
            // Without search results, or while several wait to be chosen, the supplier id is 0.
            // Otherwise the first item of the latest search is used.
            identificacao.setIdFornecedor(fornecedorItens != null && fornecedorItens.get(0).getIdFornecedor() != null ? Long.valueOf(fornecedorItens.get(0).getIdFornecedor()) : 0L);
            identificacao.setIdMunicipio(idMunicipio);
            identificacao.setNome(actv_fornecedores.getText().toString());
        }

        identificacao.setNomeFornecedor(etNomeSocial.getText().toString());
        // 1 marks a CNPJ and 0 a CPF, the same encoding carregaIdentificacao reads back.
        identificacao.setEhCNPJ(rbcnpj.isChecked() ? 1L : 0L);
        identificacao.setNumDocumento(Mascara.unmask(etDocumento.getText().toString()));
        identificacao.setTelefone(etTelefone.getText().toString());
        identificacao.setEmail(etEmail.getText().toString());

        if(etSite.getText().toString().equals("http://")){
            identificacao.setSite("");
        }else{
            identificacao.setSite(etSite.getText().toString());
        }
        identificacao.setCep(Mascara.unmask(etCep.getText().toString()));
        identificacao.setLogradouro(etLogradouro.getText().toString());
        identificacao.setNumero(etNumero.getText().toString());
        identificacao.setComplementoEndereco(etComplemento.getText().toString());
        identificacao.setBairro(etBairro.getText().toString());
        identificacao.setCidade(etCidade.getText().toString());
        identificacao.setEstado(etEstado.getText().toString());

    }

    /**
     * The three supplier searches differ only in which field of the query object they fill: name,
     * document digits or supplier id. Each sends it as PUT with the user's access token and token
     * type, and the reply comes to onFornecedoresResult.
     */
    private void carregaFornecedores() {
        new FornecedoresTask(this, this).execute(getFornecedor(),"PUT",userUtil.getUserLogado().getAccessToken(),userUtil.getUserLogado().getTokenType());
    }

    private void carregaFornecedoresId(String idFornecedor) {
        new FornecedoresTask(this, this).execute(getFornecedorId(idFornecedor),"PUT",userUtil.getUserLogado().getAccessToken(),userUtil.getUserLogado().getTokenType());
    }

    private Fornecedores getFornecedorId(String idFornecedor) {
        Fornecedores fornecedores = new Fornecedores();
        fornecedores.setIdFornecedor(idFornecedor);
        return fornecedores;
    }

    private void carregaFornecedoresDoc(String doc) {
        new FornecedoresTask(this, this).execute(getFornecedorDoc(doc),"PUT",userUtil.getUserLogado().getAccessToken(),userUtil.getUserLogado().getTokenType());
    }

    private Fornecedores getFornecedorDoc(String doc) {
        Fornecedores fornecedores = new Fornecedores();
        fornecedores.setNumDocumento(doc);
        return fornecedores;
    }

    private Fornecedores getFornecedor() {
        Fornecedores fornecedores = new Fornecedores();
        // The name search takes its term from etNomeSocial, not from actv_fornecedores.
        fornecedores.setNome(etNomeSocial.getText().toString());
        return fornecedores;
    }

    @Override
    public void onFornecedoresResult(FornecedoresRes fornecedoresRes) {
        if(fornecedoresRes!=null){
            if(fornecedoresRes.getStatusCode()==200){
                // An empty result list becomes null so that non-null always means element 0
                // exists.
                fornecedorItens=fornecedoresRes.getFornecedoresArrayList().isEmpty() ? null : fornecedoresRes.getFornecedoresArrayList();
                mylistFornecedor.clear();
                mylistFornecedores.clear();
                // Rebuilds the name list and the code/description maps from scratch for this
                // reply.
                for(int i =0;i<fornecedoresRes.getFornecedoresArrayList().size();i++){
                    mylistFornecedor.add(fornecedoresRes.getFornecedoresArrayList().get(i).getNome());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CODIGO", fornecedoresRes.getFornecedoresArrayList().get(i).getIdFornecedor());
                    map.put("DESCRICAO", fornecedoresRes.getFornecedoresArrayList().get(i).getNome());
                    mylistFornecedores.add(map);
                }
                // With more than one match the results are dropped and the user picks from
                // lista_fornecedores; the chosen id returns as FORNECEDOR_PARAM and
                // onActivityResult searches again by id, so this method runs a second time.
                if(mylistFornecedor.size() > 1) {
                    fornecedorItens = null;
                    Intent i = new Intent(IdentificacaoDenunciaActivity.this, lista_fornecedores.class);
                    i.putExtra("mylist", mylistFornecedores);
                    startActivityForResult(i, 1);
                }else if(!mylistFornecedor.isEmpty()){
                    // A single match that carries a document fills the form; one without a
                    // document is searched again by id, and that reply re-enters this method.
                    if(fornecedoresRes.getFornecedoresArrayList().get(0).getNumDocumento()!=null &&
                            !fornecedoresRes.getFornecedoresArrayList().get(0).getNumDocumento().isEmpty()) {
                        etNomeSocial.setText(fornecedoresRes.getFornecedoresArrayList().get(0).getNome());
                        // Eleven digits means CPF, any other length CNPJ. The radio is checked
                        // before the document is written because changing the checked button
                        // clears etDocumento and swaps its mask.
                        if(fornecedoresRes.getFornecedoresArrayList().get(0).getNumDocumento().length()==11){
                            rbcpf.setChecked(true);
                        }else{
                            rbcnpj.setChecked(true);
                        }
                        etDocumento.setText(fornecedoresRes.getFornecedoresArrayList().get(0).getNumDocumento());
                        actv_fornecedores.setText(fornecedoresRes.getFornecedoresArrayList().get(0).getNomeFantasia());
                        // Numbers of at most nine characters, such as 3333-4444, get the short
                        // mask; longer ones get the area-code mask, and a null number leaves the
                        // field's text unchanged.
                        if (fornecedoresRes.getFornecedoresArrayList().get(0).getTelefone() != null &&
                                fornecedoresRes.getFornecedoresArrayList().get(0).getTelefone().length() <=
                                        "####-####".length()) {
                            etTelefone.removeTextChangedListener(telefoneDD);
                            etTelefone.removeTextChangedListener(telefone);
                            etTelefone.addTextChangedListener(telefone);
                            etTelefone.setText(fornecedoresRes.getFornecedoresArrayList().get(0).getTelefone());
                        } else {
                            etTelefone.removeTextChangedListener(telefoneDD);
                            etTelefone.removeTextChangedListener(telefone);
                            etTelefone.addTextChangedListener(telefoneDD);
                            if (fornecedoresRes.getFornecedoresArrayList().get(0).getTelefone() != null) {
                                etTelefone.setText(fornecedoresRes.getFornecedoresArrayList().get(0).getTelefone());
                            }
                        }
                        etEmail.setText(fornecedoresRes.getFornecedoresArrayList().get(0).getEmail());
                        etSite.setText(fornecedoresRes.getFornecedoresArrayList().get(0).getSite());
                        etCep.setText(fornecedoresRes.getFornecedoresArrayList().get(0).getCep());
                        etLogradouro.setText(fornecedoresRes.getFornecedoresArrayList().get(0).getLogradouro());
                        etNumero.setText(fornecedoresRes.getFornecedoresArrayList().get(0).getNumero());
                        etComplemento.setText(fornecedoresRes.getFornecedoresArrayList().get(0).getComplementoEndereco());
                        etBairro.setText(fornecedoresRes.getFornecedoresArrayList().get(0).getBairro());
                        etCidade.setText(fornecedoresRes.getFornecedoresArrayList().get(0).getCidade());
                        etEstado.setText(fornecedoresRes.getFornecedoresArrayList().get(0).getEstado());
                        // The municipality id from the record replaces one from any earlier
                        // postal-code lookup.
                        idMunicipio = Long.valueOf(fornecedoresRes.getFornecedoresArrayList().get(0).getIdMunicipio()) != null ?
                                Long.valueOf(fornecedoresRes.getFornecedoresArrayList().get(0).getIdMunicipio()).longValue() : 0L;
                    }else {
                        carregaFornecedoresId(fornecedoresRes.getFornecedoresArrayList().get(0).getIdFornecedor());
                    }
                }

            }else{
                // A non-200 reply shows the server's message; a null reply shows the generic
                // login-problem message.
                Alert.showSimpleDialog(fornecedoresRes.getMensagem(), this, null);
            }
        }else{
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }

    @Override
    public void onLoginResult(LoginRes loginRes) {
        // Only a null reply has a visible effect here, the login-problem dialog.
        if(loginRes!=null){
            loginRes.getStatusCode();
        }else{
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }

    private void carregaCep() {
        sharedpreferences = getSharedPreferences("PREFERENCES_PROCON_OBJECT", MODE_PRIVATE);
        // With a cached token the lookup runs at once on the code without its hyphen, so 01001-000
        // is sent as 01001000; otherwise AutenticadorCepTask runs first and onTaskComplete stores
        // its token and then starts the lookup.
        if(sharedpreferences.getString("token_cep",null)!=null) {
            new CepTask(this, this).execute(etCep.getText().toString().replace("-", ""), sharedpreferences.getString("token_cep", null));
        }else {
            new AutenticadorCepTask(this, this).execute();
        }
    }

    private void carregaClassificacaoFilha(String codigo) {
        // Queries sub-classifications of the given code with the same PUT and token arguments as
        // the supplier searches; the reply goes to onClassificacoesFilhaResult.
        new ClassificacoesFilhaTask(this, this).execute(getClassificacaoFilha(codigo),"PUT",userUtil.getUserLogado().getAccessToken(),userUtil.getUserLogado().getTokenType());
    }

    @Override
    public void onCepResult(CepRes cepRes) {
        if(cepRes!=null){
            // 202 is the success status for this lookup. Only the first entry's type is checked,
            // and an Irregular one shows an error and fills nothing.
            if(cepRes.getStatusCode()== 202) {
                if(cepRes.getCep().get(0).getTipoCEP().equals("Irregular")){
                    Alert.showSimpleDialog("CEP incorreto!", this, null);
                }else{
                    // Each entry overwrites the same fields, so with several entries the last
                    // one's values remain; null parts become empty text and a null municipality
                    // code becomes 0.
                    for(int i=0; i<cepRes.getCep().size(); i++){
                        etLogradouro.setText(cepRes.getCep().get(i).getEndereco()!=null ? cepRes.getCep().get(i).getEndereco() : "");
                        etComplemento.setText(cepRes.getCep().get(i).getComplemento()!=null ? cepRes.getCep().get(i).getComplemento() : "");
                        etCidade.setText(cepRes.getCep().get(i).getLocalidade()!=null ? cepRes.getCep().get(i).getLocalidade() : "");
                        etBairro.setText(cepRes.getCep().get(i).getBairro()!=null ? cepRes.getCep().get(i).getBairro() : "");
                        etEstado.setText(cepRes.getCep().get(i).getUf()!=null ? cepRes.getCep().get(i).getUf() : "");
                        idMunicipio = cepRes.getCep().get(i).getCodigoMunicipio()!=null ? cepRes.getCep().get(i).getCodigoMunicipio().longValue() : 0L;
                    }
                }
            }else if(cepRes.getStatusCode()==401){
                new AutenticadorCepTask(this,this).execute();
            }else{
                Alert.showSimpleDialog(cepRes.getMensagem(), this, null);
            }
        }else{
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }

    @Override
    public void onTaskComplete(RetornoAutenticadorCep retornoAutenticadorCep) throws ExecutionException {
        if (retornoAutenticadorCep != null) {
            switch (retornoAutenticadorCep.getCodigo()) {
                case 200:
                    // The token is cached before the lookup so later lookups skip authentication
                    // until a 401 comes back.
                    sharedpreferences.edit().putString("token_cep", retornoAutenticadorCep.getAccessToken()).apply();
                    new CepTask(this, this).execute(etCep.getText().toString().replace("-", ""), retornoAutenticadorCep.getAccessToken());
                    break;
                // 400 and the app's default status show the returned message; any other code is
                // ignored.
                case 400:
                case Constantes.STATUS_CODE_DEFAULT:
                    Alert.mostrarDialogSimples(retornoAutenticadorCep.getMessage(), this);
                    break;
                default:
                    break;
            }
        }
    }

    private ClassificacaoFilha getClassificacaoFilha(String codigo) {
        ClassificacaoFilha classificacaoFilha = new ClassificacaoFilha();
        classificacaoFilha.setCodigo(codigo);
        return classificacaoFilha;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPesquisaDoc:
                // Dots, slash and hyphen are stripped so the search gets digits only, e.g.
                // 12.345.678/0001-90 becomes 12345678000190.
                carregaFornecedoresDoc(etDocumento.getText().toString().replace(".", "").replace("/", "").replace("-", ""));
                break;
            case R.id.btnPesquisaNome:
                // Clears the previous supplier's fields but not etNomeSocial, which holds the term
                // getFornecedor reads for this search.
                limparCampos();
                carregaFornecedores();
                break;
            case R.id.btnPesquisaCep:
                carregaCep();
                break;
            case R.id.tv_proximo:
                // This id validates and builds the identification without leaving the screen.
                if(isValidInformaion()){
                    setIdentificacao();
                }else{
                    Alert.showSimpleDialog("Você não é o títular da compra, por isso não é possivel dar continuidade ao registro da reclamação", this, null);
                }
                break;
            case R.id.btnAvancar:
                // Only a valid form is forwarded: the identification goes to DescricaoActivity
                // under PARAM_DENUNCIA and this screen finishes, so going back from there does not
                // return here.
                if(isValidInformaion()){
                    setIdentificacao();
                    Intent intent = new Intent(IdentificacaoDenunciaActivity.this, DescricaoActivity.class);
                    intent.putExtra("PARAM_DENUNCIA",identificacao);
                    startActivity(intent);
                    finish();
                }else{
                    // Any validation failure shows this same fixed message on top of any inline
                    // errors.
                    Alert.showSimpleDialog("Você não é o títular da compra, por isso não é possivel dar continuidade ao registro da reclamação", this, null);
                }
                break;
        }
    }

    private void limparCampos() {
        actv_fornecedores.setText("");
        etDocumento.setText("");
        etTelefone.setText("");
        etSite.setText("");
        etCep.setText("");
        etLogradouro.setText("");
        etNumero.setText("");
        etComplemento.setText("");
        etBairro.setText("");
        etCidade.setText("");
        etEstado.setText("");
    }

    private void carregaIdentificacao() {
        mylist = identificacao.getMyList();
        // Path length picks the visible fields: entry 0 goes to the top field and entries 1 to 3
        // to sub-level fields 1 to 3, the rest hidden; e.g. a path of 3 shows fields 1 and 2.
        // Sizes outside 1 to 4 change none of them.
        if(mylist.size()==1){
            actv_classificacao1.setVisibility(View.GONE);
            actv_classificacao2.setVisibility(View.GONE);
            actv_classificacao3.setVisibility(View.GONE);
            actv_classificacao.setText(mylist.get(0).get("DESCRICAO").toString());

        }
        if(mylist.size()==2){
            actv_classificacao1.setVisibility(View.VISIBLE);
            actv_classificacao2.setVisibility(View.GONE);
            actv_classificacao3.setVisibility(View.GONE);
            actv_classificacao.setText(mylist.get(0).get("DESCRICAO").toString());
            actv_classificacao1.setText(mylist.get(1).get("DESCRICAO").toString());
        }
        if(mylist.size()==3){
            actv_classificacao1.setVisibility(View.VISIBLE);
            actv_classificacao2.setVisibility(View.VISIBLE);
            actv_classificacao3.setVisibility(View.GONE);
            actv_classificacao.setText(mylist.get(0).get("DESCRICAO").toString());
            actv_classificacao1.setText(mylist.get(1).get("DESCRICAO").toString());
            actv_classificacao2.setText(mylist.get(2).get("DESCRICAO").toString());
        }
        if(mylist.size()==4){
            actv_classificacao1.setVisibility(View.VISIBLE);
            actv_classificacao2.setVisibility(View.VISIBLE);
            actv_classificacao3.setVisibility(View.VISIBLE);
            actv_classificacao.setText(mylist.get(0).get("DESCRICAO").toString());
            actv_classificacao1.setText(mylist.get(1).get("DESCRICAO").toString());
            actv_classificacao2.setText(mylist.get(2).get("DESCRICAO").toString());
            actv_classificacao3.setText(mylist.get(3).get("DESCRICAO").toString());
        }
        actv_fornecedores.setText(identificacao.getNome());
        etNomeSocial.setText(identificacao.getNomeFornecedor());
        // The radio is set before the document text because a radio change clears etDocumento and
        // resets its mask.
        if(identificacao.getEhCNPJ()==1) {
            rgDoc.check(R.id.rb_cnpj);
        }else{
            rgDoc.check(R.id.rb_cpf);
        }
        etDocumento.setText(identificacao.getNumDocumento());
        etTelefone.setText(identificacao.getTelefone());
        etEmail.setText(identificacao.getEmail());
        etSite.setText(identificacao.getSite());
        etCep.setText(identificacao.getCep());
        etLogradouro.setText(identificacao.getLogradouro());
        etNumero.setText(identificacao.getNumero());
        etComplemento.setText(identificacao.getComplementoEndereco());
        etBairro.setText(identificacao.getBairro());
        etCidade.setText(identificacao.getCidade());
        etEstado.setText(identificacao.getEstado());

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The old number is cleared first, so switching type always discards it.
        etDocumento.setText("");
        etDocumento.removeTextChangedListener(mask);
        switch(checkedId) {
            case R.id.rb_cpf:
                mask = MaskCpfCnpj.insert(etDocumento);
                etDocumento.addTextChangedListener(mask);
                setMaxLengthEditText(etDocumento, 14);
                break;
            case R.id.rb_cnpj:
                mask = MaskCpfCnpj.insert(etDocumento);
                etDocumento.addTextChangedListener(mask);
                setMaxLengthEditText(etDocumento, 18);
                break;
        }
    }

    /**
     * setFilters replaces all existing input filters with this single length limit.
     */
    public void setMaxLengthEditText(EditText edt, int quantidade_maxima_caracter) {
        InputFilter[] filter = new InputFilter[1];
        filter[0] = new InputFilter.LengthFilter(quantidade_maxima_caracter);
        edt.setFilters(filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every picker uses request code 1 and the result code is not checked, so the branches
        // below are chosen purely by which extras the returned intent carries.
        if(requestCode==1 && data!=null) {
            Bundle extras = data.getExtras();
            if (extras.getSerializable("PARAM_CLASSIFICACAO") != null) {
                classificacaoResultado = (ClassificacaoResultado) extras.getSerializable("PARAM_CLASSIFICACAO");
            }
            // A supplier chosen in the picker is searched again by id, and its description is
            // shown right away.
            if (extras.getString("FORNECEDOR_PARAM") != null && !extras.getString("FORNECEDOR_PARAM").isEmpty()) {
                carregaFornecedoresId(extras.getString("FORNECEDOR_PARAM"));
                actv_fornecedores.setText(extras.getString("FORNECEDOR_DESC_PARAM"));
            }
            // A classification description fills the top field only while it is empty, so an
            // existing top level is kept.
            if(extras.getString("CLASSIFICACAO_PARAM")!=null && !extras.getString("CLASSIFICACAO_PARAM").isEmpty()){
                descricaoClassificacao = extras.getString("CLASSIFICACAO_PARAM");
                if(actv_classificacao.getText().toString().isEmpty()) {
                    actv_classificacao.setText(descricaoClassificacao);
                }
                if(extras.getParcelableArrayList("LIST_CLASSIFICACAO_PARAM")!=null){
                    classificacoesItens = extras.getParcelableArrayList("LIST_CLASSIFICACAO_PARAM");
                }
            }
            // The presence of LIST_CLASSIFICACAO_PARAM triggers the path update, but the path is
            // read from LIST_CLASSIFICACAO_CODIGO_PARAM and replaces mylist; the visibility rules
            // match carregaIdentificacao.
            if(extras.getStringArrayList("LIST_CLASSIFICACAO_PARAM")!=null){
                mylist=(ArrayList<HashMap<String, String>>)extras.getSerializable("LIST_CLASSIFICACAO_CODIGO_PARAM");
                if(mylist.size()==1){
                    actv_classificacao1.setVisibility(View.GONE);
                    actv_classificacao2.setVisibility(View.GONE);
                    actv_classificacao3.setVisibility(View.GONE);
                    actv_classificacao.setText(mylist.get(0).get("DESCRICAO").toString());

                }
                if(mylist.size()==2){
                    actv_classificacao1.setVisibility(View.VISIBLE);
                    actv_classificacao2.setVisibility(View.GONE);
                    actv_classificacao3.setVisibility(View.GONE);
                    actv_classificacao.setText(mylist.get(0).get("DESCRICAO").toString());
                    actv_classificacao1.setText(mylist.get(1).get("DESCRICAO").toString());
                }
                if(mylist.size()==3){
                    actv_classificacao1.setVisibility(View.VISIBLE);
                    actv_classificacao2.setVisibility(View.VISIBLE);
                    actv_classificacao3.setVisibility(View.GONE);
                    actv_classificacao.setText(mylist.get(0).get("DESCRICAO").toString());
                    actv_classificacao1.setText(mylist.get(1).get("DESCRICAO").toString());
                    actv_classificacao2.setText(mylist.get(2).get("DESCRICAO").toString());
                }
                if(mylist.size()==4){
                    actv_classificacao1.setVisibility(View.VISIBLE);
                    actv_classificacao2.setVisibility(View.VISIBLE);
                    actv_classificacao3.setVisibility(View.VISIBLE);
                    actv_classificacao.setText(mylist.get(0).get("DESCRICAO").toString());
                    actv_classificacao1.setText(mylist.get(1).get("DESCRICAO").toString());
                    actv_classificacao2.setText(mylist.get(2).get("DESCRICAO").toString());
                    actv_classificacao3.setText(mylist.get(3).get("DESCRICAO").toString());
                }

            }
        }
    }

    @Override
    public void onClassificacoesFilhaResult(ClassificacoesRes classificacoesRes) {
        if(classificacoesRes!=null){
            if(classificacoesRes.getStatusCode()==200){
                // An empty list keeps the previous maps and items; a non-empty one replaces both.
                if(classificacoesRes.getClassificacoes().size() > 0){
                    mylistClassificacao.clear();
                    for(int i =0;i<classificacoesRes.getClassificacoes().size();i++){
                        HashMap<String, String> map = new HashMap<>();
                        map.put("CODIGO", classificacoesRes.getClassificacoes().get(i).getCodigo());
                        map.put("DESCRICAO", classificacoesRes.getClassificacoes().get(i).getDescricao());
                        mylistClassificacao.add(map);
                    }
                    classificacoesItens = classificacoesRes.getClassificacoes();
                }
            }else{
                Alert.showSimpleDialog(classificacoesRes.getMensagem(), this, null);
            }
        }else{
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }

}
