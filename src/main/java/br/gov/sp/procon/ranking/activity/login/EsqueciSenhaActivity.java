/*
 * Shows a one-field e-mail form, validates it on click, and runs EsqueciSenhaTask with a Usuario
 * and "PUT". The response is handled in onRecuperaSenhaResult. onCreate finds the views before
 * wiring listeners, the toolbar and the optional pre-filled e-mail.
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
import br.gov.sp.procon.ranking.inteface.RecuperaSenhaDelegate;
import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.res.RecuperaSenhaRes;
import br.gov.sp.procon.ranking.task.EsqueciSenhaTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.Mask;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Password-recovery screen. It sends the e-mail with "PUT" and, on 200, saves a returned user
 * and ends with result 200; without one it shows the server's message and ends on OK.
 */
public class EsqueciSenhaActivity extends BaseActivity implements View.OnClickListener, RecuperaSenhaDelegate{
   private Toolbar toolbar;
   private UserUtil userUtil;
   private TextInputLayout ilEmail;
   Button btnEnviar;
   EditText etEmail;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   
      setContentView(R.layout.activity_esqueci_senha);

      this.inflateView();
      this.setListeners();
      this.setToolbar();
      this.retrieveIntentParameters();
      // Created last, since it is used only when the task result arrives.
      this.userUtil = new UserUtil(this);
   }
   
   private void retrieveIntentParameters(){
      Bundle extras = getIntent().getExtras();
      
      if(extras != null){
         // The value under EMAIL_PARAM pre-fills the field through its toString.
         etEmail.setText(extras.getSerializable("EMAIL_PARAM").toString());
      }
   }
   
   private void inflateView() {
      this.etEmail = findViewById(R.id.et_email);
      this.ilEmail = findViewById(R.id.il_email);
      this.btnEnviar = findViewById(R.id.btn_enviar);
   }

   private void setToolbar() {
      this.toolbar = findViewById(R.id.toolbar);

      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
   }
   
   private void setListeners() {
      this.btnEnviar.setOnClickListener(this);
      // Connects etEmail to ilEmail so that editing the field updates the error display.
      Mask.addTextWatcherToErrorValidation(etEmail, ilEmail);
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item){
      
      if (item.getItemId() == android.R.id.home){
         this.finish();
      }

      return super.onOptionsItemSelected(item);
   }

   /**
    * The button is the only view registered with this listener, so the view id is not checked.
    */
   @Override
   public void onClick(View view) {
      if(isValidInformation()){
         Usuario usuario = new Usuario();
         usuario.setEmail(etEmail.getText().toString());
   
         Object[] params = new Object[2];
         params[0] = usuario;
         params[1] = "PUT";
         new EsqueciSenhaTask(this, this).execute(params);
      } else {
         Alert.mostrarDialogSimples(getResources().getString(R.string.msg_preencha_campo), this);
      }
   }
   
   private boolean isValidInformation() {
     // The validation util returns true when the field is invalid. In that case the layout shows
     // msg_preencha_recupera_senha and the method returns false; otherwise the error is cleared
     // and it returns true.
     return FildValidationUtil.haveInalidInformationInEditText(etEmail) ? setErrorAndReturnFalse(getResources().getString(R.string.msg_preencha_recupera_senha))
           : clearErrorAndReturnTrue();
   }

   private boolean setErrorAndReturnFalse(String msgError) {
      ilEmail.setError(msgError);
      ilEmail.setErrorEnabled(true);
      return false;
   }

   private boolean clearErrorAndReturnTrue() {
      ilEmail.setErrorEnabled(false);
      return true;
   }
   
   @Override
   public void onRecuperaSenhaResult(RecuperaSenhaRes recuperaSenhaRes) {

      if(recuperaSenhaRes != null){
         
         // Only 200 can close the screen. With a user, the user is saved and the screen finishes
         // with ACTIVITY_RESULT_CODE_SUCESSO. Without one, the server message is shown and the
         // screen finishes when the dialog is dismissed.
         if(recuperaSenhaRes.getStatusCode() == 200){

            if(recuperaSenhaRes.getUsuario() != null){
               userUtil.saveUsuarioLogado(recuperaSenhaRes.getUsuario());
               setResult(Constantes.ACTIVITY_RESULT_CODE_SUCESSO);
               finish();
            } else {
               Alert.showSimpleDialog(recuperaSenhaRes.getMensagem(), this, null, (dialog, which) -> finish());
            }
         } else if(recuperaSenhaRes.getMensagem() != null){
            Alert.mostrarDialogSimples(recuperaSenhaRes.getMensagem(),
                  this);
         } else {
            Alert.mostrarDialogSimples("Não foi possível estabelecer conexão com o Servidor, por favor, tente novamente mais tarde.",
                  this);
         }
      } else {
         Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_recupera_senha), this, null);
      }
   }
}
