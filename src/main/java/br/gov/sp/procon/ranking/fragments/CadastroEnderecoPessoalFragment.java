/*
 * Collects the user's address and phone numbers for one registration step, and can fill the
 * address fields from a postal-code (CEP) lookup. Tapping the icon on the right of the CEP field
 * calls carregaCep. If a token is cached in SharedPreferences it runs CepTask with it; otherwise
 * it runs AutenticadorCepTask, whose onTaskComplete stores the new token and then runs CepTask.
 * onCepResult copies the answer into the fields, and on a 401 asks for a new token, which repeats
 * that chain. isValidInformaion marks empty required fields, and getObjectReference packs the
 * field text and idMunicipio into an EnderecoUsuario.
 */
package br.gov.sp.procon.ranking.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.inteface.AsyncTaskListenerAutenticadorCep;
import br.gov.sp.procon.ranking.inteface.CepDelegate;
import br.gov.sp.procon.ranking.inteface.EstadosDelegate;
import br.gov.sp.procon.ranking.model.RetornoAutenticadorCep;
import br.gov.sp.procon.ranking.model.usuario.EnderecoUsuario;
import br.gov.sp.procon.ranking.res.CepRes;
import br.gov.sp.procon.ranking.res.EstadosRes;
import br.gov.sp.procon.ranking.task.AutenticadorCepTask;
import br.gov.sp.procon.ranking.task.EstadosTask;
import br.gov.sp.procon.ranking.task.login.CepTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.Mascara;
import br.gov.sp.procon.ranking.util.Mask;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class CadastroEnderecoPessoalFragment extends BaseFragment implements EstadosDelegate, CepDelegate, AsyncTaskListenerAutenticadorCep {

    private EditText etDDDTelefoneFixo;
    private EditText etNumeroTelefoneFixo;
    private EditText etDDDCelular;
    private EditText etNumeroCelular;
    private EditText etCep;
    private EditText etLogradouro;
    private EditText etNumero;
    private EditText etComplemento;
    private EditText etCidade;
    private EditText etEstado;
    private EditText etBairro;

    private TextInputLayout ilDDDTelefoneFixo;
    private TextInputLayout ilNumeroTelefoneFixo;
    private TextInputLayout ilDDDCelular;
    private TextInputLayout ilNumeroCelular;
    private TextInputLayout ilBairro;
    private TextInputLayout ilCidade;
    private TextInputLayout ilComplemento;
    private TextInputLayout ilNumero;
    private TextInputLayout ilLogradouro;
    private TextInputLayout ilCep;
    /**
     * Stays 0 until a successful CEP lookup sets it in onCepResult; getObjectReference sends
     * whatever value it holds.
     */
    private int idMunicipio = 0;
    /**
     * Search argument handed to EstadosTask by carregaEstados.
     */
    private String paramBusca ="";
    /**
     * Receives state descriptions in onEstadosResult; it is only appended to, so each successful
     * result adds its entries again after any earlier ones.
     */
    private List<String> mylist = new ArrayList<String>();
    /**
     * Assigned in carregaCep and read again in onTaskComplete, so the token callback relies on
     * carregaCep having run first.
     */
    private SharedPreferences sharedpreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflateView must run before setListeners and the touch listener below, because both use
        // the fields it assigns.
        View view = inflater.inflate(R.layout.fragment_cadastro_endereco_pessoal, container, false);
        inflateView(view);
        setListeners();
        // Toque no ícone à direita do campo busca o endereço pelo CEP
        etCep.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Hit test for the right-hand compound drawable (index 2): with a field 600 px
                    // wide and a 48 px icon, only touches at x ≥ 552 start the lookup.
                    if(event.getX() >= (etCep.getWidth() - etCep.getCompoundDrawables()[2].getBounds().width())) {

                        // Both branches start the same lookup, so the lookup runs whatever input
                        // type the field has.
                        if (etCep.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                            carregaCep();

                        } else {
                            carregaCep();
                        }
                    }
                }
                // Returning false leaves the event to the EditText, so focus and cursor placement
                // still work on a tap.
                return false;
            }
        });
        return view;
    }

    private void inflateView(View view) {
        ilCep = (TextInputLayout) view.findViewById(R.id.il_cep);
        ilLogradouro = (TextInputLayout) view.findViewById(R.id.il_logradouro);
        ilNumero = (TextInputLayout) view.findViewById(R.id.il_numero);
        ilComplemento = (TextInputLayout) view.findViewById(R.id.il_complemento);
        ilCidade = (TextInputLayout) view.findViewById(R.id.il_cidade);
        ilBairro = (TextInputLayout) view.findViewById(R.id.il_bairro);

        ilDDDTelefoneFixo = (TextInputLayout) view.findViewById(R.id.il_ddd_telefone_fixo);
        ilNumeroTelefoneFixo = (TextInputLayout) view.findViewById(R.id.il_numero_telefone_fixo);
        ilDDDCelular = (TextInputLayout) view.findViewById(R.id.il_ddd_celular);
        ilNumeroCelular = (TextInputLayout) view.findViewById(R.id.il_numero_celular);

        etCep = (EditText) view.findViewById(R.id.et_cep);
        etLogradouro = (EditText) view.findViewById(R.id.et_logradouro);
        etNumero = (EditText) view.findViewById(R.id.et_numero);
        etComplemento = (EditText) view.findViewById(R.id.et_complemento);
        etCidade = (EditText) view.findViewById(R.id.et_cidade);
        etBairro = (EditText) view.findViewById(R.id.et_bairro);
        etDDDTelefoneFixo = (EditText) view.findViewById(R.id.et_ddd_telefone_fixo);
        etNumeroTelefoneFixo = (EditText) view.findViewById(R.id.et_numero_telefone_fixo);
        etDDDCelular = (EditText) view.findViewById(R.id.et_ddd_celular);
        etNumeroCelular = (EditText) view.findViewById(R.id.et_numero_celular);

        etEstado = (EditText) view.findViewById(R.id.et_estado);
    }

    private void setListeners() {

        // These fields only get the watcher that updates their error state while typing; no mask
        // is applied.
        Mask.addTextWatcherToErrorValidation(etLogradouro, ilLogradouro);
        Mask.addTextWatcherToErrorValidation(etComplemento, ilComplemento);
        Mask.addTextWatcherToErrorValidation(etCidade, ilCidade);
        Mask.addTextWatcherToErrorValidation(etBairro, ilBairro);

        Mask.addTextWatcherToErrorValidation(etDDDTelefoneFixo, ilDDDTelefoneFixo);
        // Each # takes one character and the hyphen is inserted by the mask, giving an eight-digit
        // landline number such as 3333-4444.
        Mask.addMaskWithErrorValidation("####-####", etNumeroTelefoneFixo, ilNumeroTelefoneFixo);

        Mask.addTextWatcherToErrorValidation(etDDDCelular, ilDDDCelular);
        // Mobile numbers use one more digit before the hyphen than landlines.
        Mask.addMaskWithErrorValidation("#####-####", etNumeroCelular, ilNumeroCelular);

        // The masked CEP looks like 01310-100; carregaCep strips the hyphen before sending it.
        Mask.addMaskWithErrorValidation("#####-###", etCep, ilCep);
    }

    @Override
    public boolean isValidInformaionBack() {

        // Runs the same five field checks as isValidInformaion and sets the same error marks, but
        // returns true whatever the fields contain.
        if (FildValidationUtil.haveInalidInformationInEditText(etCep)) {
            ilCep.setError(getResources().getString(R.string.msg_preencha_cep));
            ilCep.setErrorEnabled(true);
        } else {
            ilCep.setErrorEnabled(false);
        }

        if (FildValidationUtil.haveInalidInformationInEditText(etLogradouro)) {
            ilLogradouro.setError(getResources().getString(R.string.msg_preencha_logradouro));
            ilLogradouro.setErrorEnabled(true);
        } else {
            ilLogradouro.setErrorEnabled(false);
        }

        if (FildValidationUtil.haveInalidInformationInEditText(etNumero)) {
            ilNumero.setError(getResources().getString(R.string.msg_preencha_numero));
            ilNumero.setErrorEnabled(true);
        } else {
            ilNumero.setErrorEnabled(false);
        }

        if (FildValidationUtil.haveInalidInformationInEditText(etCidade)) {
            ilCidade.setError(getResources().getString(R.string.msg_preencha_cidade));
            ilCidade.setErrorEnabled(true);
        } else {
            ilCidade.setErrorEnabled(false);
        }

        if (FildValidationUtil.haveInalidInformationInEditText(etBairro)) {
            ilBairro.setError(getResources().getString(R.string.msg_preencha_bairro));
            ilBairro.setErrorEnabled(true);
        } else {
            ilBairro.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Verifica se a informação digitada é valida, marcando os campos com erro.
     */
	@Override
    public boolean isValidInformaion() {
    	// Every field is checked, not just up to the first failure, so all missing fields show
    	// their errors at once. Complemento, estado and the phone fields are not checked here.
    	boolean valid = true;

        if (FildValidationUtil.haveInalidInformationInEditText(etCep)) {
            ilCep.setError(getResources().getString(R.string.msg_preencha_cep));
            ilCep.setErrorEnabled(true);
            valid = false;
        } else {
            ilCep.setErrorEnabled(false);
        }

        if (FildValidationUtil.haveInalidInformationInEditText(etLogradouro)) {
            ilLogradouro.setError(getResources().getString(R.string.msg_preencha_logradouro));
            ilLogradouro.setErrorEnabled(true);
            valid = false;
        } else {
            ilLogradouro.setErrorEnabled(false);
        }

        if (FildValidationUtil.haveInalidInformationInEditText(etNumero)) {
            ilNumero.setError(getResources().getString(R.string.msg_preencha_numero));
            ilNumero.setErrorEnabled(true);
            valid = false;
        } else {
            ilNumero.setErrorEnabled(false);
        }

        if (FildValidationUtil.haveInalidInformationInEditText(etCidade)) {
            ilCidade.setError(getResources().getString(R.string.msg_preencha_cidade));
            ilCidade.setErrorEnabled(true);
            valid = false;
        } else {
            ilCidade.setErrorEnabled(false);
        }
        
        if (FildValidationUtil.haveInalidInformationInEditText(etBairro)) {
            ilBairro.setError(getResources().getString(R.string.msg_preencha_bairro));
            ilBairro.setErrorEnabled(true);
            valid = false;
        } else {
            ilBairro.setErrorEnabled(false);
        }
        
        return valid;
    }

    /**
     * Retorna um EnderecoUsuario com os dados preenchidos neste Fragment.
     */
    @Override
    public Object getObjectReference() {
        // Builds a new object from the current field text on each call; estado comes from the
        // field that only a CEP lookup fills.
        EnderecoUsuario enderecoUsuario = new EnderecoUsuario();
        enderecoUsuario.setCep(etCep.getText().toString());
        enderecoUsuario.setLogradouro(etLogradouro.getText().toString());
        enderecoUsuario.setNumero(etNumero.getText().toString());
        enderecoUsuario.setComplemento(etComplemento.getText().toString());
        enderecoUsuario.setCidade(etCidade.getText().toString());
        enderecoUsuario.setEstado(etEstado.getText().toString());
        enderecoUsuario.setBairro(etBairro.getText().toString());

        // The DDD and the masked number are combined into one string by Mascara.formatTelefone.
        enderecoUsuario.setTelefoneFixo(Mascara.formatTelefone(etDDDTelefoneFixo.getText().toString(),
                etNumeroTelefoneFixo.getText().toString()));

        enderecoUsuario.setCelular(Mascara.formatTelefone(etDDDCelular.getText().toString(),
                etNumeroCelular.getText().toString()));
        // The value from the last CEP lookup, or 0 if none succeeded.
        enderecoUsuario.setIdMunicipio(idMunicipio);

        return enderecoUsuario;
    }

    @Override
    public void onEstadosResult(EstadosRes estadosRes) {

        if (estadosRes != null) {
            if (estadosRes.getStatusCode() == 200) {

                // Adds the description of each returned state to mylist, in the order received.
                for (int k = 0; k < estadosRes.getEstadosArrayList().size(); k++) {
                    mylist.add(estadosRes.getEstadosArrayList().get(k).getDescricao());
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item_custom,
                        R.id.txtDescricao, mylist);
            } else {
                // A non-200 status shows the server's own message.
                Alert.showSimpleDialog(estadosRes.getMensagem(), getActivity(), null);
            }
        } else {
            // A null result, meaning no usable response, shows a generic error text.
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), getActivity(), null);
        }

    }

    private void carregaEstados() {
        // The result arrives in onEstadosResult, because this fragment is passed as the delegate.
        new EstadosTask(getActivity(), this).execute(paramBusca);

    }

    private void carregaCep(){
        // The token is cached under "token_cep" in a private preferences file, so it persists
        // across calls and app restarts.
        sharedpreferences = getActivity().getSharedPreferences("PREFERENCES_PROCON_OBJECT", Context.MODE_PRIVATE);
        if(sharedpreferences.getString("token_cep", null)!=null){

            // The hyphen is removed before sending, so 01310-100 goes out as 01310100; the cached
            // token is passed as the second argument.
            new CepTask(getActivity(), this).execute(etCep.getText().toString().replace("-",""),sharedpreferences.getString("token_cep",null));
        }else {
            // With no cached token, authentication runs first, and onTaskComplete continues with
            // the lookup.
            new AutenticadorCepTask(getActivity(),this).execute();

        }
    }

    @Override
    public void onCepResult(CepRes cepRes) {
        if (cepRes != null) {
            // 202 is the status this lookup treats as success.
            if (cepRes.getStatusCode() == 202) {
                // Only the first entry's tipo is checked; if it is "Irregular", a dialog is shown
                // and no field changes.
                if(cepRes.getCep().get(0).getTipoCEP().equals("Irregular")) {
                    Alert.showSimpleDialog("CEP incorreto!", getActivity(), null);
                }else {
                    // Each entry overwrites the same fields, so with several entries the last
                    // one's values remain; missing values become empty text.
                    for(int i=0;i< cepRes.getCep().size();i++) {

                        etLogradouro.setText(cepRes.getCep().get(i).getEndereco() != null ?
                                cepRes.getCep().get(i).getEndereco() : "");
                        etComplemento.setText(cepRes.getCep().get(i).getComplemento() != null ?
                                cepRes.getCep().get(i).getComplemento() : "");
                        etCidade.setText(cepRes.getCep().get(i).getLocalidade() != null ?
                                cepRes.getCep().get(i).getLocalidade() : "");
                        etBairro.setText(cepRes.getCep().get(i).getBairro() != null ?
                                cepRes.getCep().get(i).getBairro() : "");
                        etEstado.setText(cepRes.getCep().get(i).getUf() != null ?
                                cepRes.getCep().get(i).getUf() : "");
                        // idMunicipio is parsed from the text of getCdTipoCEP; text that is not an
                        // integer makes Integer.parseInt throw NumberFormatException.
                        idMunicipio = Integer.parseInt(cepRes.getCep().get(i).getCdTipoCEP().toString());
                    }
                }
            } else  if (cepRes.getStatusCode() == 401) {
                // A 401 means the token was refused: a new one is requested, and onTaskComplete
                // stores it and repeats the lookup. The old token stays in preferences until it is
                // replaced.
                new AutenticadorCepTask(getActivity(),this).execute();

            } else {
                // Any other status shows the message sent with the response.
                Alert.showSimpleDialog(cepRes.getMensagem(), getActivity(), null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), getActivity(), null);
        }

    }

    @Override
    public void onTaskComplete(RetornoAutenticadorCep cep) throws ExecutionException {
        if (cep!=null){
            // Only 200 continues the lookup; STATUS_CODE_DEFAULT and 400 show the message, and any
            // other code does nothing.
            switch (cep.getCodigo()){
                case 200:
                    // apply writes the token in the background; the lookup below uses the token
                    // from the response directly and does not read it back from preferences.
                    sharedpreferences.edit().putString("token_cep", cep.getAccessToken()).apply();
                    new CepTask(getActivity(), this).execute(etCep.getText().toString().replace("-",""),cep.getAccessToken());
                    break;
                case Constantes.STATUS_CODE_DEFAULT:
                case 400:
                    Alert.mostrarDialogSimples(cep.getMessage(), getActivity());
                    break;
                
            }

        }
    }
}
