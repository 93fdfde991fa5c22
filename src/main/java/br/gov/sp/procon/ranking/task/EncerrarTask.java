package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.BasicDelegate;
import br.gov.sp.procon.ranking.res.BasicRes;
import br.gov.sp.procon.ranking.util.ProconHelper;

/**
 * This is a raw AsyncTask. The background step always returns a BasicRes with status 200 and
 * "Sucesso".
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

        String token = (String) params[0];

        BasicRes resultado = new BasicRes();
        resultado.setStatusCode(200);
        resultado.setMensagem("Sucesso");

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
