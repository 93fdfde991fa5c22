/*
 * Posts a "cadastro forte" record as JSON to a fixed service endpoint, authenticated with a
 * caller-supplied token and auth mode. A 201 reply is turned into a Usuario inside a LoginRes. The
 * task extends raw AsyncTask, so parameters and the result travel as Object and are cast.
 * onPreExecute shows a progress dialog built from a string resource, doInBackground produces the
 * LoginRes, and onPostExecute hands it to CadastroDelegate.onCadastroResult before dismissing the
 * dialog.
 */
package br.gov.sp.procon.ranking.task.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.inteface.CadastroDelegate;
import br.gov.sp.procon.ranking.model.CadastroForte;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Classe para realizar o cadastro forte
 *
 * */

public class CadastroForteTask extends AsyncTask {

    private CadastroDelegate delegate;
    private Context context;
    /**
     * Created in onPreExecute, so onPostExecute depends on the task having been started with
     * execute(), which runs onPreExecute first.
     */
    private ProgressDialog dialog;
    private ProconHelper helper;

    public CadastroForteTask (CadastroDelegate callback, Context context) {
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
        // Parameter order: [0] the CadastroForte, [1] the token, [2] the auth mode.
        CadastroForte cadastroForte = (CadastroForte) params[0];
        String token = (String) params[1];
        String authMode = (String) params[2];

        // Plain Gson with no @Expose filter, so every non-transient field of CadastroForte is sent
        // and every matching response field is read.
        Gson gsonPost = new Gson();

        //verifica se tem conexão
        if (verificarConexao()) {
            try{
                Retorno retorno = this.helper.executePost( "https://servicos.procon.sp.gov.br/api/atendimento/consumidores" ,"POST",token,authMode,gsonPost.toJson(cadastroForte));
                if(retorno != null){
                    // Only 201 counts as success; any other code, including 200, takes the error
                    // branch.
                    if (retorno.getStatusCode() == 201) {

                        // The body is tokenized into a JSONObject and then re-serialized for Gson.
                        // A body that is not a JSON object throws ClassCastException, which the
                        // handler below turns into the generic 400 result.
                        JSONObject jsonObject = (JSONObject) new JSONTokener(retorno.getStrRetorno()).nextValue();
                        Type tipo = new TypeToken<Usuario>() {}.getType();

                        result.setStatusCode(retorno.getStatusCode());
                        result.setMensagem(retorno.getMensagem());
                        Usuario fromJson = gsonPost.fromJson(jsonObject.toString(), tipo);
                        result.setUsuario(fromJson);
                    } else{
                        // In the error branch the JSON is read from getMensagem(), not from
                        // getStrRetorno(), and its "message" field becomes the user-facing text.
                        // If that text is not a JSON object or lacks the key, the exception
                        // handler returns the generic 400 instead.
                        JSONObject jsonObject = (JSONObject) new JSONTokener(retorno.getMensagem()).nextValue();

                        result.setStatusCode(retorno.getStatusCode());
                        result.setMensagem(jsonObject.get("message").toString());
                    }
                } else{
                    // A null Retorno is reported as a synthetic 400, the same code the exception
                    // handler uses.
                    result.setStatusCode(400);
                    result.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
                }
            }catch(Exception e){
                e.printStackTrace();
                result.setStatusCode(400);
                result.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
            }
        } else {
            // STATUS_CODE_DEFAULT rather than 400 lets the callback tell "offline" apart from a
            // failed request.
            result.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            result.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // The delegate is called before the dialog is dismissed.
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
