/*
 * Loads the list of payment methods and passes it to a FormaPagtoDelegate inside a FormaPagtoRes.
 * The constructor shows a blocking progress dialog, doInBackground performs a GET and maps the
 * JSON array reply, and onPostExecute dismisses the dialog and notifies the delegate. The delegate
 * always gets a non-null result. A success carries status 200 with the list; any other status,
 * exception or lack of connectivity carries STATUS_CODE_DEFAULT and a connection message.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.inteface.FormaPagtoDelegate;
import br.gov.sp.procon.ranking.model.FormaPagto;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.FormaPagtoRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONTokener;

public class FormaPagtoTask extends AsyncTask<String, Object, FormaPagtoRes> {
    private FormaPagtoDelegate callback;
    private Activity activity;
    private ProgressDialog progress;
    /**
     * The result is created on demand; each failure path instantiates it only if no earlier step
     * already did.
     */
    private FormaPagtoRes resultado;
    private ProconHelper helper;


    public FormaPagtoTask(Activity activity, FormaPagtoDelegate interf) {
        this.activity = activity;
        callback = interf;

        helper = new ProconHelper();

        // The dialog is shown in the constructor, so the task must be created on the UI thread,
        // and the dialog remains until onPostExecute.
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, carregando as formas de pagamento!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }


    @Override
    protected FormaPagtoRes doInBackground(String... params) {
        // params are not read, so no caller-supplied value reaches the request. A plain Gson maps
        // all fields of FormaPagto.
        Gson gson = new Gson();
        if (verificarConexao()) {
            try {
                String url= "";
                // The GET is sent with no user, password or body.
                Retorno retorno = helper.request(url, "GET", null,
                        null,null);
                if (retorno.getStatusCode() == 200) {
                    resultado = new FormaPagtoRes();
                    // The body must be a JSON array; an object or malformed text ends in the
                    // generic catch.
                    JSONArray jsonArr =
                            (JSONArray) new JSONTokener(retorno.getStrRetorno()).nextValue();
                    Type tipolist = new TypeToken<ArrayList<FormaPagto>>() {}.getType();
                    resultado.setFormaPagtoArrayList(gson.fromJson(jsonArr.toString(), tipolist));
                    resultado.setStatusCode(retorno.getStatusCode());
                    return resultado;
                } else {
                    // Any non-200 status, for example 404, is reported as STATUS_CODE_DEFAULT, so
                    // the delegate cannot tell it apart from a network failure.
                    if (resultado == null) {
                        resultado = new FormaPagtoRes();
                    }
                    resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                    resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua " +
                            "conexão de rede");
                    return resultado;
                }

            } catch (SocketException e) {
                // SocketException is caught before its supertype IOException so that this handler
                // stays reachable; the handlers are identical.
                if (resultado == null) {
                    resultado = new FormaPagtoRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua " +
                        "conexão de rede");
                return resultado;
            } catch (IOException e) {
                if (resultado == null) {
                    resultado = new FormaPagtoRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua " +
                        "conexão de rede");
                return resultado;
            } catch (Exception e) {
                if (resultado == null) {
                    resultado = new FormaPagtoRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua " +
                        "conexão de rede");
                return resultado;
            }

        } else {
            // Without connectivity the same default result is built here and returned by the final
            // statement.
            if (resultado == null) {
                resultado = new FormaPagtoRes();
            }
            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão " +
                    "de rede");
        }
        return resultado;
    }

    @Override
    protected void onPostExecute(FormaPagtoRes formaPagtoRes) {
        try {
            // The dialog is dismissed before the delegate is called. Delegate exceptions are
            // logged, and the reference is cleared in finally.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            callback.onFormaPagtoResult(formaPagtoRes);
        } catch (Exception e) {
            Log.e("FormaPagtoTask", "Erro ao processar as formas de pagamento", e);
        } finally {
            progress = null;
        }
    }

    private Boolean verificarConexao() {
        // Delegates the connectivity check to ProconHelper with the activity as context.
        return helper.verificarConexao(activity);
    }
}
