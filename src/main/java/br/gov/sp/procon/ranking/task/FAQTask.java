/*
 * Loads FAQ entries from the Procon web service, either the whole list or the entries for one id,
 * and delivers them to an AsyncTaskListenerFAQ. The constructor already builds and shows a
 * blocking progress dialog, so the task must be created on the UI thread and executed afterwards.
 * doInBackground fetches and parses, and onPostExecute dismisses the dialog and calls the
 * listener. Only a 200 reply yields parsed data; every other outcome hands the listener the empty
 * FaqBeanPrimario created at the start of doInBackground.
 */
package br.gov.sp.procon.ranking.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.inteface.AsyncTaskListenerFAQ;
import br.gov.sp.procon.ranking.model.FAQ;
import br.gov.sp.procon.ranking.model.FaqBeanPrimario;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class FAQTask extends AsyncTask<Object, Object, FaqBeanPrimario> {
    private AsyncTaskListenerFAQ callback;
    private Context context;
    private ProgressDialog progress;

    private ProconHelper helper;

    public FAQTask(Context context, AsyncTaskListenerFAQ callback) {
        this.callback = callback;
        this.context = context;

        helper = new ProconHelper();

        // The dialog appears as soon as the task is constructed, not in onPreExecute, and stays up
        // until onPostExecute dismisses it.
        progress = new ProgressDialog(context);
        progress.setMessage(context.getString(R.string.msg_solicitando_faq));
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected FaqBeanPrimario doInBackground(Object... params) {
        FAQ error = new FAQ();
        // This default result is returned unchanged on every path except a successful 200 parse,
        // so the listener sees an empty bean on failure.
        FaqBeanPrimario faqBeans = new FaqBeanPrimario();
        // This Gson instance populates only the @Expose-annotated fields of FaqBeanPrimario.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // params[0] is the id and params[1] must also be a String. Both casts run outside the try,
        // so a missing or non-String argument throws instead of producing the empty result.
        String id = (String) params[0];
        String tipo = (String) params[1];
        if (verificarConexao()) {
            try {
                Retorno retorno;
                // The id "0" selects the full list; any other id, for example "12", is appended to
                // the URL as /id/12. A null id throws NullPointerException here, which the generic
                // Exception handler below catches.
                if (id.equalsIgnoreCase("0")) {
                    String url = "https://sistemas.procon.sp" +
                            ".gov" +
                            ".br/wsprocon/index" +
                            ".php/faq/listarPerguntas/limite/0";
                    retorno = helper.request(url, "GET", "wsprocon",
                            "SENHA_WEBSERVICE", null);
                } else {
                    String url = "https://sistemas.procon.sp" +
                            ".gov" +
                            ".br/wsprocon/index" +
                            ".php/faq/listarPerguntas/limite/0/id/" + id;
                    retorno = helper.request(url, "GET", "wsprocon",
                            "SENHA_WEBSERVICE", null);
                }

                if (retorno.getStatusCode() == 200) {
                    JSONObject jsonObj;
                    Type tipolist;
                    // The body must be a JSON object. It is re-serialised and mapped through the
                    // type token, so a JSON array reply falls into the generic catch.
                    jsonObj =
                            (JSONObject) new JSONTokener(retorno.getStrRetorno()).nextValue();
                    tipolist = new TypeToken<FaqBeanPrimario>() {}.getType();
                    return gson.fromJson(jsonObj.toString(), tipolist);
                } else if (retorno.getStatusCode() == 401) {
                    error.setCodErro(retorno.getStatusCode());
                    error.setMensagem(retorno.getStrRetorno());
                    return faqBeans;
                } else {
                    error.setCodErro(Constantes.STATUS_CODE_DEFAULT);
                    error.setMensagem("Problemas de conexão com o servidor, tente novamente.");
                    return faqBeans;
                }

            } catch (SocketException e) {
                // SocketException extends IOException, so it must be caught first; all three
                // handlers end the same way.
                error.setCodErro(Constantes.STATUS_CODE_DEFAULT);
                error.setMensagem("Problemas de conexão com o servidor, tente novamente.");
                return faqBeans;
            } catch (IOException e) {
                error.setCodErro(Constantes.STATUS_CODE_DEFAULT);
                error.setMensagem("Problemas de conexão com o servidor, tente novamente.");
                return faqBeans;
            } catch (Exception e) {
                error.setCodErro(Constantes.STATUS_CODE_DEFAULT);
                error.setMensagem("Problemas de conexão com o servidor, tente novamente.");
                return faqBeans;
            }
        } else {
            error.setCodErro(Constantes.STATUS_CODE_DEFAULT);
            error.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de " +
                    "rede");
            return faqBeans;
        }
    }

    @Override
    protected void onPostExecute(FaqBeanPrimario faq) {
        try {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            // The listener is called only after the dialog is dismissed, and finally clears the
            // dialog reference even if the call throws.
            callback.onTaskCompleteFAQ(faq);
        } catch (Exception e) {
        } finally {
            progress = null;
        }
    }

    private Boolean verificarConexao() {
        // Delegates the connectivity check to ProconHelper using the stored context.
        return helper.verificarConexao(context);
    }
}
