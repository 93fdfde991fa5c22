/*
 * Fetches the "evite sites" list from the Procon web service off the UI thread and hands it to the
 * hosting activity. onPreExecute shows a blocking progress dialog. doInBackground checks
 * connectivity, issues a GET and turns the reply into an EviteSites object. onPostExecute closes
 * the dialog before passing that object to the activity's listener. Request errors are folded into
 * the returned object rather than thrown, while a missing connection delivers null.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.inteface.AsynkTaskListenerEviteSites;
import br.gov.sp.procon.ranking.model.EviteSites;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class EviteSitesTask extends AsyncTask<Void, Void, EviteSites> {
    private AsynkTaskListenerEviteSites callback;
    private ProgressDialog progressDialog;
    private Activity activity;
    private ProconHelper helper;

    public EviteSitesTask(Activity activity) {
        // The activity doubles as the listener, so an activity that does not implement
        // AsynkTaskListenerEviteSites fails here with ClassCastException when the task is built.
        this.callback = (AsynkTaskListenerEviteSites) activity;
        this.activity = activity;
        helper = new ProconHelper();
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.msg_carregando_dados_evite_sites));
        // The dialog is not cancelable, so the user cannot dismiss it; only onPostExecute closes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected EviteSites doInBackground(Void... voids) {

        if (ProconHelper.checaConexao(activity)) {
            try {

                // With this builder only fields marked @Expose in EviteSites are filled;
                // unannotated fields keep their defaults.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                String url = "https://sistemas.procon.sp" +
                        ".gov.br/wsprocon/index.php/eviteSites/listarSites/limite/0";
                Retorno retorno = helper.request(url, "GET", "wsprocon",
                        "SENHA_WEBSERVICE", null);

                // A 200 reply is parsed; any other status is reported with that code and the raw
                // body as the message.
                if (retorno.getStatusCode() == 200) {
                    //ok

                    EviteSites eviteSites = new EviteSites();
                    // The body must be a JSON object; an array or bare value makes this cast fail,
                    // and the generic Exception handler turns that into the retry message.
                    JSONObject jsonObj =
                            (JSONObject) new JSONTokener(retorno.getStrRetorno()).nextValue();

                    Type tipo = new TypeToken<EviteSites>() {}.getType();
                    return gson.fromJson(jsonObj.toString(), tipo);

                } else {

                    EviteSites eviteSites = new EviteSites();
                    eviteSites.setStatusCode(retorno.getStatusCode());
                    eviteSites.setMensagem(retorno.getStrRetorno());
                    return eviteSites;

                }
            } catch (SocketException e) {
                // SocketException is a subclass of IOException, so this handler must stay before
                // the IOException one to be reachable. These handlers set only the message and
                // leave the status code as EviteSites initialises it.
                Log.d("SocketException", "" + e);
                EviteSites eviteSites = new EviteSites();
                eviteSites.setMensagem("Ocorreu um erro ao processar a requisição, tente " +
                        "novamente.");
                return eviteSites;
            } catch (IOException e) {
                Log.d("IOException", "" + e);
                EviteSites eviteSites = new EviteSites();
                eviteSites.setMensagem("Ocorreu um erro ao processar a requisição, tente " +
                        "novamente.");
                return eviteSites;
            } catch (Exception e) {
                Log.d("Exception", "" + e);
                EviteSites eviteSites = new EviteSites();
                eviteSites.setMensagem("Ocorreu um erro ao processar a requisição, tente " +
                        "novamente.");
                return eviteSites;
            }


        } else {

            // With no connection the listener receives null rather than an EviteSites, so the
            // listener has to check for null.
            return null;

        }
    }

    @Override
    protected void onPostExecute(EviteSites eviteSites) {
        super.onPostExecute(eviteSites);
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The listener runs on the UI thread after the dialog is closed, and finally drops the
            // dialog reference whether or not the listener throws.
            callback.onTaskCompleteEviteSites(eviteSites);
        } catch (Exception e) {
        } finally {
            progressDialog = null;
        }

    }
}
