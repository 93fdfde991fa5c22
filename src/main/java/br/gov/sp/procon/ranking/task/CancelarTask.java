/*
 * Posts a Cancelar to url plus versao in the background and returns a CancelarRes to the delegate.
 * The constructor shows a non-cancelable dialog. doInBackground checks connectivity, sends the
 * Gson JSON through ProconHelper with the caller's method and credentials, and maps the Retorno.
 * onPostExecute closes the dialog and calls onCancelarResult. A missing connection and any caught
 * exception both yield Constantes.STATUS_CODE_DEFAULT with the generic network-error message.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.CancelarDelegate;
import br.gov.sp.procon.ranking.model.Cancelar;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.CancelarRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CancelarTask extends AsyncTask<Object, Object, CancelarRes> {

    private Activity activity;
    private CancelarDelegate callback;
    private ProgressDialog progress;
    private ProconHelper helper;

    /**
     * Construct on the UI thread; the progress dialog is shown at once and stays until
     * onPostExecute.
     */
    public CancelarTask(Activity activity, CancelarDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        helper = new ProconHelper();
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, Enviando cancelamento!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected CancelarRes doInBackground(Object... params) {
        CancelarRes res = new CancelarRes();
        // Expects six positional params: the Cancelar, url, metodo, versao, usuario and senha. A
        // missing one throws before the try is reached.
        Cancelar cancelar = (Cancelar) params[0];
        String url = (String) params[1];
        String metodo = (String) params[2];
        String versao = (String) params[3];
        String usuario = (String) params[4];
        String senha = (String) params[5];
        Gson objGson = new Gson();
        if (verificarConexao()) {
            try {
                // The address is plain concatenation, so url "…/cancelamento/" and versao "v2"
                // give "…/cancelamento/v2"; any separator must already be in url. metodo is passed
                // through as the HTTP method.
                Retorno retorno = helper.executePost(url + versao, metodo, usuario, senha, objGson.toJson(cancelar));
                if (retorno != null) {
                    if (retorno.getStatusCode() == 200 || retorno.getStatusCode() == 201) {
                        // On success an empty body leaves Cancelar unset on res. A non-empty body
                        // that is not a JSON object fails the cast and lands in the catch-all.
                        if (!retorno.getStrRetorno().equals("")) {
                            JSONTokener tokener = new JSONTokener(retorno.getStrRetorno());
                            JSONObject obj = (JSONObject) tokener.nextValue();
                            Type tipoLista = new TypeToken<Cancelar>() {
                            }.getType();
                            cancelar = objGson.fromJson(obj.toString(), tipoLista);
                            res.setCancelar(cancelar);
                        }
                        res.setStatusCode(retorno.getStatusCode());
                        res.setMensagem(retorno.getMensagem());
                    } else {
                        // A 500 reports the generic network message rather than the server's text.
                        if (retorno.getStatusCode() == 500) {
                            res.setStatusCode(retorno.getStatusCode());
                            res.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                        } else {
                            // For other codes, a JSON object message contributes its message field
                            // and any other value keeps the raw text. An object lacking message
                            // throws into the catch-all.
                            JSONTokener tokener = new JSONTokener(retorno.getMensagem());
                            Object obj = tokener.nextValue();
                            res.setStatusCode(retorno.getStatusCode());
                            if (obj instanceof JSONObject) {
                                res.setMensagem(((JSONObject) obj).get("message").toString());
                            } else {
                                res.setMensagem(retorno.getMensagem());
                            }
                        }
                    }
                }
            } catch (SocketException se) {
                res.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                res.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            } catch (IOException ioe) {
                res.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                res.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            } catch (Exception e) {
                res.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                res.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            }
        } else {
            res.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            res.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }
        return res;
    }

    @Override
    protected void onPostExecute(CancelarRes cancelarRes) {
        // Dismisses before notifying, swallows any exception from either step, and clears progress
        // in finally.
        try {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            callback.onCancelarResult(cancelarRes);
        } catch (Exception ex) {

        } finally {
            progress = null;
        }
    }

    private Boolean verificarConexao() {
        return helper.verificarConexao(this.activity);
    }
}
