/*
 * Sends an updated CadastroForte for one consumer to the server and reports the outcome to an
 * AtualizaCadastroForteDelegate. onPreExecute shows a non-cancelable dialog on the UI thread.
 * doInBackground checks connectivity, posts the object as JSON and maps the response to an
 * AtualizaCadastroForteRes. onPostExecute passes that result to the delegate before dismissing the
 * dialog. The dialog field is set only in onPreExecute, so the task must be started with execute
 * for onPostExecute to find it.
 */
package br.gov.sp.procon.ranking.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.inteface.AtualizaCadastroForteDelegate;
import br.gov.sp.procon.ranking.model.CadastroForte;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.AtualizaCadastroForteRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;

public class AtualizaCadastroForteTask extends AsyncTask {
    private AtualizaCadastroForteDelegate delegate;
    private Context context;
    private ProconHelper helper;
    private ProgressDialog dialog;

    public AtualizaCadastroForteTask(AtualizaCadastroForteDelegate delegate, Context context) {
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
        AtualizaCadastroForteRes res = new AtualizaCadastroForteRes();
        // Expects five arguments in order: CadastroForte, user, password, token, and the consumer
        // id appended to the path. These casts run before any error handling.
        CadastroForte cadastroForte = (CadastroForte) params[0];
        String usuario              = (String) params[1];
        String senha                = (String) params[2];
        String token                = (String) params[3];
        String usuarioId            = (String) params[4];

        Gson gson = new Gson();

        if(verificarConexao()){
        try {

            Retorno retorno = helper.executePost("https://servicos.procon.sp.gov.br/api/atendimento/consumidores/"+usuarioId, usuario, senha, token, gson.toJson(cadastroForte));

            if (retorno != null) {
                if (retorno.getStatusCode() == 200) {
                    res.setStatusCode(retorno.getStatusCode());
                    res.setMensagem("Usuário alterado com sucesso.");

                } else if (retorno.getStatusCode() == 409) {
                    // A 409 copies only the server message; the status code is not set on res in
                    // this branch.
                    res.setMensagem(retorno.getMensagem());

                } else {
                    res.setStatusCode(retorno.getStatusCode());
                    res.setMensagem(retorno.getMensagem());
                }
            } else {
                // A null Retorno is treated like a failed call, giving status 400 and the generic
                // retry message.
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
        // The cast holds because doInBackground returns an AtualizaCadastroForteRes on every path.
        // The delegate runs while the dialog is still showing.
        delegate.onAtualizaUsuarioResult((AtualizaCadastroForteRes) result);
        dialog.dismiss();
    }

    private Boolean verificarConexao(){
        return helper.verificarConexao(context);
    }
}
