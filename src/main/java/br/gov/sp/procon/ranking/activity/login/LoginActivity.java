/*
 * Collects a username and password, checks them locally and hands them to UserUtil for
 * authentication, with the outcome coming back through the LoginDelegate callback onLoginResult.
 * onCreate wires views and listeners in a fixed order, reads the required registration type from
 * the launching intent and may send a logged-in user without an id straight to the personal-data
 * form. Every child screen is started with request code 1, and onActivityResult either passes a
 * child's success upward or logs in with a Usuario the child returns. The caller learns the
 * outcome through setResult: ACTIVITY_RESULT_CODE_SUCESSO after a successful login,
 * ACTIVITY_RESULT_CODE_FALHA when the user backs out or taps up.
 */
package br.gov.sp.procon.ranking.activity.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.enums.TipoCadastroEnum;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.textfield.TextInputLayout;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginDelegate {

    private TextInputLayout ilUsername;
    private TextInputLayout ilPassword;
    private EditText etUsername;
    private EditText etPassword;
    private Button btnEntrar;
    private Button btnCadastrar;
    private Button btnEsqueci;
    private UserUtil userUtil;

    /**
     * Regular expression checked with String.matches, which requires the whole trimmed text to
     * match. So only a single-digit entry such as "7" switches the username field to the numeric
     * keyboard, while "12" or "a7" leave the input type as it is.
     */
    private String emailPattern = "[0-9]";

    private int teste1 = 0;
    private int teste2 = 0;
    private int teste3 = 0;

    /**
     * Registration level the caller requires, read from the TIPO_CADASTRO_ENUM_PARAM extra. It
     * stays null when the intent carries no extras, and it is compared with FORTE and FRACO when
     * deciding where to forward.
     */
    private TipoCadastroEnum tipoCadastroEnumNecessario;

    /**
     * Clears the username error whenever the text changes, so a message set by isValidInformation
     * disappears as soon as the user edits the field; watcherPassword does the same for the
     * password layout.
     */
    TextWatcher watcherUsername = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            ilUsername.setErrorEnabled(false);
        }
    };
    TextWatcher watcherPassword = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            ilPassword.setErrorEnabled(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setToolbar();
        // Views must be found before setListeners and the touch and text listeners below use them,
        // and userUtil and the intent extra must both be ready before the check that follows reads
        // them.
        this.inflateView();
        this.setListeners();
        this.instantiateUserUtil();
        this.retrieveIntentParameters();

        // When the caller needs a FORTE registration and the user is already logged in but the
        // stored record has no id, the user goes straight to the personal-data form instead of
        // seeing the login fields.
        if(userUtil.isUserLogado() && (userUtil.getUserLogado().getId() == null && TipoCadastroEnum.FORTE.equals(tipoCadastroEnumNecessario)) ){
            this.forwarCadastroForteActivity();
        }

        // Toggles password visibility when the right-hand drawable is tapped
        etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index of the right drawable in the array from getCompoundDrawables, which is
                // ordered left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts only when it is released inside the rightmost strip as wide as
                    // the icon. For a 300-pixel field with a 48-pixel icon, x values from 252
                    // upward toggle.
                    if(event.getX() >= (etPassword.getWidth() - etPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        Drawable icon = null;
                            // TYPE_CLASS_TEXT is 1 and TYPE_TEXT_VARIATION_PASSWORD is 128, so the
                            // sum 129 equals combining them with |. Any other input type,
                            // including the visible-password type set below, takes the else branch
                            // and hides the text again.
                            if(etPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT){
                                etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                                icon = getResources().getDrawable(R.drawable.ic_visibility_black_24dp, getTheme());
                                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            } else{
                                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
                                icon = getResources().getDrawable(R.drawable.ic_visibility_off_black_24dp, getTheme());
                                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
                            }

                        // The new icon gets the current icon's width as a square bound, because
                        // setCompoundDrawables draws with the bounds it is given rather than the
                        // drawable's intrinsic size.
                        int bound = etPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width();
                        icon.setBounds(0, 0, bound, bound);
                        etPassword.setCompoundDrawables(null, null, icon, null);
                    }
                }

                // Returning false lets the EditText still handle the touch itself, so focus and
                // cursor placement work as usual.
                return false;
            }
        });

        // Picks the keyboard from the current text. An empty field goes back to plain text, and
        // text matching emailPattern switches to the numeric keyboard with the cursor put back at
        // the end of the text.
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(etUsername.getText().toString().isEmpty()){
                    etUsername.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    if(etUsername.getText().toString().trim().matches(emailPattern)){
                        etUsername.setInputType(InputType.TYPE_CLASS_NUMBER);
                        etUsername.setSelection(etUsername.getText().length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This is registered after setListeners, so it replaces the activity as this button's
        // click listener, because a View keeps only one. The typed username, when there is one, is
        // passed on as EMAIL_PARAM.
        btnEsqueci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, EsqueciSenhaActivity.class);
                if(!etUsername.getText().toString().equals("")) {
                    intent.putExtra("EMAIL_PARAM", etUsername.getText().toString());
                }
                // Request code 1 sends the reset screen's result through onActivityResult, like
                // the other child screens.
                startActivityForResult(intent, 1);
            }
        });
    }

    private void forwardEsqueciSenhaActivity() {
    }

    private void setToolbar() {
        Toolbar mToolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Shows the up arrow. Its android.R.id.home selection is handled in onOptionsItemSelected
        // as a failed login.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void inflateView(){
        ilUsername = findViewById(R.id.il_username);
        ilPassword = findViewById(R.id.il_password);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        btnEntrar = findViewById(R.id.btn_entrar);
        btnCadastrar = findViewById(R.id.btn_cadastrar);
        btnEsqueci = findViewById(R.id.btn_esqueci_senha);
    }

    private void setListeners(){
        btnEntrar.setOnClickListener(this);
        btnCadastrar.setOnClickListener(this);
        btnEsqueci.setOnClickListener(this);
        etUsername.addTextChangedListener(watcherUsername);
        etPassword.addTextChangedListener(watcherPassword);
    }

    /**
     * Checks both fields without stopping at the first failure, so two bad fields show both errors
     * at once. Returns true only when FildValidationUtil flags neither EditText.
     */
    private boolean isValidInformation(){
        boolean valid = true;
        if(FildValidationUtil.haveInalidInformationInEditText(etUsername)){
            ilUsername.setError(this.getResources().getString(R.string.msg_username_invalido));
            ilUsername.setErrorEnabled(true);
            valid = false;
        } else {
            ilUsername.setErrorEnabled(false);
        }

        if(FildValidationUtil.haveInalidInformationInEditText(etPassword)){
            ilPassword.setError(this.getResources().getString(R.string.msg_senha_invalida));
            ilPassword.setErrorEnabled(true);
            valid = false;
        } else {
            ilPassword.setErrorEnabled(false);
        }

        return valid;
    }

    private void instantiateUserUtil(){
        this.userUtil = new UserUtil(this);
    }

    private void retrieveIntentParameters() {
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            tipoCadastroEnumNecessario = (TipoCadastroEnum) bundle.getSerializable("TIPO_CADASTRO_ENUM_PARAM");
        }
    }

    /**
     * Chooses the registration form by tipoCadastroEnumNecessario. FRACO opens
     * CadastroFracoActivity and keeps this screen beneath it; FORTE opens
     * CadastroDadosPessoaisActivity and finishes this one; any other value starts nothing.
     */
    private void forwardCadastroActivity() {
        Intent intent = null;
        if(tipoCadastroEnumNecessario.equals(TipoCadastroEnum.FRACO)){
            intent = new Intent(this, CadastroFracoActivity.class);
        } else if(tipoCadastroEnumNecessario.equals(TipoCadastroEnum.FORTE)){
            intent = new Intent(this, CadastroDadosPessoaisActivity.class);
            this.finish();
        }
        if(intent != null){
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Closes the login screen and opens the personal-data form with request code 1.
     */
    private void forwarCadastroForteActivity() {
        Intent intent = new Intent(this, CadastroDadosPessoaisActivity.class);
        this.finish();
        startActivityForResult(intent, 1);
    }

    /**
     * UserUtil does the authentication with this activity as the LoginDelegate, so the outcome
     * arrives later in onLoginResult rather than as a return value.
     */
    private void doLogin(String login, String senha) {
        userUtil.autenticaUsuario(login, senha, this);
    }

    @Override
    public void onBackPressed() {
        // Reports ACTIVITY_RESULT_CODE_FALHA so the caller can tell that no login took place when
        // the user backs out.
        this.setResult(Constantes.ACTIVITY_RESULT_CODE_FALHA);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // The up arrow ends the screen with the same failure result as the back button.
                this.setResult(Constantes.ACTIVITY_RESULT_CODE_FALHA);
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_entrar:
                // The login request is sent only when isValidInformation accepts both fields;
                // otherwise the field errors are already showing.
                if(isValidInformation()){
                    doLogin(etUsername.getText().toString(), etPassword.getText().toString());
                }
                break;
            case R.id.btn_cadastrar:

                // The cadastro button only shows an untitled informational notice, built as HTML
                // with entity-encoded accents. It does not open a registration screen.
                String msgTitle = null;

                String msgContinue = "";

                String textOutro = "<p style='text-align: center;'>Para o cadastro de novas Reclama&ccedil;&otilde;es, Consultas e Den&uacute;ncias, acesse a nova plataforma de Atendimento ao Consumidor em <a href='https://www.consumer-portal.example'>www.consumer-portal.example</a>.</p>";

                msgContinue = "<p style='text-align: center;'><strong>ATEN&Ccedil;&Atilde;O CONSUMIDOR!</strong></p>";

                msgContinue = msgContinue + textOutro;

                Alert.mostrarDialogSimplesDecreto(msgTitle, msgContinue, this);
                break;
            case R.id.btn_esqueci_senha:
                this.forwardEsqueciSenhaActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child's 200 is passed straight upward. Otherwise, a Usuario in USUARIO_PARAM is logged
        // in with its name and password, and a result with no data leaves the login form open.
        if(requestCode == 1){
            if(resultCode == Constantes.ACTIVITY_RESULT_CODE_SUCESSO){
                this.setResult(Constantes.ACTIVITY_RESULT_CODE_SUCESSO);
                this.finish();
            } else if(data != null){
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    Usuario usuario = (Usuario) bundle.getSerializable("USUARIO_PARAM");
                    if(usuario != null){
                        this.doLogin(usuario.getName(), usuario.getSenha());
                    }
                }
            }
        }
    }

    @Override
    public void onLoginResult(LoginRes loginRes) {
        if(loginRes != null){
            // Only a status code of 200 counts as success. The user is saved as logged in when the
            // response carries one, and the caller receives ACTIVITY_RESULT_CODE_SUCESSO either
            // way.
            if(loginRes.getStatusCode() == 200){
                if(loginRes.getUsuario() != null){
                    userUtil.saveUsuarioLogado(loginRes.getUsuario());
                }
                this.setResult(Constantes.ACTIVITY_RESULT_CODE_SUCESSO);
                this.finish();
            } else {
                // Any other status shows the server's message when there is one, or a fixed
                // connection-failure text otherwise.
                if(loginRes.getMensagem() != null) {
                    Alert.showSimpleDialog(loginRes.getMensagem(), this, null);
                } else {
                    Alert.showSimpleDialog("" +
                            "" +
                            "" +
                            "" +
                            "" +
                            "Não foi possível estabelecer conexão com o Servidor, por favor, tente novamente mais tarde.", this, null);
                }
            }
        } else {
            // A null response shows the msg_problema_login string.
            Alert.showSimpleDialog(this.getResources().getString(R.string.msg_problema_login), this, null);
        }
    }
}
