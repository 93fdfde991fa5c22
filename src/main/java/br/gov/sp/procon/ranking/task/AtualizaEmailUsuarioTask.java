/*
 * Changes a consumer's e-mail on the server and reports the result to an AtualizaUsuarioDelegate.
 * A dialog is shown in onPreExecute. doInBackground checks connectivity, posts the Usuario as JSON
 * to a path built from its internet user id, and turns the reply into an AtualizaUsuarioRes.
 * onPostExecute hands that result to the delegate and then dismisses the dialog.
 */
package br.gov.sp.procon.ranking.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.inteface.AtualizaUsuarioDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.res.AtualizaUsuarioRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;

import org.json.JSONObject;

public class AtualizaEmailUsuarioTask extends AsyncTask {
    private AtualizaUsuarioDelegate delegate;
    private Context context;
    private ProconHelper helper;
    private ProgressDialog dialog;

    public AtualizaEmailUsuarioTask(AtualizaUsuarioDelegate delegate, Context context) {
        this.delegate = delegate;
        this.context = context;
        this.helper = new ProconHelper();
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
        AtualizaUsuarioRes res = new AtualizaUsuarioRes();
        // Expects a Usuario followed by three Strings, which go to executePost in the same order.
        // getIdUsuarioInternet is read inside the try, so a null Usuario becomes the generic 400
        // result.
        Usuario usuario = (Usuario) params[0];
        String campoCriptografado = (String) params[1];
        String senhaUsuario = (String) params[2];
        String senhaSistema = (String) params[3];
        Gson gson = new Gson();

        if(verificarConexao()){
        try {

            Retorno retorno = helper.executePost("https://servicos.procon.sp.gov.br/api/atendimento/consumidores/" +usuario.getIdUsuarioInternet()+"/email", campoCriptografado, senhaUsuario, senhaSistema, gson.toJson(usuario));

            if (retorno != null) {
                if (retorno.getStatusCode() == 200) {
                    // Success sets only the message; the status code is not set here.
                    res.setMensagem("Seu e-mail foi alterado com sucesso.");

                } else if (retorno.getStatusCode() == 409) {
                    // A 409 body must be a JSON object with a "message" string, so {"message":"x"}
                    // yields x. Anything else throws JSONException, which the catch turns into
                    // status 400 and the generic message.
                    JSONObject jsonRetorno = new JSONObject(retorno.getMensagem());
                    res.setMensagem(jsonRetorno.getString("message"));
                } else {
                    res.setStatusCode(retorno.getStatusCode());
                    res.setMensagem(retorno.getMensagem());
                }
            } else {
                res.setStatusCode(400);
                res.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
            }
        } catch (Exception error) {
            error.printStackTrace();
            res.setStatusCode(400);
            res.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
        }

        }else {
            res.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            res.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }
        return res;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The raw AsyncTask passes an Object, so the result is cast back; doInBackground returns
        // an AtualizaUsuarioRes on every path.
        delegate.onAtualizaUsuarioResult((AtualizaUsuarioRes) result);
        dialog.dismiss();
    }

    private Boolean verificarConexao(){
        return helper.verificarConexao(context);
    }
}
