/*
 * Sends an OAuth2 client-credentials request with scope Cep.Search and returns the reply as a
 * RetornoAutenticadorCep to an AsyncTaskListenerAutenticadorCep. The constructor shows a blocking
 * dialog. doInBackground makes the request and either parses the reply or builds an error result.
 * onPostExecute dismisses the dialog and calls the listener. Every path of doInBackground ends by
 * assigning a fresh object to the resultado field, so the listener always receives a non-null
 * value.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.inteface.AsyncTaskListenerAutenticadorCep;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.RetornoAutenticadorCep;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;

public class AutenticadorCepTask extends AsyncTask<Object, Object, RetornoAutenticadorCep> {
    private final AsyncTaskListenerAutenticadorCep callback;
    private ProgressDialog progress;
    private RetornoAutenticadorCep resultado;
    private Activity activity;
    private final ProconHelper helper;


    /**
     * Because the dialog is shown in the constructor, the task must be created on the UI thread,
     * and the dialog stays up even if execute is never called.
     */
    public AutenticadorCepTask(Activity activity, AsyncTaskListenerAutenticadorCep callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new ProconHelper();

        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, carregando informações!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected RetornoAutenticadorCep doInBackground(Object... params) {
        try {

            if (verificarConexao()) {
                // Only fields marked @Expose in RetornoAutenticadorCep are read from the reply.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                // The body is form-encoded. A null Retorno would throw at getStatusCode and fall
                // into the generic catch.
                Retorno retorno = helper.request(Constantes.URL_AUTENTICADOR, "POST", null, null,
                        "client_id=CLIENT_ID&client_secret=CLIENT_SECRET&grant_type=client_credentials&scope=Cep.Search");

                if (retorno.getStatusCode() == 200) {
                    Type listType = new TypeToken<RetornoAutenticadorCep>(){}.getType();
                    // An empty body makes Gson return null, so setCodigo throws and the generic
                    // catch supplies the error result. Otherwise codigo is forced to 200, whatever
                    // the body contained.
                    resultado = gson.fromJson(retorno.getStrRetorno(), listType);
                    resultado.setCodigo(200);

                } else if (retorno.getStatusCode() == 400) {
                    // A 400 and every other status give the same default code and message.
                    resultado = new RetornoAutenticadorCep();
                    resultado.setCodigo(Constantes.STATUS_CODE_DEFAULT);
                    resultado.setMessage("Problemas de conexão com o servidor, tente novamente.");

                } else {
                    resultado = new RetornoAutenticadorCep();
                    resultado.setCodigo(Constantes.STATUS_CODE_DEFAULT);
                    resultado.setMessage("Problemas de conexão com o servidor, tente novamente.");
                }
            } else {
                resultado = new RetornoAutenticadorCep();
                resultado.setCodigo(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMessage("Problemas de conexão com o servidor, tente novamente.");
            }
        } catch (SocketException e) {
            resultado = new RetornoAutenticadorCep();
            resultado.setCodigo(Constantes.STATUS_CODE_DEFAULT);
            resultado.setMessage("Problemas de conexão com o servidor, tente novamente.");
        } catch (IOException e) {
            resultado = new RetornoAutenticadorCep();
            resultado.setCodigo(Constantes.STATUS_CODE_DEFAULT);
            resultado.setMessage("Problemas de conexão com o servidor, tente novamente.");
        } catch (Exception error) {
            resultado = new RetornoAutenticadorCep();
            resultado.setCodigo(Constantes.STATUS_CODE_DEFAULT);
            resultado.setMessage("Problemas de conexão com o servidor, tente novamente.");
        }

        return resultado;
    }

    @Override
    protected void onPostExecute(RetornoAutenticadorCep result) {
        try {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }

            callback.onTaskComplete(result);

        } catch (IllegalArgumentException error) {
            // Both handlers only log, so a failing listener or dismiss is swallowed and progress
            // is still cleared.
            Log.e("Error", error.toString());
        } catch (Exception error) {
            Log.e("Error", error.toString());
        } finally {
            progress = null;
        }
    }

    private Boolean verificarConexao(){
        return helper.verificarConexao(this.activity);
    }
}
