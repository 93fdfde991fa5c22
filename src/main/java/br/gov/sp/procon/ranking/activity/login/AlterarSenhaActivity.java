/*
 * Changes the logged user's password. The save button validates the current, new and confirmation
 * fields, then AtualizaSenhaUsuarioTask sends both passwords with the stored access token and
 * answers through onAtualizaUsuarioResult. A 200 reply saves the returned user and closes the
 * screen. A non-200 reply carrying the success text deletes the stored user and logs in again with
 * the new password, with the answer arriving at onLoginResult. A second button switches to
 * AlterarEmailActivity. montaUsuario reads the logged user held by UserUtil, so it must run before
 * that user is deleted.
 */
package br.gov.sp.procon.ranking.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.inteface.AtualizaUsuarioDelegate;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.res.AtualizaUsuarioRes;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.task.AtualizaSenhaUsuarioTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.Mask;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.textfield.TextInputLayout;

public class AlterarSenhaActivity extends BaseActivity implements View.OnClickListener, AtualizaUsuarioDelegate, LoginDelegate {

    private UserUtil userUtil;
    private TextInputLayout il_senha_atual;
    private EditText et_senha_atual;
    private TextInputLayout il_nova_senha;
    private EditText et_nova_senha;
    private TextInputLayout il_confirmar_senha;
    private EditText et_confirmar_senha;
    private Button btn_salvar;
    private Button btn_alterar_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterar_senha);

        setToolbar();
        inflateView();
        setListeners();
        instantiateUserUtil();

        userUtil.isUserLogado();

    }

    private void setToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void instantiateUserUtil(){
        userUtil = new UserUtil(this);
    }

    private void inflateView(){
        il_senha_atual = (TextInputLayout) findViewById(R.id.il_senha_atual);
        et_senha_atual = (EditText) findViewById(R.id.et_senha_atual);
        il_nova_senha = (TextInputLayout) findViewById(R.id.il_nova_senha);
        et_nova_senha = (EditText) findViewById(R.id.et_nova_senha);
        il_confirmar_senha = (TextInputLayout) findViewById(R.id.il_confirmar_senha);
        et_confirmar_senha = (EditText) findViewById(R.id.et_confirmar_senha);
        btn_salvar = (Button) findViewById(R.id.btn_salvar);
        btn_alterar_email = (Button) findViewById(R.id.btn_alterar_email);
    }

    private void setListeners(){
        btn_salvar.setOnClickListener(this);
        btn_alterar_email.setOnClickListener(this);
        Mask.addTextWatcherToErrorValidation(et_senha_atual, il_senha_atual);
        Mask.addTextWatcherToErrorValidation(et_nova_senha, il_nova_senha);
        Mask.addTextWatcherToErrorValidation(et_confirmar_senha, il_confirmar_senha);
    }


    private boolean passwordsEquals(){
        return et_nova_senha.getText().toString().equals(et_confirmar_senha.getText().toString());
    }

    /**
     * Each field is first checked with haveInalidInformationInEditText, and all three are always
     * evaluated so every field shows its state. The length checks that follow are nested, so only
     * the first too-short field in the order current, new, confirmation is flagged. For example, a
     * 5-character current password gets msg_caracteres_minimo_senha, and the new one's length is
     * not examined in that call. The mismatch check runs last and overwrites earlier messages on
     * the new and confirmation layouts.
     */
    private boolean isValidInformation(){
        boolean isValidInformation = true;

        if (FildValidationUtil.haveInalidInformationInEditText(et_nova_senha)){

            il_nova_senha.setError(getResources().getString(R.string.msg_senha_invalida));
            il_nova_senha.setErrorEnabled(true);
            isValidInformation = false;

        } else {

            il_nova_senha.setErrorEnabled(false);
        }

        if (FildValidationUtil.haveInalidInformationInEditText(et_senha_atual)){

            il_senha_atual.setError(getResources().getString(R.string.msg_senha_invalida));
            il_senha_atual.setErrorEnabled(true);
            isValidInformation = false;

        } else {

            il_senha_atual.setErrorEnabled(false);
        }

        if (FildValidationUtil.haveInalidInformationInEditText(et_confirmar_senha)){

            il_confirmar_senha.setError(getResources().getString(R.string.msg_conf_senha_invalida));
            il_confirmar_senha.setErrorEnabled(true);
            isValidInformation = false;

        } else {

            il_confirmar_senha.setErrorEnabled(false);
        }

        // The minimum is 6 characters of raw text length, so "12345" fails and "123456" passes.
        if (et_senha_atual.getText().length() < 6){
            il_senha_atual.setError(getResources().getString(R.string.msg_caracteres_minimo_senha));
            il_senha_atual.setErrorEnabled(true);
            isValidInformation = false;
        }
        else {
            if (et_nova_senha.getText().length() < 6){
                il_nova_senha.setError(getResources().getString(R.string.msg_caracteres_minimo_senha));
                il_nova_senha.setErrorEnabled(true);
                isValidInformation = false;
            } else {
                if (et_confirmar_senha.getText().length() < 6){
                    il_confirmar_senha.setError(getResources().getString(R.string.msg_caracteres_minimo_senha_confirmacao));
                    il_confirmar_senha.setErrorEnabled(true);
                    isValidInformation = false;
                }
            }
        }

        // Equality is an exact string comparison, so "abc123" against "abc1234" marks both layouts
        // with msg_senha_diferente even though both pass the length rule.
        if (!passwordsEquals()){
            il_nova_senha.setError(getResources().getString(R.string.msg_senha_diferente));
            il_confirmar_senha.setError(getResources().getString(R.string.msg_senha_diferente));
            il_nova_senha.setErrorEnabled(true);
            il_confirmar_senha.setErrorEnabled(true);
            isValidInformation = false;
        }

        return isValidInformation;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The new password comes from the confirmation field, which equals the new one after
     * validation. The email and ids come from the stored user, so this needs a logged user.
     */
    public Usuario montaUsuario(){
        Usuario usuario = new Usuario();
        usuario.setEmail(userUtil.getUserLogado().getEmail());
        usuario.setIdUsuarioInternet(userUtil.getUserLogado().getIdUsuarioInternet());
        usuario.setIdConsumidor(userUtil.getUserLogado().getIdConsumidor());
        usuario.setSenhaAtual(et_senha_atual.getText().toString());
        usuario.setNovaSenha(et_confirmar_senha.getText().toString());
        return usuario;
    }

    private void atualizaSenha(){
        // Guards montaUsuario and the token reads below, which all dereference the stored user.
        if (userUtil.getUserLogado() == null){
            Alert.mostrarDialogSimples(getResources().getString(R.string.msg_erro_permissao), this);
            return;
        }
        // The task receives the user to send, the HTTP method, and the stored access token and
        // token type.
        new AtualizaSenhaUsuarioTask(this, this).execute(montaUsuario(), "POST", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
    }

    @Override
    public void onAtualizaUsuarioResult(AtualizaUsuarioRes res) {
        if (res != null){

            // A 200 reply saves the returned user, when present, and closes the screen with
            // ACTIVITY_RESULT_CODE_SUCESSO.
            if (res.getStatusCode() == 200){
                if (res.getUsuario() != null)
                    userUtil.saveUsuarioLogado(res.getUsuario());

                setResult(Constantes.ACTIVITY_RESULT_CODE_SUCESSO);
                finish();

            } else {
                if (res.getMensagem() != null){

                    // A non-200 reply with this exact text still counts as success. montaUsuario
                    // is called before deleteUserLogado because it reads the stored user. Its
                    // email and the new password then perform a fresh login so the stored session
                    // carries the changed credentials. The fields are cleared and the screen stays
                    // open.
                    if (res.getMensagem().equals("Sua senha foi alterada com sucesso.")) {
                        Usuario usuario = montaUsuario();
                        userUtil.deleteUserLogado();
                        doLogin(usuario.getEmail(), usuario.getNovaSenha());
                        et_senha_atual.setText("");
                        et_nova_senha.setText("");
                        et_confirmar_senha.setText("");
                        Alert.mostrarDialogSimples(res.getMensagem(),  this);
                    } else{
                        // Besides the permission message, a 401 reply deletes the stored logged
                        // user.
                        if (res.getStatusCode() == 401){
                            Alert.mostrarDialogSimples(getResources().getString(R.string.msg_erro_permissao), this);
                            userUtil.deleteUserLogado();
                        }
                        else{
                            Alert.mostrarDialogSimples(res.getMensagem(), this);
                        }

                    }

                } else {
                    // A non-200 reply without any message is reported as a connection failure.
                    Alert.mostrarDialogSimples("Não foi possível estabelecer conexão com o Servidor, por favor, tente novamente mais tarde.", this);
                }
            }

        } else {
            // A null reply means no answer could be read, and it gets its own resource message.
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_recupera_senha), this, null);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_salvar) {
            if (isValidInformation())
                atualizaSenha();
            else
                Alert.mostrarDialogSimples(getResources().getString(R.string.msg_preencha_campos), this);
        } else if (i == R.id.btn_alterar_email) {
            // Finishing this screen after starting the email screen means Back from there does not
            // return here.
            Intent intent = new Intent(this, AlterarEmailActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void doLogin(String email, String senha){
        userUtil.autenticaUsuario(email, senha, this);
    }

    /**
     * Handles the re-login begun by doLogin. It saves the returned user and sets
     * ACTIVITY_RESULT_CODE_SUCESSO on 200, but never calls finish, leaving the screen open. Other
     * replies show the server message or a connection-failure text.
     */
    @Override
    public void onLoginResult(LoginRes res) {
        if (res != null){

            if (res.getStatusCode() == 200){
                if (res.getUsuario() != null)
                    userUtil.saveUsuarioLogado(res.getUsuario());

                setResult(Constantes.ACTIVITY_RESULT_CODE_SUCESSO);

            } else {
                if (res.getMensagem() != null){
                    Alert.mostrarDialogSimples(res.getMensagem(), this);
                } else {
                    Alert.mostrarDialogSimples("Não foi possível estabelecer conexão com o Servidor, por favor, tente novamente mais tarde.", this);
                }
            }

        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
        }
    }
}
