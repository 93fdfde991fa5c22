/*
 * Runs the first step of a complaint form. The user confirms they hold the purchase, picks a
 * classification path of up to four levels, and fills in the supplier's document, names, contacts
 * and address, either by typing or by searching by name, CPF/CNPJ or CEP. Searches, draft loading
 * and the save run as tasks that report back through the delegate callbacks. These callbacks fill
 * and lock the fields or open a picker, and the picker's answer returns through onActivityResult.
 * Shared state lives mainly in mylist, fornecedorItens, idMunicipio, identificacaoResultado and
 * idFicha. A 401 in any callback logs the stored user in again, and onLoginResult then reruns the
 * request kept in reenvio. A successful save hands identificacaoResultado to
 * MontarQuestoesActivity and closes this screen.
 */
package br.gov.sp.procon.ranking.activity.reclamacao;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.activity.lista_fornecedores;
import br.gov.sp.procon.ranking.activity.login.CadastroDadosPessoaisActivity;
import br.gov.sp.procon.ranking.activity.login.LoginActivity;
import br.gov.sp.procon.ranking.adapter.ClassificacaoAutoCompleteAdapter;
import br.gov.sp.procon.ranking.adapter.FornecedoresAutoCompleteAdapter;
import br.gov.sp.procon.ranking.enums.TipoCadastroEnum;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.fragments.AnexosFragment;
import br.gov.sp.procon.ranking.fragments.DetalhesReclamacaoFragment;
import br.gov.sp.procon.ranking.fragments.IdentificacaoFragment;
import br.gov.sp.procon.ranking.fragments.ReclamacaoFragment;
import br.gov.sp.procon.ranking.fragments.TesteFragment;
import br.gov.sp.procon.ranking.inteface.AsyncTaskListenerAutenticadorCep;
import br.gov.sp.procon.ranking.inteface.CascataClassificacoesDelegate;
import br.gov.sp.procon.ranking.inteface.CepDelegate;
import br.gov.sp.procon.ranking.inteface.FornecedoresDelegate;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.inteface.reclamacao.IdentificacaoDelegate;
import br.gov.sp.procon.ranking.inteface.reclamacao.RascunhoReclamacaoDelegate;
import br.gov.sp.procon.ranking.model.CascataClassificacoes;
import br.gov.sp.procon.ranking.model.Classificacoes;
import br.gov.sp.procon.ranking.model.Fornecedor;
import br.gov.sp.procon.ranking.model.Fornecedores;
import br.gov.sp.procon.ranking.model.RetornoAutenticadorCep;
import br.gov.sp.procon.ranking.model.reclamacao.Anexos;
import br.gov.sp.procon.ranking.model.reclamacao.ClassificacaoResultado;
import br.gov.sp.procon.ranking.model.reclamacao.DetalhesReclamacao;
import br.gov.sp.procon.ranking.model.reclamacao.Identificacao;
import br.gov.sp.procon.ranking.model.reclamacao.IdentificacaoResultado;
import br.gov.sp.procon.ranking.model.reclamacao.Reclamacao;
import br.gov.sp.procon.ranking.res.CascataClassificacoesRes;
import br.gov.sp.procon.ranking.res.CepRes;
import br.gov.sp.procon.ranking.res.FornecedoresRes;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.res.reclamacao.IdentificacaoRes;
import br.gov.sp.procon.ranking.res.reclamacao.RascunhoReclamacaoRes;
import br.gov.sp.procon.ranking.task.AutenticadorCepTask;
import br.gov.sp.procon.ranking.task.CascataClassificacoesTask;
import br.gov.sp.procon.ranking.task.FornecedoresTask;
import br.gov.sp.procon.ranking.task.login.CepTask;
import br.gov.sp.procon.ranking.task.reclamacao.ConsultaAtendimentoEspecialTask;
import br.gov.sp.procon.ranking.task.reclamacao.IdentificacaoTask;
import br.gov.sp.procon.ranking.task.reclamacao.RascunhoReclamacaoTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.ConnectionDetector;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.DoubleClickListener;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.Mascara;
import br.gov.sp.procon.ranking.util.Mask;
import br.gov.sp.procon.ranking.util.MaskCpfCnpj;
import br.gov.sp.procon.ranking.util.UserUtil;
import br.gov.sp.procon.ranking.util.ValidaCPF;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;

