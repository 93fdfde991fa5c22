/*
 * Submits a password change for a Usuario and reports the outcome to an AtualizaUsuarioDelegate.
 * It follows the same sequence as the other update tasks: dialog, connectivity check, request,
 * then callback. The Usuario is serialised with Gson as the request body. The reply is reduced to
 * an AtualizaUsuarioRes holding a message and, for unexpected statuses, a status code.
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

public class AtualizaSenhaUsuarioTask extends AsyncTask {
    private AtualizaUsuarioDelegate delegate;
    private Context context;
    private ProconHelper helper;
    private ProgressDialog dialog;

    public AtualizaSenhaUsuarioTask(AtualizaUsuarioDelegate delegate, Context context) {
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
        // Expects a Usuario and three Strings, forwarded to executePost in this order; the URL
        // carries no user id.
        Usuario usuario = (Usuario) params[0];
        String campoCriptografado = (String) params[1];
        String senhaUsuario = (String) params[2];
        String senhaSistema = (String) params[3];
        Gson gson = new Gson();

        if(verificarConexao()){
        try {
            Retorno retorno = helper.executePost("https://servicos.procon.sp.gov.br/api/seguranca/novasenha", campoCriptografado, senhaUsuario, senhaSistema, gson.toJson(usuario));

            if (retorno != null) {
                if (retorno.getStatusCode() == 200) {
                    // Success sets only the message and leaves the status code untouched.
                    res.setMensagem("Sua senha foi alterada com sucesso.");

                } else if (retorno.getStatusCode() == 409) {
                    // A 409 always maps to a fixed wrong-current-password message, and the
                    // server's text is ignored.
                    res.setMensagem("Senha atual incorreta.");
                } else {
                    res.setStatusCode(retorno.getStatusCode());
                    res.setMensagem(retorno.getMensagem());
                }
            } else {
                // A null Retorno and any exception both produce status 400 with the same retry
                // message.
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
        // The delegate is called before dismiss, so it runs while the dialog is still on screen.
        delegate.onAtualizaUsuarioResult((AtualizaUsuarioRes) result);
        dialog.dismiss();
    }

    private Boolean verificarConexao(){
        return helper.verificarConexao(context);
    }
}
