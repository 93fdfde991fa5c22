package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.BasicDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.BasicRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;

/**
 * This is a raw AsyncTask. The background step PUTs the Cancelar body (Acao "encerrado") to the
 * case's URL and returns a BasicRes with the status and message of the answer, 99 when it fails.
 */
public class EncerrarTask extends AsyncTask{

    //Variaveis globais
    private ProgressDialog progress;
    private BasicDelegate callback;
    private Activity activity;
    private ProconHelper helper;

    public EncerrarTask(Activity activity, BasicDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        helper = new ProconHelper();
        // The dialog is shown during construction, so the task must be created on the UI thread.
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, Enviando cancelamento!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }


    @Override
    protected Object doInBackground(Object[] params) {

        // Params are the Cancelar body, the case's URL, the access token and the token type.
        BasicRes resultado = new BasicRes();
        try {
            Retorno retorno = helper.executePost((String) params[1], "PUT", (String) params[2], (String) params[3], new Gson().toJson(params[0]));
            resultado.setStatusCode(retorno.getStatusCode());
            resultado.setMensagem(retorno.getMensagem());
        } catch (Exception e) {
            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            resultado.setMensagem(Constantes.MSG_CONNECTION_REFUSED);
        }

        return resultado;
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            callback.onBasicResult((BasicRes) result);
        } catch (Exception ex) {

        } finally {
            progress = null;
        }
    }
}
