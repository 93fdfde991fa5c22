/*
 * Collects a logged-in user's personal registration data (CPF, RG with issuing body and state,
 * birth date, full and social name, sex, gender, disability) and hands it on to the address step.
 * On creation it binds the views, starts an asynchronous load of disability types, fills the state
 * spinner from a bundled JSON asset, and prefills the form when a UsuarioForte arrives in the
 * intent. The search button validates the CPF and queries the consumer record; on success the user
 * must re-enter the birth date before fields are filled, and a 401 re-authenticates and repeats
 * the query through onLoginResult. The next button validates every field, builds a UsuarioForte
 * and starts the address activity.
 */
package br.gov.sp.procon.ranking.activity.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.inteface.ObterConsumidorCPFDelegate;
import br.gov.sp.procon.ranking.inteface.TipoDeficienciaDelegate;
import br.gov.sp.procon.ranking.model.ObterConsumidorCPF;
import br.gov.sp.procon.ranking.model.TipoDeficiencia;
import br.gov.sp.procon.ranking.model.usuario.UsuarioForte;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.res.ObterConsumidorCPFRes;
import br.gov.sp.procon.ranking.res.TipoDeficienciaRes;
import br.gov.sp.procon.ranking.task.ObterConsumidorCPFTask;
import br.gov.sp.procon.ranking.task.TipoDeficienciaTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.DatePickerFragment;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.Mask;
import br.gov.sp.procon.ranking.util.ProconHelper;
import br.gov.sp.procon.ranking.util.UserUtil;
import br.gov.sp.procon.ranking.util.ValidaCPF;

