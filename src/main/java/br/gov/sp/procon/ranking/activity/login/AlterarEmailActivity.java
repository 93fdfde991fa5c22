/*
 * Lets a logged-in user replace the account email. onCreate shows the stored address read-only,
 * and the save button validates the two new-address fields. AtualizaEmailUsuarioTask then sends
 * the change with the stored access token and answers through onAtualizaUsuarioResult. A 200 reply
 * saves the returned user and closes the screen. A non-200 reply whose message is the success text
 * instead deletes the stored user and logs in again with the new email, with the answer arriving
 * at onLoginResult. UserUtil holds the logged user across these steps, so montaUsuario must read
 * it before it is deleted.
 */
package br.gov.sp.procon.ranking.activity.login;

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
import br.gov.sp.procon.ranking.task.AtualizaEmailUsuarioTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.Mask;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.textfield.TextInputLayout;

public class AlterarEmailActivity extends BaseActivity implements View.OnClickListener, AtualizaUsuarioDelegate, LoginDelegate {

    private UserUtil userUtil;
    private TextInputLayout il_email_atual;
    private EditText et_email_atual;
    private TextInputLayout il_novo_email;
    private EditText et_novo_email;
    private TextInputLayout il_confirmar_email;
    private EditText et_confirmar_email;
    private Button btn_salvar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterar_email);

        setToolbar();
        inflateView();
        setListeners();
        instantiateUserUtil();

        // Only a logged user has an address to show, and the field is then locked so the displayed
        // value cannot be edited. Without a user the field stays empty and editable, but onClick
        // refuses the save.
        if (userUtil.isUserLogado()) {
            et_email_atual.setText(userUtil.getUserLogado().getEmail());
            et_email_atual.setEnabled(false);
            et_email_atual.setFocusable(false);
        }

    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void instantiateUserUtil() {
        userUtil = new UserUtil(this);
    }

    private void inflateView() {
        il_email_atual = (TextInputLayout) findViewById(R.id.il_email_atual);
        et_email_atual = (EditText) findViewById(R.id.et_email_atual);
        il_novo_email = (TextInputLayout) findViewById(R.id.il_novo_email);
        et_novo_email = (EditText) findViewById(R.id.et_novo_email);
        il_confirmar_email = (TextInputLayout) findViewById(R.id.il_confirmar_email);
        et_confirmar_email = (EditText) findViewById(R.id.et_confirmar_email);
        btn_salvar = (Button) findViewById(R.id.btn_salvar_email);

    }

    private void setListeners() {
        btn_salvar.setOnClickListener(this);
        Mask.addTextWatcherToErrorValidation(et_email_atual, il_email_atual);
        Mask.addTextWatcherToErrorValidation(et_novo_email, il_novo_email);
        Mask.addTextWatcherToErrorValidation(et_confirmar_email, il_confirmar_email);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean emailsEquals() {
        return et_novo_email.getText().toString().equals(et_confirmar_email.getText().toString());
    }

    private boolean isValidInformation() {
        boolean isValidInformation = true;

        if (FildValidationUtil.haveInalidInformationInEditText(et_novo_email) || !FildValidationUtil.isValidEmail(et_novo_email.getText().toString())) {

            il_novo_email.setError(getResources().getString(R.string.msg_preencha_email_valido));
            il_novo_email.setErrorEnabled(true);
            isValidInformation = false;

        } else {

            // Clears an error left from an earlier attempt once the field passes.
            il_novo_email.setErrorEnabled(false);
        }


        if (FildValidationUtil.haveInalidInformationInEditText(et_confirmar_email) || !FildValidationUtil.isValidEmail(et_confirmar_email.getText().toString())) {

            il_confirmar_email.setError(getResources().getString(R.string.msg_preencha_email_valido));
            il_confirmar_email.setErrorEnabled(true);
            isValidInformation = false;

        } else {

            il_confirmar_email.setErrorEnabled(false);
        }


        if (!emailsEquals()) {
            il_novo_email.setError(getResources().getString(R.string.msg_email_diferente));
            il_confirmar_email.setError(getResources().getString(R.string.msg_email_diferente));
            il_novo_email.setErrorEnabled(true);
            il_confirmar_email.setErrorEnabled(true);
            isValidInformation = false;
        }

        return isValidInformation;
    }

    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_salvar_email) {
            // The login check comes first because montaUsuario and atualizaEmail dereference the
            // stored user.
            if (!userUtil.isUserLogado()) {
                Alert.mostrarDialogSimples(getResources().getString(R.string.msg_erro_permissao), this);
            } else if (isValidInformation()) {
                atualizaEmail();
            } else
                Alert.mostrarDialogSimples(getResources().getString(R.string.msg_preencha_campos), this);
        }
    }

    /**
     * Takes the address from the confirmation field, which equals the new one once validation has
     * passed. The ids and the stored password are copied from the logged user, so that user must
     * exist when this is called.
     */
    public Usuario montaUsuario() {
        Usuario usuario = new Usuario();
        usuario.setEmail(et_confirmar_email.getText().toString());
        usuario.setIdUsuarioInternet(userUtil.getUserLogado().getIdUsuarioInternet());
        usuario.setIdConsumidor(userUtil.getUserLogado().getIdConsumidor());
        usuario.setSenha(userUtil.getUserLogado().getSenha());
        return usuario;
    }

    private void atualizaEmail() {
        // The task receives the user to send, the HTTP method, and the stored access token and
        // token type.
        new AtualizaEmailUsuarioTask(this, this).execute(montaUsuario(), "POST", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
    }

    @Override
    public void onAtualizaUsuarioResult(AtualizaUsuarioRes res) {
        if (res != null) {

            // A 200 reply is full success: the returned user, when present, replaces the stored
            // one, and the caller receives ACTIVITY_RESULT_CODE_SUCESSO.
            if (res.getStatusCode() == 200) {
                if (res.getUsuario() != null)
                    userUtil.saveUsuarioLogado(res.getUsuario());

                setResult(Constantes.ACTIVITY_RESULT_CODE_SUCESSO);
                finish();

            } else {
                if (res.getMensagem() != null) {

                    // A non-200 reply carrying this exact text is still treated as a completed
                    // change. montaUsuario runs before deleteUserLogado because it reads the
                    // stored user. Its email and stored password then drive a new login so the
                    // session matches the new address. The screen stays open with the new-address
                    // fields cleared.
                    if (res.getMensagem().equals("Seu e-mail foi alterado com sucesso.")){
                        Usuario usuario = montaUsuario();
                        userUtil.deleteUserLogado();
                        doLogin(usuario.getEmail(), usuario.getSenha());
                        et_email_atual.setText(usuario.getEmail());
                        et_confirmar_email.setText("");
                        et_novo_email.setText("");
                        Alert.mostrarDialogSimples("Seu e-mail foi alterado com sucesso.",  this);
                    }
                    else{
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

    private void doLogin(String email, String senha) {
        userUtil.autenticaUsuario(email, senha, this);
    }

    /**
     * Handles the re-login started by doLogin. On 200 it saves the returned user and sets
     * ACTIVITY_RESULT_CODE_SUCESSO. Unlike the update callback it never calls finish, so the
     * screen stays open.
     */
    @Override
    public void onLoginResult(LoginRes res) {
        if (res != null) {

            if (res.getStatusCode() == 200) {
                if (res.getUsuario() != null)
                    userUtil.saveUsuarioLogado(res.getUsuario());

                setResult(Constantes.ACTIVITY_RESULT_CODE_SUCESSO);

            } else {
                if (res.getMensagem() != null) {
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
