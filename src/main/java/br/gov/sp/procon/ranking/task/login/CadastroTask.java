/*
 * Registers a new user by posting the @Expose fields of a Usuario, with no token, to a fixed
 * service endpoint. A 201 reply becomes a Usuario in a LoginRes, carrying the password the caller
 * submitted. The flow mirrors CadastroForteTask: onPreExecute shows a dialog from a string
 * resource, doInBackground builds the LoginRes, and onPostExecute calls
 * CadastroDelegate.onCadastroResult and then dismisses the dialog. Failures map to three different
 * codes: 400 for no reply, 91 for an exception, and STATUS_CODE_DEFAULT when offline.
 */
package br.gov.sp.procon.ranking.task.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.inteface.CadastroDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Classe para realizar o cadastro
 *
 */

public class CadastroTask extends AsyncTask {

    private CadastroDelegate delegate;
    private Context context;
    private ProgressDialog dialog;
    private ProconHelper helper;

    /**
     * construtor
     */
    public CadastroTask (CadastroDelegate callback, Context context) {
        delegate = callback;
        this.context = context;
        helper = new ProconHelper();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.msg_efetuando_cadastro));
        dialog.setCancelable(false);

        dialog.show();
    }

    @Override
    protected Object doInBackground(Object... params) {

        LoginRes result = new LoginRes();
        // The only parameter is the Usuario to register.
        Usuario usuario = (Usuario) params[0];
        // The @Expose filter also applies when parsing the reply, so only exposed Usuario fields
        // are filled from the response.
        Gson gsonPost = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        //verifica se tem conexão
        if (verificarConexao()) {
            try{
                // Uses request() rather than executePost(); the null arguments sit where the
                // authenticated tasks pass a token and an auth mode.
                Retorno retorno = this.helper.request( "https://servicos.procon.sp.gov.br/api/seguranca/usuarios" ,"POST",null,null,gsonPost.toJson(usuario));
                if(retorno != null){
                    if (retorno.getStatusCode() == 201) {

                        JSONObject jsonObject = (JSONObject) new JSONTokener(retorno.getStrRetorno()).nextValue();
                        Type tipo = new TypeToken<Usuario>() {}.getType();
                        Usuario fromJson = gsonPost.fromJson(jsonObject.toString(), tipo);

                        // The returned user gets the password from the submitted one, so the
                        // result carries the password the caller sent whatever the body contained.
                        fromJson.setSenha(usuario.getSenha());    // jogar a senha no usuario retornado

                        result.setStatusCode(retorno.getStatusCode());
                        result.setMensagem(retorno.getMensagem());
                        result.setUsuario(fromJson);
                    } else{
                        // Non-201 replies pass the helper's message through unparsed.
                        result.setStatusCode(retorno.getStatusCode());
                        result.setMensagem(retorno.getMensagem());
                    }
                } else{
                    result.setStatusCode(400);
                    result.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
                }
            }catch(Exception e){
                // An exception yields code 91 and a login-failure message, which distinguishes it
                // from the 400 of the null-reply branch.
                result.setStatusCode(91);
                result.setMensagem("Erro ao realizar o Login, por favor, tente novamente.");
                e.printStackTrace();
            }
        } else {
            result.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            result.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        this.delegate.onCadastroResult((LoginRes)o);
        dialog.dismiss();
    }

    /**
     * Verifica se a rede está conectada
     */
    private Boolean verificarConexao() {
        return this.helper.verificarConexao(context);
    }
}
