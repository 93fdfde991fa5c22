/*
 * Collects a consumer's personal data for a registration step: CPF, RG with issuer and state,
 * birth date, name, social name, sex, gender and disability. On creation it binds the views, loads
 * disability types through an async task and the state list from a bundled JSON asset, and fills
 * in the name from the logged-in user. The search button looks the CPF up on the server. A found
 * record is copied into the form only after the user retypes a birth date that matches it. A 404
 * reveals the manual data section, and a 401 logs in again and retries. isValidInformaion marks
 * every failing field at once, and getObjectReference turns the form into a UsuarioForte, mapping
 * state and disability descriptions to their codes.
 */
package br.gov.sp.procon.ranking.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.inteface.ObterConsumidorCPFDelegate;
import br.gov.sp.procon.ranking.inteface.TipoDeficienciaDelegate;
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
import java.net.HttpURLConnection;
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
 * The fragment is its own listener for the date picker, the disability switch, view clicks, and
 * the three async task delegates, so every callback in the flow lands back in this class.
 */
public class CadastroDadosPessoaisFragment extends BaseFragment implements  DatePickerFragment.OnDateSetDialogListener, CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, TipoDeficienciaDelegate, ObterConsumidorCPFDelegate, LoginDelegate {

    private TextInputLayout ilCpf, ilEmail, ilRg, ilOrgaoEmissor, ilDataNasc, ilUsername, ilNomeSocial, ilEstado;
    private EditText etCpf, etEmail, etRg, etOrgaoEmissor, etDataNasc, etUsername, etNomeSocial;
    private RadioGroup rgSexo, rgGenero;
    private RadioButton rbMsculino, rbFeminino, rbMasculinidade, rbFemininidade;
    private Switch swPortadorDeficiencia;
    private Spinner spTipoDeficiencia;
    private TextView tvErrorSexo, tvErrorGenero;
    private UserUtil userUtil;
    private Spinner spEstado;
    private Button btnPesquisa;
    /**
     * Disability types from the server, one map per type with keys CODIGO and DESCRICAO, kept in
     * the same order as the spinner items, so spinner position i is list index i.
     */
    private ArrayList<HashMap<String, String>> mylist = new ArrayList<>();
    /**
     * States read from the asset, with keys CODIGO (the sigla) and DESCRICAO (the name); the state
     * spinner has an extra blank first item, so spinner position is list index plus one.
     */
    private ArrayList<HashMap<String, String>> mylistEstados = new ArrayList<>();
    private TextInputLayout ilOutraDeficiencia;
    private EditText etOutraDeficiencia;
    private LinearLayout llDados;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cadastro_dados_pessoais, container, false);
        inflateView(view);
        // Must run before carregaTipoDeficiencia and the name fill-in below, because both read
        // userUtil.
        instantiateUserUtil();
        carregaTipoDeficiencia();
        carregaEstados();
        // Starts the name field with the logged-in user's name; the CPF lookup can replace it
        // later.
        if (!userUtil.getUserLogado().getName().isEmpty()) {
            etUsername.setText(userUtil.getUserLogado().getName());
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here, after onCreateView has bound every field they use.
        setListeners();
    }

    private void inflateView(View view){
        this.ilCpf = (TextInputLayout) view.findViewById(R.id.il_cpf);
        this.ilEmail = (TextInputLayout) view.findViewById(R.id.il_email);
        this.ilRg = (TextInputLayout) view.findViewById(R.id.il_rg);
        this.ilOrgaoEmissor = (TextInputLayout) view.findViewById(R.id.il_orgao_emissor);
        this.ilDataNasc = (TextInputLayout) view.findViewById(R.id.il_data_nasc);
        this.ilUsername = (TextInputLayout) view.findViewById(R.id.il_username);
        this.ilNomeSocial = (TextInputLayout) view.findViewById(R.id.il_nome_social);
        this.ilEstado = (TextInputLayout) view.findViewById(R.id.il_estado);


        this.etCpf = (EditText) view.findViewById(R.id.et_cpf);
        this.etEmail = (EditText) view.findViewById(R.id.et_email);
        this.etRg = (EditText) view.findViewById(R.id.et_rg);
        this.etOrgaoEmissor = (EditText) view.findViewById(R.id.et_orgao_emissor);
        this.etDataNasc = (EditText) view.findViewById(R.id.et_data_nasc);
        this.etUsername = (EditText) view.findViewById(R.id.et_username);
        this.etNomeSocial = (EditText) view.findViewById(R.id.et_nome_social);

        this.rgSexo = (RadioGroup) view.findViewById(R.id.rg_sexo);
        this.rgGenero = (RadioGroup) view.findViewById(R.id.rg_genero);
        this.rbMsculino = (RadioButton) view.findViewById(R.id.rb_masculino);
        this.rbFeminino = (RadioButton) view.findViewById(R.id.rb_feminino);
        this.rbMasculinidade = (RadioButton) view.findViewById(R.id.rb_masculinidade);
        this.rbFemininidade = (RadioButton) view.findViewById(R.id.rb_femininidade);

        this.swPortadorDeficiencia = (Switch) view.findViewById(R.id.sw_portador_deficiencia);
        this.spTipoDeficiencia = (Spinner) view.findViewById(R.id.sp_tipo_deficiencia);
        this.tvErrorSexo = (TextView) view.findViewById(R.id.tv_error_sexo);
        this.tvErrorGenero = (TextView) view.findViewById(R.id.tv_error_genero);
        this.spEstado = (Spinner) view.findViewById(R.id.spEstado);
        this.btnPesquisa = (Button) view.findViewById(R.id.btnPesquisa);
        this.ilOutraDeficiencia = (TextInputLayout) view.findViewById(R.id.il_outra_deficiencia);
        this.etOutraDeficiencia = (EditText) view.findViewById(R.id.et_outra_deficiencia);
        this.llDados = view.findViewById(R.id.llDados);


        // Position 0 reveals the free-text "other disability" field; getObjectReference reads that
        // text only when the selected type's code parses to 0.
        spTipoDeficiencia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0)  {
                    ilOutraDeficiencia.setVisibility(View.VISIBLE);
                }else {
                    ilOutraDeficiencia.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent){}});
    }

    private void setListeners() {
        Mask.addTextWatcherToErrorValidation(etEmail, ilEmail);
        Mask.addTextWatcherToErrorValidation(etOrgaoEmissor, ilOrgaoEmissor);
        Mask.addTextWatcherToErrorValidation(etUsername, ilUsername);
        Mask.addTextWatcherToErrorValidation(etNomeSocial, ilNomeSocial);
        // The mask produces 14 characters for a full CPF, such as "123.456.789-09", which is the
        // length isValidInformaion requires.
        Mask.addMaskWithErrorValidation("###.###.###-##", etCpf, ilCpf);
        Mask.addOnCheckChangeToErrorValidation(rgSexo, tvErrorSexo);
        Mask.addOnCheckChangeToErrorValidation(rgGenero, tvErrorGenero);
        swPortadorDeficiencia.setOnCheckedChangeListener(this);
        etDataNasc.setOnClickListener(this);
        btnPesquisa.setOnClickListener(this);
    }

    @Override
    public boolean isValidInformaion() {
        // valid only ever goes from true to false, so every field is checked and shows its error,
        // rather than stopping at the first failure.
        boolean valid = true;
        boolean isError;

        isError =  FildValidationUtil.haveInalidInformationInEditText(etCpf);
        // A CPF passes only at full masked length and when its 11 bare digits, with dots and dash
        // removed, pass ValidaCPF.
        if(isError || !FildValidationUtil.haveValidLenth(etCpf.getText().toString(), 14)
                || !ValidaCPF.ValidaCPF(etCpf.getText().toString().replace(".", "").replace("-", ""))){
            ilCpf.setError(getResources().getString(R.string.msg_preencha_cpf_valido));
            ilCpf.setErrorEnabled(true);
            valid = false;
        }else{
            ilCpf.setErrorEnabled(false);
        }

        // Issuer and state are required only when etRg passes the same field check as the other
        // inputs; otherwise their errors are cleared so old messages do not stay on screen.
        if(!FildValidationUtil.haveInalidInformationInEditText(etRg)){
            isError =  FildValidationUtil.haveInalidInformationInEditText(etOrgaoEmissor);
            if(isError){
                ilOrgaoEmissor.setError(getResources().getString(R.string.msg_preencha_orgao_emissor));
                ilOrgaoEmissor.setErrorEnabled(true);
                valid = false;
            }else{
                ilOrgaoEmissor.setErrorEnabled(false);
            }
            // The blank first spinner item added by carregaEstados means no state was picked.
            if(spEstado.getSelectedItem().toString().isEmpty()){
                ilEstado.setError(getResources().getString(R.string.msg_selecione_estado));
                ilEstado.setErrorEnabled(true);
                valid = false;
            }else{
                ilEstado.setErrorEnabled(false);
            }
        }else{
            ilOrgaoEmissor.setErrorEnabled(false);
            ilEstado.setErrorEnabled(false);
        }

        isError =  FildValidationUtil.haveInalidInformationInEditText(etDataNasc);
        // Length 10 is the "dd/MM/yyyy" form, such as "07/03/1985".
        if(isError || !FildValidationUtil.haveValidLenth(etDataNasc.getText().toString(), 10)){
            ilDataNasc.setError(getResources().getString(R.string.msg_preencha_datar));
            ilDataNasc.setErrorEnabled(true);
            valid = false;
        }else{
            ilDataNasc.setErrorEnabled(false);
        }

        isError =  FildValidationUtil.haveInalidInformationInEditText(etUsername);
        if(isError){
            ilUsername.setError(getResources().getString(R.string.msg_preencha_nome));
            ilUsername.setErrorEnabled(true);
            valid = false;
        }else{
            ilUsername.setErrorEnabled(false);
        }

        // Sex is required; the gender group is not checked here, so getObjectReference falls back
        // to "Femininidade" when nothing in it is selected.
        if(!FildValidationUtil.haveChildSelected(rgSexo)){
            tvErrorSexo.setVisibility(View.VISIBLE);
            valid = false;
        }else{
            tvErrorSexo.setVisibility(View.GONE);
        }

        // Repeats the digit check so an invalid CPF ends up with the msg_cpf text; this branch
        // never clears the error, which the first CPF check already handles.
        if (!ValidaCPF.ValidaCPF(etCpf.getText().toString().replace(".","").replace("-", ""))) {
            ilCpf.setError(getResources().getString(R.string.msg_cpf));
            ilCpf.setErrorEnabled(true);
            valid = false;
        }

        return valid;
    }


    @Override
    public boolean isValidInformaionBack() {
        // Always false, whatever the form holds.
        return false;
    }

    @Override
    public Object getObjectReference() {
        UsuarioForte usuario = new UsuarioForte();
        // The CPF is stored with its mask characters; the server lookup sends the unmasked form
        // instead.
        usuario.setCpf(etCpf.getText().toString());

        usuario.setRg(etRg.getText().toString());
        usuario.setOrgaoEmissor(etOrgaoEmissor.getText().toString());

        String spOrgaoEmissor;
        for (int i = 0; i < mylistEstados.size(); i++) {
            // Maps the selected state name back to its sigla; the blank placeholder matches no
            // entry, so the UF is left unset.
            if(mylistEstados.get(i).get("DESCRICAO").equals(spEstado.getSelectedItem().toString())){
               spOrgaoEmissor = mylistEstados.get(i).get("CODIGO");
               usuario.setOrgaoEmissorUF(spOrgaoEmissor);
            }
        }

        // Converts the displayed "dd/MM/yyyy" to "yyyy-MM-dd", for example "25/12/1990" to
        // "1990-12-25".
        String stringData = dataInvertida(etDataNasc.getText().toString());

        usuario.setDataNasc(stringData);

        usuario.setName(etUsername.getText().toString());
        usuario.setNomeSocial(etNomeSocial.getText().toString());

        // Anything other than the masculine button counts as the feminine value, including no
        // selection at all; gender below follows the same rule.
        usuario.setSexo(rbMsculino.isChecked() ? "Masculino" : "Feminino");
        usuario.setGenero(rbMasculinidade.isChecked() ? "Masculinidade" : "Femininidade");

        usuario.setPortadorDeficiencia(swPortadorDeficiencia.isChecked());

        String tipoDeficiencia;
        if (swPortadorDeficiencia.isChecked()){
            for (int i = 0; i < mylist.size(); i++) {
                // Finds the selected description in mylist to get its code; the other-disability
                // text is copied only for code 0.
                if(mylist.get(i).get("DESCRICAO").equals(spTipoDeficiencia.getSelectedItem().toString())){
                    tipoDeficiencia = mylist.get(i).get("CODIGO");
                    usuario.setTipoDeficiencia(tipoDeficiencia);
                    if (Integer.parseInt(tipoDeficiencia) == 0) {
                        usuario.setOutroTipoDeficiencia(etOutraDeficiencia.getText().toString());
                    }
                }
            }
        }else {
            // With the switch off, the type is sent as an empty string and any spinner choice is
            // ignored.
            usuario.setTipoDeficiencia("");
        }

        return usuario;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the spinner is toggled; the other-disability field keeps whatever visibility the
        // spinner listener last set.
        if (isChecked) {
            spTipoDeficiencia.setVisibility(View.VISIBLE);
        } else {
            spTipoDeficiencia.setVisibility(View.GONE);
        }
    }


    private String dataInvertida(String data){
        // The two formats turn "dd/MM/yyyy" input into ISO-style "yyyy-MM-dd" output.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat formatoInvertido = new SimpleDateFormat("yyyy-MM-dd");

        String dataFormatada="";
        Date date = null;
        try {
            date = formato.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dataFormatada = formatoInvertido.format(date);
        return dataFormatada;
    }

    private String twoDigits(int n) {
        // Pads single digits with a leading zero, so 7 becomes "07" and 12 stays "12".
        return (n <= 9) ? ("0" + n) : String.valueOf(n);
    }

    // Retorna false quando a data informada é posterior à data atual.
    private boolean validaData(String dataInicial){
        boolean response = true;
        SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy");

        // A string that fails to parse falls into the empty catch and keeps response true; only a
        // parsed date later than now gives false.
        try {
            Date fData = formatoData.parse(dataInicial);

            if((fData.compareTo(new Date())) > 0){
                response = false;
            }

        } catch (ParseException e) {
        }
        return response;
    }


    @Override
    public void onClick(View v) {

        // The date field and the search button share this handler and are told apart by view id.
        switch (v.getId()){
            case R.id.et_data_nasc:
                DatePickerFragment datePicker = new DatePickerFragment();
                datePicker.setListener(this);
                datePicker.setCampo(etDataNasc);
                // Reopens the picker on the current date by slicing the "dd/MM/yyyy" text:
                // "07/03/1985" gives day 7, month 3 − 1 = 2 (Calendar months start at 0) and year
                // 1985.
                if (!etDataNasc.getText().toString().isEmpty()) {
                    datePicker.setDay(Integer.valueOf(etDataNasc.getText().toString().substring(0,2)));
                    datePicker.setMonth(Integer.valueOf(etDataNasc.getText().toString().substring(3,5)) - 1);
                    datePicker.setYear(Integer.valueOf(etDataNasc.getText().toString().substring(6,10)));
                }
                datePicker.show(getActivity().getSupportFragmentManager(), "datePickerNascimento");
                // Hides the soft keyboard, which tapping the EditText would otherwise raise over
                // the picker.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etDataNasc.getWindowToken(), 0);
                break;

            case R.id.btnPesquisa:

                // More than 11 characters means the masked text has at least its separators plus
                // some digits; shorter input gets the invalid-CPF dialog without any server call.
                if(!etCpf.getText().toString().isEmpty() && etCpf.getText().length() > 11) {
                    getObterConsumidorCPF();
                }else {
                    Alert.showSimpleDialog(getResources().getString(R.string.msg_preencha_cpf_valido), getActivity(), null);
                }
                break;
        }

    }

    @Override
    public void setDataNascimento(int ano, int mes, int dia, EditText campo) {
        // Starts from the current time and replaces only year, month and day, so the time of day
        // stays at now.
        Calendar dateNascimento = Calendar.getInstance();
        dateNascimento.set(Calendar.YEAR, ano);
        dateNascimento.set(Calendar.MONTH, mes);
        dateNascimento.set(Calendar.DAY_OF_MONTH, dia);
        // Round-trips the chosen date through its text form and rejects any date after now;
        // because the target field arrives as campo, the same check serves both the form and the
        // confirmation dialog.
        if (!validaData(ProconHelper.simpleDateTimeToStr(dateNascimento.getTime()))){
            Alert.showSimpleDialog("Data superior a data Atual", getActivity(), null);
        }else{
            campo.setText(ProconHelper.simpleDateTimeToStr(dateNascimento.getTime()));
        }
    }

    private void instantiateUserUtil(){
        userUtil = new UserUtil(getActivity());
    }

    private void carregaTipoDeficiencia(){
        // Needs a logged-in user for the access token and token type; the result arrives in
        // onTipoDeficienciaResult.
        if (userUtil.getUserLogado() != null){
            TipoDeficienciaTask tipoDeficienciaTask = new TipoDeficienciaTask(getActivity(),this);
            tipoDeficienciaTask.execute(userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
        }
    }

    @Override
    public void onTipoDeficienciaResult(TipoDeficienciaRes tipoDeficienciaRes) {
        if (tipoDeficienciaRes != null){
            if (tipoDeficienciaRes.getStatusCode() == HttpURLConnection.HTTP_OK){
                // Clearing first lets a repeated load replace the list instead of adding to it.
                mylist.clear();
                List<String> logs=new ArrayList<String>();
                HashMap<String, String> map;
                for (int i = 0; i < tipoDeficienciaRes.getTipoDeficienciaArrayList().size(); i++) {
                    map = new HashMap<String, String>();
                    map.put("CODIGO", tipoDeficienciaRes.getTipoDeficienciaArrayList().get(i).getCodigo());
                    map.put("DESCRICAO", tipoDeficienciaRes.getTipoDeficienciaArrayList().get(i).getDescricao());
                    mylist.add(map);
                }
                for (int i = 0; i <mylist.size(); i++) {
                    logs.add(mylist.get(i).get("DESCRICAO"));
                }
                // The adapter shows descriptions in mylist order, which keeps the
                // position-to-index link that getObjectReference and the confirmation dialog rely
                // on.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_custom, R.id.txtDescricao, logs);
                spTipoDeficiencia.setAdapter(adapter);
            }else {
                // A non-200 reply shows the server's message; a null reply shows the login problem
                // message.
                Alert.showSimpleDialog(tipoDeficienciaRes.getMensagem(), getActivity(), null);
            }
        }else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), getActivity(), null);

        }
    }

    private void carregaEstados(){
        mylistEstados.clear();
        List<String> estados = new ArrayList<String>();

        try {
            StringBuffer buffer = new StringBuffer();
            BufferedReader input = null;
            try {
                // Reads the bundled estados.json line by line into one string, using the charset
                // named by the utf8 string resource.
                input = new BufferedReader(
                        new InputStreamReader(getActivity().getAssets().open("estados.json"),
                                getActivity().getString(R.string.utf8)));
                String line = null;
                while ((line = input.readLine()) != null) {
                    buffer.append((line));
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            HashMap<String, String> map;
            // Expects an object with an "estados" array whose items carry "sigla" and "nome"; any
            // failure while parsing is only logged, leaving the list with whatever was added
            // before it.
            JSONObject json = (JSONObject) new JSONTokener(buffer.toString()).nextValue();

            for (int i = 0; i < json.getJSONArray("estados").length(); i++) {
                map = new HashMap<String, String>();
                map.put("CODIGO",""+ json.getJSONArray("estados").getJSONObject(i).get("sigla").toString());
                map.put("DESCRICAO", ""+ json.getJSONArray("estados").getJSONObject(i).get("nome").toString());
                mylistEstados.add(map);
            }
        } catch (Exception ex) {
            Log.d("Exception",""+ex);
        }

        for (int i = 0; i <mylistEstados.size(); i++) {
            // The blank entry is added just once, before the first state, and only when at least
            // one state loaded; this offset is why the dialog selects i + 1.
            if (estados.isEmpty()) {
                estados.add("");
            }
            estados.add(mylistEstados.get(i).get("DESCRICAO"));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_custom, R.id.txtDescricao, estados);
        spEstado.setAdapter(adapter);
    }

    private void getObterConsumidorCPF(){
        if (userUtil.getUserLogado() != null){
            ObterConsumidorCPFTask obterConsumidorCPFTask = new ObterConsumidorCPFTask(getActivity(),this);
            // Sends the token, token type, the user's internet id and the CPF without mask
            // characters; the reply arrives in onObterConsumidorCPFResult.
            obterConsumidorCPFTask.execute(userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType(), userUtil.getUserLogado().getIdUsuarioInternet(),  Mask.unmask(etCpf.getText().toString()));
        }
    }

    @Override
    public void onObterConsumidorCPFResult(ObterConsumidorCPFRes obterConsumidorCPFRes) {
        if (obterConsumidorCPFRes != null){
            // 200 and 201 both mean a record exists and lead to the birth-date confirmation dialog
            // rather than filling the form right away.
            if (obterConsumidorCPFRes.getStatusCode() == HttpURLConnection.HTTP_OK || obterConsumidorCPFRes.getStatusCode() == HttpURLConnection.HTTP_CREATED){
                showChangeLangDialog(obterConsumidorCPFRes);
            }else if (obterConsumidorCPFRes.getStatusCode() == HttpURLConnection.HTTP_CONFLICT){
                Alert.showSimpleDialog(obterConsumidorCPFRes.getMensagem(), getActivity(), null);
            }else if (obterConsumidorCPFRes.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND){
                // No record for this CPF, so the manual data section is shown for the user to fill
                // in.
                llDados.setVisibility(View.VISIBLE);
            }else if (obterConsumidorCPFRes.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // On 401, logs in again with the stored email and password; onLoginResult then
                // repeats the lookup.
                userUtil.autenticaUsuario(userUtil.getUserLogado().getEmail(), userUtil.getUserLogado().getSenha(), this);
            }else {
                Alert.showSimpleDialog(obterConsumidorCPFRes.getMensagem(), getActivity(), null);
            }
        }else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), getActivity(), null);
        }
    }

    @Override
    public void onLoginResult(LoginRes loginRes) {
        if (loginRes != null) {
            // Only a 200 reply that carries a user replaces the stored session and retries the
            // lookup; other statuses do nothing.
            if (loginRes.getStatusCode() == HttpURLConnection.HTTP_OK && loginRes.getUsuario() != null) {
                userUtil.deslogarUsuario();
                userUtil.saveUsuarioLogado(loginRes.getUsuario());
                getObterConsumidorCPF();
            }

        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), getActivity(), null);
        }
    }

    /**
     * The dialog works as a check: the record's data is copied into the form only when the date
     * the user types equals the record's birth date.
     */
    public String showChangeLangDialog(ObterConsumidorCPFRes obterConsumidorCPFRes) {

        final String[] retorno = {""};
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog, null);
        dialogBuilder.setView(dialogView);

        final EditText edt = (EditText) dialogView.findViewById(R.id.edit1);

        // The dialog field opens the same date picker as the form field, passing edt as campo so
        // setDataNascimento writes the chosen date here.
        edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment datePicker = new DatePickerFragment();
                datePicker.setListener(CadastroDadosPessoaisFragment.this);
                datePicker.setCampo(edt);
                if (!edt.getText().toString().isEmpty()) {
                    datePicker.setDay(Integer.valueOf(edt.getText().toString().substring(0, 2)));
                    datePicker.setMonth(Integer.valueOf(edt.getText().toString().substring(3, 5)) - 1);
                    datePicker.setYear(Integer.valueOf(edt.getText().toString().substring(6, 10)));
                }
                datePicker.show(getActivity().getSupportFragmentManager(), "datePickerNascimento");
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);

            }
        });
        dialogBuilder.setTitle("Confirmar Data de Nascimento");


        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                retorno[0] = edt.getText().toString();
                try {
                    // Both dates go through getComparaData; on a mismatch, or a ParseException
                    // from either string, the msg_validar_data dialog is shown and no field
                    // changes.
                    if (getComparaData(edt.getText().toString(), obterConsumidorCPFRes.getObterConsumidorCPF().getDataNascimento())) {
                        etRg.setText(obterConsumidorCPFRes.getObterConsumidorCPF().getRg());
                        // An empty name in the record falls back to the logged-in user's name.
                        if(obterConsumidorCPFRes.getObterConsumidorCPF().getNome().isEmpty()){
                            etUsername.setText(userUtil.getUserLogado().getName());
                        }else {
                            etUsername.setText(obterConsumidorCPFRes.getObterConsumidorCPF().getNome());
                        }

                        etNomeSocial.setText(obterConsumidorCPFRes.getObterConsumidorCPF().getNomeSocial());
                        etDataNasc.setText(obterConsumidorCPFRes.getObterConsumidorCPF().getDataNascimento());
                        etOrgaoEmissor.setText(obterConsumidorCPFRes.getObterConsumidorCPF().getOrgaoEmissorUF());

                        // The record's UF is matched against state names, not siglas, and the
                        // spinner index is shifted by one for the blank first item.
                        for (int i = 0; i < mylistEstados.size(); i++) {
                            if (mylistEstados.get(i).get("DESCRICAO").equals(obterConsumidorCPFRes.getObterConsumidorCPF().getUf())) {
                                spEstado.setSelection(i + 1);
                            }
                        }

                        // Code 1 selects masculine, and any other value selects feminine; gender
                        // uses the same rule.
                        if (obterConsumidorCPFRes.getObterConsumidorCPF().getSexo() == (1)) {
                            rbMsculino.setChecked(true);
                        } else {
                            rbFeminino.setChecked(true);
                        }
                        if (obterConsumidorCPFRes.getObterConsumidorCPF().getGenero() == (1)) {
                            rbMasculinidade.setChecked(true);
                        } else {
                            rbFemininidade.setChecked(true);
                        }
                        // Setting the switch fires onCheckedChanged, which shows or hides the
                        // disability spinner to match.
                        if (obterConsumidorCPFRes.getObterConsumidorCPF().getPossuiDeficiencia()) {
                            swPortadorDeficiencia.setChecked(true);
                        } else {
                            swPortadorDeficiencia.setChecked(false);
                        }
                        // The disability spinner has no placeholder, so list index i is used as
                        // the position directly.
                        for (int i = 0; i < mylist.size(); i++) {
                            if (mylist.get(i).get("CODIGO").equals(obterConsumidorCPFRes.getObterConsumidorCPF().getIdTipoDeficiencia())) {
                                spTipoDeficiencia.setSelection(i);
                            }
                        }
                    } else {
                        Alert.showSimpleDialog(getResources().getString(R.string.msg_validar_data), getActivity(), null);
                    }
                }catch (ParseException e){
                    e.printStackTrace();
                    Alert.showSimpleDialog(getResources().getString(R.string.msg_validar_data), getActivity(), null);
                }
            }
        });
        dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            // Does nothing itself; the dialog closes on any button press.
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
        // show() does not wait for a button, so this returns retorno[0] as it is when the dialog
        // appears, before the OK handler could set it.
        return retorno[0];
    }



    public boolean getComparaData(String d1, String d2) throws ParseException {
        boolean dataOk;
        // Both strings lose their slashes and are parsed with this same pattern, so two texts in
        // one format become comparable dates: "1990/12/25" becomes "19901225".
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyyMMdd");
        d1 = d1.replace("/","");
        d2 = d2.replace("/","");
        Date date1 = new Date(myFormat.parse(d1).getTime());
        Date date2 = new Date(myFormat.parse(d2).getTime());

        // Equal only when neither date is before or after the other, which means the same instant.
        if (date1.after(date2) || date1.before(date2)) {
            dataOk = false;
        }else {
            dataOk = true;
        }
        return dataOk;
    }



}
