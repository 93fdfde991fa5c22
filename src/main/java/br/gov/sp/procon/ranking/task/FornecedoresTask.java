/*
 * Looks up suppliers matching a Fornecedores filter at the Procon attendance API and hands the
 * outcome to a FornecedoresDelegate as a FornecedoresRes. The constructor shows a blocking dialog.
 * doInBackground serialises the filter to JSON, posts it with the caller's credentials and maps
 * the JSON array reply, and onPostExecute closes the dialog and notifies the delegate. HTTP error
 * replies keep their real status code, and 404 and 500 get fallback messages when the server sends
 * none. Exceptions and missing connectivity give STATUS_CODE_DEFAULT instead.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.inteface.FornecedoresDelegate;
import br.gov.sp.procon.ranking.model.Fornecedores;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.FornecedoresRes;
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

public class FornecedoresTask extends AsyncTask<Object, Object, FornecedoresRes> {

    private FornecedoresDelegate callback;
    private Activity activity;
    private ProgressDialog progress;
    /**
     * The result is created lazily by whichever path finishes, guarded by the null checks below.
     */
    private FornecedoresRes resultado;
    private ProconHelper helper;


    public FornecedoresTask(Activity activity, FornecedoresDelegate interf) {
        this.activity = activity;
        callback = interf;
        helper=new ProconHelper();
        // The dialog is shown from the constructor, so the task must be built on the UI thread;
        // only onPostExecute dismisses it.
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, carregando fornecedores!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected FornecedoresRes doInBackground(Object... params) {
        // params must be the filter object, user, password and token, in that order. These casts
        // run before the try, so wrong types or fewer than four values throw instead of producing
        // a result.
        Fornecedores fn = (Fornecedores) params[0];
        String usuario = (String) params[1];
        String senha = (String) params[2];
        String token = (String) params[3];

        Gson gson = new Gson();
        if (verificarConexao()) {
            try {
                String url =
                        "https://servicos.procon.sp.gov.br/api/atendimento/dominios/fornecedores";
                // The filter becomes the request body; plain Gson writes its fields regardless of
                // @Expose and by default leaves out null ones.
                String jsonEntrada = gson.toJson(fn);
                Retorno retorno = helper.executePost(url, usuario, senha, token, jsonEntrada);
                if (retorno.getStatusCode() == 200) {
                    resultado = new FornecedoresRes();
                    // The reply must be a JSON array; an object or malformed body fails here and
                    // ends in the generic handler.
                    JSONArray jsonArr =
                            (JSONArray) new JSONTokener(retorno.getStrRetorno()).nextValue();
                    Type tipolist = new TypeToken<ArrayList<Fornecedores>>() {}.getType();
                    resultado.setFornecedoresArrayList(gson.fromJson(jsonArr.toString(), tipolist));
                    resultado.setStatusCode(retorno.getStatusCode());
                    return resultado;
                } else {
                    // On 404 the server message is used when it is non-null and non-empty;
                    // otherwise the default applies. For example, a 404 with an empty message
                    // yields status 404 and "Nenhum fornecedor encontrado".
                    if (retorno.getStatusCode() == 404) {
                        if (resultado == null) {
                            resultado = new FornecedoresRes();
                        }
                        resultado.setStatusCode(retorno.getStatusCode());
                        resultado.setMensagem(
                                (retorno.getMensagem() != null && !retorno.getMensagem().isEmpty())
                                        ? retorno.getMensagem() : "Nenhum fornecedor encontrado");
                        return resultado;
                    } else if (retorno.getStatusCode() == 500) {
                        if (resultado == null) {
                            resultado = new FornecedoresRes();
                        }
                        resultado.setStatusCode(retorno.getStatusCode());
                        resultado.setMensagem(
                                (retorno.getMensagem() != null && !retorno.getMensagem().isEmpty())
                                        ? retorno.getMensagem() :
                                        "Não é possível abrir uma reclamação para este CNPJ.");
                        return resultado;
                    }

                    // Any other status, for example 403, keeps its code. Here only a null message
                    // triggers the fallback, so an empty server message passes through as "".
                    if (resultado == null) {
                        resultado = new FornecedoresRes();
                    }
                    resultado.setStatusCode(retorno.getStatusCode());
                    resultado.setMensagem(retorno.getMensagem() != null ? retorno.getMensagem() :
                            "Nenhum fornecedor encontrado");
                    return resultado;
                }

            } catch (SocketException e) {
                // Transport failures use STATUS_CODE_DEFAULT instead of an HTTP code.
                // SocketException is caught before its supertype IOException so that this handler
                // stays reachable.
                if (resultado == null) {
                    resultado = new FornecedoresRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua " +
                        "conexão de rede");
                return resultado;
            } catch (IOException e) {
                if (resultado == null) {
                    resultado = new FornecedoresRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua " +
                        "conexão de rede");
                return resultado;
            } catch (Exception e) {
                if (resultado == null) {
                    resultado = new FornecedoresRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua " +
                        "conexão de rede");
                return resultado;
            }

        } else {
            // Without connectivity this branch builds the default result, and the final statement
            // returns it.
            if (resultado == null) {
                resultado = new FornecedoresRes();
            }
            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão " +
                    "de rede");
        }
        return resultado;
    }

    @Override
    protected void onPostExecute(FornecedoresRes fornecedoresRes) {
        try {
            // The dialog is dismissed before the delegate runs. Delegate exceptions are logged,
            // and finally always drops the dialog reference.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            // The delegate runs on the UI thread only after the dialog has been dismissed.
            callback.onFornecedoresResult(fornecedoresRes);
        } catch (Exception e) {
            Log.e("FornecedoresTask", "Erro ao processar resultado de fornecedores", e);
        } finally {
            progress = null;
        }
    }

    private Boolean verificarConexao() {
        // Delegates the connectivity check to ProconHelper with the activity as context.
        return helper.verificarConexao(activity);
    }
}
