/*
 * Runs a sign-up screen that collects a name, an e-mail typed twice and a password typed twice,
 * checks them locally, registers the user and then logs in with the same credentials. A tap on the
 * register button goes through isValidInformation, then doRegister hands a Usuario built by
 * getUsuario to UserUtil with this activity as delegate. A successful registration in
 * onCadastroResult triggers doLogin, and a successful login in onLoginResult stores the user, sets
 * a success result and finishes. Several failure dialogs also finish the activity when dismissed.
 */
package br.gov.sp.procon.ranking.activity.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.enums.TipoCadastroEnum;
import br.gov.sp.procon.ranking.inteface.CadastroDelegate;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.Mask;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.textfield.TextInputLayout;

public class CadastroFracoActivity extends BaseActivity implements View.OnClickListener, LoginDelegate, CadastroDelegate{

    private Button btnCadastrar;
    private EditText etUsername, etEmail, etConfirmEmail, etPassword, etConfirmPassword;

    private TextInputLayout ilUsername, ilEmail, ilConfirmEmail, ilPassword, ilConfirmPassword;
    private UserUtil userUtil;

    private TipoCadastroEnum tipoCadastroEnumNecessario;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: inflateView binds the fields that setListeners and the touch listeners
        // below use, so swapping those calls would reach views that are still null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_fraco);
        setToolbar();
        inflateView();
        setListeners();
        instantiateUserUtil();

