/*
 * Shows the logged-in user's registration form, fills it from the server, checks it and sends the
 * edited record back. onCreate binds the views and starts two tasks: one fetches the user's record
 * and one fetches the deficiency types. Their callbacks fill the form and the deficiency spinner,
 * and share tipo_deficiencia and mylist so the stored type can be preselected. Once the record
 * arrives, the issuing-state spinner is built from the estados.json asset with the stored state
 * preselected. Tapping the update button runs isValidInformation, then montaCadastro, then a PUT
 * task whose result lands in onAtualizaUsuarioResult; tapping the birth-date field opens a
 * DatePickerFragment that reports back through setDataNascimento.
 */
package br.gov.sp.procon.ranking.activity.login;

import android.app.Service;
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
import br.gov.sp.procon.ranking.inteface.AtualizaCadastroForteDelegate;
import br.gov.sp.procon.ranking.inteface.InfoUsuarioDelegate;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.inteface.TipoDeficienciaDelegate;
import br.gov.sp.procon.ranking.model.CadastroForte;
import br.gov.sp.procon.ranking.model.TipoDeficiencia;
import br.gov.sp.procon.ranking.res.AtualizaCadastroForteRes;
import br.gov.sp.procon.ranking.res.CadastroForteRes;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.res.TipoDeficienciaRes;
import br.gov.sp.procon.ranking.task.AtualizaCadastroForteTask;
import br.gov.sp.procon.ranking.task.TipoDeficienciaTask;
import br.gov.sp.procon.ranking.task.login.InfoUsuarioTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.DatePickerFragment;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.Mask;
import br.gov.sp.procon.ranking.util.ProconHelper;
import br.gov.sp.procon.ranking.util.UserUtil;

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

/**
 * Implements each task's delegate interface so the tasks started here can hand their responses
 * back to this activity, and is the click listener for both the update button and the birth-date
 * field; onLoginResult exists only to satisfy LoginDelegate and has an empty body.
 */
public class MeuCadastroActivity extends BaseActivity implements TipoDeficienciaDelegate, View.OnClickListener, LoginDelegate, InfoUsuarioDelegate,DatePickerFragment.OnDateSetDialogListener, AtualizaCadastroForteDelegate {

    //region VIEW
    private TextInputLayout il_email,il_nomeCompleto,il_nome_social,il_cpf,il_rg,il_orgao_emissor,il_data_nasc,il_outra_deficiencia,il_cep,il_logradouro,il_numero,il_complemento,il_bairro,il_cidade,il_estado,il_telefone,il_celular,il_notificacoes;
    /**
     * Each EditText pairs by name with a TextInputLayout above, which shows that field's error
     * text; il_notificacoes and il_estado_rg have no EditText and wrap spinners instead.
     */
    private EditText et_email,et_nomeCompleto,et_nome_social,et_cpf,et_rg,et_orgao_emissor,et_data_nasc,et_outra_deficiencia,et_cep,et_logradouro,et_numero,et_complemento,et_bairro,et_cidade,et_estado,et_telefone,et_celular;
    private TextInputLayout il_estado_rg;
    private RadioGroup rg_sexo,rg_genero;
    private RadioButton rb_masculino,rb_feminino,rb_masculinidade,rb_femininidade;
    private TextView tv_error_sexo,tv_error_genero;
    /**
     * sp_tipo_deficiencia and spEstadoRG both show a leading extra entry (a "Selecione o tipo"
     * placeholder or an empty string) before the real items, so a list index k appears at spinner
     * position k+1.
     */
    private Spinner sp_tipo_deficiencia,spnotificacoes,spEstadoRG;
    private Button btn_atualizar_dados;
    private Switch sw_portador_deficiencia;
    private CheckBox cbDecreto;
    private TextView txtDecreto;
    private LinearLayout llDecreto,llNomeSocial;
    /**
     * Stored deficiency code as text, set by dadosUsuarioLogado; it stays null until the user
     * record arrives, and onTipoDeficienciaResult reads it to preselect the spinner.
     */
    private String tipo_deficiencia;
    /**
     * Deficiency types in server order, each a map with keys CODIGO and DESCRICAO; montaCadastro
     * maps the spinner's selected description back to its code through this list.
     */
    private ArrayList<HashMap<String, String>> mylist = new ArrayList<>();
    //endregion