public class IdentificacaoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, IdentificacaoDelegate, FornecedoresDelegate, LoginDelegate, CepDelegate, View.OnClickListener,
                                      RascunhoReclamacaoDelegate, CascataClassificacoesDelegate, AsyncTaskListenerAutenticadorCep {

  private RadioGroup rgDoc;
  private RadioButton rbcpf;
  private RadioButton rbcnpj;
  private List<Fragment> fragmentList;
  private ViewPager viewPager;
  private LinearLayout ll_dados;
  private CheckBox cb_Titular;
  private CirclePageIndicator cpIndicator;
  private TextInputLayout ilDocumento;
  private TextInputLayout ilNomeFornecedor;
  private TextInputLayout ilNome;
  private TextInputLayout ilEmail;
  private TextInputLayout ilTelefone;
  private TextInputLayout ilSite;
  private EditText etNomeFornecedor;
  private EditText etDocumento;
  private AutoCompleteTextView actv_nome;
  private EditText etEmail;
  private EditText etTelefone;
  private EditText etSite;
  private TextView tvProximo;
  private TextView tvProcuracao;

  private TextInputLayout ilCep;
  private TextInputLayout ilLogradouro;
  private TextInputLayout ilNumero;
  private TextInputLayout ilComplemento;
  private TextInputLayout ilCidade;
  private TextInputLayout ilBairro;
  private EditText etCep;
  private EditText etLogradouro;
  private EditText etNumero;
  private EditText etComplemento;
  private EditText etCidade;
  private EditText etBairro;

  private TextInputLayout ilEstado;
  private EditText etEstado;

  private TipoServicoEnum tipoServicoEnum;
  private IdentificacaoResultado identificacaoResultado;
  private Identificacao identificacao;
  private ArrayList<Fornecedor> fornecedorItem = new ArrayList<Fornecedor>();
  /**
   * Municipality code sent with a new record. It comes from a single supplier match or from the
   * CEP lookup, and stays 0 until one of them succeeds.
   */
  private Long idMunicipio = 0L;
  private UserUtil userUtil;
  private String descricaoClassificacao;
  private String codigoClassificacao;
  private FloatingActionButton frmPesquisaNome;
  private FloatingActionButton frmPesquisaDoc;
  private FloatingActionButton frmPesquisaCep;
  private FloatingActionButton frmLimpar;
  private Button btnAvancar;

  private TextView actv_classificacao;
  private TextView actv_classificacao1;
  private TextView actv_classificacao2;
  private TextView actv_classificacao3;
  private TextView actv_classificacao4;
  private ArrayList<String> classificacoesDesc;
  /**
   * Suppliers from the latest search. When exactly one matched, its first entry supplies
   * idFornecedor in setIdentificacao. When several matched it is set to null, and the picked
   * supplier is fetched again by id.
   */
  private List<Fornecedores> fornecedorItens;
  private List<Classificacoes> classificacoesItens;
  private TextView tv_titulo;
  /**
   * CODIGO/DESCRICAO maps built from the last supplier search and handed to the supplier picker.
   * They are rebuilt from scratch on every result.
   */
  ArrayList<HashMap<String, String>> mylistFornecedores = new ArrayList<HashMap<String, String>>();
  /**
   * Classification path as maps with CODIGO and DESCRICAO keys, top level first. Its size decides
   * how many classification fields are visible, and Avancar requires exactly four entries.
   */
  ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
  /**
   * Supplier names in the same order as mylistFornecedores. Its size picks between opening the
   * picker, doing nothing, and filling the form.
   */
  ArrayList<String> mylistFornecedor = new ArrayList<String>();
  private String descricaoFornecedor;
  /**
   * Assigned only in carregaCep. onTaskComplete writes the CEP token through it, so an
   * authentication result must come after a carregaCep call.
   */
  private SharedPreferences sharedpreferences;
  private String classificacaoPai;
  /**
   * Selection returned by a classification picker. When present, it wins over any classification
   * kept in identificacaoResultado when the record is built.
   */
  private ClassificacaoResultado classificacaoResultado;
  private LinearLayout ll_link;
  private TextView tv_titulo_doc;
  private boolean rascunho = false;
  /**
   * Record id taken from the launching intent. A value above 0 means an existing record is being
   * edited, so the save is a PUT to that id. Without the extra it stays 0.
   */
  private int idFicha;
  /**
   * mask is the document watcher currently attached to etDocumento. telefone and telefoneDD are
   * built once, so the same instances can later be removed from etTelefone.
   */
  private TextWatcher mask, telefone, telefoneDD;
  /**
   * Special-service code from the server or from a loaded draft. While it is null the
   * classification fields open the regular list, and its value is copied unchanged into each
   * Identificacao.
   */
  private String atendimentoEspecial = null;
  /**
   * The last request sent with the user's token; onLoginResult sends it again after a re-login.
   */
  private Runnable reenvio;

	/**
	 * The order of the startup calls matters. inflateView binds the views that setListeners and
	 * getParametros use, and instantiateUserUtil must run before getParametros because loading a
	 * draft reads the user's token. The login gate and the special-service query run last.
	 */
	@Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.fragment_identificacao);
    inflateView();
    setListeners();
    setToolbar();
    instantiateUserUtil();
    getParametros();

    // Acts as the holder gate. When checked, it shows the data block and enables Avancar. When
    // unchecked, it hides the data, shows the procuration and document links, and disables
    // Avancar.
    cb_Titular.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (cb_Titular.isChecked()) {
          ll_dados.setVisibility(View.VISIBLE);
          ll_link.setVisibility(View.GONE);
          tv_titulo.setVisibility(View.GONE);
          tv_titulo_doc.setVisibility(View.GONE);
          btnAvancar.setEnabled(true);
        } else {
          ll_link.setVisibility(View.VISIBLE);
          tv_titulo.setVisibility(View.VISIBLE);
          tv_titulo_doc.setVisibility(View.VISIBLE);
          btnAvancar.setEnabled(false);
          ll_dados.setVisibility(View.INVISIBLE);
        }
      }
    });

    // TYPE_NULL keeps the keyboard away from the classification fields, so a tap only reaches
    // their click listeners, which open the pickers.
    actv_classificacao.setInputType(InputType.TYPE_NULL);
    actv_classificacao1.setInputType(InputType.TYPE_NULL);
    actv_classificacao2.setInputType(InputType.TYPE_NULL);
    actv_classificacao3.setInputType(InputType.TYPE_NULL);
    actv_classificacao4.setInputType(InputType.TYPE_NULL);

    // Registered after getParametros, so from now on any change of document type clears
    // etDocumento and swaps its mask. Code that fills the form therefore sets the radio button
    // before the document number.
    rgDoc.setOnCheckedChangeListener(this);

    if (etSite.getText().length() == 0) {
      etSite.setText("http://");
      Selection.setSelection(etSite.getText(), etSite.getText().length());
    }

    // Both phone watchers write into the same field, so only one may be attached at a time.
    // Gaining focus always switches to the area-code format. onFornecedoresResult picks the short
    // format for numbers of up to nine characters.
    telefone = Mascara.insert("####-####", this.etTelefone);
    telefoneDD = Mascara.insert("(##)####-####", this.etTelefone);

    etTelefone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          etTelefone.removeTextChangedListener(telefone);
          etTelefone.removeTextChangedListener(telefoneDD);
          etTelefone.addTextChangedListener(telefoneDD);
        }
      }
    });

    // Session gate. A user who is not logged in goes to login. A logged-in user whose consumer id
    // is 0 goes to the personal-data form for complaints and special services. Both screens answer
    // with request code 2.
    if (!userUtil.isUserLogado()) {
      forwardToLoginActivity();
    } else if(Integer.parseInt(this.userUtil.getUserLogado().getIdConsumidor()) == 0 && this.tipoServicoEnum.equals(TipoServicoEnum.RECLAMACAO) ||
    Integer.parseInt(this.userUtil.getUserLogado().getIdConsumidor()) == 0 && this.tipoServicoEnum.equals(TipoServicoEnum.ATENDIMENTOESPECIAL)){
      forwardCadastroActivity();
    }

    // Only special-service mode asks the server for the special-service code. In every other mode
    // atendimentoEspecial stays null unless a draft sets it.
    if(this.tipoServicoEnum != null) {
      if (tipoServicoEnum.toString().equals("ATENDIMENTOESPECIAL")) {
        carregaDadosAtendimentoEspecial();
      }
    }
  }

  /**
   * Opens login with the FRACO registration type. Request code 2 sends the outcome to the session
   * branch of onActivityResult.
   */
  private void forwardToLoginActivity() {
    Intent intent = new Intent(this, LoginActivity.class);
    intent.putExtra("TIPO_CADASTRO_ENUM_PARAM", TipoCadastroEnum.FRACO);
    startActivityForResult(intent, 2);
  }

  /**
   * An intent is built only for complaint and special-service modes. For any other mode nothing is
   * started.
   */
  private void forwardCadastroActivity() {
    Intent intent = null;
    if (this.tipoServicoEnum.equals(TipoServicoEnum.RECLAMACAO) || this.tipoServicoEnum.equals(TipoServicoEnum.ATENDIMENTOESPECIAL)) {
      intent = new Intent(this, CadastroDadosPessoaisActivity.class);
    }
    if (intent != null) {
      startActivityForResult(intent, 2);
    }
  }

  private void setToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  /**
   * The home arrow closes the screen without saving, the same as the back key below.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  /**
   * Reads the service mode and any earlier identification from the launching intent. An
   * ID_FICHA_ATEND above 0 unlocks the form and loads that draft from the server. An earlier
   * identification also unlocks the form, and it is either reloaded as a draft, when it carries a
   * positive record id, or shown directly from the local copy. Both branches can run for the same
   * intent.
   */
  private void getParametros() {
    Bundle bundle = getIntent().getExtras();

    if (bundle != null) {

      this.tipoServicoEnum = (TipoServicoEnum) bundle.getSerializable("TIPO_SERVICO_ENUM_PARAM");
      this.identificacaoResultado = (IdentificacaoResultado) bundle.getSerializable("PARAM_IDENTIFICACAO");

      // The record id arrives as a string extra and is parsed here. Without the extra, idFicha
      // keeps its default of 0.
      if (bundle.getString("ID_FICHA_ATEND") != null) {
        this.idFicha = Integer.parseInt(bundle.getString("ID_FICHA_ATEND"));
      }

      if (idFicha > 0) {
        this.cb_Titular.setChecked(true);
        this.ll_dados.setVisibility(View.VISIBLE);
        this.ll_link.setVisibility(View.GONE);
        tv_titulo.setVisibility(View.GONE);
        tv_titulo_doc.setVisibility(View.GONE);
        btnAvancar.setEnabled(true);
        carregaRascunhoReclamacao(this.idFicha);
      }

      if (this.identificacaoResultado != null && this.identificacaoResultado.getIdentificacao() != null) {
        this.cb_Titular.setChecked(true);
        this.ll_dados.setVisibility(View.VISIBLE);
        this.ll_link.setVisibility(View.GONE);
        tv_titulo.setVisibility(View.GONE);
        tv_titulo_doc.setVisibility(View.GONE);
        btnAvancar.setEnabled(true);
        if (this.identificacaoResultado.getIdFichaAtendimento() != null && this.identificacaoResultado.getIdFichaAtendimento() > 0) {
          carregaRascunhoReclamacao(Integer.parseInt(this.identificacaoResultado.getIdFichaAtendimento().toString()));
        } else {
          carregaIdentificacao();
        }
      }
    }
  }

  private void instantiateUserUtil() {
    this.userUtil = new UserUtil(this);
  }

  /**
   * Binds every view and wires the click handlers. The search and clear buttons and btnAvancar all
   * go to onClick(View), and the classification fields open picker activities with request code 1.
   */
  private void inflateView() {
    this.cb_Titular = (CheckBox) findViewById(R.id.cbTitular);
    this.tv_titulo = (TextView) findViewById(R.id.tv_titulo);
    this.tv_titulo_doc = (TextView) findViewById(R.id.tv_titulo_doc);
    this.ll_link = (LinearLayout) findViewById(R.id.ll_link);

    frmPesquisaNome = (FloatingActionButton) findViewById(R.id.frmPesquisaNome);
    frmPesquisaNome.setOnClickListener(this);

    frmPesquisaDoc = (FloatingActionButton) findViewById(R.id.frmPesquisaDoc);
    frmPesquisaDoc.setOnClickListener(this);

    frmPesquisaCep = (FloatingActionButton) findViewById(R.id.frmPesquisaCep);
    frmPesquisaCep.setOnClickListener(this);

    frmLimpar = (FloatingActionButton) findViewById(R.id.frmLimpar);
    frmLimpar.setOnClickListener(this);

    rgDoc = (RadioGroup) findViewById(R.id.rg_doc);
    rbcpf = (RadioButton) findViewById(R.id.rb_cpf);
    rbcnpj = (RadioButton) findViewById(R.id.rb_cnpj);

    spClassificacao = (Spinner) findViewById(R.id.sp_classificacao);
    ilDocumento = (TextInputLayout) findViewById(R.id.il_documento);
    ilNomeFornecedor = (TextInputLayout) findViewById(R.id.il_nome_social);

    ilNome = (TextInputLayout) findViewById(R.id.il_nome);
    ilEmail = (TextInputLayout) findViewById(R.id.il_email);
    ilTelefone = (TextInputLayout) findViewById(R.id.il_telefone);
    ilSite = (TextInputLayout) findViewById(R.id.il_site);

    etDocumento = (EditText) findViewById(R.id.et_documento);
    etNomeFornecedor = (EditText) findViewById(R.id.et_nome_fornecedor);

    actv_nome = (AutoCompleteTextView) findViewById(R.id.actv_nome);

    etEmail = (EditText) findViewById(R.id.et_email);
    etTelefone = (EditText) findViewById(R.id.et_telefone);
    etSite = (EditText) findViewById(R.id.et_site);

    ll_dados = (LinearLayout) findViewById(R.id.ll_dados);

    ilCep = (TextInputLayout) findViewById(R.id.il_cep);
    ilLogradouro = (TextInputLayout) findViewById(R.id.il_logradouro);
    ilNumero = (TextInputLayout) findViewById(R.id.il_numero);
    ilComplemento = (TextInputLayout) findViewById(R.id.il_complemento);
    ilCidade = (TextInputLayout) findViewById(R.id.il_cidade);
    ilBairro = (TextInputLayout) findViewById(R.id.il_bairro);

    etCep = (EditText) findViewById(R.id.et_cep);
    etLogradouro = (EditText) findViewById(R.id.et_logradouro);
    etNumero = (EditText) findViewById(R.id.et_numero);
    etComplemento = (EditText) findViewById(R.id.et_complemento);
    etCidade = (EditText) findViewById(R.id.et_cidade);
    etBairro = (EditText) findViewById(R.id.et_bairro);

    ilEstado = (TextInputLayout) findViewById(R.id.il_estado);
    etEstado = (EditText) findViewById(R.id.et_estado);

    actv_classificacao = (TextView) findViewById(R.id.actvClassificacao);
    // Chooses the regular or the special-service list by atendimentoEspecial. That value arrives
    // asynchronously, so a tap made before the server answers opens the regular list.
    actv_classificacao.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (atendimentoEspecial == null) {
        Intent intent = new Intent(IdentificacaoActivity.this, ListaClassificacoes.class);
        startActivityForResult(intent, 1);
      } else {
        Intent intent = new Intent(IdentificacaoActivity.this, ListaClassificacoesAtendimentoEspecial.class);
        startActivityForResult(intent, 1);
      }
    }
  });

    // Sends the picker the whole path and a position one below the index of the entry whose
    // description equals this field's text. For example, a match at index 2 sends POSITION 1.
    // Without a match only the text and classificacaoResultado are sent, and with several matches
    // the last one is kept.
    actv_classificacao1 = (TextView) findViewById(R.id.actvClassificacaoFilha1);
    actv_classificacao1.setOnClickListener(new View.OnClickListener() {
      Intent intentFilha1 = null;
      @Override
      public void onClick(View v) {
        if (atendimentoEspecial == null) {
          this.intentFilha1 = new Intent(IdentificacaoActivity.this, ListaClassificacoes.class);
        } else {
          this.intentFilha1 = new Intent(IdentificacaoActivity.this, ListaClassificacoesAtendimentoEspecial.class);
        }
        if (mylist != null) {
          for (int i = 0; i < mylist.size(); i++) {
            if (mylist.get(i).get("DESCRICAO").equals(actv_classificacao1.getText().toString())) {
              intentFilha1.putExtra("CLASSIFICACAO1_PARAM", mylist);
              intentFilha1.putExtra("POSITION", i - 1);
            }
          }
        }
        intentFilha1.putExtra("CLASSIFICACAO_DESC1_PARAM", actv_classificacao1.getText().toString());
        intentFilha1.putExtra("PARAM_CLASSIFICACAO", classificacaoResultado);
        startActivityForResult(intentFilha1, 1);
      }
    });

    // Works the same as the first child level, matching this field's text against mylist to pick
    // the position sent to the picker.
    actv_classificacao2 = (TextView) findViewById(R.id.actvClassificacaoFilha2);
    actv_classificacao2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent;
        if (atendimentoEspecial == null) {
          intent = new Intent(IdentificacaoActivity.this, ListaClassificacoes.class);
        } else {
          intent = new Intent(IdentificacaoActivity.this, ListaClassificacoesAtendimentoEspecial.class);
        }
        if (mylist != null) {
          for (int i = 0; i < mylist.size(); i++) {
            if (mylist.get(i).get("DESCRICAO").equals(actv_classificacao2.getText().toString())) {
              intent.putExtra("CLASSIFICACAO1_PARAM", mylist);
              intent.putExtra("POSITION", i - 1);
            }
          }
        }
        intent.putExtra("CLASSIFICACAO_DESC1_PARAM", actv_classificacao2.getText().toString());
        intent.putExtra("PARAM_CLASSIFICACAO", classificacaoResultado);
        startActivityForResult(intent, 1);
      }
    });

    // Works the same as the levels above, for the third child field.
    actv_classificacao3 = (TextView) findViewById(R.id.actvClassificacaoFilha3);
    actv_classificacao3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent;
        if (atendimentoEspecial == null) {
          intent = new Intent(IdentificacaoActivity.this, ListaClassificacoes.class);
        } else {
          intent = new Intent(IdentificacaoActivity.this, ListaClassificacoesAtendimentoEspecial.class);
        }
        if (mylist != null) {
          for (int i = 0; i < mylist.size(); i++) {
            if (mylist.get(i).get("DESCRICAO").equals(actv_classificacao3.getText().toString())) {
              intent.putExtra("CLASSIFICACAO1_PARAM", mylist);
              intent.putExtra("POSITION", i - 1);
            }
          }
        }
        intent.putExtra("CLASSIFICACAO_DESC1_PARAM", actv_classificacao3.getText().toString());
        intent.putExtra("PARAM_CLASSIFICACAO", classificacaoResultado);
        startActivityForResult(intent, 1);
      }
    });

    actv_classificacao4 = (TextView) findViewById(R.id.actvClassificacaoFilha4);
    // Both handlers of the fourth child field are empty, so single and double taps on it start
    // nothing.
    actv_classificacao4.setOnClickListener(new DoubleClickListener() {
      @Override
      public void onSingleClick(View v) {

      }

      @Override
      public void onDoubleClick(View v) {

      }
    });

    btnAvancar = (Button) findViewById(R.id.btnAvancar);
    btnAvancar.setOnClickListener(this);

    tvProcuracao = (TextView)findViewById(R.id.tvProcuracao);
    // Opens the procuration model page in whatever app handles ACTION_VIEW for web addresses.
    tvProcuracao.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Uri uri = Uri.parse("https://www.procon.sp.gov.br/modelo-de-procuracao/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
      }
    });

    // Opens the page listing the required documents. This text is visible only while the holder
    // checkbox is unchecked.
    tv_titulo_doc.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Uri uri = Uri.parse("https://www.procon.sp.gov.br/documentos-necessarios/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
      }
    });

  }

  /**
   * Asks the server for the special-service code. When the device is offline it shows the
   * connection dialog and sends no request. A reply that cannot be parsed is only logged, and the
   * code stays null.
   */
  public void carregaDadosAtendimentoEspecial(){
    ConnectionDetector cd = new ConnectionDetector( this );
    if(cd.isConnectingToInternet()) {
      // The answer is read in onPostExecute, so onCreate returns without waiting for the server,
      // and atendimentoEspecial stays null until it comes.
      new ConsultaAtendimentoEspecialTask() {
        @Override
        protected void onPostExecute(String result) {
          try {
            // The task returns this exact text, or null, on connection failure instead of JSON.
            if(result == null || result.equals("Não foi possível conectar ao servidor. Verifique sua conexão de rede")){
              Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede", IdentificacaoActivity.this, null);
            }else{
              // The reply must be a JSON array whose first object has a "codigo" field. An empty
              // array or a missing field throws a JSONException, which the catch below only logs.
              JSONArray json = new JSONArray(result);
              atendimentoEspecial = json.getJSONObject(0).getString("codigo");
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }.execute();
    }else{
      Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede", this, null);
    }
  }

  /**
   * Builds the five step fragments in page order: identification, test, details, complaint and
   * attachments.
   */
  private void instantiateFragments() {
    this.fragmentList = new ArrayList<Fragment>();

    Fragment identificacaoFragment = new IdentificacaoFragment();
    Fragment testeFragment = new TesteFragment();
    Fragment detalheReclamacaoFragment = new DetalhesReclamacaoFragment();
    Fragment reclamacaoFragment = new ReclamacaoFragment();
    Fragment anexosFragment = new AnexosFragment();

    this.fragmentList.add(identificacaoFragment);
    this.fragmentList.add(testeFragment);
    this.fragmentList.add(detalheReclamacaoFragment);
    this.fragmentList.add(reclamacaoFragment);
    this.fragmentList.add(anexosFragment);
  }

  /**
   * Attaches error-clearing watchers to the supplier and address fields. The CEP field gets the
   * "#####-###" mask, which is why carregaCep and the token retry strip the hyphen before a
   * lookup.
   */
  private void setListeners() {
    Mask.addTextWatcherToErrorValidation(etNomeFornecedor, ilNomeFornecedor);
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
   * The local named invalid actually holds the pass/fail result, true meaning the form passes. The
   * name check sets it, a bad non-empty e-mail forces it to false, and a failing CPF/CNPJ returns
   * false at once. For example, the name "AB" passes, then "x@" as e-mail turns the result to
   * false. When neither radio button is checked, the document is not checked at all.
   */
  public boolean isValidInformaion() {
    boolean invalid;
    boolean returno = false;

    boolean isObrigatorio = FildValidationUtil.isRequired(this, etNomeFornecedor.getTag().toString());
    invalid = isObrigatorio && FildValidationUtil.haveInalidInformationInEditText(etNomeFornecedor);

    // A required but empty name shows the field error. A name shorter than two characters that is
    // not flagged as empty shows a dialog instead. Both reset the result to false.
    if (invalid) {
      this.ilNomeFornecedor.setError(getResources().getString(R.string.msg_preencha_nome_empresa));
      this.ilNomeFornecedor.setErrorEnabled(true);
      invalid = false;
    } else if (this.etNomeFornecedor.getText().length() >= 2) {
      this.ilNomeFornecedor.setErrorEnabled(false);
      invalid = true;
    } else {
      Alert.showSimpleDialog(getResources().getString(R.string.msg_nome_empresa_invalido), this, null);
      invalid = false;
    }

    if (!etEmail.getText().toString().isEmpty() && !FildValidationUtil.isValidEmail(etEmail.getText().toString())) {
      this.ilEmail.setError(getResources().getString(R.string.msg_preencha_email_valido));
      this.ilEmail.setErrorEnabled(true);
      Alert.showSimpleDialog(getString(R.string.erro_msg_email), this, null);
      invalid = false;
    }

    if (rbcpf.isChecked()) {
      // Removes the dots and the hyphen before the CPF check, so "123.456.789-09" is checked as
      // "12345678909". The field error stays until the user edits it.
      if (!ValidaCPF.ValidaCPF(etDocumento.getText().toString().replace(".", "").replace("-", ""))) {
        this.ilDocumento.setError(getResources().getString(R.string.msg_cpf));
        this.ilDocumento.setErrorEnabled(true);
        return returno;
      }
    } else if (rbcnpj.isChecked()) {
      // For a CNPJ the slash is stripped as well, leaving only the digits for the check.
      if (!ValidaCPF.isCNPJ(etDocumento.getText().toString().replace(".", "").replace("-", "").replace("/", ""))) {
        this.ilDocumento.setError(getResources().getString(R.string.msg_cnpj));
        this.ilDocumento.setErrorEnabled(true);
        return returno;
      }
    }

    return invalid;
  }

  /**
   * Builds a fresh Identificacao from the screen and the earlier result. The classification is
   * taken in this order: the picker selection, then the earlier id with its stored text, or the
   * last description in mylist when that text is empty, and otherwise id 0. Supplier and place
   * data come from the earlier identification when editing by idFicha, and from the screen
   * otherwise. The titular flag follows whether the checkbox is clickable, not whether it is
   * checked.
   */
  private void setIdentificacao() {
    identificacao = new Identificacao();
    identificacao.setCodigoAtendimentoEspecial(atendimentoEspecial);
    identificacao.setTitular(cb_Titular.isClickable() ? 1L : 0L);
    if(mylist != null){
      identificacao.setMyList(mylist);
    }
    if(classificacaoResultado != null) {
      identificacao.setIdClassificacao(classificacaoResultado.getCodigo());
      identificacao.setClassificacao(classificacaoResultado.getDescricao());
    }else if(identificacaoResultado.getIdClassificacao() != null && identificacaoResultado.getIdClassificacao() > 0){
      identificacao.setIdClassificacao(identificacaoResultado.getIdClassificacao());
      if(identificacaoResultado.getIdentificacao().getClassificacao() != null && !identificacaoResultado.getIdentificacao().getClassificacao().isEmpty()){
        identificacao.setClassificacao(identificacaoResultado.getIdentificacao().getClassificacao());
      }else {
        // Each pass overwrites the previous value, so the last description in mylist is the one
        // sent.
        for (int i = 0; i < mylist.size(); i++) {
          identificacao.setClassificacao(mylist.get(i).get("DESCRICAO"));
        }
      }
    }else{
      identificacao.setIdClassificacao(0L);
    }
    identificacao.setIdUsuarioInternet(Long.valueOf(this.userUtil.getUserLogado().getIdUsuarioInternet()));
    identificacao.setIdConsumidor(Long.valueOf(this.userUtil.getUserLogado().getIdConsumidor()));
    // Editing an existing record by idFicha. The municipality, the fantasy name and the reclamado
    // id come from the earlier identification. The supplier id comes from a one-match search when
    // there was one, and otherwise from the earlier identification.
    if (idFicha > 0) {
      identificacao.setIdReclamado(identificacaoResultado.getIdReclamado());
      if (identificacaoResultado.getIdentificacao() != null) {
        identificacao.setIdMunicipio(identificacaoResultado.getIdentificacao().getIdMunicipio());
        if (fornecedorItens != null && !fornecedorItens.isEmpty() && fornecedorItens.get(0).getIdFornecedor() != null) {
          identificacao.setIdFornecedor(Long.valueOf(fornecedorItens.get(0).getIdFornecedor()));
        } else {
          identificacao.setIdFornecedor(identificacaoResultado.getIdentificacao().getIdFornecedor());
        }

        if (identificacaoResultado.getIdentificacao().getNomeFornecedor() != null) {
          identificacao.setNomeFornecedor(identificacaoResultado.getIdentificacao().getNomeFornecedor());
        } else {
          identificacao.setNomeFornecedor(etNomeFornecedor.getText().toString());
        }
        identificacao.setNome(identificacaoResultado.getIdentificacao().getNome());
      }
    }else{
      // New record. The supplier id is 0 when the last search produced no usable id, and it is
      // left unset when fornecedorItens is null, as after a multi-match search.
      if(fornecedorItens != null) {
        if (fornecedorItens.size() > 0 && fornecedorItens.get(0).getIdFornecedor() != null) {
          identificacao.setIdFornecedor(Long.valueOf(fornecedorItens.get(0).getIdFornecedor()));
        } else {
          identificacao.setIdFornecedor(0L);
        }
      }
      identificacao.setIdMunicipio(idMunicipio);
      identificacao.setNome(actv_nome.getText().toString());
      identificacao.setNomeFornecedor(etNomeFornecedor.getText().toString());
    }
    identificacao.setEhCNPJ(rbcnpj.isChecked() ? 1L : 0L);
    // Mascara.unmask drops the mask characters so the server receives the raw document number and
    // CEP.
    identificacao.setNumDocumento(Mascara.unmask(etDocumento.getText().toString()));
    identificacao.setTelefone(etTelefone.getText().toString());
    identificacao.setEmail(etEmail.getText().toString());
    if (etSite.getText().toString().equals("http://")) {
      identificacao.setSite("");
    } else {
      identificacao.setSite(etSite.getText().toString());
    }
    identificacao.setCep(Mascara.unmask(etCep.getText().toString()));
    identificacao.setLogradouro(etLogradouro.getText().toString());
    identificacao.setNumero(etNumero.getText().toString());
    identificacao.setComplementoEndereco(etComplemento.getText().toString());
    identificacao.setBairro(etBairro.getText().toString());
    identificacao.setCidade(etCidade.getText().toString());
    identificacao.setEstado(etEstado.getText().toString());

    // When the earlier result already holds an identification, its reclamado id, record id and
    // supplier id override what was set above, including a supplier id found by a search.
    if (this.identificacaoResultado.getIdentificacao() != null) {
      if (this.identificacaoResultado.getIdReclamado() != null) {
        identificacao.setIdReclamado(this.identificacaoResultado.getIdReclamado());
      }

      if (this.identificacaoResultado.getIdFichaAtendimento() != null) {
        identificacao.setIdFichaAtendimento(this.identificacaoResultado.getIdFichaAtendimento());
      }

      identificacao.setIdFornecedor(this.identificacaoResultado.getIdentificacao().getIdFornecedor());
    }
  }

  /**
   * Sets reenvio first so that a retry after a 401 rebuilds the record from the current screen.
   * There are three routes: a PUT to idFicha, a PUT to the record id kept from an earlier
   * identification, and otherwise a POST that creates a new record. setIdentificacao always
   * assigns identificacao, so its null check passes.
   */
  private void doIdentificacao() {
    reenvio = this::doIdentificacao;
    this.setIdentificacao();
    if(this.idFicha > 0) {
      new IdentificacaoTask(this, this).execute(identificacao, "PUT", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType(), "https://servicos.procon.sp.gov.br/api/atendimento/reclamacoes/" + this.idFicha + "/identificacao");
    }else {
      if(identificacao != null ) {
        if(identificacao.getIdFichaAtendimento() != null){
          new IdentificacaoTask(this, this).execute(identificacao, "PUT", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType(), "https://servicos.procon.sp.gov.br/api/atendimento/reclamacoes/" + identificacao.getIdFichaAtendimento() + "/identificacao");
        }else{
          new IdentificacaoTask(this, this).execute(identificacao, "POST", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType(), "https://servicos.procon.sp.gov.br/api/atendimento/reclamacoes/identificacao");
        }
      }
    }
  }

  /**
   * On 200 or 201 it copies the server's ids into identificacaoResultado, turning nulls into 0 or
   * "", and opens MontarQuestoesActivity with it. idFicha is passed as an int, although it arrived
   * here as a string extra. A 401 logs the user in again, and any other status shows the server's
   * message as HTML.
   */
  @Override
  public void onIdentificacaoResult(IdentificacaoRes result) {
    if (result != null) {
      if (result.getStatusCode() == 201 || result.getStatusCode() == 200) {
        this.identificacaoResultado.setIdentificacao(this.identificacao);
        this.identificacaoResultado.setIdFichaAtendimento(result.getIdentificacao().getIdFichaAtendimento() != null ? result.getIdentificacao().getIdFichaAtendimento():0L);
        this.identificacaoResultado.setIdReclamado(result.getIdentificacao().getIdReclamado() != null ? result.getIdentificacao().getIdReclamado():0L);
        this.identificacaoResultado.setIdUsuarioProtocolo(result.getIdentificacao().getIdUsuarioInternet() != null ? result.getIdentificacao().getIdUsuarioInternet():0L);
        this.identificacaoResultado.setNome(result.getIdentificacao().getNome() != null ? result.getIdentificacao().getNome():"");
        this.identificacaoResultado.setIdClassificacao(result.getIdentificacao().getIdClassificacao() != null ? result.getIdentificacao().getIdClassificacao():0L);
        this.identificacaoResultado.setIdConsumidor(result.getIdentificacao().getIdConsumidor() != null ? result.getIdentificacao().getIdConsumidor():0L);

        Intent intent = new Intent(this, MontarQuestoesActivity.class);
        intent.putExtra("PARAM_IDENTIFICACAO", this.identificacaoResultado);
        if(idFicha > 0){
          intent.putExtra("ID_FICHA_ATEND",idFicha);
        }
        startActivity(intent);
        finish();
      } else if (result.getStatusCode() == 401) {
        this.userUtil.autenticaUsuario(this.userUtil.getUserLogado().getEmail(),
          this.userUtil.getUserLogado().getSenha(), this);
      } else {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        TextView textView = new TextView(this);
        textView.setPadding(16,0,16,8);

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The message is wrapped in an HTML body and rendered by Html.fromHtml. LinkMovementMethod
        // makes any anchors in it tappable inside the dialog.
        textView.setText(Html.fromHtml("<html><body>"+ result.getMensagem() +"</body></html>"));
        alertDialog.setView(textView);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });
        alertDialog.show();

      }
    } else {
      Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
    }
  }

  /**
   * Each supplier search stores itself in reenvio before sending a PUT with a Fornecedores filter
   * that has one field set: the typed name here, the id or the document in the two methods below.
   */
  private void carregaFornecedores() {
    reenvio = this::carregaFornecedores;
    new FornecedoresTask(this, this).execute(getFornecedor(), "PUT", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
  }

  private void carregaFornecedoresId(String id) {
    reenvio = () -> carregaFornecedoresId(id);
    new FornecedoresTask(this, this).execute(getFornecedorId(id), "PUT", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
  }

  private Fornecedores getFornecedorId(String id) {
    Fornecedores fornecedor = new Fornecedores();
    fornecedor.setIdFornecedor(id);

    return fornecedor;
  }

  private void carregaFornecedoresDoc(String doc) {
    reenvio = () -> carregaFornecedoresDoc(doc);
    new FornecedoresTask(this, this).execute(getFornecedorDoc(doc), "PUT", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
  }

  private Fornecedores getFornecedorDoc(String doc) {
    Fornecedores fornecedor = new Fornecedores();
    fornecedor.setNumDocumento(doc);

    return fornecedor;
  }

  private Fornecedores getFornecedor() {
    Fornecedores fornecedor = new Fornecedores();
    fornecedor.setNome(etNomeFornecedor.getText().toString());

    return fornecedor;
  }

  /**
   * With one match that has a document, it fills the form and locks it. With one match that has no
   * document, it fetches that supplier again by id, and the answer comes back here. With several
   * matches it opens the picker with request code 1. With none it changes nothing. For example, a
   * name search returning a single entry without a document leads to a second search by id, which
   * then fills the form.
   */
  @Override
  public void onFornecedoresResult(FornecedoresRes result) {
    if (result != null) {
      if (result.getStatusCode() == 200) {
        fornecedorItens = result.getFornecedoresArrayList();

        mylistFornecedor.clear();
        mylistFornecedores.clear();

        for (int i = 0; i < result.getFornecedoresArrayList().size(); i++) {
          mylistFornecedor.add(result.getFornecedoresArrayList().get(i).getNome());
          HashMap<String, String> map = new HashMap<String, String>();
          map.put("CODIGO", result.getFornecedoresArrayList().get(i).getIdFornecedor());
          map.put("DESCRICAO", result.getFornecedoresArrayList().get(i).getNome());
          mylistFornecedores.add(map);
        }
        // Clearing fornecedorItens means setIdentificacao cannot use the first of several matches.
        // The picked supplier arrives through onActivityResult and is searched again by id.
        if (mylistFornecedor.size() > 1) {
          fornecedorItens = null;
          Intent intent = new Intent(this, lista_fornecedores.class);
          intent.putExtra("mylist", mylistFornecedores);
          startActivityForResult(intent, 1);
        } else if (mylistFornecedor.isEmpty()) {
          // No match: nothing to fill.
        } else if (result.getFornecedoresArrayList().get(0).getNumDocumento() != null &&
          !result.getFornecedoresArrayList().get(0).getNumDocumento().isEmpty()) {

          if (result.getFornecedoresArrayList().get(0).getMensagemFornecedor() != null && result.getFornecedoresArrayList().get(0).getMensagemFornecedor().length() > 0) {
            new AlertDialog.Builder(this)
              .setTitle("Aviso")
              .setMessage(
                result.getFornecedoresArrayList().get(0).getMensagemFornecedor())
              .setPositiveButton("OK", null)
              .create()
              .show();
          }

          etNomeFornecedor.setText(result.getFornecedoresArrayList().get(0).getNome());
          // Eleven characters means CPF, any other length means CNPJ. Checking the radio fires
          // onCheckedChanged, which clears etDocumento, so the number is written after the check.
          if (result.getFornecedoresArrayList().get(0).getNumDocumento().length() == 11) {
            rbcpf.setChecked(true);
          } else {
            rbcnpj.setChecked(true);
          }

          etDocumento.setText(result.getFornecedoresArrayList().get(0).getNumDocumento());
          actv_nome.setText(result.getFornecedoresArrayList().get(0).getNomeFantasia());

          // A phone of up to nine characters, the length of "####-####", gets the short mask, and
          // anything longer gets the area-code mask. Both watchers are removed first so only one
          // stays attached. A null phone switches to the area-code mask but leaves the field's
          // text as it was.
          if (result.getFornecedoresArrayList().get(0).getTelefone() != null && result.getFornecedoresArrayList().get(0).getTelefone().length() <= "####-####".length()) {
            etTelefone.removeTextChangedListener(telefoneDD);
            etTelefone.removeTextChangedListener(telefone);
            etTelefone.addTextChangedListener(telefone);
            etTelefone.setText(result.getFornecedoresArrayList().get(0).getTelefone());
          } else {
            etTelefone.removeTextChangedListener(telefoneDD);
            etTelefone.removeTextChangedListener(telefone);
            etTelefone.addTextChangedListener(telefoneDD);
            if(result.getFornecedoresArrayList().get(0).getTelefone() != null) {
              etTelefone.setText(result.getFornecedoresArrayList().get(0).getTelefone());
            }
          }

          etEmail.setText(result.getFornecedoresArrayList().get(0).getEmail());
          etSite.setText(result.getFornecedoresArrayList().get(0).getSite());
          etCep.setText(result.getFornecedoresArrayList().get(0).getCep());
          etLogradouro.setText(result.getFornecedoresArrayList().get(0).getLogradouro());
          etNumero.setText(result.getFornecedoresArrayList().get(0).getNumero());
          etComplemento.setText(result.getFornecedoresArrayList().get(0).getComplementoEndereco());
          etBairro.setText(result.getFornecedoresArrayList().get(0).getBairro());
          etCidade.setText(result.getFornecedoresArrayList().get(0).getCidade());
          etEstado.setText(result.getFornecedoresArrayList().get(0).getEstado());
          // The supplier's municipality code becomes idMunicipio and is sent with a new record.
          idMunicipio = Long.valueOf(result.getFornecedoresArrayList().get(0).getIdMunicipio()) != null ? Long.valueOf(result.getFornecedoresArrayList().get(0).getIdMunicipio()) : 0L;

          // The form is now bound to the found supplier. The fields stay locked until frmLimpar
          // clears and unlocks them.
          bloquearCampos();

        }else {
          carregaFornecedoresId(result.getFornecedoresArrayList().get(0).getIdFornecedor());
        }
      } else if (result.getStatusCode() == 401) {
        this.userUtil.autenticaUsuario(this.userUtil.getUserLogado().getEmail(),
          this.userUtil.getUserLogado().getSenha(), this);
      } else {
        Alert.mostrarDialogSimples(result.getMensagem(), this);
      }
    } else {
      Alert.mostrarDialogSimples(getResources().getString(R.string.msg_problema_login), this);
    }
  }

  /**
   * Prefixes completeChar until content reaches forSize. For example ("42", '0', 5) gives "00042",
   * and content that is already long enough comes back unchanged.
   */
  public static String completeToLeft(String content, char completeChar, int forSize) {
    while(content.length() < forSize) {
      content = completeChar + content;
    }
    return content;
  }

  /**
   * Attaches a supplier suggestion adapter built on a copy of the list, and suggestions start
   * after one typed character. Picking a suggestion writes that supplier's name into the field.
   */
  private void updateListViewAdapter(List<Fornecedores> listRelatorios) {
    FornecedoresAutoCompleteAdapter adapter = new FornecedoresAutoCompleteAdapter(
      this, android.R.layout.simple_list_item_1, android.R.id.text1, new ArrayList<Fornecedores>(listRelatorios));
    actv_nome.setAdapter(adapter);

    actv_nome.setThreshold(1);

    actv_nome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Fornecedores selectedItem = (Fornecedores)parent.getAdapter().getItem(position);
        if (selectedItem != null) {
          actv_nome.setText(selectedItem.getNome().toString());
        }
      }
    });
  }

  /**
   * Clears the stored user before saving the new one, so the retried request reads the fresh
   * token. Every 401 handler in this class follows a request whose starter set reenvio, so it is
   * set when a 200 arrives here.
   */
  @Override
  public void onLoginResult(LoginRes result) {
    if (result != null) {
      if (result.getStatusCode() == 200) {
        userUtil.deslogarUsuario();
        userUtil.saveUsuarioLogado(result.getUsuario());
        // Only a 200 replaces the stored user and retries the request that got the 401. Other
        // login statuses show the message.
        reenvio.run();
      } else {
        Alert.showSimpleDialog(result.getMensagem(), this, null);
      }
    } else {
      Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login),this, null);
    }
  }

  /**
   * Reuses the CEP token saved in preferences and looks up the hyphen-free CEP directly. Without a
   * saved token it authenticates first, and onTaskComplete saves the token and then runs the
   * lookup. This method also assigns sharedpreferences, which onTaskComplete relies on.
   */
  private void carregaCep() {

    sharedpreferences = this.getSharedPreferences("PREFERENCES_PROCON_OBJECT", Context.MODE_PRIVATE);

    String token_cep = sharedpreferences.getString("token_cep",null);
    if(token_cep !=null) {
      new CepTask(this, this).execute(etCep.getText().toString().replace("-",""), sharedpreferences.getString("token_cep",null));
    } else {
      new AutenticadorCepTask(this,this).execute();
    }
  }

  /**
   * 202 is the success status of the CEP service. A first entry of type "Irregular" rejects the
   * CEP. Otherwise every entry is written to the address fields in turn, so the last entry decides
   * the values shown. Null parts become empty text.
   */
  @Override
  public void onCepResult(CepRes result) {
    if (result != null) {
      if (result.getStatusCode() == 202) {
        if(result.getCep().get(0).getTipoCEP().equals("Irregular")){
          Alert.showSimpleDialog("CEP incorreto!", this, null);
        }else {

          for (int i = 0; i < result.getCep().size(); i++) {
            this.etLogradouro.setText((result.getCep().get(i).getEndereco() != null ? result.getCep().get(i).getEndereco() : ""));
            this.etComplemento.setText((result.getCep().get(i).getComplemento() != null ? result.getCep().get(i).getComplemento() : ""));
            this.etCidade.setText((result.getCep().get(i).getLocalidade() != null ? result.getCep().get(i).getLocalidade() : ""));
            this.etBairro.setText((result.getCep().get(i).getBairro() != null ? result.getCep().get(i).getBairro() : ""));
            this.etEstado.setText((result.getCep().get(i).getUf() != null ? result.getCep().get(i).getUf() : ""));
            // A missing municipality code sets idMunicipio to 0 instead of keeping an earlier
            // value.
            idMunicipio = (result.getCep().get(i).getCodigoMunicipio() != null ? (long) result.getCep().get(i).getCodigoMunicipio() : 0L);
          }
        }
      } else if (result.getStatusCode() == 401) {
        // CEP service token expired: request a new one
        new AutenticadorCepTask(this,this).execute();
      } else {
        Alert.showSimpleDialog(result.getMensagem(), this, null);
      }
    } else {
      Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
    }
  }

  /**
   * On 200 it saves the new CEP token and retries the lookup with the CEP currently typed, so an
   * edit made in the meantime is the one looked up. 400 and the default status show the service's
   * message. Any other code, or a null result, is ignored.
   */
  @Override
  public void onTaskComplete(RetornoAutenticadorCep result) throws ExecutionException {
    if(result != null) {
      switch (result.getCodigo()) {
        case 200:
          sharedpreferences.edit().putString("token_cep", result.getAccessToken()).apply();

          new CepTask(this, this).execute(etCep.getText().toString().replace("-",""), result.getAccessToken());
          break;
        case 400:
        case Constantes.STATUS_CODE_DEFAULT:
          Alert.mostrarDialogSimples(result.getMessage(), this);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Handles all button taps on this screen. Avancar needs the holder checkbox, a passing
   * isValidInformaion and exactly four classification levels. It creates identificacaoResultado
   * when missing, because setIdentificacao and onIdentificacaoResult both write into it. The
   * tv_proximo path skips the classification check.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnAvancar:
        if (cb_Titular.isChecked()) {
          if (isValidInformaion()) {
            // For example, a path of three levels shows the "select all classifications" dialog
            // and sends nothing.
            if (mylist != null && !mylist.isEmpty() && mylist.size() == 4) {
              if (this.identificacaoResultado == null) {
                this.identificacaoResultado = new IdentificacaoResultado();
              }

              doIdentificacao();
            } else {
              Alert.mostrarDialogSimples("Por favor, selecione todas as classificações", this);
            }
          }
        } else {
          Alert.showSimpleDialog("Você não é o títular da compra, por isso não é possivel dar continuidade ao registro da reclamação", this, null);
        }
        break;
      case R.id.tv_proximo:
        if (cb_Titular.isChecked()) {
          if (isValidInformaion()) {
            if (this.identificacaoResultado == null) {
              this.identificacaoResultado = new IdentificacaoResultado();
            }
            doIdentificacao();
          }
        } else {
          Alert.showSimpleDialog("Você não é o títular da compra, por isso não é possivel dar continuidade ao registro da reclamação", this, null);
        }
        break;
      case R.id.frmPesquisaCep:
        carregaCep();
        break;
      case R.id.frmPesquisaDoc:
        if (!etDocumento.getText().toString().isEmpty()) {
          // The document is searched without dots, slashes or hyphens, so "12.345.678/0001-90" is
          // sent as digits only.
          String doc = etDocumento.getText().toString().replace(".", "").replace("/", "").replace("-", "");

          carregaFornecedoresDoc(doc);
        } else {
          Alert.mostrarDialogSimples("O CPF/CNPJ deve ser informado.", this);
        }
        break;
      case R.id.frmPesquisaNome:
        // The other supplier fields are cleared before a name search so stale data cannot mix with
        // the new match. The name itself is kept because it is the search key.
        if (!etNomeFornecedor.getText().toString().isEmpty()) {
          limparCampos();
          carregaFornecedores();
        } else {
          Alert.mostrarDialogSimples("Fornecedor não encontrado.", this);
        }
        break;
      case R.id.frmLimpar:
        limparCamposBloqueados();
        break;
    }
  }

  /**
   * Clears every supplier field except the supplier name, and leaves the lock state and
   * fornecedorItens as they are.
   */
  private void limparCampos() {
    actv_nome.setText("");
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

  /**
   * Fills the form from identificacaoResultado, replacing mylist with the stored path when there
   * is one. A path of n levels, from 1 to 4, shows the first n classification fields. Any other
   * size leaves their visibility and text unchanged.
   */
  private void carregaIdentificacao() {
    if(identificacaoResultado.getIdentificacao().getTitular() == 1L){
      this.cb_Titular.setChecked(true);
      this.ll_dados.setVisibility(View.VISIBLE);
    }else{
      this.cb_Titular.setChecked(true);
    }
    if(identificacaoResultado.getIdentificacao().getMyList() != null) {
      mylist = identificacaoResultado.getIdentificacao().getMyList() ;
    }
    if(mylist.size() == 1){
      actv_classificacao1.setVisibility(View.GONE);
      actv_classificacao2.setVisibility(View.GONE);
      actv_classificacao3.setVisibility(View.GONE);
      actv_classificacao.setText(mylist.get(0).get("DESCRICAO").toString());
    }

    if(mylist.size() == 2){
      actv_classificacao1.setVisibility(View.VISIBLE);
      actv_classificacao2.setVisibility(View.GONE);
      actv_classificacao3.setVisibility(View.GONE);
      actv_classificacao.setText(mylist.get(0).get("DESCRICAO").toString());
      actv_classificacao1.setText(mylist.get(1).get("DESCRICAO").toString());
    }

    if(mylist.size() == 3){
      actv_classificacao1.setVisibility(View.VISIBLE);
      actv_classificacao2.setVisibility(View.VISIBLE);
      actv_classificacao3.setVisibility(View.GONE);
      actv_classificacao.setText(mylist.get(0).get("DESCRICAO").toString());
      actv_classificacao1.setText(mylist.get(1).get("DESCRICAO").toString());
      actv_classificacao2.setText(mylist.get(2).get("DESCRICAO").toString());
    }

    if(mylist.size() == 4){
      actv_classificacao1.setVisibility(View.VISIBLE);
      actv_classificacao2.setVisibility(View.VISIBLE);
      actv_classificacao3.setVisibility(View.VISIBLE);
      actv_classificacao.setText(mylist.get(0).get("DESCRICAO").toString());
      actv_classificacao1.setText(mylist.get(1).get("DESCRICAO").toString());
      actv_classificacao2.setText(mylist.get(2).get("DESCRICAO").toString());
      actv_classificacao3.setText(mylist.get(3).get("DESCRICAO").toString());
    }

    actv_nome.setText(this.identificacaoResultado.getIdentificacao().getNome());

    this.etNomeFornecedor.setText(this.identificacaoResultado.getIdentificacao().getNomeFornecedor());
    // The radio is checked before the document is set, because the check listener clears
    // etDocumento and re-masks it.
    if (this.identificacaoResultado.getIdentificacao().getEhCNPJ() == 1L) {
      this.rgDoc.check(R.id.rb_cnpj);
    } else {
      this.rgDoc.check(R.id.rb_cpf);
    }
    this.etDocumento.setText(this.identificacaoResultado.getIdentificacao().getNumDocumento());
    this.etTelefone.setText(this.identificacaoResultado.getIdentificacao().getTelefone());
    this.etEmail.setText(this.identificacaoResultado.getIdentificacao().getEmail());
    this.etSite.setText(this.identificacaoResultado.getIdentificacao().getSite());
    this.etCep.setText(this.identificacaoResultado.getIdentificacao().getCep());
    this.etLogradouro.setText(this.identificacaoResultado.getIdentificacao().getLogradouro());
    this.etNumero.setText(this.identificacaoResultado.getIdentificacao().getNumero());
    this.etComplemento.setText(this.identificacaoResultado.getIdentificacao().getComplementoEndereco());
    this.etBairro.setText(this.identificacaoResultado.getIdentificacao().getBairro());
    this.etCidade.setText(this.identificacaoResultado.getIdentificacao().getCidade());
    this.etEstado.setText(this.identificacaoResultado.getIdentificacao().getEstado());
  }

  /**
   * Fills every field with fixed sample values and ticks the holder checkbox.
   */
  private void teste() {
    this.cb_Titular.setChecked(true);
    this.actv_nome.setText("Teste teste fantasia");
    this.etNomeFornecedor.setText("Teste");
    this.rbcpf.setChecked(true);
    this.etDocumento.setText("333.333.333-33");
    this.etTelefone.setText("99999-9999");
    this.etEmail.setText("teste@teste.com");
    this.etSite.setText("teste.com");
    this.etCep.setText("05734-090");
    this.etLogradouro.setText("rua teste");
    this.etNumero.setText("210");
    this.etComplemento.setText("teste");
    this.etBairro.setText("teste");
    this.etCidade.setText("teste");
    this.etEstado.setText("SP");
  }

  private Spinner spClassificacao;

  /**
   * Each switch clears the document, removes the old mask watcher and attaches a new one. The
   * length cap is 14 for CPF, the length of "000.000.000-00", and 18 for CNPJ, the length of
   * "00.000.000/0000-00".
   */
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    etDocumento.setText("");
    etDocumento.removeTextChangedListener(mask);
    switch (checkedId) {
      case R.id.rb_cpf:
        mask = MaskCpfCnpj.insert(etDocumento);
        etDocumento.addTextChangedListener(mask);
        this.setMaxLengthEditText(etDocumento, 14);
        break;
      case R.id.rb_cnpj:
        mask = MaskCpfCnpj.insert(etDocumento);
        etDocumento.addTextChangedListener(mask);
        this.setMaxLengthEditText(etDocumento, 18);
        break;
    }
  }

  /**
   * setFilters replaces every filter already on the field with this single length limit.
   */
  public void setMaxLengthEditText(EditText editText, int length) {
    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
  }

  private void updateClassificacaoListViewAdapter(List<Classificacoes> listClassificacoes) {
    ClassificacaoAutoCompleteAdapter classificacaoAutoCompleteAdapter = new ClassificacaoAutoCompleteAdapter(
      this, android.R.layout.simple_list_item_1, android.R.id.text1, new ArrayList<Classificacoes>(listClassificacoes));
  }

  /**
   * Request code 1 is shared by the classification pickers and the supplier picker, and the
   * returned extras tell them apart. Request code 2 is the session gate: success runs the login
   * and registration checks again, and failure, 300 or 0 closes the screen. 0 equals
   * Activity.RESULT_CANCELED, so backing out of login closes this screen too.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 1) {
      if (data != null) {
        Bundle mBundle = data.getExtras();
        if (mBundle.getSerializable("PARAM_CLASSIFICACAO") != null) {
          this.classificacaoResultado = (ClassificacaoResultado) mBundle.getSerializable("PARAM_CLASSIFICACAO");
        }

        // The supplier picker returns an id, which is searched again so the full supplier fills
        // the form. Its display name goes into actv_nome right away.
        if (mBundle.getString("FORNECEDOR_PARAM") != null) {
          if (!mBundle.getString("FORNECEDOR_PARAM").isEmpty()) {
            carregaFornecedoresId(mBundle.getString("FORNECEDOR_PARAM"));
            actv_nome.setText(mBundle.getString("FORNECEDOR_DESC_PARAM"));
          }
        }

        if (mBundle.getString("CLASSIFICACAO_PARAM") != null) {
          if (!mBundle.getString("CLASSIFICACAO_PARAM").isEmpty()) {
            descricaoClassificacao = mBundle.getString("CLASSIFICACAO_PARAM");
            // The returned description is shown at the top level only when that field is still
            // empty, so an existing top choice is kept.
            if (actv_classificacao.getText().toString().isEmpty()) {
              actv_classificacao.setText(descricaoClassificacao);
            }
            if ((ArrayList<Classificacoes>) mBundle.<Classificacoes>getParcelableArrayList("LIST_CLASSIFICACAO_PARAM") != null) {
              classificacoesItens =  mBundle.getParcelableArrayList("LIST_CLASSIFICACAO_PARAM");
            }
          }
        }

        // When the picker returns a path, mylist is replaced by the serialized code list, and the
        // visible fields follow its size the same way as in carregaIdentificacao.
        if (mBundle.getStringArrayList("LIST_CLASSIFICACAO_PARAM") != null) {
          mylist = (ArrayList<HashMap<String, String>>) mBundle.getSerializable("LIST_CLASSIFICACAO_CODIGO_PARAM");

          if(mylist.size() == 1){
            actv_classificacao1.setVisibility(View.GONE);
            actv_classificacao2.setVisibility(View.GONE);
            actv_classificacao3.setVisibility(View.GONE);
            actv_classificacao.setText(mylist.get(0).get("DESCRICAO").toString());
          }

          if(mylist.size() == 2){
            actv_classificacao1.setVisibility(View.VISIBLE);
            actv_classificacao2.setVisibility(View.GONE);
            actv_classificacao3.setVisibility(View.GONE);
            actv_classificacao.setText(mylist.get(0).get("DESCRICAO").toString());
            actv_classificacao1.setText(mylist.get(1).get("DESCRICAO").toString());
          }

          if(mylist.size() == 3){
            actv_classificacao1.setVisibility(View.VISIBLE);
            actv_classificacao2.setVisibility(View.VISIBLE);
            actv_classificacao3.setVisibility(View.GONE);
            actv_classificacao.setText(mylist.get(0).get("DESCRICAO").toString());
            actv_classificacao1.setText(mylist.get(1).get("DESCRICAO").toString());
            actv_classificacao2.setText(mylist.get(2).get("DESCRICAO").toString());
          }

          if(mylist.size() == 4){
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
    }else if(requestCode == 2){
      // After login or registration succeeds the gate is checked again, so a fresh login with
      // consumer id 0 continues to the registration form.
      if(resultCode == Constantes.ACTIVITY_RESULT_CODE_SUCESSO){
        if (!userUtil.isUserLogado()) {
          forwardToLoginActivity();
        } else if(Integer.parseInt(this.userUtil.getUserLogado().getIdConsumidor()) == 0 && this.tipoServicoEnum.equals(TipoServicoEnum.RECLAMACAO)){
          forwardCadastroActivity();
        } else if(Integer.parseInt(this.userUtil.getUserLogado().getIdConsumidor()) == 0 && this.tipoServicoEnum.equals(TipoServicoEnum.ATENDIMENTOESPECIAL)){
          forwardCadastroActivity();
        }
      }else if(resultCode == Constantes.ACTIVITY_RESULT_CODE_FALHA){
        finish();
      }else if(resultCode == 300){
        finish();
      }else if(resultCode == 0){
        finish();
      }
    }
  }

  /**
   * Stores itself in reenvio and then fetches the draft with a GET by record id.
   */
  private void carregaRascunhoReclamacao(int idAtendimento) {
    reenvio = () -> carregaRascunhoReclamacao(idAtendimento);
    new RascunhoReclamacaoTask(this, this).execute("GET", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType(), idAtendimento);
  }

  /**
   * On 200 it copies the draft into a new Identificacao, a DetalhesReclamacao and a list of
   * attachments, and places them in identificacaoResultado. It then loads the classification
   * cascade and locks the supplier fields. The draft's special-service code replaces the one
   * fetched at startup.
   */
  @Override
  public void onRascunhoReclamacaoResult(RascunhoReclamacaoRes result) {
    if (result != null) {
      if (result.getStatusCode() == 200) {
        DetalhesReclamacao detalhesReclamacao = new DetalhesReclamacao();
        Reclamacao reclamacao = new Reclamacao();
        List<Anexos> listAnexos = new ArrayList<>();

        identificacao = new Identificacao();
        atendimentoEspecial = result.getRascunhoReclamacao().getCodigoAtendimentoEspecial();
        identificacao.setTitular(1L);
        identificacao.setIdFornecedor(result.getRascunhoReclamacao().getIdFornecedor());
        identificacao.setIdClassificacao(result.getRascunhoReclamacao().getIdClassificacao());
        identificacao.setNome(result.getRascunhoReclamacao().getNomeFantasia());
        if (result.getRascunhoReclamacao().isEhCNPJ()) {
          identificacao.setEhCNPJ(1L);
        } else {
          identificacao.setEhCNPJ(0L);
        }
        identificacao.setNumDocumento(result.getRascunhoReclamacao().getNumDocumento());
        identificacao.setTelefone(result.getRascunhoReclamacao().getTelefone());
        identificacao.setEmail(result.getRascunhoReclamacao().getEmail());
        identificacao.setSite(result.getRascunhoReclamacao().getSite());
        identificacao.setCep(result.getRascunhoReclamacao().getCep());
        identificacao.setClassificacao(result.getRascunhoReclamacao().getClassificacao());
        identificacao.setLogradouro(result.getRascunhoReclamacao().getLogradouro());
        identificacao.setNumero(result.getRascunhoReclamacao().getNumero());
        identificacao.setComplementoEndereco(result.getRascunhoReclamacao().getComplementoEndereco());
        identificacao.setBairro(result.getRascunhoReclamacao().getBairro());
        identificacao.setCidade(result.getRascunhoReclamacao().getCidade());
        identificacao.setEstado(result.getRascunhoReclamacao().getEstado());
        identificacao.setIdReclamado(result.getRascunhoReclamacao().getIdReclamado());
        identificacao.setIdMunicipio(result.getRascunhoReclamacao().getIdMunicipio());
        identificacao.setNomeFornecedor(result.getRascunhoReclamacao().getNomeFornecedor());
        //Detalhes
        detalhesReclamacao.setIdMeioAquisicao(result.getRascunhoReclamacao().getIdMeioAquisicao());
        detalhesReclamacao.setIdTipoPedidoConsumidor(result.getRascunhoReclamacao().getIdTipoPedidoConsumidor());
        detalhesReclamacao.setProcurouFornecedor(result.getRascunhoReclamacao().isProcurouFornecedor());
        detalhesReclamacao.setComentarios(result.getRascunhoReclamacao().getComentarios());
        detalhesReclamacao.setDataCompraContratacao(result.getRascunhoReclamacao().getDataCompraContratacao());
        detalhesReclamacao.setObjetoReclamacaoCompra(result.getRascunhoReclamacao().getObjetoReclamacaoCompra());
        detalhesReclamacao.setNumeroRegistroCompra(result.getRascunhoReclamacao().getNumeroRegistroCompra());
        detalhesReclamacao.setOrigemCompra(result.getRascunhoReclamacao().getOrigemCompra());
        detalhesReclamacao.setComplementoContratacao(result.getRascunhoReclamacao().getComplementoContratacao());
        detalhesReclamacao.setControleCompra(result.getRascunhoReclamacao().getControleCompra());
        detalhesReclamacao.setDataComplementarCompra(result.getRascunhoReclamacao().getDataCompraComplementar());
        if(result.getRascunhoReclamacao().getValorCompra() != null && !result.getRascunhoReclamacao().getValorCompra().trim().isEmpty()) {
          // Strips R, $, commas and dots, reads the digits as cents and formats them as currency
          // for the device locale. For example "1.234,56" becomes 123456, then 1234.56.
          String valor = result.getRascunhoReclamacao().getValorCompra().replaceAll("[R$,.]", "");
          double s = Double.parseDouble(valor);
          String info = NumberFormat.getCurrencyInstance().format(s / 100);
          detalhesReclamacao.setValorCompra(info);
        }else {
          detalhesReclamacao.setValorCompra(result.getRascunhoReclamacao().getValorCompra());
        }
        detalhesReclamacao.setAssistenciaTecnica(result.getRascunhoReclamacao().getAssistenciaTecnica());
        detalhesReclamacao.setNumeroOs(result.getRascunhoReclamacao().getNumeroOs());
        detalhesReclamacao.setDataOs(result.getRascunhoReclamacao().getDataOs());
        detalhesReclamacao.setDescricaoFormaPagamento(result.getRascunhoReclamacao().getDescricaoFormaPagamento());
        detalhesReclamacao.setIdUsuarioInternet(result.getRascunhoReclamacao().getIdUsuarioInternet());
        detalhesReclamacao.setIdConsumidor(result.getRascunhoReclamacao().getIdConsumidor());
        detalhesReclamacao.setFormaPagto(result.getRascunhoReclamacao().getDescricaoFormaAquisicao());
        //Reclamacao
        detalhesReclamacao.setDescricaoReclamacao(result.getRascunhoReclamacao().getDescricaoReclamacao());
        detalhesReclamacao.setDescricaoPedido(result.getRascunhoReclamacao().getDescricaoPedido());
        detalhesReclamacao.setOutroPedido(result.getRascunhoReclamacao().getOutroPedido());
        //Anexos
        if (result.getRascunhoReclamacao().getAnexoRascunho() != null) {
          for (int i = 0; i < result.getRascunhoReclamacao().getAnexoRascunho().size(); i++) {
            Anexos anexos = new Anexos();
            anexos.setIdAnexo((long) result.getRascunhoReclamacao().getAnexoRascunho().get(i).getIdAnexo());
            anexos.setIdFicha((long) result.getRascunhoReclamacao().getAnexoRascunho().get(i).getIdFicha());
            anexos.setNomeArquivo(result.getRascunhoReclamacao().getAnexoRascunho().get(i).getNomeArquivo());
            anexos.setArquivo(result.getRascunhoReclamacao().getAnexoRascunho().get(i).getArquivo());
            anexos.setArquivoBase64(result.getRascunhoReclamacao().getAnexoRascunho().get(i).getArquivoBase64());
            anexos.setTipoArquivo(result.getRascunhoReclamacao().getAnexoRascunho().get(i).getTipoArquivo());
            // Attachments that come from a draft already exist on the server, so they are flagged
            // as sent.
            anexos.setEnviado(true);
            anexos.setDataEnvio(result.getRascunhoReclamacao().getAnexoRascunho().get(i).getDataEnvio());
            listAnexos.add(anexos);
          }
        }

        if (this.identificacaoResultado == null) {
          this.identificacaoResultado = new IdentificacaoResultado();
        }

        identificacaoResultado.setIdentificacao(identificacao);
        identificacaoResultado.setDetalhesReclamacao(detalhesReclamacao);
        identificacaoResultado.setListAnexos(listAnexos);
        identificacaoResultado.setIdFichaAtendimento(result.getRascunhoReclamacao().getIdFichaAtendimento());
        identificacaoResultado.setIdReclamado(result.getRascunhoReclamacao().getIdReclamado());
        identificacaoResultado.setIdUsuarioProtocolo(result.getRascunhoReclamacao().getIdUsuarioInternet());
        identificacaoResultado.setNome(result.getRascunhoReclamacao().getNomeFornecedor());
        identificacaoResultado.setIdClassificacao(result.getRascunhoReclamacao().getIdClassificacao());
        identificacaoResultado.setIdConsumidor(result.getRascunhoReclamacao().getIdConsumidor());

        // Asks for the cascade of the draft's classification and shows the draft's full stored
        // classification text at the top until the cascade result splits it into levels.
        carregaCascataClassificacoes(Integer.parseInt(identificacaoResultado.getIdentificacao().getIdClassificacao().toString()));
        rascunho = true;
        actv_classificacao.setText(identificacaoResultado.getIdentificacao().getClassificacao());
        bloquearCampos();

      } else if (result.getStatusCode() == 401) {
        this.userUtil.autenticaUsuario(this.userUtil.getUserLogado().getEmail(),
          this.userUtil.getUserLogado().getSenha(), this);
      } else {
        Alert.showSimpleDialog(result != null ? result.getMensagem() : "", this, null);
      }
    } else {
      Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
    }
  }

  /**
   * Request body holding the classification code with arvoreAscendente set to 1.
   */
  public CascataClassificacoes getCascataClassificacoes(int codigoId) {
    CascataClassificacoes cascataClassificacoes = new CascataClassificacoes();

    cascataClassificacoes.setCodigo(codigoId);
    cascataClassificacoes.setArvoreAscendente(1);

    return cascataClassificacoes;
  }

  /**
   * Stores itself in reenvio, then sends the cascade request as a PUT.
   */
  private void carregaCascataClassificacoes(int codId) {
    reenvio = () -> carregaCascataClassificacoes(codId);
    new CascataClassificacoesTask(this, this).execute(getCascataClassificacoes(codId), "PUT", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
  }



  /**
   * Rebuilds mylist from the cascade entries whose description equals a segment of the stored
   * path. When fewer entries match than there are segments, the last segment is appended with the
   * stored classification id. The list is then sorted by numeric code and shown. For example,
   * "A|B|C" with only A and B returned gives A, B and C, with C carrying the stored id. A 404
   * shows the form with mylist as it was.
   */
  @Override
  public void onCascataClassificacoesResult(CascataClassificacoesRes result) {
    if (result != null) {
      if (result.getStatusCode() == 200) {
        if(result.getCascataClassificacoes().size() > 0) {
          mylist.clear();
          // The stored classification is a "|"-separated path; keep only the cascade entries that appear in it
          String[] clasiffidv = identificacaoResultado.getIdentificacao().getClassificacao().split("\\|");
          for (int i = 0; i < result.getCascataClassificacoes().size(); i++) {
            for (int j = 0; j < clasiffidv.length; j++) {
              HashMap<String, String> map2 = new HashMap<String, String>();
              if(clasiffidv[j].trim().equals(result.getCascataClassificacoes().get(i).getDescricao().trim())) {
                map2.put("CODIGO", result.getCascataClassificacoes().get(i).getCodigo());
                map2.put("DESCRICAO", result.getCascataClassificacoes().get(i).getDescricao());
                mylist.add(map2);
              }
            }
          }
          // Only one fallback entry is added, even when several segments went unmatched.
          if (mylist.size() < clasiffidv.length) {
            HashMap<String, String> map3 = new HashMap<String, String>();
            map3.put("CODIGO", String.valueOf(identificacaoResultado.getIdentificacao().getIdClassificacao()));
            map3.put("DESCRICAO", clasiffidv[clasiffidv.length - 1]);
            mylist.add(map3);
          }
          // Codes are parsed with Integer.parseInt, so they must be numeric strings. The sort puts
          // the path in code order before carregaIdentificacao fills the fields.
          Collections.sort(mylist, new Comparator<HashMap<String, String>>() {
                            public int compare(HashMap<String, String> map1, HashMap<String, String> map2) {
                              Integer val1 = Integer.parseInt( map1.get("CODIGO") );
                              Integer val2 = Integer.parseInt( map2.get("CODIGO") );
                              if ( val1 < val2 ) {
                                return -1;
                              } else {
                                return 0;
                              }
                            }
                          });
          carregaIdentificacao();
        }else{
          actv_classificacao.setText(identificacaoResultado.getIdentificacao().getClassificacao());
        }
      } else if (result.getStatusCode() == 401) {
        this.userUtil.autenticaUsuario(this.userUtil.getUserLogado().getEmail(),
          this.userUtil.getUserLogado().getSenha(), this);
      } else if (result.getStatusCode() == 404) {
        carregaIdentificacao();
      }
      else {
        Alert.showSimpleDialog(result.getMensagem(), this, null);
      }
    } else {
      Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
    }
  }


  /**
   * Locks the supplier and address fields and swaps the three search buttons for the clear button.
   * The classification fields and the holder checkbox stay usable.
   */
  public void bloquearCampos(){
    frmPesquisaCep.hide();
    frmPesquisaDoc.hide();
    frmPesquisaNome.hide();
    frmLimpar.show();
    etNomeFornecedor.setEnabled(false);
    rbcpf.setEnabled(false);
    rbcnpj.setEnabled(false);
    etDocumento.setEnabled(false);
    actv_nome.setEnabled(false);
    etTelefone.setEnabled(false);
    etEmail.setEnabled(false);
    etSite.setEnabled(false);
    etCep.setEnabled(false);
    etLogradouro.setEnabled(false);
    etNumero.setEnabled(false);
    etComplemento.setEnabled(false);
    etBairro.setEnabled(false);
    etCidade.setEnabled(false);
    etEstado.setEnabled(false);
  }

  /**
   * Clears every supplier field including the name and unlocks the form. fornecedorItens becomes
   * an empty list, so a new record is then sent with supplier id 0.
   */
  private void limparCamposBloqueados(){
    actv_nome.setText("");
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
    etNomeFornecedor.setText("");
    frmPesquisaCep.show();
    frmPesquisaDoc.show();
    frmPesquisaNome.show();
    frmLimpar.hide();
    fornecedorItens = new ArrayList<>();
    desbloquearCampos();
  }

  /**
   * Checking CPF fires onCheckedChanged when CNPJ was selected, which clears the document and
   * applies the 14-character CPF limit.
   */
  public void desbloquearCampos(){
    frmPesquisaCep.show();
    frmPesquisaDoc.show();
    frmPesquisaNome.show();
    frmLimpar.hide();
    etNomeFornecedor.setEnabled(true);
    rbcpf.setChecked(true);
    rbcpf.setEnabled(true);
    rbcnpj.setEnabled(true);
    etDocumento.setEnabled(true);
    actv_nome.setEnabled(true);
    etTelefone.setEnabled(true);
    etEmail.setEnabled(true);
    etSite.setEnabled(true);
    etCep.setEnabled(true);
    etLogradouro.setEnabled(true);
    etNumero.setEnabled(true);
    etComplemento.setEnabled(true);
    etBairro.setEnabled(true);
    etCidade.setEnabled(true);
    etEstado.setEnabled(true);
  }
}
