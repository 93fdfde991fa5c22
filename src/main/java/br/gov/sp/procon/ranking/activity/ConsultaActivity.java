/*
 * Runs the consultation form: the user types a description, supplier, product and purchase date,
 * picks a classification and a preferential-service switch, and the form is sent through
 * ConsultaTask. On start it reads a special-service code from shared preferences, then either
 * fetches the logged user's profile to decide the preferential switch or opens login under request
 * code 2. Supplier search (FornecedoresTask) and the classification list both report back under
 * request code 1 and leave state in fornecedorItens, codigoClassificacao and classificacoesItens.
 * getConsulta reads that state together with the field text, so what is sent depends on the order
 * of searches and picks. A 401 on supplier search re-authenticates, and onLoginResult repeats the
 * search.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.login.LoginActivity;
import br.gov.sp.procon.ranking.activity.reclamacao.FinalizarReclamacaoActivity;
import br.gov.sp.procon.ranking.activity.reclamacao.ListaClassificacoes;
import br.gov.sp.procon.ranking.enums.TipoCadastroEnum;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.inteface.ConsultaDelegate;
import br.gov.sp.procon.ranking.inteface.FornecedoresDelegate;
import br.gov.sp.procon.ranking.inteface.InfoUsuarioDelegate;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.model.Classificacoes;
import br.gov.sp.procon.ranking.model.Consulta;
import br.gov.sp.procon.ranking.model.Fornecedores;
import br.gov.sp.procon.ranking.model.usuario.UsuarioForte;
import br.gov.sp.procon.ranking.res.CadastroForteRes;
import br.gov.sp.procon.ranking.res.ConsultaRes;
import br.gov.sp.procon.ranking.res.FornecedoresRes;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.task.ConsultaTask;
import br.gov.sp.procon.ranking.task.FornecedoresTask;
import br.gov.sp.procon.ranking.task.login.InfoUsuarioTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.DatePickerFragment;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.ProconHelper;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for the date picker, the clicks and the four async tasks, so each result
 * arrives on one of its callback methods.
 */