    //region ATRIBUTOS
    private UserUtil userUtil;
    /**
     * States read from the asset, with CODIGO holding the sigla and DESCRICAO the nome; cleared
     * and refilled on every carregaEstados call.
     */
    private ArrayList<HashMap<String, String>> mylistEstados = new ArrayList<HashMap<String, String>>();
    //endregion

    //region LIFECYCLE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meu_cadastro);
        setToolbar();
        // inflateView has to run before setListeners and before either task starts, because the
        // listeners and the task callbacks write into the view fields it assigns; userUtil must
        // exist before the two task starters, since both read the logged-in user from it.
        inflateView();
        instantiateUserUtil();
        carregaNotificacoes();
        // The user data and the deficiency types load in parallel. The stored deficiency type is
        // preselected by whichever of onInfoUsuarioResult and onTipoDeficienciaResult runs last.
        consultaDadosUsuario();
        carregaDeficiencia();
        setListeners();
    }
    //endregion
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The home arrow enabled here is handled in onOptionsItemSelected, which closes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void instantiateUserUtil() {
        userUtil = new UserUtil(this);
    }
    /**
     * Besides binding each view, attaches three listeners that show or hide dependent sections;
     * they react only to user interaction, which is why dadosUsuarioLogado sets the same
     * visibilities itself after calling setChecked.
     */
    private void inflateView() {
        il_email = (TextInputLayout) findViewById(R.id.il_email);
        et_email = (EditText) findViewById(R.id.et_email);
        il_nomeCompleto = (TextInputLayout) findViewById(R.id.il_nomeCompleto);
        et_nomeCompleto = (EditText) findViewById(R.id.et_nomeCompleto);
        rg_sexo = (RadioGroup) findViewById(R.id.rg_sexo);
        rb_masculino = (RadioButton) findViewById(R.id.rb_masculino);
        rb_feminino = (RadioButton) findViewById(R.id.rb_feminino);
        tv_error_sexo = (TextView) findViewById(R.id.tv_error_sexo);
        llDecreto = (LinearLayout) findViewById(R.id.llDecreto);
        cbDecreto = (CheckBox) findViewById(R.id.cbDecreto);
        txtDecreto = (TextView) findViewById(R.id.txtDecreto);
        llNomeSocial = (LinearLayout) findViewById(R.id.llNomeSocial);
        il_nome_social = (TextInputLayout) findViewById(R.id.il_nome_social);
        et_nome_social = (EditText) findViewById(R.id.et_nome_social);
        rg_genero = (RadioGroup) findViewById(R.id.rg_genero);
        rb_masculinidade = (RadioButton) findViewById(R.id.rb_masculinidade);
        rb_femininidade = (RadioButton) findViewById(R.id.rb_femininidade);
        tv_error_genero = (TextView) findViewById(R.id.tv_error_genero);
        il_cpf = (TextInputLayout) findViewById(R.id.il_cpf);
        et_cpf = (EditText) findViewById(R.id.et_cpf);
        il_rg = (TextInputLayout) findViewById(R.id.il_rg);
        et_rg = (EditText) findViewById(R.id.et_rg);
        il_estado_rg = (TextInputLayout) findViewById(R.id.il_estado_rg);
        spEstadoRG = (Spinner) findViewById(R.id.spEstadoRG);
        il_orgao_emissor = (TextInputLayout) findViewById(R.id.il_orgao_emissor);
        et_orgao_emissor = (EditText) findViewById(R.id.et_orgao_emissor);
        il_data_nasc = (TextInputLayout) findViewById(R.id.il_data_nasc);
        et_data_nasc = (EditText) findViewById(R.id.et_data_nasc);
        sw_portador_deficiencia = (Switch) findViewById(R.id.sw_portador_deficiencia);
        sp_tipo_deficiencia = (Spinner) findViewById(R.id.sp_tipo_deficiencia);
        il_outra_deficiencia = (TextInputLayout) findViewById(R.id.il_outra_deficiencia);
        et_outra_deficiencia = (EditText) findViewById(R.id.et_outra_deficiencia);
        il_cep = (TextInputLayout) findViewById(R.id.il_cep);
        et_cep = (EditText) findViewById(R.id.et_cep);
        il_logradouro = (TextInputLayout) findViewById(R.id.il_logradouro);
        et_logradouro = (EditText) findViewById(R.id.et_logradouro);
        il_numero = (TextInputLayout) findViewById(R.id.il_numero);
        et_numero = (EditText) findViewById(R.id.et_numero);
        il_complemento = (TextInputLayout) findViewById(R.id.il_complemento);
        et_complemento = (EditText) findViewById(R.id.et_complemento);
        il_bairro = (TextInputLayout) findViewById(R.id.il_bairro);
        et_bairro = (EditText) findViewById(R.id.et_bairro);
        il_cidade = (TextInputLayout) findViewById(R.id.il_cidade);
        et_cidade = (EditText) findViewById(R.id.et_cidade);
        il_estado = (TextInputLayout) findViewById(R.id.il_estado);
        et_estado = (EditText) findViewById(R.id.et_estado);
        il_telefone = (TextInputLayout) findViewById(R.id.il_telefone);
        et_telefone = (EditText) findViewById(R.id.et_telefone);
        il_celular = (TextInputLayout) findViewById(R.id.il_celular);
        et_celular = (EditText) findViewById(R.id.et_celular);
        il_notificacoes = (TextInputLayout) findViewById(R.id.il_notificacoes);
        spnotificacoes = (Spinner) findViewById(R.id.spnotificacoes);
        btn_atualizar_dados = (Button) findViewById(R.id.btn_atualizar_dados);

        // A click listener fires only on taps, not on setChecked from code, so it cannot replace
        // the explicit setVisibility in dadosUsuarioLogado; setListeners adds a separate
        // checked-change listener on this same switch for the notifications field.
        sw_portador_deficiencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sw_portador_deficiencia.isChecked()) {
                    sp_tipo_deficiencia.setVisibility(View.VISIBLE);
                } else {
                    sp_tipo_deficiencia.setVisibility(View.GONE);
                }
            }
        });
        // Same pattern as the switch: a programmatic setChecked(true) does not show llNomeSocial,
        // so dadosUsuarioLogado makes it visible directly.
        cbDecreto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cbDecreto.isChecked()){
                    llNomeSocial.setVisibility(View.VISIBLE);
                }else{
                    llNomeSocial.setVisibility(View.GONE);
                }
            }
        });

        sp_tipo_deficiencia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 6 is mylist index 5 because of the placeholder at position 0; the
                // free-text deficiency field is shown only for whichever type the server lists in
                // that slot.
                if(i == 6){
                    il_outra_deficiencia.setVisibility(View.VISIBLE);
                }else{
                    il_outra_deficiencia.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    //region LOGIC
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes on the toolbar's up arrow but still passes the item to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the fetched record into the form; getters that return null are skipped, so those
     * fields keep whatever text they already had. sexo and genero map 1 to the masculine option
     * and 2 to the feminine option, and any other value leaves both radio buttons untouched.
     */
    private void dadosUsuarioLogado(CadastroForte cadastroForte){
        //Validacao de e-mail usuario logado / validacao de busca dados
        et_email.setText(userUtil.getUserLogado().getEmail());
        if (cadastroForte.getNome()!=null) et_nomeCompleto.setText(cadastroForte.getNome());
        if(cadastroForte.getSexo()==1){
            rb_masculino.setChecked(true);
            rb_feminino.setChecked(false);
        }
        if(cadastroForte.getSexo()==2){
            rb_masculino.setChecked(false);
            rb_feminino.setChecked(true);
        }
        // An empty social name is treated like null: the checkbox stays unchecked and the section
        // stays hidden.
        if (cadastroForte.getNomeSocial()!=null&&!cadastroForte.getNomeSocial().equals("")){
            llNomeSocial.setVisibility(View.VISIBLE);
            cbDecreto.setChecked(true);
            et_nome_social.setText(cadastroForte.getNomeSocial());
        }
        if (cadastroForte.getGenero()!=null&&cadastroForte.getGenero()==1) {
            rb_masculinidade.setChecked(true);
            rb_femininidade.setChecked(false);
        }
        if (cadastroForte.getGenero()!=null&&cadastroForte.getGenero()==2) {
            rb_masculinidade.setChecked(false);
            rb_femininidade.setChecked(true);
        }
        et_cpf.setText(cadastroForte.getCPF());
        if (cadastroForte.getRG()!=null) et_rg.setText(cadastroForte.getRG());
        if (cadastroForte.getOrgaoEmissor()!=null) et_orgao_emissor.setText(cadastroForte.getOrgaoEmissor());
        if (cadastroForte.getDataNascimento()!=null) et_data_nasc.setText(cadastroForte.getDataNascimento());
        // If the deficiency types have not arrived yet, mylist is empty and this loop selects
        // nothing; tipo_deficiencia, set here, lets onTipoDeficienciaResult make the selection
        // later. Example: stored code "3" found at mylist index 2 selects spinner position 3.
        if(cadastroForte.getPossuiDeficiencia()){
            sw_portador_deficiencia.setChecked(true);
            sp_tipo_deficiencia.setVisibility(View.VISIBLE);
            tipo_deficiencia = cadastroForte.getIdTipoDeficiencia().toString();
            for (int k = 0; k < mylist.size(); k++) {
                // the spinner's first entry is the placeholder, hence k+1
                if (mylist.get(k).get("CODIGO").equals(tipo_deficiencia)){
                    sp_tipo_deficiencia.setSelection(k+1);
                }
            }
        }
        if(cadastroForte.getOutroTipoDeficiencia()!=null) et_outra_deficiencia.setText(cadastroForte.getOutroTipoDeficiencia());
        if (cadastroForte.getCEP()!=null) et_cep.setText(cadastroForte.getCEP());
        if (cadastroForte.getLogradouro()!=null) et_logradouro.setText(cadastroForte.getLogradouro());
        if (cadastroForte.getNumero()!=null) et_numero.setText(cadastroForte.getNumero());
        if (cadastroForte.getComplemento()!=null) et_complemento.setText(cadastroForte.getComplemento());
        if (cadastroForte.getBairro()!=null) et_bairro.setText(cadastroForte.getBairro());
        if(cadastroForte.getCidade()!=null) et_cidade.setText(cadastroForte.getCidade());
        if(cadastroForte.getUF()!=null) et_estado.setText(cadastroForte.getUF());
        if (cadastroForte.getTelefone()!=null) et_telefone.setText(cadastroForte.getTelefone());
        if (cadastroForte.getCelular()!=null) et_celular.setText(cadastroForte.getCelular());
        // The state spinner is built only here, after the record arrives, so that the stored
        // issuing state can be preselected.
        carregaEstados(cadastroForte.getOrgaoEmissorUF());
    }
    //endregion

    //region TEMP
    private void teste() {
        et_email.setText("usuarioteste@teste.example");
        et_nomeCompleto.setText("usuarioteste");
        rb_masculino.setChecked(true);
        rb_feminino.setChecked(false);
        cbDecreto.setChecked(true);
        llNomeSocial.setVisibility(View.VISIBLE);
        et_nome_social.setText("teste");
        rb_masculinidade.setChecked(true);
        rb_femininidade.setChecked(false);
        et_cpf.setText("123.456.789-09");
        et_rg.setText("");
        et_orgao_emissor.setText("SSP");
        et_data_nasc.setText("01/01/1990");
        sw_portador_deficiencia.setChecked(false);
        carregaDeficiencia();
        et_cep.setText("01000-000");
        et_logradouro.setText("Rua Exemplo");
        et_numero.setText("123");
        et_complemento.setText("casa");
        et_bairro.setText("Centro");
        et_cidade.setText("São Paulo");
        et_estado.setText("SP");
        et_telefone.setText("(11)3333-3333");
        et_celular.setText("(11)99999-9999");

    }
    //endregion

    //region LISTENERS
    private void setListeners() {
        // The mask patterns differ in length: the mobile pattern has five digits before the hyphen
        // and the landline pattern four, and the RG pattern groups its digits as two, three, three
        // and two.
        btn_atualizar_dados.setOnClickListener(this);
        Mask.addTextWatcherToErrorValidation(et_email, il_email);
        Mask.addMaskWithErrorValidation("##.###.###-##",et_rg, il_rg);
        Mask.addTextWatcherToErrorValidation(et_orgao_emissor, il_orgao_emissor);
        Mask.addTextWatcherToErrorValidation(et_nomeCompleto, il_nomeCompleto);
        Mask.addTextWatcherToErrorValidation(et_nome_social, il_nome_social);
        Mask.addOnCheckChangeToErrorValidation(rg_sexo, tv_error_sexo);
        Mask.addOnCheckChangeToErrorValidation(rg_genero, tv_error_genero);
        Mask.addTextWatcherToErrorValidation(et_outra_deficiencia, il_outra_deficiencia);

        // Unlike the click listener in inflateView, this one also fires when dadosUsuarioLogado
        // calls setChecked(true), so a stored deficiency reveals the notifications field as soon
        // as the record arrives.
        sw_portador_deficiencia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                if (isChecked)
                    il_notificacoes.setVisibility(View.VISIBLE);
                else
                    il_notificacoes.setVisibility(View.GONE);
            }
        });
        // The birth-date field opens the picker through onClick instead of taking typed text.
        et_data_nasc.setOnClickListener(this);
        Mask.addMaskWithErrorValidation("(##)#####-####", et_celular, il_celular);
        Mask.addMaskWithErrorValidation("(##)####-####", et_telefone, il_telefone);

    }

    /**
     * Reads the whole asset into one string, parses its "estados" array into mylistEstados, then
     * rebuilds the spinner with an empty first entry followed by the state names. An IOException
     * or parse error is only logged, leaving mylistEstados with whatever entries were added before
     * the failure.
     */
    private void carregaEstados(String uf) {
        mylistEstados.clear();
        List<String> y = new ArrayList<String>();
        String codEstado = "";

        try {
            StringBuffer sb = new StringBuffer();
            BufferedReader br = null;

            try {
                // The charset name comes from the string resource utf8.
                br = new BufferedReader(new InputStreamReader(getAssets().open("estados.json"), getString(R.string.utf8)));
                String temp;
                while ((temp = br.readLine()) != null)
                    sb.append(temp);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            JSONTokener tokener = new JSONTokener(sb.toString());
            JSONObject jsonObject = (JSONObject) tokener.nextValue();

            JSONObject json = jsonObject;
            for (int i = 0; i < json.getJSONArray("estados").length(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("CODIGO", json.getJSONArray("estados").getJSONObject(i).get("sigla").toString());
                map.put("DESCRICAO", json.getJSONArray("estados").getJSONObject(i).get("nome").toString());
                mylistEstados.add(map);
            }
        } catch (Exception e) {
            Log.d("Exception", e + "");
        }
        // Tracks the name of the state whose sigla equals uf. If uf is null or matches nothing,
        // codEstado stays empty, and the loop below selects the blank entry at position 0.
        for (int k = 0; k < mylistEstados.size(); k++) {
            // Adding values to the spinner
            if (y.isEmpty()) {
                y.add("");
            }
            y.add(mylistEstados.get(k).get("DESCRICAO"));
            if (mylistEstados.get(k).get("CODIGO").equals(uf)) {
                codEstado = mylistEstados.get(k).get("DESCRICAO");
            }

        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.list_item_custom, R.id.txtDescricao, y);
        spEstadoRG.setAdapter(dataAdapter);
        // Matching is by display name, ignoring case; for example, a uf that matches the third
        // state gives codEstado that state's name, which sits at position 3 in y because of the
        // blank entry.
        for (int k = 0; k < y.size(); k++) {
            if (y.get(k).equalsIgnoreCase(codEstado)) {
                spEstadoRG.setSelection(k);
            }

        }
    }

    /**
     * Starts the type fetch only when a user is logged in, passing the access token and token
     * type; otherwise the spinner never gets an adapter.
     */
    private void carregaDeficiencia() {
        if (userUtil.getUserLogado() != null) {
            (new TipoDeficienciaTask(this, this)).execute(userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
        }
    }

    @Override
    public void onTipoDeficienciaResult(TipoDeficienciaRes tipoDeficienciaRes) {
        if (tipoDeficienciaRes != null) {
            if (tipoDeficienciaRes.getStatusCode() == 200) {
                mylist.clear();
                List<String> y = new ArrayList<String>();
                for (int i = 0; i < tipoDeficienciaRes.getTipoDeficienciaArrayList().size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("CODIGO", ((TipoDeficiencia) tipoDeficienciaRes.getTipoDeficienciaArrayList().get(i)).getCodigo());
                    map.put("DESCRICAO", ((TipoDeficiencia) tipoDeficienciaRes.getTipoDeficienciaArrayList().get(i)).getDescricao());
                    mylist.add(map);
                }
                for (int k = 0; k < mylist.size(); k++) {
                    // The placeholder is added inside the loop, so an empty type list gives the
                    // spinner no entries at all, not even the placeholder.
                    if (y.isEmpty()) {
                        y.add("Selecione o tipo");
                    }
                    y.add(mylist.get(k).get("DESCRICAO"));
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.list_item_custom, R.id.txtDescricao, y);
                sp_tipo_deficiencia.setAdapter(dataAdapter);

                // Covers the case where the user record arrived first and tipo_deficiencia was set
                // before the spinner had entries.
                if (tipo_deficiencia!=null){
                    for (int k = 0; k < mylist.size(); k++) {
                        // the spinner's first entry is the placeholder, hence k+1
                        if (mylist.get(k).get("CODIGO").equals(tipo_deficiencia)){
                            sp_tipo_deficiencia.setSelection(k+1);
                        }

                    }
                }
            } else {
                Alert.showSimpleDialog(tipoDeficienciaRes.getMensagem(), this, null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }

    }
    //endregion

    //region VALIDATION

    private boolean isValidInformation() {
        boolean isValido = true;
        // isShown is true only when the field and all its ancestors are visible, so the free-text
        // deficiency check applies only while that field is displayed.
        if (et_outra_deficiencia.isShown()) {
            if (FildValidationUtil.haveInalidInformationInEditText(et_outra_deficiencia)) {
                il_outra_deficiencia.setError(getResources().getString(R.string.msg_preencha_campo_outra_deficiencia));
                il_outra_deficiencia.setErrorEnabled(true);
                isValido = false;
            } else {
                il_outra_deficiencia.setErrorEnabled(false);
            }

        }

        // An RG that passes the helper's check makes the issuing body and the issuing state
        // required; otherwise both errors are cleared and those fields may stay empty.
        if (!(FildValidationUtil.haveInalidInformationInEditText(et_rg))){
            if (FildValidationUtil.haveInalidInformationInEditText(et_orgao_emissor)) {
                il_orgao_emissor.setError(getResources().getString(R.string.msg_preencha_orgao_emissor));
                il_orgao_emissor.setErrorEnabled(true);
                isValido = false;
            }else {
                il_orgao_emissor.setErrorEnabled(false);
            }
            // The spinner's first entry is an empty string, so leaving it there counts as no state
            // selected.
            if (spEstadoRG.getSelectedItem() == null || spEstadoRG.getSelectedItem().toString().isEmpty()) {
                il_estado_rg.setError(getResources().getString(R.string.msg_selecione_estado));
                il_estado_rg.setErrorEnabled(true);
                isValido = false;
            } else {
                il_estado_rg.setErrorEnabled(false);
            }
        }else {
            il_orgao_emissor.setErrorEnabled(false);
            il_estado_rg.setErrorEnabled(false);
        }

        // Ten characters is the full dd/MM/yyyy form, for example "25/12/1990"; a shorter value
        // fails even when it is not empty.
        if (FildValidationUtil.haveInalidInformationInEditText(et_data_nasc) || !(FildValidationUtil.haveValidLenth(et_data_nasc.getText().toString(), 10))){
            il_data_nasc.setError(getResources().getString(R.string.msg_preencha_datar));
            il_data_nasc.setErrorEnabled(true);
            isValido = false;
        } else{
            il_data_nasc.setErrorEnabled(false);
        }

        if (FildValidationUtil.haveInalidInformationInEditText(et_nomeCompleto)) {
                il_nomeCompleto.setError(getResources().getString(R.string.msg_preencha_nome_completo));
                il_nomeCompleto.setErrorEnabled(true);
                isValido = false;
        } else {
            // a single word is not accepted as the full name
            if (validacao(et_nomeCompleto.getText().toString())){
                il_nomeCompleto.setError(getResources().getString(R.string.msg_preencha_nome_completo));
                il_nomeCompleto.setErrorEnabled(true);
                isValido = false;
            }else {
                il_nomeCompleto.setErrorEnabled(false);
            }
        }
        // This check makes the field visible only on failure; the error text is also cleared by
        // the check-change listener added in setListeners.
        if (!FildValidationUtil.haveChildSelected(rg_sexo)){
            tv_error_sexo.setVisibility(View.VISIBLE);
            isValido = false;
        }else{
            tv_error_sexo.setVisibility(View.GONE);
        }

        return isValido;
    }
    //endregion

    //region OBJECT BUILDER
    public CadastroForte montaCadastro(){
        CadastroForte cadastroForte = new CadastroForte();
        cadastroForte.setEmail(et_email.getText().toString());
        cadastroForte.setNome(et_nomeCompleto.getText().toString());
        if (rb_masculino.isChecked())
            cadastroForte.setSexo(1);
        else
            cadastroForte.setSexo(2);
        if (rb_masculinidade.isChecked())
            cadastroForte.setGenero(1);
        else
            cadastroForte.setGenero(2);
        cadastroForte.setNomeSocial(et_nome_social.getText().toString());
        cadastroForte.setCPF(et_cpf.getText().toString());
        cadastroForte.setRG(et_rg.getText().toString());
        cadastroForte.setOrgaoEmissor(et_orgao_emissor.getText().toString());
        // Maps the displayed state name back to its sigla; when the blank first entry is selected,
        // nothing matches and the issuing UF is left unset.
        for (int i=0; i<mylistEstados.size();i++){
            if(mylistEstados.get(i).get("DESCRICAO").equals(spEstadoRG.getSelectedItem().toString())){
                cadastroForte.setOrgaoEmissorUF(mylistEstados.get(i).get("CODIGO"));
            }
        }
        // The form holds dd/MM/yyyy and the request carries yyyy-MM-dd, for example "25/12/1990"
        // becomes "1990-12-25".
        cadastroForte.setDataNascimento(dataInvertida(et_data_nasc.getText().toString()));
        cadastroForte.setPossuiDeficiencia(sw_portador_deficiencia.isChecked());
        if (sw_portador_deficiencia.isChecked()){
            // Finds the type id by matching the selected description against mylist, so the
            // placeholder matches nothing and sets no id; only a type whose code is 0 also sends
            // the free-text description.
            for (int i=0; i<mylist.size();i++){
                if(mylist.get(i).get("DESCRICAO").equals(sp_tipo_deficiencia.getSelectedItem().toString())){
                    cadastroForte.setIdTipoDeficiencia(Integer.parseInt(mylist.get(i).get("CODIGO")));
                    if (Integer.parseInt(mylist.get(i).get("CODIGO"))==0){
                        cadastroForte.setOutroTipoDeficiencia(et_outra_deficiencia.getText().toString());
                    }
                }
            }
        }
        cadastroForte.setCEP(et_cep.getText().toString());
        cadastroForte.setLogradouro(et_logradouro.getText().toString());
        cadastroForte.setNumero(et_numero.getText().toString());
        cadastroForte.setComplemento(et_complemento.getText().toString());
        cadastroForte.setBairro(et_bairro.getText().toString());
        cadastroForte.setCidade(et_cidade.getText().toString());
        cadastroForte.setUF(et_estado.getText().toString());
        cadastroForte.setTelefone(et_telefone.getText().toString());
        cadastroForte.setCelular(et_celular.getText().toString());
        // The logged-in user's internet id is stored as text and parsed to int here.
        cadastroForte.setIdUsuarioInternet(Integer.parseInt(userUtil.getUserLogado().getIdUsuarioInternet()));
        return cadastroForte;
    }

    /**
     * Parses with dd/MM/yyyy and formats with yyyy-MM-dd.
     */
    private String dataInvertida(String data){
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = formatter.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }
    /**
     * Reverse of dataInvertida: "1990-12-25" becomes "25/12/1990".
     */
    private String dataPadrao(String data){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        formatter = new SimpleDateFormat("dd/MM/yyyy");
        return formatter.format(date);
    }
    /**
     * Returns false only when the text parses to a moment after now; unparsable text returns true.
     */
    private boolean validaData(String data){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date convertedDate = sdf.parse(data);
            if(convertedDate.compareTo(new Date())>0){
                return false;
            }
        } catch (ParseException e) {
        }
        return true;
    }

    /**
     * Returns true when the text is a single word, which the caller treats as an error. It splits
     * on single spaces: "Maria" gives one part (true) and "Maria Silva" gives two (false), and
     * null or empty gives false. A trailing space adds no part, because split drops trailing empty
     * strings.
     */
    public static boolean validacao(String x){

        String[] words;

        if (x == null || x.isEmpty()){
            return false;
        }
        else
        {
            words = x.split(" ");
        }

        if (words.length ==1){
            return true;
        }
        else
        {
            return false;
        }

    }
    //endregion

    //region VIEW EVENTS
    @Override
    public void onClick(View view) {
        // Shared handler for both views that registered this activity as their click listener.
        switch (view.getId()) {
            case R.id.btn_atualizar_dados:
                // atualizaCadastro runs only when every check passes; otherwise a generic fill-in
                // dialog appears in addition to the per-field errors.
                if (isValidInformation()) {
                    atualizaCadastro();
                } else {
                    Alert.mostrarDialogSimples(getResources().getString(R.string.msg_preencha_campos), this);
                }
                break;
            case R.id.et_data_nasc:
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.setListener(this);
                newFragment.setCampo(et_data_nasc);
                // Seeds the picker from the current text by fixed positions in dd/MM/yyyy, with
                // the month reduced by one because the picker's months count from zero;
                // "25/12/1990" gives day 25, month 11 and year 1990.
                if (!et_data_nasc.getText().toString().isEmpty()) {
                    newFragment.setDay(Integer.valueOf(et_data_nasc.getText().toString().substring(0, 2)));
                    newFragment.setMonth(Integer.valueOf(et_data_nasc.getText().toString().substring(3, 5)) - 1);
                    newFragment.setYear(Integer.valueOf(et_data_nasc.getText().toString().substring(6, 10)));
                }
                newFragment.show(getSupportFragmentManager(), "datePickerNascimento");
                // The field's click opens a dialog, so the soft keyboard is hidden to keep it from
                // covering the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_data_nasc.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * The notifications spinner offers one fixed option, "E-Mail".
     */
    private void carregaNotificacoes() {
        List<String> y = new ArrayList<String>();
        y.add("E-Mail");


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.list_item_custom, R.id.txtDescricao, y);
        spnotificacoes.setAdapter(dataAdapter);
    }
    //endregion

    //region ASYNC TASK

    private void consultaDadosUsuario() {
        (new InfoUsuarioTask(this, this)).execute(userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType(), userUtil.getUserLogado().getIdUsuarioInternet());
    }
    @Override
    public void onInfoUsuarioResult(CadastroForteRes cadastroForteRes) {
        if (cadastroForteRes != null) {
            if (cadastroForteRes.getStatusCode() == 200) {
                dadosUsuarioLogado(cadastroForteRes.getCadastroForte());
            } else if (cadastroForteRes.getStatusCode() == 401) {
                Alert.mostrarDialogSimples(getResources().getString(R.string.msg_erro_permissao), this);
                userUtil.deleteUserLogado();
            } else {
                Alert.mostrarDialogSimples(cadastroForteRes.getMensagem(), this);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }
    @Override
    public void onLoginResult(LoginRes loginRes) {
    }

    @Override
    public void setDataNascimento(int ano, int mes, int dia,EditText campo) {
        Calendar c = Calendar.getInstance();

        c.set(Calendar.YEAR, ano);
        c.set(Calendar.MONTH, mes);
        c.set(Calendar.DATE, dia);
        try {
            long idade = CadastroDadosPessoaisActivity.getIdade(ProconHelper.simpleDateTimeToStr(c.getTime()));
            if(idade <=16){
                Alert.mostrarDialogSimples(getResources().getString(R.string.valida_data_nascimento),this);
            }else{
                campo.setText(ProconHelper.simpleDateTimeToStr(c.getTime()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the built record with the method string "PUT", the token pair and the consumer id; the
     * response arrives in onAtualizaUsuarioResult.
     */
    private void atualizaCadastro() {
        CadastroForte cadastroForte = montaCadastro();
        (new AtualizaCadastroForteTask(this, this)).execute(cadastroForte, "PUT", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType(), userUtil.getUserLogado().getIdConsumidor());
    }

    @Override
    public void onAtualizaUsuarioResult(AtualizaCadastroForteRes atualizaCadastroForteRes) {
        if (atualizaCadastroForteRes != null) {
            if (atualizaCadastroForteRes.getStatusCode() == 200) {
                setResult(Constantes.ACTIVITY_RESULT_CODE_SUCESSO);
            } else {
                if(atualizaCadastroForteRes.getMensagem()!=null){
                    Alert.mostrarDialogSimples(atualizaCadastroForteRes.getMensagem(),this);
                }else{
                    Alert.mostrarDialogSimples("Não foi possível estabelecer conexão com o Servidor, por favor, tente novamente mais tarde.", this);
                }
            }
        }else{
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }
    //endregion
}
