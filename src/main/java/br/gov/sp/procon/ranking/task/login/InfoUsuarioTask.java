/*
 * Fetches the consumer record linked to a user id with an authenticated GET and delivers it as a
 * CadastroForte inside a CadastroForteRes. onPreExecute shows a progress dialog from a string
 * resource, doInBackground builds the result, and onPostExecute calls
 * InfoUsuarioDelegate.onInfoUsuarioResult and then dismisses the dialog. A 200 reply is parsed.
 * Other codes pass the server message through, while a null reply or any exception becomes a
 * generic 400.
 */
package br.gov.sp.procon.ranking.task.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.inteface.InfoUsuarioDelegate;
import br.gov.sp.procon.ranking.model.CadastroForte;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.CadastroForteRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Classe para carregar as informações do Usuario Forte
 *
 * */

public class InfoUsuarioTask extends AsyncTask {

    private InfoUsuarioDelegate delegate;
    private Context context;
    /**
     * Created in onPreExecute, so the task must be started with execute() for onPostExecute to
     * find it.
     */
    private ProgressDialog dialog;
    private ProconHelper helper;

    public InfoUsuarioTask (InfoUsuarioDelegate callback, Context context) {
        delegate = callback;
        this.context = context;
        helper = new ProconHelper();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.msg_info_usuario));
        dialog.setCancelable(false);

        dialog.show();
    }

    @Override
    protected Object doInBackground(Object... params) {

        CadastroForteRes result = new CadastroForteRes();
        // Parameter order here is token, auth mode, user id, which differs from CadastroForteTask,
        // where the payload comes first.
        String token = (String) params[0];
        String authMode = (String) params[1];
        String idUsuario = (String) params[2];

        Gson gsonPost = new Gson();

        //verifica se tem conexão
        if (verificarConexao()) {
            try{
                // The user id is inserted into the request path unencoded, and the GET carries no
                // body.
                Retorno retorno = this.helper.executePost( "https://servicos.procon.sp.gov.br/api/atendimento/usuarios/" + idUsuario + "/consumidor" ,"GET",token,authMode,null);
                if(retorno != null){
                    // Only 200 counts as success.
                    if (retorno.getStatusCode() == 200) {

                        // A reply that is not a JSON object throws ClassCastException, which the
                        // handler below reports as the generic 400.
                        JSONObject jsonObject = (JSONObject) new JSONTokener(retorno.getStrRetorno()).nextValue();
                        Type tipo = new TypeToken<CadastroForte>() {}.getType();

                        result.setStatusCode(retorno.getStatusCode());
                        result.setMensagem(retorno.getMensagem());
                        // Plain Gson, so every CadastroForte field with a matching JSON key is
                        // filled, without @Expose filtering.
                        CadastroForte fromJson = gsonPost.fromJson(jsonObject.toString(), tipo);

                        result.setCadastroForte(fromJson);

                    } else{

                        result.setStatusCode(retorno.getStatusCode());
                        result.setMensagem(retorno.getMensagem());
                    }
                } else{
                    // A null reply and an exception share the same 400 result, so the callback
                    // cannot tell them apart.
                    result.setStatusCode(400);
                    result.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
                }
            }catch(Exception e){
                e.printStackTrace();
                result.setStatusCode(400);
                result.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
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
        this.delegate.onInfoUsuarioResult((CadastroForteRes)o);
        dialog.dismiss();
    }

    /**
     * Verifica se a rede está conectada
     */
    private Boolean verificarConexao() {
        return this.helper.verificarConexao(context);
    }
}
