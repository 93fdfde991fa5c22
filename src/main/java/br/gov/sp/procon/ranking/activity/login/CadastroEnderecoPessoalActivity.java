/*
 * Collects and checks a user's address and phone numbers, pre-filled from the personal data passed
 * in the extras and, when present, from a consumer record in PARAM_DADOS_OBJ_CONS. A CEP lookup,
 * started by touching the CEP field's end icon, first gets a token through AutenticadorCepTask
 * when none is cached in shared preferences, then fills street, district, city, state and
 * idMunicipio. Finishing merges the typed address and the logged-in session into usuarioForte,
 * builds a CadastroForte and sends it with CadastroForteTask. A 401 answer sets reenviarCadastro,
 * logs in again through UserUtil and resends from onLoginResult. Back navigation hands the typed
 * data to CadastroDadosPessoaisActivity.
 */
package br.gov.sp.procon.ranking.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.inteface.AsyncTaskListenerAutenticadorCep;
import br.gov.sp.procon.ranking.inteface.CadastroDelegate;
import br.gov.sp.procon.ranking.inteface.CadastroForteDelegate;
import br.gov.sp.procon.ranking.inteface.CepDelegate;
import br.gov.sp.procon.ranking.inteface.EstadosDelegate;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.model.CadastroForte;
import br.gov.sp.procon.ranking.model.ObterConsumidorCPF;
import br.gov.sp.procon.ranking.model.RetornoAutenticadorCep;
import br.gov.sp.procon.ranking.model.usuario.EnderecoUsuario;
import br.gov.sp.procon.ranking.model.usuario.UsuarioForte;
import br.gov.sp.procon.ranking.res.CadastroForteRes;
import br.gov.sp.procon.ranking.res.CepRes;
import br.gov.sp.procon.ranking.res.EstadosRes;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.task.AutenticadorCepTask;
import br.gov.sp.procon.ranking.task.login.CadastroForteTask;
import br.gov.sp.procon.ranking.task.login.CepTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.Mascara;
import br.gov.sp.procon.ranking.util.Mask;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class CadastroEnderecoPessoalActivity extends BaseActivity implements EstadosDelegate,CepDelegate, View.OnClickListener, CadastroDelegate, LoginDelegate, CadastroForteDelegate, AsyncTaskListenerAutenticadorCep {

	private EditText etCep, etLogradouro, etNumero, etComplemento, etCidade, etBairro, etNumeroTelefoneFixo, etNumeroCelular, etDDDTelefoneFixo, etDDDCelular;
	private EditText etEstado;
	private TextInputLayout ilCep,ilLogradouro, ilNumero, ilComplemento, ilCidade, ilBairro, ilNumeroTelefoneFixo, ilNumeroCelular, ilDDDTelefoneFixo, ilDDDCelular;
	private Button btnFinalizar;
	/**
	 * Personal data received from step 1; it is completed with session and address data before it
	 * is sent and before it is handed back on back navigation.
	 */
	private UsuarioForte usuarioForte;
	private UserUtil userUtil;
	private ObterConsumidorCPF obterConsumidorCPF;
	/**
	 * Stays 0 until a CEP lookup succeeds; carregaEndereco and carregaEnderecoCPF do not set it,
	 * so a pre-filled address carries 0 unless the lookup is run again.
	 */
	private int idMunicipio = 0;
	/**
	 * Assigned only in carregaCep and read in onTaskComplete, so the token callback relies on a
	 * lookup having started first.
	 */
	private SharedPreferences sharedpreferences;
	private String paramBusca = "";
	/**
	 * Set when a request gets 401 and consumed in onLoginResult, which then resends the
	 * registration instead of closing the screen.
	 */
	private boolean reenviarCadastro = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// inflateView must run before setListeners and getParametros, since both use the views it
		// looks up. Pre-filled text is set after the watchers are attached, so it passes through
		// them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cadastro_endereco_pessoal);
		inflateView();
		setListeners();
		setToolbar();
		instantiateUserUtil();
		getParametros();

		// Touching the drawable at the right end of the CEP field triggers the lookup
		etCep.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Index 2 of getCompoundDrawables is the right-hand drawable. A 600 px field
					// with a 48 px icon reacts to taps from x = 552 onward.
					if (event.getX() >= (etCep.getWidth() - etCep.getCompoundDrawables()[2].getBounds().width())) {
						if (etCep.getInputType() == (129)) {
							carregaCep();
						} else {
							carregaCep();
						}
					}
				}
				// Returning false leaves the event to the EditText, so focus and the cursor still
				// respond to the touch.
				return false;
			}
		});
	}

	private void instantiateUserUtil() {
		userUtil = new UserUtil(this);
	}

	private void setToolbar() {
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// The action bar is non-null here because the toolbar was just installed; the up arrow is
		// handled in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void getParametros() {
		Bundle bundleExtras = getIntent().getExtras();
		if (bundleExtras != null){
			// When extras exist they must carry PARAM_DADOS_PESSOAIS; usuarioForte is dereferenced
			// on the next line without a null check.
			usuarioForte = (UsuarioForte) bundleExtras.get("PARAM_DADOS_PESSOAIS");
			if(usuarioForte.getEnderecoUsuario() != null){
				carregaEndereco();
			}
			// This runs after carregaEndereco, so a consumer record overwrites the seven address
			// fields but keeps the phone fields from usuarioForte.
			obterConsumidorCPF = (ObterConsumidorCPF) bundleExtras.getSerializable("PARAM_DADOS_OBJ_CONS");
			if(obterConsumidorCPF != null){
				carregaEnderecoCPF();
			}
		}
	}


	private void inflateView(){
		ilCep = findViewById(R.id.il_cep);
		ilLogradouro = findViewById(R.id.il_logradouro);
		ilNumero = findViewById(R.id.il_numero);
		ilComplemento = findViewById(R.id.il_complemento);
		ilCidade = findViewById(R.id.il_cidade);
		ilBairro = findViewById(R.id.il_bairro);
		ilDDDTelefoneFixo = findViewById(R.id.il_ddd_telefone_fixo);
		ilNumeroTelefoneFixo = findViewById(R.id.il_numero_telefone_fixo);
		ilDDDCelular = findViewById(R.id.il_ddd_celular);
		ilNumeroCelular = findViewById(R.id.il_numero_celular);


		etCep = findViewById(R.id.et_cep);
		etLogradouro = findViewById(R.id.et_logradouro);
		etNumero = findViewById(R.id.et_numero);
		etComplemento = findViewById(R.id.et_complemento);
		etCidade = findViewById(R.id.et_cidade);
		etBairro = findViewById(R.id.et_bairro);
		etDDDTelefoneFixo = findViewById(R.id.et_ddd_telefone_fixo);
		etNumeroTelefoneFixo = findViewById(R.id.et_numero_telefone_fixo);
		etDDDCelular = findViewById(R.id.et_ddd_celular);
		etNumeroCelular = findViewById(R.id.et_numero_celular);
		etEstado = findViewById(R.id.et_estado);
		btnFinalizar = findViewById(R.id.btnFinalizar);
		btnFinalizar.setOnClickListener(this);
	}

	private void setListeners() {
		// etNumero and etEstado get no watcher. The three masks format landline as ####-####,
		// mobile as #####-#### and CEP as #####-###.
		Mask.addTextWatcherToErrorValidation(etLogradouro, ilLogradouro);
		Mask.addTextWatcherToErrorValidation(etComplemento, ilComplemento);
		Mask.addTextWatcherToErrorValidation(etCidade, ilCidade);
		Mask.addTextWatcherToErrorValidation(etBairro, ilBairro);
		Mask.addTextWatcherToErrorValidation(etDDDTelefoneFixo, ilDDDTelefoneFixo);
		Mask.addMaskWithErrorValidation("####-####", etNumeroTelefoneFixo, ilNumeroTelefoneFixo);
		Mask.addTextWatcherToErrorValidation(etDDDCelular, ilDDDCelular);
		Mask.addMaskWithErrorValidation("#####-####", etNumeroCelular, ilNumeroCelular);
		Mask.addMaskWithErrorValidation("#####-###", etCep, ilCep);
	}

	/**
	 * Marks the same five fields as isValidInformaion. Because isValid is never cleared here, the
	 * return value is true in every case, and only the error markers change.
	 */
	public boolean isValidInformaionBack() {
		boolean isValid = true;
		if (FildValidationUtil.haveInalidInformationInEditText(etCep)){
			ilCep.setError(getResources().getString(R.string.msg_preencha_cep));
			ilCep.setErrorEnabled(true);
		}else{
			ilCep.setErrorEnabled(false);
		}
		if (FildValidationUtil.haveInalidInformationInEditText(etLogradouro)){
			ilLogradouro.setError(getResources().getString(R.string.msg_preencha_logradouro));
			ilLogradouro.setErrorEnabled(true);
		}else{
			ilLogradouro.setErrorEnabled(false);
		}
		if (FildValidationUtil.haveInalidInformationInEditText(etNumero)){
			ilNumero.setError(getResources().getString(R.string.msg_preencha_numero));
			ilNumero.setErrorEnabled(true);
		}else{
			ilNumero.setErrorEnabled(false);
		}
		if (FildValidationUtil.haveInalidInformationInEditText(etCidade)){
			ilCidade.setError(getResources().getString(R.string.msg_preencha_cidade));
			ilCidade.setErrorEnabled(true);
		}else{
			ilCidade.setErrorEnabled(false);
		}
		if (FildValidationUtil.haveInalidInformationInEditText(etBairro)){
			ilBairro.setError(getResources().getString(R.string.msg_preencha_bairro));
			ilBairro.setErrorEnabled(true);
		}else{
			ilBairro.setErrorEnabled(false);
		}

		return isValid;
	}

	/**
	 * Checks all five required fields without stopping at the first failure, so each invalid field
	 * shows its own message. Complement, state and the phone fields are not required.
	 */
	public boolean isValidInformaion() {
		boolean isValid = true;
		if (FildValidationUtil.haveInalidInformationInEditText(etCep)){
			ilCep.setError(getResources().getString(R.string.msg_preencha_cep));
			ilCep.setErrorEnabled(true);
			isValid = false;
		}else{
			ilCep.setErrorEnabled(false);
		}
		if (FildValidationUtil.haveInalidInformationInEditText(etLogradouro)){
			ilLogradouro.setError(getResources().getString(R.string.msg_preencha_logradouro));
			ilLogradouro.setErrorEnabled(true);
			isValid = false;
		}else{
			ilLogradouro.setErrorEnabled(false);
		}
		if (FildValidationUtil.haveInalidInformationInEditText(etNumero)){
			ilNumero.setError(getResources().getString(R.string.msg_preencha_numero));
			ilNumero.setErrorEnabled(true);
			isValid = false;
		}else{
			ilNumero.setErrorEnabled(false);
		}
		if (FildValidationUtil.haveInalidInformationInEditText(etCidade)){
			ilCidade.setError(getResources().getString(R.string.msg_preencha_cidade));
			ilCidade.setErrorEnabled(true);
			isValid = false;
		}else{
			ilCidade.setErrorEnabled(false);
		}
		if (FildValidationUtil.haveInalidInformationInEditText(etBairro)){
			ilBairro.setError(getResources().getString(R.string.msg_preencha_bairro));
			ilBairro.setErrorEnabled(true);
			isValid = false;
		}else{
			ilBairro.setErrorEnabled(false);
		}

		return isValid;
	}

	/**
	 * Merges DDD and number with Mascara.formatTelefone and carries idMunicipio, like
	 * getEndereco.
	 */
	public Object getObjectReference() {
		EnderecoUsuario enderecoUsuario = new EnderecoUsuario();
		enderecoUsuario.setCep(etCep.getText().toString());
		enderecoUsuario.setLogradouro(etLogradouro.getText().toString());
		enderecoUsuario.setNumero(etNumero.getText().toString());
		enderecoUsuario.setComplemento(etComplemento.getText().toString());
		enderecoUsuario.setCidade(etCidade.getText().toString());
		enderecoUsuario.setEstado(etEstado.getText().toString());
		enderecoUsuario.setBairro(etBairro.getText().toString());
		enderecoUsuario.setTelefoneFixo(Mascara.formatTelefone(etDDDTelefoneFixo.getText().toString(), etNumeroTelefoneFixo.getText().toString()));
		enderecoUsuario.setCelular(Mascara.formatTelefone(etDDDCelular.getText().toString(), etNumeroCelular.getText().toString()));
		enderecoUsuario.setIdMunicipio(idMunicipio);
		return enderecoUsuario;
	}

	/**
	 * With a cached token_cep the CEP is queried at once. Otherwise a token is requested first,
	 * and onTaskComplete stores it and runs the query.
	 */
	private void carregaCep() {
		sharedpreferences = getSharedPreferences("PREFERENCES_PROCON_OBJECT", MODE_PRIVATE);
		if(sharedpreferences.getString("token_cep", null) != null){
			// The hyphen from the mask is removed before the query, so "01310-100" is sent as
			// "01310100".
			new CepTask(this, this).execute(etCep.getText().toString().replace("-", ""), sharedpreferences.getString("token_cep",null));
		}else{
			new AutenticadorCepTask(this, this).execute();
		}

	}

	@Override
	public void onCepResult(CepRes cepRes) {
		if (cepRes != null) {
			if (cepRes.getStatusCode() == 202) {
				// Only the first entry's type is checked; an "Irregular" CEP shows a dialog and
				// fills nothing.
				if(cepRes.getCep().get(0).getTipoCEP().equals("Irregular")){
					Alert.showSimpleDialog("CEP incorreto!", this, null);
				}else{
					// Each entry overwrites the same fields, so with several entries the last one
					// wins. Null values become empty text.
					for(int i =0;i<  cepRes.getCep().size();i++){
						etLogradouro.setText((cepRes.getCep().get(i).getEndereco() != null) ? cepRes.getCep().get(i).getEndereco() : "");
						etComplemento.setText((cepRes.getCep().get(i).getComplemento() != null) ? cepRes.getCep().get(i).getComplemento() : "");
						etCidade.setText((cepRes.getCep().get(i).getLocalidade() != null) ? cepRes.getCep().get(i).getLocalidade() : "");
						etBairro.setText((cepRes.getCep().get(i).getBairro() != null) ? cepRes.getCep().get(i).getBairro() : "");
						etEstado.setText((cepRes.getCep().get(i).getUf() != null) ? cepRes.getCep().get(i).getUf() : "");
						// getCdTipoCEP is parsed via toString, so it must hold digits or parseInt
						// throws NumberFormatException.
						idMunicipio = Integer.parseInt(cepRes.getCep().get(i).getCdTipoCEP().toString());
					}
				}
			}else if (cepRes.getStatusCode() == 401) {
				new AutenticadorCepTask(this, this).execute();
			} else {
				Alert.showSimpleDialog(cepRes.getMensagem(), this, null);
			}
		} else {
			Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
		}
	}
	@Override
	public void onTaskComplete(RetornoAutenticadorCep retornoAutenticadorCep) throws ExecutionException {
		if (retornoAutenticadorCep != null){
			switch (retornoAutenticadorCep.getCodigo()){
				case 200:
					sharedpreferences.edit().putString("token_cep", retornoAutenticadorCep.getAccessToken()).apply();
					new CepTask(this, this).execute(etCep.getText().toString().replace("-", ""), retornoAutenticadorCep.getAccessToken());
					break;
				case 400:
				case Constantes.STATUS_CODE_DEFAULT:
					Alert.mostrarDialogSimples(retornoAutenticadorCep.getMessage(), this);
					break;
			}
		}
	}

	@Override
	public void onEstadosResult(EstadosRes estadosRes) {
		if (estadosRes != null) {
			if (estadosRes.getStatusCode() == 200) {
				for (int i = 0; i < estadosRes.getEstadosArrayList().size(); i++) {
					mylist.add(estadosRes.getEstadosArrayList().get(i).getDescricao());
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item_custom, R.id.txtDescricao, mylist);

			} else {
				Alert.showSimpleDialog(estadosRes.getMensagem(), this, null);
			}
		} else {
			Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
		}
	}


	@Override
	public void onClick(View v) {
		// Only the Finalizar button is handled. createUsuarioForte must run before doRegister,
		// because getCadastroForte reads the address from usuarioForte.
		if (v.getId() == R.id.btnFinalizar) {
			if (isValidInformaion()){
				createUsuarioForte();
				doRegister();
			}else{
				Alert.showConfirmDialog(getResources().getString(R.string.msg_preencha_campos), this, null, null);
			}
		}
	}

	/**
	 * Copies the session data of the logged-in user, all but the name typed in step 1, into
	 * usuarioForte. Requires both a logged-in user and a usuarioForte received in the extras.
	 */
	private void createUsuarioForte() {
			usuarioForte.setIdUsuarioInternet(userUtil.getUserLogado().getIdUsuarioInternet());
			usuarioForte.setTokenType(userUtil.getUserLogado().getTokenType());
			usuarioForte.setAccessToken(userUtil.getUserLogado().getAccessToken());
			usuarioForte.setEmail(userUtil.getUserLogado().getEmail());
			usuarioForte.setExpires_in(userUtil.getUserLogado().getExpires_in());
			usuarioForte.setId(userUtil.getUserLogado().getId());
			usuarioForte.setIdConsumidor(userUtil.getUserLogado().getIdConsumidor());
			usuarioForte.setSenha(userUtil.getUserLogado().getSenha());
		// The address is rebuilt from the current fields, so what was typed travels with
		// usuarioForte both on submit and on back navigation.
		usuarioForte.setEnderecoUsuario(getEndereco());
	}

	/**
	 * Unlike getObjectReference, DDD and number are kept apart and as typed, with mask characters;
	 * getCadastroForte joins and unmasks them later.
	 */
	public EnderecoUsuario getEndereco() {
		EnderecoUsuario enderecoUsuario = new EnderecoUsuario();
		enderecoUsuario.setCep(etCep.getText().toString());
		enderecoUsuario.setLogradouro(etLogradouro.getText().toString());
		enderecoUsuario.setNumero(etNumero.getText().toString());
		enderecoUsuario.setComplemento(etComplemento.getText().toString());
		enderecoUsuario.setEstado(etEstado.getText().toString());
		enderecoUsuario.setCidade(etCidade.getText().toString());
		enderecoUsuario.setBairro(etBairro.getText().toString());
		enderecoUsuario.setTelefoneFixo(etNumeroTelefoneFixo.getText().toString());
		enderecoUsuario.setCelular(etNumeroCelular.getText().toString());
		enderecoUsuario.setDddTelefoneFixo(etDDDTelefoneFixo.getText().toString());
		enderecoUsuario.setDddCelular(etDDDCelular.getText().toString());
		enderecoUsuario.setIdMunicipio(idMunicipio);
		return  enderecoUsuario;
	}

	/**
	 * Builds the request from usuarioForte, which createUsuarioForte must already have filled, so
	 * its address is non-null. Email and idUsuarioInternet come from the logged-in session.
	 */
	public CadastroForte getCadastroForte(){
		CadastroForte cadastroForte = new CadastroForte();
		cadastroForte.setNomeSocial(usuarioForte.getNomeSocial());
		cadastroForte.setEmail(usuarioForte.getEmail());
		cadastroForte.setNome(usuarioForte.getName());
		// Only "Masculino" maps to 1. Any other value, null included, maps to 2. Genero follows
		// the same rule with "Masculinidade".
		cadastroForte.setSexo((usuarioForte.getSexo() != null && usuarioForte.getSexo().equals("Masculino")) ? 1: 2);
		cadastroForte.setGenero((usuarioForte.getGenero() != null && usuarioForte.getGenero().equals("Masculinidade")) ? 1: 2);
		cadastroForte.setCPF(Mask.unmask(usuarioForte.getCpf()));
		cadastroForte.setRG(usuarioForte.getRg());
		cadastroForte.setOrgaoEmissor(usuarioForte.getOrgaoEmissor());
		cadastroForte.setOrgaoEmissorUF(usuarioForte.getOrgaoEmissorUF());
		cadastroForte.setDataNascimento(String.valueOf(usuarioForte.getDataNasc()));
		// Deficiency labels map to ids 0 ("Outro") and 2 to 6. A null type gives 0, and an unknown
		// label leaves the id unset. With no deficiency the id is null.
		if(usuarioForte.isPortadorDeficiencia()){
			cadastroForte.setPossuiDeficiencia(true);
			String deficiencia = usuarioForte.getTipoDeficiencia();
			if(deficiencia != null){
				if(deficiencia.equals("Outro")){
					cadastroForte.setIdTipoDeficiencia(Integer.parseInt("0"));
				}else if(deficiencia.equals("Visual")){
					cadastroForte.setIdTipoDeficiencia(Integer.parseInt("2"));
				}else if(deficiencia.equals("Auditiva")){
					cadastroForte.setIdTipoDeficiencia(Integer.parseInt("3"));
				}else  if(deficiencia.equals("Motora")){
					cadastroForte.setIdTipoDeficiencia(Integer.parseInt("4"));
				}else   if(deficiencia.equals("Mental ou Intelectual")){
					cadastroForte.setIdTipoDeficiencia(Integer.parseInt("5"));
				}
				else   if(deficiencia.equals("Não desejo informar")){
					cadastroForte.setIdTipoDeficiencia(Integer.parseInt("6"));
				}
			}else{
				cadastroForte.setIdTipoDeficiencia(0);
			}
			// The free-text deficiency is copied only when the type is "Outro".
			if(deficiencia != null && deficiencia.equals("Outro")){
				cadastroForte.setOutroTipoDeficiencia(usuarioForte.getOutroTipoDeficiencia());
			}

		}else{
			cadastroForte.setPossuiDeficiencia(false);
			cadastroForte.setIdTipoDeficiencia(null);
		}
		// Mask.unmask receives the masked CEP held in the address, such as "01310-100".
		cadastroForte.setCEP(Mask.unmask(usuarioForte.getEnderecoUsuario().getCep()));
		cadastroForte.setLogradouro(usuarioForte.getEnderecoUsuario().getLogradouro());
		cadastroForte.setNumero(usuarioForte.getEnderecoUsuario().getNumero());
		cadastroForte.setComplemento(usuarioForte.getEnderecoUsuario().getComplemento());
		cadastroForte.setBairro(usuarioForte.getEnderecoUsuario().getBairro());
		cadastroForte.setCidade(usuarioForte.getEnderecoUsuario().getCidade());
		cadastroForte.setUF(usuarioForte.getEnderecoUsuario().getEstado());
		// DDD and number are joined before unmasking, so "11" and "3333-4444" give "113333-4444"
		// as input to Mask.unmask.
		cadastroForte.setTelefone(Mask.unmask(usuarioForte.getEnderecoUsuario().getDddTelefoneFixo() + usuarioForte.getEnderecoUsuario().getTelefoneFixo()));
		cadastroForte.setCelular(Mask.unmask(usuarioForte.getEnderecoUsuario().getDddCelular() + usuarioForte.getEnderecoUsuario().getCelular()));
		cadastroForte.setIdMunicipio(usuarioForte.getEnderecoUsuario().getIdMunicipio());
		// Overwrites the email set from usuarioForte above, so the session email is the one sent.
		cadastroForte.setEmail(userUtil.getUserLogado().getEmail());
		// The session keeps idUsuarioInternet as a string, so a non-numeric value throws
		// NumberFormatException here.
		cadastroForte.setIdUsuarioInternet(Integer.parseInt(userUtil.getUserLogado().getIdUsuarioInternet()));
		return cadastroForte;
	}

	private void doRegister() {
		// Each call builds a fresh CadastroForte from usuarioForte, so a resend after re-login
		// uses the same data with the new session token.
		new CadastroForteTask(this, this).execute(getCadastroForte(), userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
	}

	@Override
	public void onCadastroResult(LoginRes loginRes) {

		if (loginRes != null) {
			if (loginRes.getStatusCode() == 200 || loginRes.getStatusCode() == 201) {
				if (loginRes.getUsuario() != null) {
					userUtil.autenticaUsuario(userUtil.getUserLogado().getEmail(), userUtil.getUserLogado().getSenha(), this);
				}
			} else if (loginRes.getStatusCode() == 401) {
				reenviarCadastro = true;
				userUtil.autenticaUsuario(userUtil.getUserLogado().getEmail(), userUtil.getUserLogado().getSenha(), this);
			} else {
				if (loginRes.getMensagem() != null) {
					Alert.showSimpleDialog(loginRes.getMensagem(), this, null);
				}
			}
		} else {
			Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
		}
	}

	@Override
	public void onLoginResult(LoginRes loginRes) {
		if (loginRes != null) {
			// The current session is cleared first, then the returned user is saved, then either
			// the pending registration is sent again or the screen closes with 200 for the caller.
			// Non-200 answers show the server's message.
			if (loginRes.getStatusCode() == 200) {
				userUtil.deslogarUsuario();
				userUtil.saveUsuarioLogado(loginRes.getUsuario());
				if (reenviarCadastro) {
					// The flag is cleared before resending, so a later successful login closes the
					// screen instead of sending again.
					reenviarCadastro = false;
					doRegister();
				} else {
					setResult(Constantes.ACTIVITY_RESULT_CODE_SUCESSO);
					finish();
				}

			} else {
				Alert.showSimpleDialog(loginRes.getMensagem(), this, null);
			}
		} else {
			Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
		}
	}

	@Override
	public void onCadastroForteResult(CadastroForteRes cadastroForteRes) {

		if (cadastroForteRes != null) {
			if (cadastroForteRes.getStatusCode() == 201) {
				if(cadastroForteRes.getCadastroForte() != null){
					returnToLogin();
				}
				// When returnToLogin already ran, this second finish is harmless, since finishing
				// an activity that is already finishing has no further effect.
				finish();
			} else if (cadastroForteRes.getStatusCode() == 401) {
				reenviarCadastro = true;
				userUtil.autenticaUsuario(userUtil.getUserLogado().getEmail(), userUtil.getUserLogado().getSenha(), this);
			} else {
				Alert.showSimpleDialog(cadastroForteRes.getMensagem(), this, null);
			}
		} else {
			Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
		}
	}

	/**
	 * Result code 1 with usuarioForte under USUARIO_PARAM lets the caller read the finished
	 * registration.
	 */
	private void returnToLogin() {
		Intent intent = new Intent();
		intent.putExtra("USUARIO_PARAM", usuarioForte);
		setResult(1, intent);
		finish();
	}

	//Lista de Estados
	private List<String> mylist = new ArrayList<>();

	/**
	 * Fills all eleven address and phone fields. The caller must first check that usuarioForte has
	 * an address, as getParametros does. idMunicipio is left unchanged.
	 */
	public void carregaEndereco(){
		etCep.setText(usuarioForte.getEnderecoUsuario().getCep());
		etLogradouro.setText(usuarioForte.getEnderecoUsuario().getLogradouro());
		etNumero.setText(usuarioForte.getEnderecoUsuario().getNumero());
		etComplemento.setText(usuarioForte.getEnderecoUsuario().getComplemento());
		etEstado.setText(usuarioForte.getEnderecoUsuario().getEstado());
		etCidade.setText(usuarioForte.getEnderecoUsuario().getCidade());
		etBairro.setText(usuarioForte.getEnderecoUsuario().getBairro());
		etDDDTelefoneFixo.setText(usuarioForte.getEnderecoUsuario().getDddTelefoneFixo());
		etNumeroTelefoneFixo.setText(usuarioForte.getEnderecoUsuario().getTelefoneFixo());
		etDDDCelular.setText(usuarioForte.getEnderecoUsuario().getDddCelular());
		etNumeroCelular.setText(usuarioForte.getEnderecoUsuario().getCelular());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				createUsuarioForte();
				Intent intent = new Intent(this, CadastroDadosPessoaisActivity.class);
				intent.putExtra("PARAM_ENDERECO", usuarioForte);
				// FLAG_ACTIVITY_FORWARD_RESULT makes step 1 return its result to whoever started
				// this activity, since this one finishes at once.
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(intent);
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		createUsuarioForte();
		Intent intent = new Intent(this, CadastroDadosPessoaisActivity.class);
		intent.putExtra("PARAM_ENDERECO", usuarioForte);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

	/**
	 * Covers only the seven address fields; phones and idMunicipio are untouched.
	 */
	private void carregaEnderecoCPF(){
		etCep.setText(obterConsumidorCPF.getCep());
		etLogradouro.setText(obterConsumidorCPF.getLogradouro());
		etNumero.setText(obterConsumidorCPF.getNumero());
		etComplemento.setText(obterConsumidorCPF.getComplemento());
		etEstado.setText(obterConsumidorCPF.getUf());
		etCidade.setText(obterConsumidorCPF.getCidade());
		etBairro.setText(obterConsumidorCPF.getBairro());
	}
}
