/*
 * Asks the server to recover a password by POSTing a Usuario as JSON and reports the answer to a
 * RecuperaSenhaDelegate as a RecuperaSenhaRes. onPreExecute shows a blocking dialog with a
 * resource text. doInBackground makes the call and maps the answer, and onPostExecute delivers the
 * result and then closes the dialog.
 */
package br.gov.sp.procon.ranking.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.inteface.RecuperaSenhaDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.res.RecuperaSenhaRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;

/**
 * This is a raw AsyncTask, so the result travels as Object and is cast back to RecuperaSenhaRes in
 * onPostExecute.
 */
public class EsqueciSenhaTask extends AsyncTask {

    private RecuperaSenhaDelegate delegate;
    private Context context;
    private ProgressDialog dialog;
    private ProconHelper helper;

    public EsqueciSenhaTask(RecuperaSenhaDelegate delegate, Context context) {
        this.delegate = delegate;
        this.context = context;
        helper = new ProconHelper();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.dialog = new ProgressDialog(this.context);
        this.dialog.setMessage(this.context.getResources().getString(R.string.msg_info_usuario));
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    @Override
    protected Object doInBackground(Object... params) {

        RecuperaSenhaRes result = new RecuperaSenhaRes();
        // params[0] must be a Usuario; the cast runs outside the try.
        Usuario usuario =  (Usuario) params[0];

        if (verificarConexao()) {
            try {
                Gson gson = new Gson();
                // Null is passed for both auth arguments, unlike the case tasks.
                Retorno retorno = helper.request("https://servicos.procon.sp.gov.br/api/seguranca/recuperarsenha",  "POST", null, null, gson.toJson(usuario));
                if(retorno != null){
                    // On 200 the server message is stored on both the user and the result.
                    if(retorno.getStatusCode() == 200) {
                        result.setStatusCode(retorno.getStatusCode());
                        usuario.setMessage(retorno.getMensagem());
                        result.setMensagem(retorno.getMensagem());
                    }else {
                        //Setando erros da recuperacao de senha
                        result.setStatusCode(retorno.getStatusCode());
                        result.setMensagem(retorno.getMensagem());
                    }
                }else{
                    // A null Retorno and any exception both give 400 with a retry message. A
                    // missing connection gives STATUS_CODE_DEFAULT, so callers can tell these
                    // cases apart by status.
                    result.setStatusCode(400);
                    result.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.setStatusCode(400);
                result.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
            }
        } else {
            result.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            result.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
        }

        return result;
    }
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        // The delegate runs before dismiss and nothing catches around it, so an exception from the
        // delegate leaves the dialog showing.
        delegate.onRecuperaSenhaResult((RecuperaSenhaRes) result);
        dialog.dismiss();
    }

    private Boolean verificarConexao() {
        return helper.verificarConexao(context);
    }
}