import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CadastroDadosPessoaisActivity extends BaseActivity implements DatePickerFragment.OnDateSetDialogListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, TipoDeficienciaDelegate, ObterConsumidorCPFDelegate, LoginDelegate {

    private EditText etCpf;
    private EditText etEmail;
    private EditText etRg;
    private EditText etOrgaoEmissor;
    private EditText etDataNasc;
    private EditText etUsername;
    private EditText etNomeSocial;
    private RadioGroup rgSexo;
    private RadioGroup rgGenero;
    private RadioButton rbMsculino;
    private RadioButton rbFeminino;
    private RadioButton rbMasculinidade;
    private RadioButton rbFemininidade;
    private Switch swPortadorDeficiencia;
    private Spinner spTipoDeficiencia;
    private TextView tvErrorSexo;
    private TextView tvErrorGenero;
    private Spinner spEstado;
    private Button btnPesquisa;
    private EditText etOutraDeficiencia;
    private TextInputLayout ilCpf;
    private TextInputLayout ilEmail;
    private TextInputLayout ilRg;
    private TextInputLayout ilOrgaoEmissor;
    private TextInputLayout ilDataNasc;
    private TextInputLayout ilUsername;
    private TextInputLayout ilNomeSocial;
    private TextInputLayout ilEstado;
    private TextInputLayout ilOutraDeficiencia;
    private Button btnProximo;
    private LinearLayout llDados;
    private LinearLayout llNomeSocial;
    private LinearLayout llDecreto;
    private CheckBox cbDecreto;
    private TextView txtDecreto;

    private TextInputLayout il_tipo_deficiencia;

    /**
     * Set only by a 200 or 201 consumer lookup; it is forwarded to the next screen only when
     * non-null.
     */
    private ObterConsumidorCPF obterConsumidorCPF;
    private UserUtil userUtil;
    /**
     * Comes from the PARAM_ENDERECO extra and is updated in place by getCadastroForte, so any
     * fields this screen does not set keep their incoming values.
     */
    private UsuarioForte usuarioForte;
    /**
     * Disability types as maps with keys CODIGO and DESCRICAO, in spinner order after the
     * "Selecione o tipo" placeholder, so index i matches spinner position i + 1.
     */
    private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
    /**
     * States read from estados.json: CODIGO holds the sigla and DESCRICAO the name; position 0 of
     * spEstado is an empty entry, so index i matches spinner position i + 1.
     */
    private ArrayList<HashMap<String, String>> mylistEstados = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_dados_pessoais);
        // Views must be bound before any later step touches them.
        inflateView();
        // carregaTipoDeficiencia reads the logged-in user through userUtil, so userUtil must exist
        // first.
        instantiateUserUtil();
        carregaTipoDeficiencia();
        // States load synchronously here, before getParametros, so carregaDados can select the
        // stored UF. Disability types arrive later through a callback.
        carregaEstados();
        // Listeners go on before getParametros, so the switch listener already reacts when
        // carregaDados sets the switch.
        setListeners();
        setToolbar();
        getParametros();
        // Prefills the full name in title case from the logged-in user's name when it is not
        // empty.
        if(!userUtil.getUserLogado().getName().isEmpty()){
            etUsername.setText(this.toTitledCase(userUtil.getUserLogado().getName()));
        }
    }

    /**
     * Uses the toolbar as the action bar and shows the up arrow; onOptionsItemSelected handles the
     * up press with a confirmation.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * When the intent carries a UsuarioForte under PARAM_ENDERECO, fills the form from it and
     * shows llDados. Otherwise only a consumer lookup result makes llDados visible.
     */
    private void getParametros() {
        Bundle parametros = getIntent().getExtras();
        if (parametros != null) {
            usuarioForte = (UsuarioForte) parametros.get("PARAM_ENDERECO");
            if (usuarioForte != null) {
                carregaDados();
                llDados.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds every view field and attaches listeners that only change visibility or show a dialog.
     */
    private void inflateView() {
        ilCpf = (TextInputLayout) findViewById(R.id.il_cpf);
        ilEmail = (TextInputLayout) findViewById(R.id.il_email);
        ilRg = (TextInputLayout) findViewById(R.id.il_rg);
        ilOrgaoEmissor = (TextInputLayout) findViewById(R.id.il_orgao_emissor);
        ilDataNasc = (TextInputLayout) findViewById(R.id.il_data_nasc);
        ilUsername = (TextInputLayout) findViewById(R.id.il_username);
        ilNomeSocial = (TextInputLayout) findViewById(R.id.il_nome_social);
        ilEstado = (TextInputLayout) findViewById(R.id.il_estado);
        etCpf = (EditText) findViewById(R.id.et_cpf);
        etEmail = (EditText) findViewById(R.id.et_email);
        etRg = (EditText) findViewById(R.id.et_rg);
        etOrgaoEmissor = (EditText) findViewById(R.id.et_orgao_emissor);
        etDataNasc = (EditText) findViewById(R.id.et_data_nasc);
        etUsername = (EditText) findViewById(R.id.et_username);
        etNomeSocial = (EditText) findViewById(R.id.et_nome_social);
        rgSexo = (RadioGroup) findViewById(R.id.rg_sexo);
        rgGenero = (RadioGroup) findViewById(R.id.rg_genero);
        rbMsculino = (RadioButton) findViewById(R.id.rb_masculino);
        rbFeminino = (RadioButton) findViewById(R.id.rb_feminino);
        rbMasculinidade = (RadioButton) findViewById(R.id.rb_masculinidade);
        rbFemininidade = (RadioButton) findViewById(R.id.rb_femininidade);
        swPortadorDeficiencia = (Switch) findViewById(R.id.sw_portador_deficiencia);
        spTipoDeficiencia = (Spinner) findViewById(R.id.sp_tipo_deficiencia);
        tvErrorSexo = (TextView) findViewById(R.id.tv_error_sexo);
        tvErrorGenero = (TextView) findViewById(R.id.tv_error_genero);
        spEstado = (Spinner) findViewById(R.id.spEstado);
        btnPesquisa = (Button) findViewById(R.id.btnPesquisa);
        ilOutraDeficiencia = (TextInputLayout) findViewById(R.id.il_outra_deficiencia);
        etOutraDeficiencia = (EditText) findViewById(R.id.et_outra_deficiencia);
        btnProximo = (Button) findViewById(R.id.btnProximo);
        llDados = (LinearLayout) findViewById(R.id.llDados);
        llNomeSocial = (LinearLayout) findViewById(R.id.llNomeSocial);
        llDecreto = (LinearLayout) findViewById(R.id.llDecreto);
        cbDecreto = (CheckBox) findViewById(R.id.cbDecreto);
        txtDecreto = (TextView) findViewById(R.id.txtDecreto);
        il_tipo_deficiencia = (TextInputLayout) findViewById(R.id.il_tipo_deficiencia);
        // The social-name section is visible only while the decree checkbox is ticked.
        cbDecreto.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                if (cbDecreto.isChecked()) {
                    llNomeSocial.setVisibility(View.VISIBLE);
                } else {
                    llNomeSocial.setVisibility(View.GONE);
                }
            }
        }));
        // Tapping the decree text shows its explanation from R.string.alerta_decreto.
        txtDecreto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Alert.mostrarDialogSimplesDecreto("Decreto nº 8.727/2016", getResources().getString(R.string.alerta_decreto), CadastroDadosPessoaisActivity.this);
            }
        });
        spTipoDeficiencia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so position 6 is the sixth loaded type (mylist
                // index 5). Only that choice shows the free-text field; every other position, the
                // placeholder included, hides it.
                if (i == 6) {
                    ilOutraDeficiencia.setVisibility(View.VISIBLE);
                } else {
                    ilOutraDeficiencia.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Splits on single whitespace characters and skips the empty tokens that consecutive spaces
     * produce. Each word gets an uppercase first letter and a lowercase rest, followed by one
     * space, so the result ends with a space. Example: "JOAO  DA silva" splits to
     * ["JOAO","","DA","silva"] and becomes "Joao Da Silva ". Case conversion uses the default
     * locale.
     */
    public String toTitledCase(String str) {
        String[] palavras = str.split("\\s");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < palavras.length; i++) {
            if (palavras[i].isEmpty())
                continue;
            String cap = palavras[i].substring(0, 1).toUpperCase() + palavras[i].substring(1).toLowerCase();
            sb.append(cap);
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Attaches the Mask helpers that tie each input to its error display. Click handling for the
     * date field and both buttons goes to onClick.
     */
    private void setListeners() {
        Mask.addTextWatcherToErrorValidation(etEmail, ilEmail);
        Mask.addTextWatcherToErrorValidation(etOrgaoEmissor, ilOrgaoEmissor);
        Mask.addTextWatcherToErrorValidation(etUsername, ilUsername);
        Mask.addTextWatcherToErrorValidation(etNomeSocial, ilNomeSocial);
        // The pattern yields 14 characters, e.g. 123.456.789-09, the length that isValidCPF and
        // isValidInformaion require.
        Mask.addMaskWithErrorValidation("###.###.###-##", etCpf, ilCpf);
        Mask.addOnCheckChangeToErrorValidation(rgSexo, tvErrorSexo);
        Mask.addOnCheckChangeToErrorValidation(rgGenero, tvErrorGenero);
        // The disability-type spinner container is shown only while the switch is on.
        swPortadorDeficiencia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    il_tipo_deficiencia.setVisibility(View.VISIBLE);
                } else {
                    il_tipo_deficiencia.setVisibility(View.GONE);
                }
            }

        });
        etDataNasc.setOnClickListener(this);
        btnPesquisa.setOnClickListener(this);
        btnProximo.setOnClickListener(this);
    }

    /**
     * The CPF passes only if haveInalidInformationInEditText does not flag it, it meets
     * haveValidLenth for the 14-character masked form, and ValidaCPF accepts the digits once dots
     * and dash are removed. Sets or clears the error on ilCpf to match, and returns the result.
     */
    public boolean isValidCPF() {
        boolean isValid = true;
        if (FildValidationUtil.haveInalidInformationInEditText(etCpf)
                || !FildValidationUtil.haveValidLenth(etCpf.getText().toString(),
                14)
                || !ValidaCPF.ValidaCPF(etCpf.getText().toString().replace(".", "").replace("-", ""))) {
            ilCpf.setError(getResources().getString(R.string.msg_preencha_cpf_valido));
            ilCpf.setErrorEnabled(true);
            isValid = false;
        } else {
            ilCpf.setErrorEnabled(false);
        }
        return isValid;
    }

    /**
     * Checks every required field without stopping at the first failure, so each failing field
     * shows its own error in one pass. Returns false if any check failed.
     */
    public boolean isValidInformaion() {
        boolean isValid = true;
        if (FildValidationUtil.haveInalidInformationInEditText(etCpf)
                || !FildValidationUtil.haveValidLenth(etCpf.getText().toString(),
                14)
                || !ValidaCPF.ValidaCPF(etCpf.getText().toString().replace(".", "").replace("-", ""))) {
            ilCpf.setError(getResources().getString(R.string.msg_preencha_cpf_valido));
            ilCpf.setErrorEnabled(true);
            isValid = false;
        } else {
            ilCpf.setErrorEnabled(false);
        }
        // RG is optional. When the RG check flags it, errors on issuing body and state are
        // cleared; when an RG is given, both become required.
        if (FildValidationUtil.haveInalidInformationInEditText(etRg)) {
            ilOrgaoEmissor.setErrorEnabled(false);
            ilEstado.setErrorEnabled(false);
        } else {
            if (FildValidationUtil.haveInalidInformationInEditText(etOrgaoEmissor)) {
                ilOrgaoEmissor.setError(getResources().getString(R.string.msg_preencha_orgao_emissor));
                ilOrgaoEmissor.setErrorEnabled(true);
                isValid = false;
            } else
                ilOrgaoEmissor.setErrorEnabled(false);
            // The empty string is the placeholder that carregaEstados puts at position 0, so an
            // empty selection means no state was chosen.
            if (spEstado.getSelectedItem().toString().isEmpty()) {
                ilEstado.setError(getResources().getString(R.string.msg_selecione_estado));
                ilEstado.setErrorEnabled(true);
                isValid = false;
            } else {
                ilEstado.setErrorEnabled(false);
            }
        }
        // Birth date must pass haveValidLenth for 10 characters, the length of dd/MM/yyyy as
        // written by setDataNascimento.
        if (FildValidationUtil.haveInalidInformationInEditText(etDataNasc)
                || !FildValidationUtil.haveValidLenth(etDataNasc.getText().toString(),
                10)){
            ilDataNasc.setError(getResources().getString(R.string.msg_preencha_datar));
            ilDataNasc.setErrorEnabled(true);
            isValid = false;
        }else{
            ilDataNasc.setErrorEnabled(false);
        }
        if (FildValidationUtil.haveInalidInformationInEditText(etUsername)) {
            ilUsername.setError(getResources().getString(R.string.msg_preencha_nome_completo));
            ilUsername.setErrorEnabled(true);
            isValid = false;
        } else if(validacao(etUsername.getText().toString())){
            ilUsername.setError(getResources().getString(R.string.msg_preencha_nome_completo));
            ilUsername.setErrorEnabled(true);
            isValid = false;
        }else{
            ilUsername.setErrorEnabled(false);
        }
        // Sex must be selected; tvErrorSexo shows or hides to match.
        if (!FildValidationUtil.haveChildSelected(rgSexo)) {
            tvErrorSexo.setVisibility(View.VISIBLE);
            isValid = false;
        } else
            tvErrorSexo.setVisibility(View.GONE);
        // Repeats the check-digit test so a CPF with wrong digits ends with the msg_cpf message,
        // which replaces the one set above.
        if (!ValidaCPF.ValidaCPF(etCpf.getText().toString().replace(".", "").replace("-", ""))) {
            ilCpf.setError(getResources().getString(R.string.msg_cpf));
            ilCpf.setErrorEnabled(true);
            isValid = false;
        }
        return isValid;
    }

    /**
     * Builds a new UsuarioForte from the form instead of updating the stored one. Sex becomes
     * Feminino and gender Femininidade whenever the masculine button is not checked. The
     * disability type is stored as the CODIGO whose description matches the spinner text.
     */
    public Object getObjectReference() {
        UsuarioForte usuarioForte = new UsuarioForte();
        usuarioForte.setCpf(etCpf.getText().toString());
        usuarioForte.setRg(etRg.getText().toString());
        usuarioForte.setOrgaoEmissor(etOrgaoEmissor.getText().toString());
        // Finds the UF code of the selected state by name; the blank placeholder matches nothing
        // and leaves the UF unset.
        for (int i = 0; i < mylistEstados.size(); i++) {
            if (mylistEstados.get(i).get("DESCRICAO").equals(spEstado.getSelectedItem().toString()))
                usuarioForte.setOrgaoEmissorUF(mylistEstados.get(i).get("CODIGO"));
        }
        usuarioForte.setDataNasc(dataInvertida(etDataNasc.getText().toString()));
        usuarioForte.setName(etUsername.getText().toString());
        usuarioForte.setNomeSocial(etNomeSocial.getText().toString());
        usuarioForte.setSexo(rbMsculino.isChecked() ? "Masculino" : "Feminino");
        usuarioForte.setGenero(rbMasculinidade.isChecked() ? "Masculinidade" : "Femininidade");
        usuarioForte.setPortadorDeficiencia(swPortadorDeficiencia.isChecked());
        if (swPortadorDeficiencia.isChecked()){
            for (int i = 0; i < mylist.size(); i++) {
                if (mylist.get(i).get("DESCRICAO").equals(spTipoDeficiencia.getSelectedItem().toString())){
                    usuarioForte.setTipoDeficiencia(mylist.get(i).get("CODIGO"));
                    // The free-text disability is copied only when the matched code parses to 0.
                    if(Integer.parseInt(mylist.get(i).get("CODIGO")) == 0)
                        usuarioForte.setOutroTipoDeficiencia(etOutraDeficiencia.getText().toString());
                }
            }
        } else
            usuarioForte.setTipoDeficiencia("");

        return usuarioForte;
    }

    /**
     * Reformats dd/MM/yyyy to yyyy-MM-dd, e.g. "15/03/1990" to "1990-03-15". SimpleDateFormat is
     * lenient by default, so "31/02/1990" rolls over to "1990-03-03".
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
     * The reverse of dataInvertida, e.g. "1990-03-15" to "15/03/1990"; carregaDados uses it to
     * show a stored date in the form.
     */
    private String dataPadrao(String data) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    /**
     * Returns false only when the text parses and lies after the current instant. Text that does
     * not parse counts as valid because the exception is swallowed.
     */
    private boolean validaData(String data){
        boolean result = true;
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(data);
            Date dateAtual = new Date();
            if(date.compareTo(dateAtual) > 0){
                result = false;
            }
        } catch (ParseException e) {
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id for the three views registered in setListeners.
        switch (view.getId()) {
            case R.id.btnPesquisa:
                // The lookup starts only after the CPF validates; it also needs more than 11
                // characters, which the masked 14-character form meets.
                if(isValidCPF()){
                    if (!etCpf.getText().toString().isEmpty() && (etCpf.getText().length() > 11)) {
                        getObterConsumidorCPF();
                    } else
                        Alert.showSimpleDialog(getResources().getString(R.string.msg_preencha_cpf_valido), CadastroDadosPessoaisActivity.this, null);
                }
                break;
            case R.id.btnProximo:
                // Passes the updated UsuarioForte and, if a lookup succeeded, the consumer record,
                // to the address screen.
                if (isValidInformaion()) {
                    Intent intent = new Intent(CadastroDadosPessoaisActivity.this, CadastroEnderecoPessoalActivity.class);
                    intent.putExtra("PARAM_DADOS_PESSOAIS", getCadastroForte());
                    if(obterConsumidorCPF != null){
                        intent.putExtra("PARAM_DADOS_OBJ_CONS", obterConsumidorCPF);
                    }
                    // FLAG_ACTIVITY_FORWARD_RESULT sends the next activity's result to whoever
                    // started this one, which is needed because this activity finishes at once.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(intent);
                    finish();
                } else {
                    Alert.showConfirmDialog(getResources().getString(R.string.msg_preencha_campos), CadastroDadosPessoaisActivity.this, null, null);
                }
                break;
            case R.id.et_data_nasc:
                // Opens the date picker for etDataNasc; the picker reports back through
                // setDataNascimento.
                DatePickerFragment pickerFragmentNascimento = new DatePickerFragment();
                pickerFragmentNascimento.setListener(CadastroDadosPessoaisActivity.this);
                pickerFragmentNascimento.setCampo(etDataNasc);
                if (!etDataNasc.getText().toString().isEmpty()) {
                    // Reads the current dd/MM/yyyy text by position. The month is reduced by 1
                    // because Calendar months start at 0, e.g. "15/03/1990" gives day 15, month 2,
                    // year 1990.
                    pickerFragmentNascimento.setDay(Integer.valueOf(etDataNasc.getText().toString().substring(0, 2)));
                    pickerFragmentNascimento.setMonth(Integer.valueOf(etDataNasc.getText().toString().substring(3, 5)) - 1);
                    pickerFragmentNascimento.setYear(Integer.valueOf(etDataNasc.getText().toString().substring(6, 10)));
                }
                pickerFragmentNascimento.show(getSupportFragmentManager(), "datePickerNascimento");
                // Hides the soft keyboard, since this field is filled only through the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etDataNasc.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Updates the incoming usuarioForte, or a new one, so data from other screens survives a trip
     * back here. Sex and gender are written only when a button is checked; with none checked,
     * earlier values stay.
     */
    public UsuarioForte getCadastroForte() {
        if(usuarioForte == null)
            usuarioForte = new UsuarioForte();
        usuarioForte.setCpf(etCpf.getText().toString());
        usuarioForte.setRg(etRg.getText().toString());
        usuarioForte.setOrgaoEmissor(etOrgaoEmissor.getText().toString());
        for (int i = 0; i < mylistEstados.size(); i++) {
            if (mylistEstados.get(i).get("DESCRICAO").equals(spEstado.getSelectedItem().toString()))
                usuarioForte.setOrgaoEmissorUF(mylistEstados.get(i).get("CODIGO"));
        }
        usuarioForte.setDataNasc(dataInvertida(etDataNasc.getText().toString()));
        if (this.rbMsculino.isChecked()) {
            usuarioForte.setSexo("Masculino");
        } else if (this.rbFeminino.isChecked()) {
            usuarioForte.setSexo("Feminino");
        }
        usuarioForte.setName(etUsername.getText().toString());
        usuarioForte.setNomeSocial(this.etNomeSocial.getText().toString());
        if (this.rbMasculinidade.isChecked()) {
            usuarioForte.setGenero("Masculinidade");
        } else if (this.rbFemininidade.isChecked()) {
            usuarioForte.setGenero("Femininidade");
        }
        usuarioForte.setPortadorDeficiencia(swPortadorDeficiencia.isChecked());
        // Stores the type's description text, not its code. It stores an empty string when the
        // spinner has no adapter yet or shows the "Selecione o tipo" placeholder.
        if (spTipoDeficiencia.getSelectedItem() != null && !spTipoDeficiencia.getSelectedItem().toString().equals("Selecione o tipo"))
            usuarioForte.setTipoDeficiencia(spTipoDeficiencia.getSelectedItem().toString());
        else
            usuarioForte.setTipoDeficiencia("");
        // The free-text disability is stored whatever type is selected.
        usuarioForte.setOutroTipoDeficiencia(etOutraDeficiencia.getText().toString());
        return usuarioForte;
    }

    /**
     * Required by the interface but does nothing; the switch uses its own listener from
     * setListeners.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    /**
     * Called after the re-authentication that a 401 lookup triggers. On 200 with a user, it
     * replaces the stored user and repeats the consumer lookup with the new token. A 200 without a
     * user does nothing.
     */
    @Override
    public void onLoginResult(LoginRes res) {
        if (res != null) {
            if (res.getStatusCode() == 200) {
                if (res.getUsuario() != null) {
                    userUtil.deslogarUsuario();
                    userUtil.saveUsuarioLogado(res.getUsuario());
                    getObterConsumidorCPF();
                }
            } else
                Alert.showSimpleDialog(res.getMensagem(), this, null);

        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), CadastroDadosPessoaisActivity.this, null);
        }
    }

    /**
     * Reads estados.json line by line into one string, parses its "estados" array, and maps each
     * entry's sigla and nome into mylistEstados. Then it builds the spinner list from
     * mylistEstados.
     */
    private void carregaEstados() {
        try {
            // Clearing first keeps repeated calls from duplicating states.
            mylistEstados.clear();
            List<String> list = new ArrayList<String>();
            try {
                StringBuffer data = new StringBuffer();
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(
                            new InputStreamReader(getAssets().open("estados.json"), getString(R.string.utf8)));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        data.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                }
                JSONTokener tokener = new JSONTokener(data.toString());
                JSONObject finalResult = (JSONObject) tokener.nextValue();

                for (int i = 0; i < finalResult.getJSONArray("estados").length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("CODIGO", finalResult.getJSONArray("estados").getJSONObject(i).get("sigla").toString());
                    map.put("DESCRICAO", finalResult.getJSONArray("estados").getJSONObject(i).get("nome").toString());
                    mylistEstados.add(map);
                }
            } catch (Exception e) {
                Log.d("Exception", "" + e);
            }

            for (int i = 0; i < mylistEstados.size(); i++) {
                // The blank placeholder goes in only before the first state, so an empty
                // mylistEstados gives an empty spinner.
                if (list.isEmpty())
                    list.add("");
                list.add(mylistEstados.get(i).get("DESCRICAO"));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item_custom, R.id.txtDescricao, list);
            spEstado.setAdapter(adapter);


        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Starts the lookup task with access token, token type, user id and the CPF with its mask
     * removed. The answer arrives in onObterConsumidorCPFResult. Nothing happens when no user is
     * logged in.
     */
    private void getObterConsumidorCPF() {
        if (this.userUtil.getUserLogado() != null) {
            ObterConsumidorCPFTask task = new ObterConsumidorCPFTask(CadastroDadosPessoaisActivity.this, this);
            task.execute(userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType(),
                    userUtil.getUserLogado().getIdUsuarioInternet(), Mask.unmask(etCpf.getText().toString()));
        }
    }

    /**
     * 200 or 201 stores the record and asks the user to confirm the birth date; 409 shows the
     * server message; 404 shows the empty form for manual entry; 401 logs in again with the stored
     * email and password, and onLoginResult repeats the lookup. Any other status shows the server
     * message, and a null result shows the login problem message.
     */
    @Override
    public void onObterConsumidorCPFResult(ObterConsumidorCPFRes res) {
        if (res != null) {
            if (res.getStatusCode() == 200 || res.getStatusCode() == 201) {
                obterConsumidorCPF = res.getObterConsumidorCPF();
                showChangeLangDialog(res);
            } else if(res.getStatusCode() == 409){
                Alert.showSimpleDialog(res.getMensagem(), this,
                        null);
            } else if (res.getStatusCode() == 404) {
                llDados.setVisibility(View.VISIBLE);
            } else if (res.getStatusCode() == 401) {
                userUtil.autenticaUsuario(userUtil.getUserLogado().getEmail(), userUtil.getUserLogado().getSenha(), this);
            } else
                Alert.showSimpleDialog(res.getMensagem(), CadastroDadosPessoaisActivity.this, null);
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), CadastroDadosPessoaisActivity.this, null);
        }
    }

    /**
     * Starts the asynchronous load of disability types for the logged-in user; the answer arrives
     * in onTipoDeficienciaResult. Nothing happens without a logged-in user.
     */
    private void carregaTipoDeficiencia() {
        if (this.userUtil.getUserLogado() != null) {
            TipoDeficienciaTask task = new TipoDeficienciaTask(CadastroDadosPessoaisActivity.this, this);
            task.execute(userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
        }
    }

    /**
     * On 200 it rebuilds mylist and gives the spinner "Selecione o tipo" followed by each
     * description. getCadastroForte compares against that same placeholder text. Other statuses
     * show the server message.
     */
    @Override
    public void onTipoDeficienciaResult(TipoDeficienciaRes res) {
        if (res != null) {
            if (res.getStatusCode() == 200) {
                mylist.clear();
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < res.getTipoDeficienciaArrayList().size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("CODIGO", ((TipoDeficiencia) res.getTipoDeficienciaArrayList().get(i)).getCodigo());
                    map.put("DESCRICAO", ((TipoDeficiencia) res.getTipoDeficienciaArrayList().get(i)).getDescricao());
                    mylist.add(map);
                }
                for (int i = 0; i < mylist.size(); i++) {
                    // The placeholder goes in only before the first type, so an empty response
                    // leaves an empty spinner.
                    if (list.isEmpty())
                        list.add("Selecione o tipo");
                    list.add(mylist.get(i).get("DESCRICAO"));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(CadastroDadosPessoaisActivity.this,
                        R.layout.list_item_custom, R.id.txtDescricao, list);
                spTipoDeficiencia.setAdapter(adapter);
            } else {
                Alert.showSimpleDialog(res.getMensagem(), CadastroDadosPessoaisActivity.this, null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), CadastroDadosPessoaisActivity.this, null);
        }
    }

    /**
     * DatePickerFragment calls this for etDataNasc and for the confirmation dialog field; edt is
     * the field handed over with setCampo. The month is zero-based as the picker sends it, and the
     * time of day stays at the current time.
     */
    @Override
    public void setDataNascimento(int year, int month, int day, EditText edt) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        try {
            // getIdade parses dd/MM/yyyy. An age of 16 or less shows a warning and leaves the
            // field unchanged; otherwise the formatted date is written into edt.
            long idade = CadastroDadosPessoaisActivity.getIdade(ProconHelper.simpleDateTimeToStr(calendar.getTime()));
            if(idade <= 16) {
                Alert.showSimpleDialog(getResources().getString(R.string.valida_data_nascimento), this, null);
            } else {
                edt.setText(ProconHelper.simpleDateTimeToStr(calendar.getTime()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void instantiateUserUtil() {
        this.userUtil = new UserUtil(this);
    }

    /**
     * Builds a dialog asking the user to enter the birth date again; the form is filled from the
     * lookup only when that date equals the server's. show() returns at once, so the method
     * returns retorno[0] before any button press, and the OK handler does the actual work.
     */
    public String showChangeLangDialog(final ObterConsumidorCPFRes obterConsumidorCPFRes) {
        final String[] retorno = {""};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = this.getLayoutInflater().inflate(R.layout.custom_dialog, null);
        builder.setView(dialogView);
        final EditText edt = (EditText) dialogView.findViewById(R.id.edit1);
        // The dialog field opens the same picker as etDataNasc, so setDataNascimento also applies
        // the age check here.
        edt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DatePickerFragment pickerFragmentNascimento = new DatePickerFragment();
                pickerFragmentNascimento.setListener(CadastroDadosPessoaisActivity.this);
                pickerFragmentNascimento.setCampo(edt);
                if (!edt.getText().toString().isEmpty()) {
                    pickerFragmentNascimento.setDay(Integer.valueOf(edt.getText().toString().substring(0, 2)));
                    pickerFragmentNascimento.setMonth(Integer.valueOf(edt.getText().toString().substring(3, 5)) - 1);
                    pickerFragmentNascimento.setYear(Integer.valueOf(edt.getText().toString().substring(6, 10)));
                }
                pickerFragmentNascimento.show(getSupportFragmentManager(), "datePickerNascimento");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
            }
        });
        builder.setTitle("Confirmar Data de Nascimento");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                retorno[0] = edt.getText().toString();
                try {
                    // A ParseException from getComparaData is only logged, and the form stays as
                    // it was.
                    if(getComparaData(edt.getText().toString(), obterConsumidorCPFRes.getObterConsumidorCPF().getDataNascimento())){
                        llDados.setVisibility(View.VISIBLE);
                        etRg.setText(obterConsumidorCPFRes.getObterConsumidorCPF().getRg());
                        // Falls back to the logged-in user's name when the record has an empty
                        // name.
                        if(obterConsumidorCPFRes.getObterConsumidorCPF().getNome().isEmpty())
                            etUsername.setText(toTitledCase(userUtil.getUserLogado().getName()));
                        else
                            etUsername.setText(toTitledCase(obterConsumidorCPFRes.getObterConsumidorCPF().getNome()));
                        etNomeSocial.setText(obterConsumidorCPFRes.getObterConsumidorCPF().getNomeSocial());
                        etDataNasc.setText(obterConsumidorCPFRes.getObterConsumidorCPF().getDataNascimento());
                        etOrgaoEmissor.setText(obterConsumidorCPFRes.getObterConsumidorCPF().getOrgaoEmissor());
                        for (int i = 0; i < mylistEstados.size(); i++) {
                            // Adds 1 to skip the blank placeholder at spinner position 0.
                            if (mylistEstados.get(i).get("CODIGO").equals(obterConsumidorCPFRes.getObterConsumidorCPF().getOrgaoEmissorUF()))
                                spEstado.setSelection(i + 1);
                        }
                        // A sex or gender code of 1 selects the masculine button; any other value
                        // selects the feminine one.
                        if (obterConsumidorCPFRes.getObterConsumidorCPF().getSexo() == 1)
                            rbMsculino.setChecked(true);
                        else
                            rbFeminino.setChecked(true);
                        if (obterConsumidorCPFRes.getObterConsumidorCPF().getGenero() == 1)
                            rbMasculinidade.setChecked(true);
                        else
                            rbFemininidade.setChecked(true);
                        if (obterConsumidorCPFRes.getObterConsumidorCPF().getPossuiDeficiencia())
                            swPortadorDeficiencia.setChecked(true);
                        else
                            swPortadorDeficiencia.setChecked(false);
                        // Adds 1 to skip "Selecione o tipo". This selects a type only if
                        // onTipoDeficienciaResult has already filled mylist.
                        for (int i = 0; i < mylist.size(); i++) {
                            if (mylist.get(i).get("CODIGO").equals(obterConsumidorCPFRes.getObterConsumidorCPF().getIdTipoDeficiencia()))
                                spTipoDeficiencia.setSelection(i + 1);
                        }
                    } else {
                        Alert.showSimpleDialog(
                                getResources().getString(R.string.msg_validar_data),
                                CadastroDadosPessoaisActivity.this,
                                null
                        );
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        return retorno[0];
    }

    /**
     * Removes slashes from both strings and parses them with the same yyyyMMdd pattern. Returns
     * true only when neither result is before or after the other, that is, when both parse to the
     * same instant. Parse errors go to the caller.
     */
    public boolean getComparaData(String dataDigitada, String dataNascimento) throws ParseException {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date dataInformada = new Date(sdf.parse(dataDigitada.replace("/", "")).getTime());
        Date dataObtida =  new Date(sdf.parse(dataNascimento.replace("/", "")).getTime());

        boolean isIgual = true;
        if(dataInformada.after(dataObtida)){
            isIgual = false;
        }else if(dataInformada.before(dataObtida)){
            isIgual = false;
        }
        return isIgual;
    }

    /**
     * Fills the form from usuarioForte; getParametros calls it after carregaEstados, so the state
     * list already exists. The disability type spinner is not set here.
     */
    public void carregaDados() {
        etCpf.setText(usuarioForte.getCpf());
        etRg.setText(usuarioForte.getRg());
        etOrgaoEmissor.setText(usuarioForte.getOrgaoEmissor());
        // The stored date is yyyy-MM-dd and is shown again as dd/MM/yyyy.
        etDataNasc.setText(dataPadrao(usuarioForte.getDataNasc()));
        if (usuarioForte.getSexo() != null && usuarioForte.getSexo().equalsIgnoreCase("Masculino")) {
            rbMsculino.setChecked(true);
        } else if (usuarioForte.getSexo() != null && usuarioForte.getSexo().equalsIgnoreCase("Feminino")) {
            rbFeminino.setChecked(true);
        }
        if (usuarioForte.getNomeSocial() != null && !usuarioForte.getNomeSocial().isEmpty()) {
            llNomeSocial.setVisibility(View.VISIBLE);
            etNomeSocial.setText(this.toTitledCase(usuarioForte.getNomeSocial()));
        }
        if (usuarioForte.getGenero() != null && usuarioForte.getGenero().equalsIgnoreCase("Masculinidade")) {
            rbMasculinidade.setChecked(true);
        } else if (usuarioForte.getGenero() != null && usuarioForte.getGenero().equalsIgnoreCase("Femininidade")) {
            rbFemininidade.setChecked(true);
        }
        // Adds 1 to skip the blank placeholder when selecting the stored UF.
        for (int i = 0; i < mylistEstados.size(); i++) {
            if (mylistEstados.get(i).get("CODIGO").equals(usuarioForte.getOrgaoEmissorUF()))
                spEstado.setSelection(i + 1);
        }
        // Setting the switch also shows or hides the type spinner through the listener from
        // setListeners.
        swPortadorDeficiencia.setChecked(usuarioForte.isPortadorDeficiencia());
        etOutraDeficiencia.setText(usuarioForte.getOutroTipoDeficiencia());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow asks for confirmation; confirming sets result code 300 and finishes, the
        // same as back.
        if (item.getItemId() == android.R.id.home) {
            Alert.showConfirmDialog(getResources().getString(R.string.msg_confirmar_sair_cadastro),
                    this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            CadastroDadosPessoaisActivity.this.setResult(300);
                            CadastroDadosPessoaisActivity.this.finish();
                        }
                    },
                    null,
                    Alert.AlertType.WARN
            );
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        // super is not called, so the activity closes only when the user confirms. Confirming sets
        // result 300 and finishes.
        Alert.showConfirmDialog(getResources().getString(R.string.msg_confirmar_sair_cadastro),
                this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CadastroDadosPessoaisActivity.this.setResult(300);
                        CadastroDadosPessoaisActivity.this.finish();
                    }
                },
                null,
                Alert.AlertType.WARN
        );
    }

    /**
     * Returns true, meaning invalid, when splitting on spaces gives a single token. "Ana" and "Ana
     * " give true because split drops trailing empty tokens; "Ana Lima" gives false. Null or empty
     * gives false.
     */
    public static boolean validacao(String nome) {
        boolean isNomeInvalido = false;

        if (nome != null && !nome.isEmpty()) {

            String[] st = nome.split(" ");
            int i_tam = st.length;
            isNomeInvalido = i_tam == 1;
        }
        return isNomeInvalido;
    }

    public static long getIdade(String dtNascimento) throws ParseException {
        Date dtNasc = new SimpleDateFormat("dd/MM/yyyy").parse(dtNascimento);
        Date dataAtual = new Date();
        // Divides elapsed milliseconds by 86,400,000 to get whole days, then by 365 with integer
        // division. Leap days are ignored, so 6,205 days (16 years and 361 days with four leap
        // days) already yields 17.
        long idade = (((dataAtual.getTime() - dtNasc.getTime()) / 86400000L) / 365);
        return idade;
    }
}
