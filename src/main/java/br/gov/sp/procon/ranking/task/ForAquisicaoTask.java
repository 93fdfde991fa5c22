/*
 * Retrieves the list of acquisition methods from the Procon attendance API with the caller's user,
 * password and token, and delivers it to an AquisicaoDelegate wrapped in a ForAquisicaoRes. The
 * constructor shows a non-cancelable dialog, doInBackground posts the request and parses the JSON
 * array reply, and onPostExecute closes the dialog and calls the delegate. Every path returns a
 * non-null result. A 200 reply carries the list and status 200; any other status, exception or
 * missing connection carries STATUS_CODE_DEFAULT and the same connection message.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.inteface.AquisicaoDelegate;
import br.gov.sp.procon.ranking.model.ForAquisicao;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.ForAquisicaoRes;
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

public class ForAquisicaoTask extends AsyncTask<String, Object, ForAquisicaoRes> {

    private AquisicaoDelegate callback;
    private Activity activity;
    private ProgressDialog progress;
    /**
     * The result is built lazily on whichever path finishes first; the null checks below create it
     * when no earlier step did.
     */
    private ForAquisicaoRes resultado;
    private ProconHelper helper;

    public ForAquisicaoTask(Activity activity, AquisicaoDelegate interf) {
        this.activity = activity;
        callback = interf;

        helper = new ProconHelper();

        // The dialog is shown from the constructor, so the task has to be created on the UI
        // thread; it stays up until onPostExecute dismisses it.
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, carregando forma de aquisição!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected ForAquisicaoRes doInBackground(String... params) {
        // params must hold user, password and token in that order. Fewer than three values throw
        // ArrayIndexOutOfBoundsException before the try is reached.
        String usuario = params[0];
        String senha = params[1];
        String token = params[2];
        // A plain Gson maps every field of ForAquisicao, not only @Expose ones.
        Gson gson = new Gson();
        if (verificarConexao()) {
            try {
                String url = "https://servicos.procon.sp.gov.br/api/atendimento/dominios" +
                        "/meiosAquisicoes/";
                // The request goes through executePost with a null body, so only the credentials
                // and token travel with it.
                Retorno retorno = helper.executePost(url, usuario, senha, token, null);
                if (retorno.getStatusCode() == 200) {
                    resultado = new ForAquisicaoRes();
                    // The body must be a JSON array; an object reply fails this cast and ends in
                    // the generic handler with the connection message.
                    JSONArray jsonArr =
                            (JSONArray) new JSONTokener(retorno.getStrRetorno()).nextValue();
                    Type tipolist = new TypeToken<ArrayList<ForAquisicao>>() {}.getType();
                    resultado.setForAquisicaos(gson.fromJson(jsonArr.toString(), tipolist));
                    resultado.setStatusCode(retorno.getStatusCode());
                    return resultado;
                } else {
                    // The real status code is replaced here. A 401 or 500, for example, reaches
                    // the delegate as STATUS_CODE_DEFAULT with the connection message.
                    if (resultado == null) {
                        resultado = new ForAquisicaoRes();
                    }
                    resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                    resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua " +
                            "conexão de rede");
                    return resultado;
                }

            } catch (SocketException e) {
                // SocketException is an IOException subtype, so this handler must precede the
                // IOException one; all handlers produce the same result.
                if (resultado == null) {
                    resultado = new ForAquisicaoRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua " +
                        "conexão de rede");
                return resultado;
            } catch (IOException e) {
                if (resultado == null) {
                    resultado = new ForAquisicaoRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua " +
                        "conexão de rede");
                return resultado;
            } catch (Exception e) {
                if (resultado == null) {
                    resultado = new ForAquisicaoRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua " +
                        "conexão de rede");
                return resultado;
            }

        } else {
            // With no connection the code and message match a failed request. This branch does not
            // return; the result reaches the delegate through the final return.
            if (resultado == null) {
                resultado = new ForAquisicaoRes();
            }
            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão " +
                    "de rede");
        }
        return resultado;
    }

    @Override
    protected void onPostExecute(ForAquisicaoRes forAquisicaoRes) {
        try {
            // The dialog is dismissed before the callback. Callback exceptions are logged, and
            // finally always clears the reference.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            callback.onForAquisicaoResult(forAquisicaoRes);
        } catch (Exception e) {
            Log.e("ForAquisicaoTask", "Erro ao processar forma de aquisição", e);
        } finally {
            progress = null;
        }
    }


    private Boolean verificarConexao() {
        // Delegates the connectivity check to ProconHelper with the activity as context.
        return helper.verificarConexao(activity);
    }


}