public class ConsultaActivity extends BaseActivity implements DatePickerFragment.OnDateSetDialogListener, View.OnClickListener,
        ConsultaDelegate, FornecedoresDelegate, InfoUsuarioDelegate, LoginDelegate {

    private EditText etDescricao;
    private EditText et_fornecedor;
    private EditText et_produto;
    private EditText et_data_compra;
    private TextInputLayout ilDescricao;
    private Spinner spClassificacao;
    private Switch swIdoso;
    private Button btnEnviar;
    private UserUtil userUtil;
    private TextView tv_caracteres;
    private TextView tv_caracteres_produto;
    private TextInputLayout il_data_compra;
    private TextInputLayout il_produto;
    private TextInputLayout il_fornecedor;

    private FloatingActionButton fabForncedor;

    /**
     * Name of the supplier last picked from the supplier list; it is also written into
     * et_fornecedor.
     */
    private String descricaoFornecedor;

    private String descricaoClassificacao;
    /**
     * Code returned by the classification list; getConsulta reads it only when that list did not
     * also return classificacoesItens.
     */
    private String codigoClassificacao;
    /**
     * Result of the last successful supplier search; a pick from the supplier list narrows it to a
     * single entry.
     */
    private List<Fornecedores> fornecedorItens;
    private List<String> mylistFornecedor = new ArrayList<>();
    /**
     * Each map holds CODIGO (supplier id) and DESCRICAO (name) and is passed to the supplier list
     * screen; mylistFornecedor holds just the names, in the same order.
     */
    private ArrayList<HashMap<String, String>> mylistFornecedores = new ArrayList<>();
    private UsuarioForte usuarioForte;

    /**
     * Sent unchanged with every consultation; stays "" when the preference was never saved.
     */
    private String codigoAtendimentoEspecial = "";

    private ProconHelper proconHelper;

    private EditText actv_classificacao;

    /**
     * Classifications returned by the list screen, used to turn the field's text back into a code.
     */
    private List<Classificacoes> classificacoesItens;

    private TipoServicoEnum tipoServicoEnum = TipoServicoEnum.CONSULTA;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta);
        setToolbar();
        inflateComponents();
        setListeners();
        instantiateUserUtil();
        proconHelper = new ProconHelper();
        // Must run after instantiateUserUtil and inflateComponents, since the login check below
        // and every callback use userUtil and the views.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(
                "AtendimentoEspecial", Context.MODE_PRIVATE);

        codigoAtendimentoEspecial =
                preferences.getString("codigoAtendimentoEspecial", "");

        setupTextWatchers();
        // A logged user gets a profile fetch (answered in onInfoUsuarioResult); otherwise login
        // opens, and a failure result from it closes this screen.
        if (userUtil.isUserLogado()) {
            doRegister();
        } else {
            forwardToLoginActivity();
        }
    }

    /**
     * Called only after isUserLogado() is true, so getUserLogado() is read here without a null
     * check.
     */
    private void doRegister() {
        InfoUsuarioTask infoUsuarioTask = new InfoUsuarioTask(this, this);
        infoUsuarioTask.execute(userUtil.getUserLogado().getAccessToken(),
                userUtil.getUserLogado().getTokenType(), userUtil.getUserLogado().getIdUsuarioInternet());
    }

    private void setupTextWatchers() {
    }

    /**
     * Counts down from a 600-character limit: 590 characters show "10 Caracteres restantes", 650
     * give -50 and show "Limite ultrapassado!".
     */
    private void atualizarContadorDescricao(String editable) {
        if (editable == null) {
            tv_caracteres_produto.setText("200 Caracteres restantes");

        } else {
            int num = 600 - editable.length();
            String cont;

            if (num >= 0) {
                cont = num + " Caracteres restantes";
            } else {
                cont = "Limite ultrapassado!";
            }
            tv_caracteres.setText(cont);
        }
    }


    /**
     * Same countdown with a 200-character limit: 180 characters give "20 Caracteres restantes".
     */
    private void atualizarContadorProduto(String editable) {
        if (editable == null) {
            tv_caracteres_produto.setText("200 Caracteres restantes");

        } else {
            int num = 200 - editable.length();
            String cont;

            if (num >= 0) {
                cont = num + " Caracteres restantes";
            } else {
                cont = "Limite ultrapassado!";
            }
            tv_caracteres_produto.setText(cont);
        }
    }

    private void forwardToLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("TIPO_CADASTRO_ENUM_PARAM",
                TipoCadastroEnum.FRACO);
        // Request code 2 selects the login branch in onActivityResult.
        startActivityForResult(intent, 2);
    }

    private void instantiateUserUtil() {
        userUtil = new UserUtil(this);
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void inflateComponents() {
        etDescricao = (EditText) findViewById(R.id.et_descricao);
        et_fornecedor = (EditText) findViewById(R.id.et_fornecedor);
        et_produto = (EditText) findViewById(R.id.et_produto);
        et_data_compra = (EditText) findViewById(R.id.et_data_compra);
        ilDescricao = (TextInputLayout) findViewById(R.id.il_descricao);
        spClassificacao = (Spinner) findViewById(R.id.sp_classificacao);
        swIdoso = (Switch) findViewById(R.id.sw_idoso);
        btnEnviar = (Button) findViewById(R.id.btn_enviar);
        tv_caracteres = (TextView) findViewById(R.id.tv_caracteres);
        tv_caracteres_produto = (TextView) findViewById(R.id.tv_caracteres_produto);
        il_data_compra = (TextInputLayout) findViewById(R.id.il_data_compra);
        il_produto = (TextInputLayout) findViewById(R.id.il_produto);
        il_fornecedor = (TextInputLayout) findViewById(R.id.il_fornecedor);
        fabForncedor = (FloatingActionButton) findViewById(R.id.fab_fornecedor);
        actv_classificacao = findViewById(R.id.autoCompleteTextView);
    }

    /**
     * Every click target is handled in onClick, which tells them apart by view id.
     */
    private void setListeners() {
        btnEnviar.setOnClickListener(this);
        et_data_compra.setOnClickListener(this);
        fabForncedor.setOnClickListener(this);
        actv_classificacao.setOnClickListener(this);
    }

    /**
     * Only the description is required; its error is shown on the layout and cleared again once
     * the field is valid.
     */
    private boolean isValidInformation() {
        boolean isValid = true;

        if (FildValidationUtil.haveInalidInformationInEditText(etDescricao)) {
            isValid = false;
            ilDescricao.setError(getString(R.string.msg_preencha_descricao));
            ilDescricao.setErrorEnabled(true);
        } else {
            ilDescricao.setErrorEnabled(false);
        }

        return isValid;
    }

    /**
     * Any exception thrown while building the request, such as parseInt on a non-numeric user id
     * in getConsulta, ends as a toast and no request is sent; the server reply arrives in
     * onConsultaResult.
     */
    private void doConsulta() {
        try {
            ConsultaTask consultaTask = new ConsultaTask(this, this);
            consultaTask.execute(getConsulta(),
                    userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
        } catch (Exception e) {
            Toast.makeText(this, "Não foi possível realizar a consulta, tente novamente", Toast.LENGTH_SHORT).show();
        }
    }

    private Consulta getConsulta() {
        Consulta consulta = new Consulta();
        if (userUtil.getUserLogado() != null) {
            // A non-numeric id throws NumberFormatException here, which doConsulta catches.
            consulta.setIdUsuarioInternet(Integer.parseInt(userUtil.getUserLogado().getIdUsuarioInternet()));
        }
        consulta.setDescricao(etDescricao.getText().toString());
        consulta.setCodigoAtendimentoEspecial(codigoAtendimentoEspecial);

        // The id is sent only when the last supplier search left a single supplier (the one found
        // or picked from the list, see onActivityResult) whose name is still in the field; a
        // non-numeric id is sent as null.
        if (this.fornecedorItens != null && this.fornecedorItens.size() == 1
                && et_fornecedor.getText().toString().equals(fornecedorItens.get(0).getNome())) {
            try {
                consulta.setIdFornecedor(Long.valueOf(fornecedorItens.get(0).getIdFornecedor()));
            } catch (NumberFormatException e) {
                consulta.setIdFornecedor(null);
            }
        } else {

            consulta.setIdFornecedor(null);
        }

        // The typed name is always sent, even when the id above is null.
        consulta.setNomeFornecedor(et_fornecedor.getText().toString());
        consulta.setObjetoReclamacaoCompra(et_produto.getText().toString());
        String data_compra = et_data_compra.getText().toString();
        // An empty field is sent as ""; otherwise "05/03/2023" becomes "2023-03-05", and text that
        // cannot be parsed also becomes "".
        if (data_compra.isEmpty()) {
            consulta.setDataCompraContratacao("");
        } else {
            consulta.setDataCompraContratacao(dataInvertida(data_compra));
        }

        if (swIdoso.isChecked()) {
            // The preferential flag is sent as 1 when the switch is on and 0 when it is off;
            // onInfoUsuarioResult may have turned it on.
            consulta.setAtendimentoPreferencial(1);
        } else {
            consulta.setAtendimentoPreferencial(0);
        }

        // When the list screen returned its classifications, the id comes from the entry whose
        // description equals the field text exactly; if no entry matches, setIdClassificacao is
        // never called. A non-numeric code is sent as 0.
        if (this.classificacoesItens != null && !this.classificacoesItens.isEmpty()) {
            for (Classificacoes classificacoes : this.classificacoesItens) {
                if (classificacoes.getDescricao().equals(actv_classificacao.getText().toString())) {
                    try {
                        consulta.setIdClassificacao(Integer.parseInt(classificacoes.getCodigo()));
                    } catch (NumberFormatException e) {
                        consulta.setIdClassificacao(0);
                    }
                    break;
                }
            }
        } else {
            // Without that list, the code from the last pick is used, and 0 when none was picked
            // or the code is not numeric.
            if (this.codigoClassificacao != null && !this.codigoClassificacao.isEmpty()) {
                try {
                    consulta.setIdClassificacao(Integer.parseInt(this.codigoClassificacao));
                } catch (NumberFormatException e) {
                    consulta.setIdClassificacao(0);
                }
            } else {
                consulta.setIdClassificacao(0);

            }
        }

        return consulta;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConsultaResult(ConsultaRes res) {
        if (res != null) {
            if (res.getStatusCode() == HttpURLConnection.HTTP_CREATED) {
                Intent intent = new Intent(this, FinalizarReclamacaoActivity.class);
                intent.putExtra("Mensagem",
                        res.getMensagem());
                intent.putExtra("Protocolo",
                        res.getConsulta().getProtocolo());
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            } else {
                Alert.mostrarDialogSimplesDecreto(null, res.getMensagem(), this);
            }
        } else {
            Alert.showSimpleDialog(getString(R.string.msg_problema_login), this, null);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Because of these early returns, the login result under code 2 can close this screen only
        // when it carries extras.
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }

        switch (requestCode) {
            // Code 1 is shared by the supplier list and the classification list; the extras key
            // tells which one replied.
            case 1:
                if (extras.containsKey("FORNECEDOR_PARAM")) {
                    descricaoFornecedor = extras.getString("FORNECEDOR_DESC_PARAM", "");
                    et_fornecedor.setText(descricaoFornecedor);
                    // The chosen supplier goes first and is kept alone, where getConsulta takes
                    // the id from.
                    for (int i = 0; i < fornecedorItens.size(); i++) {
                        // Moves the match to the front and drops the rest: with [A, B, C] and B
                        // chosen (i = 1), the list becomes [B, A, C] and then [B]. If no id
                        // matches, the list is left unchanged.
                        if (fornecedorItens.get(i).getIdFornecedor().equals(extras.getString("FORNECEDOR_PARAM"))) {
                            fornecedorItens.add(0, fornecedorItens.remove(i));
                            fornecedorItens.subList(1, fornecedorItens.size()).clear();
                            break;
                        }
                    }
                } else {
                    if (extras.containsKey("CLASSIFICACAO_PARAM")) {
                        codigoClassificacao = extras.getString("CLASSIFICACAO_COD_PARAM", "");
                        descricaoClassificacao = extras.getString("CLASSIFICACAO_PARAM", "");
                        // Caps the field at the length of the chosen description (a 12-character
                        // description allows 12 characters), so the text can still be matched
                        // against classificacoesItens.
                        actv_classificacao.setFilters(new InputFilter[]{new InputFilter.LengthFilter(descricaoClassificacao.length())});
                        actv_classificacao.setText(descricaoClassificacao);
                        if (extras.containsKey("LIST_CLASSIFICACAO_PARAM")) {
                            classificacoesItens = extras.getParcelableArrayList("LIST_CLASSIFICACAO_PARAM");
                        }
                    }
                }
                break;
            case 2:
                // Both the failure constant and 300 close the screen, because the form cannot be
                // sent without a logged user.
                if (resultCode == Constantes.ACTIVITY_RESULT_CODE_FALHA || resultCode == 300) {
                    finish();
                }
                break;
        }
    }


    /**
     * Does nothing when there is no logged user or no token; otherwise searches by the typed name
     * and answers in onFornecedoresResult.
     */
    private void carregaFornecedores() {

        if (userUtil.getUserLogado() != null && userUtil.getUserLogado().getAccessToken() != null) {
            FornecedoresTask fornecedoresTask = new FornecedoresTask(this, this);
            fornecedoresTask.execute(getFornecedor(), "PUT",
                    userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
        }
    }

    private Fornecedores getFornecedor() {
        Fornecedores fornecedor = new Fornecedores();
        fornecedor.setNome(et_fornecedor.getText().toString());

        return fornecedor;
    }

    @Override
    public void onFornecedoresResult(FornecedoresRes res) {
        if (res != null) {
            if (res.getStatusCode() == HttpURLConnection.HTTP_OK) {
                fornecedorItens = res.getFornecedoresArrayList();
                mylistFornecedor.clear();
                mylistFornecedores.clear();
                for (Fornecedores fornecedores : fornecedorItens) {

                    HashMap<String, String> map = new HashMap<>();
                    map.put("CODIGO", fornecedores.getIdFornecedor());
                    map.put("DESCRICAO", fornecedores.getNome());
                    mylistFornecedores.add(map);
                    mylistFornecedor.add(fornecedores.getNome());


                }

                if (mylistFornecedor.size() > 1) {
                    Intent intent = new Intent(this, lista_fornecedores.class);
                    intent.putExtra("mylist", mylistFornecedores);

                    startActivityForResult(intent, 1);
                } else {
                    if (!mylistFornecedor.isEmpty()) {
                        et_fornecedor.setText(mylistFornecedor.get(0));
                    }

                }
            } else if (res.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // A user must have been logged in for the search to start, so getUserLogado() is
                // expected to be non-null here.
                userUtil.autenticaUsuario(userUtil.getUserLogado().getEmail(), userUtil.getUserLogado().getSenha(), this);
            } else {
                Alert.showSimpleDialog("Nenhum fornecedor encontrado", this, null);
            }
        } else {
            Alert.showSimpleDialog(getString(R.string.msg_problema_login), this, null);
        }


    }

    /**
     * Turns dd/MM/yyyy into yyyy-MM-dd ("05/03/2023" gives "2023-03-05") and returns "" when the
     * text cannot be parsed.
     */
    private String dataInvertida(String data) {
        try {
            Date mDate = new SimpleDateFormat("dd/MM/yyyy").parse(data);
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy-MM-dd");
            return simpleDateformat.format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_enviar:
                if (isValidInformation()) {
                    doConsulta();
                }

                break;
            case R.id.et_data_compra:

                DatePickerFragment fragment = new DatePickerFragment();
                fragment.setListener(this);
                fragment.setCampo(et_data_compra);
                String dataAtual1 = et_data_compra.getText().toString();
                // Opens the picker on the date already in the field: "05/03/2023" gives day 5,
                // month index 2 (Calendar months start at 0) and year 2023. The length check keeps
                // the substrings in range.
                if (!dataAtual1.isEmpty() && dataAtual1.length() == 10) {
                    int dia1 = Integer.parseInt(dataAtual1.substring(0, 2));
                    int mes1 = Integer.parseInt(dataAtual1.substring(3, 5)) - 1;
                    int ano1 = Integer.parseInt(dataAtual1.substring(6, 10));
                    fragment.setDay(dia1);
                    fragment.setMonth(mes1);
                    fragment.setYear(ano1);
                }

                fragment.show(getSupportFragmentManager(), "datePickerNascimento");
                // Hides the keyboard, since the date field is filled by the picker and not by
                // typing.
                InputMethodManager imm = (InputMethodManager)   getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(et_data_compra.getWindowToken(), 0);

                break;
            case R.id.fab_fornecedor:
                carregaFornecedores();
                break;
            case R.id.autoCompleteTextView:
                // Needs a connection before the list is opened; the list answers under request
                // code 1 with the CLASSIFICACAO extras.
                if (proconHelper.verificarConexao(this)) {
                    Intent intent = new Intent(this, ListaClassificacoes.class);
                    intent.putExtra("TIPO_SERVICO_ENUM_PARAM",
                            TipoServicoEnum.CONSULTA);
                    startActivityForResult(intent, 1);
                } else {
                    Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede", this, null);
                }


                InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm2 != null)
                    imm2.hideSoftInputFromWindow(actv_classificacao.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void setDataNascimento(int year, int month, int day, EditText editText) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);

        if (!validaData(ProconHelper.simpleDateTimeToStr(cal.getTime()))) {
            Alert.showSimpleDialog("Data superior a data Atual", this, null);
        } else {
            editText.setText(ProconHelper.simpleDateTimeToStr(cal.getTime()));
        }

    }

    /**
     * Rejects only dates after the current moment; text that fails to parse counts as valid.
     */
    private boolean validaData(String dataAtual) {
        try {
            Date d1 = new SimpleDateFormat("dd/MM/yyyy").parse(dataAtual);
            Date d2 = new Date();
            if (d1.compareTo(d2) > 0) {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onInfoUsuarioResult(CadastroForteRes res) {
        if (res != null) {
            if (res.getStatusCode() == HttpURLConnection.HTTP_OK) {
                if (res.getCadastroForte() != null) {
                    try {
                        String dataNascimento = dataInvertida(res.getCadastroForte().getDataNascimento());
                        int ano = Integer.parseInt(dataNascimento.substring(0, 4));
                        int mes = Integer.parseInt(dataNascimento.substring(5, 7)) - 1;
                        int dia = Integer.parseInt(dataNascimento.substring(8, 10));
                        Calendar cal = Calendar.getInstance();
                        cal.set(ano, mes, dia);

                        Calendar hj = Calendar.getInstance();

                        int anoAtual = hj.get(Calendar.YEAR);
                        int anoNiver = cal.get(Calendar.YEAR);
                        int diaAtual = hj.get(Calendar.DAY_OF_YEAR);
                        int diaNiver = cal.get(Calendar.DAY_OF_YEAR);


                        if (anoAtual - anoNiver - (diaAtual < diaNiver ? 1 : 0) >= 60) {
                            swIdoso.setChecked(true);
                            swIdoso.setVisibility(View.GONE);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } else {
                Alert.showSimpleDialog(getString(R.string.msg_problema_login), this, null);
            }
        } else {
            Alert.showSimpleDialog(getString(R.string.msg_problema_login), this, null);
        }

    }

    @Override
    public void onLoginResult(LoginRes res) {
        if (res != null) {
            if (res.getStatusCode() == HttpURLConnection.HTTP_OK) {
                userUtil.deslogarUsuario();
                userUtil.saveUsuarioLogado(res.getUsuario());
                carregaFornecedores();
            } else {
                Alert.showSimpleDialog(res.getMensagem(), this, null);
            }
        } else {
            Alert.showSimpleDialog(getString(R.string.msg_problema_login), this, null);
        }


    }
}