        // Toggles password visibility when the right compound drawable is tapped
        etPassword.setOnTouchListener(new View.OnTouchListener() {
            // Indexes the right-hand slot of getCompoundDrawables, whose array runs left, top,
            // right, bottom.
            final int DRAWABLE_RIGHT = 2;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable;
                // Only the finger-up event is acted on, and only when its x falls within the
                // icon's width at the right edge. For example, a 400 px wide field with a 48 px
                // icon reacts to x of 352 or more.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getX() >= (etPassword.getWidth() - etPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // Input type 129 is treated as the hidden state: from it the field
                        // switches to visible-password text with the open-eye icon, and from any
                        // other type it goes back to 129 with the crossed-out icon.
                        if(etPassword.getInputType() == 129){
                            etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                            drawable = getResources().getDrawable(R.drawable.ic_visibility_black_24dp, getTheme());
                            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        }else{
                            etPassword.setInputType(129);
                            drawable = getResources().getDrawable(R.drawable.ic_visibility_off_black_24dp, getTheme());
                            etPassword.setInputType(129);
                        }
                        // The new drawable takes the old one's width for both sides, so a 48 px
                        // wide icon yields bounds 0, 0, 48, 48 and the icon keeps its size across
                        // toggles.
                        int drawableWidth = etPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width();
                        drawable.setBounds(0, 0, drawableWidth, drawableWidth);
                        etPassword.setCompoundDrawables(null, null, drawable, null);
                    }
                }
                // Returning false leaves the event to the EditText itself, so focus and cursor
                // placement still happen on the same tap.
                return false;
            }
        });

        // Same toggle as for etPassword, applied to the confirmation field on its own, so each
        // field keeps a separate visibility state.
        etConfirmPassword.setOnTouchListener(new View.OnTouchListener() {
            final int DRAWABLE_RIGHT = 2;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable;
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getX() >= (etConfirmPassword.getWidth() - etConfirmPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if(etConfirmPassword.getInputType() == 129){
                            etConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                            drawable = getResources().getDrawable(R.drawable.ic_visibility_black_24dp, getTheme());
                            etConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        }else{
                            etConfirmPassword.setInputType(129);
                            drawable = getResources().getDrawable(R.drawable.ic_visibility_off_black_24dp, getTheme());
                            etConfirmPassword.setInputType(129);
                        }
                        int drawableWidth = etConfirmPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width();
                        drawable.setBounds(0, 0, drawableWidth, drawableWidth);
                        etConfirmPassword.setCompoundDrawables(null, null, drawable, null);
                    }
                }
                return false;
            }
        });
    }

    private void setToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose android.R.id.home click onOptionsItemSelected turns into a
        // leave confirmation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void inflateView() {
        ilUsername = (TextInputLayout) findViewById(R.id.il_username);
        ilEmail = (TextInputLayout) findViewById(R.id.il_email);
        ilConfirmEmail = (TextInputLayout) findViewById(R.id.il_email_confirmar);
        ilPassword = (TextInputLayout) findViewById(R.id.il_password);
        ilConfirmPassword = (TextInputLayout) findViewById(R.id.il_confirm_password);

        etUsername = (EditText) findViewById(R.id.et_username);
        etEmail = (EditText) findViewById(R.id.et_email);
        etConfirmEmail = (EditText) findViewById(R.id.et_email_confirmar);
        etPassword = (EditText) findViewById(R.id.et_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);

        btnCadastrar = (Button) findViewById(R.id.btn_cadastrar);
    }

    private void setListeners(){
        btnCadastrar.setOnClickListener(this);
        // Each field gets a watcher from Mask tied to its TextInputLayout, the same layouts that
        // isValidInformation fills with error messages.
        Mask.addTextWatcherToErrorValidation(etUsername, ilUsername);
        Mask.addTextWatcherToErrorValidation(etEmail, ilEmail);
        Mask.addTextWatcherToErrorValidation(etConfirmEmail, ilConfirmEmail);
        Mask.addTextWatcherToErrorValidation(etPassword, ilPassword);
        Mask.addTextWatcherToErrorValidation(etConfirmPassword, ilConfirmPassword);
    }

    private boolean passwordsEquals(){
        // Compares the raw text, surrounding spaces included, while getUsuario trims the password
        // before sending it.
        return etPassword.getText().toString().equals(etConfirmPassword.getText().toString());
    }

    private boolean emailsEquals(){
        return etEmail.getText().toString().equals(etConfirmEmail.getText().toString());
    }

    /**
     * Runs every check without returning early, so all invalid fields show their errors at once;
     * the result is false if any check failed.
     */
    private boolean isValidInformation() {
        boolean valid = true;

        if (FildValidationUtil.haveInalidInformationInEditText(etUsername)) {
            ilUsername.setError(getResources().getString(R.string.msg_username_invalido));
            ilUsername.setErrorEnabled(true);
            valid = false;
        } else {
            ilUsername.setErrorEnabled(false);
        }

        if (FildValidationUtil.haveInalidInformationInEditText(etPassword)) {
            ilPassword.setError(getResources().getString(R.string.msg_senha_invalida));
            ilPassword.setErrorEnabled(true);
            valid = false;
        } else {
            ilPassword.setErrorEnabled(false);
        }

        if (FildValidationUtil.haveInalidInformationInEditText(etConfirmPassword)) {
            ilConfirmPassword.setError(getResources().getString(R.string.msg_conf_senha_invalida));
            ilConfirmPassword.setErrorEnabled(true);
            valid = false;
        } else {
            ilConfirmPassword.setErrorEnabled(false);
        }

        // Length uses the trimmed password but the untrimmed confirmation, so "  abc  " fails here
        // with a trimmed length of 3, while the same text counts as 7 in the confirmation. Because
        // of the else-if, the confirmation length is checked only once the password passes.
        if (etPassword.getText().toString().trim().length() < 6){
            ilPassword.setError(getResources().getString(R.string.msg_caracteres_minimo_senha));
            ilPassword.setErrorEnabled(true);
            valid = false;

        } else if (etConfirmPassword.getText().length() < 6){
            ilConfirmPassword.setError(getResources().getString(R.string.msg_caracteres_minimo_senha_confirmacao));
            ilConfirmPassword.setErrorEnabled(true);
            valid = false;
        }


        // Runs after the per-field checks, so a mismatch message replaces any earlier error text
        // on both password layouts. There is no else branch, so errors set above stay visible when
        // the passwords match.
        if (!passwordsEquals()){
            ilPassword.setError(getResources().getString(R.string.msg_senha_diferente));
            ilConfirmPassword.setError(getResources().getString(R.string.msg_senha_diferente));
            ilPassword.setErrorEnabled(true);
            ilConfirmPassword.setErrorEnabled(true);
            valid = false;
        }

        // The e-mails are checked here only for equality; when they match, the errors on both
        // layouts are cleared.
        if (!emailsEquals()){
            ilEmail.setError(getResources().getString(R.string.msg_email_diferente));
            ilConfirmEmail.setError(getResources().getString(R.string.msg_email_diferente));

            ilEmail.setErrorEnabled(true);
            ilConfirmEmail.setErrorEnabled(true);
            valid = false;
        } else {
            ilConfirmEmail.setErrorEnabled(false);
            ilEmail.setErrorEnabled(false);
        }
        return valid;
    }

    private void instantiateUserUtil(){
        userUtil = new UserUtil(this);
    }

    private Usuario getUsuario(){
        // The name is kept as typed, while the e-mail and password are trimmed. doRegister and
        // doLogin each rebuild the user from the current field contents.
        Usuario usuario = new Usuario();
        usuario.setName(etUsername.getText().toString());
        usuario.setEmail(etEmail.getText().toString().trim());
        usuario.setSenha(etPassword.getText().toString().trim());
        return usuario;
    }

    private void doRegister(){
        Usuario usuario = getUsuario();
        // Passes itself as the CadastroDelegate, whose onCadastroResult below handles the
        // response.
        userUtil.registerUsuario(usuario, this);
    }

    private void doLogin(){
        Usuario usuario = getUsuario();
        // Logs in with the credentials just registered, passing itself as LoginDelegate for
        // onLoginResult.
        userUtil.autenticaUsuario(usuario.getEmail().trim(), usuario.getSenha(), this);
    }
    private void returnToLoginActivity(){
        // Callers call finish() right after this, so the sign-up screen does not remain on the
        // back stack behind the login screen.
        Intent i = new Intent(this, LoginActivity.class);
        i.putExtra("TIPO_CADASTRO_ENUM_PARAM", TipoCadastroEnum.FRACO);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow asks for confirmation before leaving. super is still called for every item,
        // home included, and its value is returned.
        if (item.getItemId() == android.R.id.home) {
            Alert.showConfirmDialog(getResources().getString(R.string.msg_confirmar_sair_cadastro), this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            returnToLoginActivity();
                            finish();
                        }
                    },
                    null, Alert.AlertType.WARN);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // Only the register button is handled, and registration starts only after local
            // validation passes.
            case R.id.btn_cadastrar:
                if (isValidInformation()){
                    doRegister();
                }
                break;
        }
    }

    @Override
    public void onCadastroResult(LoginRes res) {
        if (res != null) {
            // Both 200 and 201 count as success, but login follows only when the response carries
            // a user. Status 91 shows the server message in a dialog wired to listener, which
            // finishes the activity; other codes pass the server message to
            // mostrarDialogSimplesDecreto.
            if (res.getStatusCode() == 200 || res.getStatusCode() == 201) {
                if (res.getUsuario() != null){
                    doLogin();
                }
            } else if (res.getStatusCode() == 91){
                Alert.showSimpleDialog(res.getMensagem(),this, null, listener);
            }else {
                Alert.mostrarDialogSimplesDecreto(null, res.getMensagem(), this);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }

    /**
     * Dismissal handler that closes the screen. It is built during field initialisation, so it
     * exists before any response arrives.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };


    @Override
    public void onLoginResult(LoginRes res) {
        if (res != null) {
            // On success the user, when present, is saved before setResult reports
            // Constantes.ACTIVITY_RESULT_CODE_SUCESSO to the caller. Failures and a null response
            // go to alertAvisoSite, which finishes without setting that result.
            if (res.getStatusCode() == 200 || res.getStatusCode() == 201) {
                if (res.getUsuario() != null){
                    userUtil.saveUsuarioLogado(res.getUsuario());
                }
                setResult(Constantes.ACTIVITY_RESULT_CODE_SUCESSO);
                finish();
            } else {
                alertAvisoSite(res.getMensagem());
            }
        } else {
            alertAvisoSite(getResources().getString(R.string.msg_problema_login));
        }
    }

    private void alertAvisoSite(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Aviso");
        builder.setMessage(message);
        // Not cancelable, so back presses and outside taps cannot dismiss it; Ok is the only way
        // out, and it also finishes the activity.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Returns a new filter on each call, which strips every character outside a-z and A-Z from
     * each insertion. Following the InputFilter contract, it returns null to accept the edit
     * unchanged, an empty string to insert nothing, or the cleaned text to replace the insertion.
     * For example, typing "Ana1" keeps "Ana", while typing only "1" leaves the field unchanged.
     */
    public static InputFilter getEditTextFilterNome() {
        return new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                CharSequence megaCheck = replace(source.subSequence(start, end));
                int len = megaCheck.toString().length();

                // An insertion with no letters, or a deletion where start equals end, gives a
                // length of 0 and returns an empty replacement.
                if (len == 0) {
                    return "";
                }

                if (!source.subSequence(start, end).toString().equals(megaCheck.toString())) {
                    char[] v = new char[len];

                    TextUtils.getChars(megaCheck, 0, len, v, 0);
                    String s = new String(v);

                    // When the cleaned text carries spans, they are copied onto the new string so
                    // that styling survives the replacement.
                    if (megaCheck instanceof Spanned) {

                        SpannableString sp = new SpannableString(s);
                        TextUtils.copySpansFrom((Spanned) megaCheck,
                                0, len, null, sp, 0);

                        return sp;

                    } else {
                        return s;
                    }
                } else {
                    // Null keeps the source as typed, which happens when filtering removed
                    // nothing.
                    return null;
                }
            }

            // Keeps only ASCII letters
            private String replace(CharSequence s) {
                return s.toString().replaceAll("[^a-zA-Z]", "");
            }
        };
    }



}
