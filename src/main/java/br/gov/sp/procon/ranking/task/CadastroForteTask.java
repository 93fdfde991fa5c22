/*
 * Sends a CadastroForte to a fixed endpoint in the background and hands a CadastroForteRes back to
 * the delegate. The constructor shows a non-cancelable progress dialog. doInBackground checks
 * connectivity, posts the Gson JSON through ProconHelper and maps the Retorno into a status code,
 * a message and, on success, a parsed CadastroForte. onPostExecute then closes the dialog and
 * calls the delegate. A missing connection and every caught exception give the same result:
 * Constantes.STATUS_CODE_DEFAULT with a generic network-error message.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.CadastroForteDelegate;
import br.gov.sp.procon.ranking.model.CadastroForte;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.CadastroForteRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CadastroForteTask extends AsyncTask<Object, Object, CadastroForteRes> {

    private Activity activity;
    private CadastroForteDelegate callback;
    private ProgressDialog progress;
    private ProconHelper helper;

    /**
     * Call this on the UI thread before execute. The dialog is shown here, not in onPreExecute, so
     * it is visible before the task starts.
     */
    public CadastroForteTask(Activity activity, CadastroForteDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        helper = new ProconHelper();
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, Enviando cadastro!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected CadastroForteRes doInBackground(Object... params) {
        CadastroForteRes res = new CadastroForteRes();
        // params is positional: the CadastroForte, then url, metodo, versao, usuario and senha.
        // All six must be present, because a short array throws here, outside the try, instead of
        // producing a result.
        CadastroForte cadastroForte = (CadastroForte) params[0];
        String url = (String) params[1];
        String metodo = (String) params[2];
        String versao = (String) params[3];
        String usuario = (String) params[4];
        String senha = (String) params[5];
        Gson objGson = new Gson();
        if (verificarConexao()) {
            try {
                // Endpoint and method are fixed; url, metodo and versao are not used
                Retorno retorno = helper.executePost("https://servicos.procon.sp.gov.br/api/atendimento/consumidores", "POST", usuario, senha, objGson.toJson(cadastroForte));
                // A null Retorno returns res with no status code or message set.
                if (retorno != null) {
                    if (retorno.getStatusCode() == 200 || retorno.getStatusCode() == 201) {
                        // Both 200 and 201 count as success. An empty body keeps the status and
                        // message but leaves the CadastroForte unset. A non-empty body must be a
                        // JSON object, or the cast throws and the catch-all reports the network
                        // error.
                        if (!retorno.getStrRetorno().equals("")) {
                            JSONTokener tokener = new JSONTokener(retorno.getStrRetorno());
                            JSONObject obj = (JSONObject) tokener.nextValue();
                            // Gson maps the JSON text into a new CadastroForte, which replaces the
                            // local instance that was sent.
                            Type tipoLista = new TypeToken<CadastroForte>() {
                            }.getType();
                            cadastroForte = objGson.fromJson(obj.toString(), tipoLista);
                            res.setCadastroForte(cadastroForte);
                        }
                        res.setStatusCode(retorno.getStatusCode());
                        res.setMensagem(retorno.getMensagem());
                    } else {
                        // A 500 keeps its code, but the server text is swapped for the generic
                        // network message.
                        if (retorno.getStatusCode() == 500) {
                            res.setStatusCode(retorno.getStatusCode());
                            res.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                        } else {
                            // Other codes parse the message as JSON. {"message":"Dados inválidos"}
                            // yields Dados inválidos, and any parsed value other than an object
                            // falls back to the raw message. An object without a message key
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
    protected void onPostExecute(CadastroForteRes cadastroForteRes) {
        try {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            callback.onCadastroForteResult(cadastroForteRes);
        } catch (Exception ex) {

        } finally {
            progress = null;
        }
    }

    private Boolean verificarConexao() {
        return helper.verificarConexao(this.activity);
    }
}
