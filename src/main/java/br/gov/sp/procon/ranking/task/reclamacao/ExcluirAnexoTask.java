/*
 * Asks the server to delete an attachment, using a full URL and HTTP method supplied by the caller
 * and an ExcluirAnexo as the body. The result object is local to doInBackground and created first,
 * so every path returns a non-null ExcluirAnexoRes. The codes 200 and 201 count as success; on
 * success the Retorno's status and message are copied, and a non-empty body is also parsed back
 * into an ExcluirAnexo. onPostExecute closes the dialog and delivers the result in two separate
 * try blocks.
 */
package br.gov.sp.procon.ranking.task.reclamacao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.inteface.reclamacao.ExcluirAnexoDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.reclamacao.ExcluirAnexo;
import br.gov.sp.procon.ranking.res.reclamacao.ExcluirAnexoRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ExcluirAnexoTask extends AsyncTask<Object, Object, ExcluirAnexoRes> {

    private ProgressDialog progress;
    private ExcluirAnexoDelegate callback;
    private Activity activity;

    private ProconHelper helper;

    /**
     * Metodo construtor
     *
     * @param activity
     * @param callback
     */
    public ExcluirAnexoTask(Activity activity, ExcluirAnexoDelegate callback) {

        this.activity = activity;
        this.callback = callback;
        helper = new ProconHelper();

        // Shown from construction, so the task must be created on the UI thread.
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, Excluindo anexo!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Envia ao servidor a exclusao de um anexo
     *
     * @param params : anexo, url, metodo, token e tag
     * @return ExcluirAnexoRes
     */
    @Override
    protected ExcluirAnexoRes doInBackground(Object... params) {

        // Created up front rather than lazily, so a null rtn still yields an object whose code and
        // message were never set.
        ExcluirAnexoRes resultado = new ExcluirAnexoRes();
        // The caller must pass, in order: ExcluirAnexo, full URL, HTTP method, token and tag.
        // Unlike the other tasks, the address is not built here.
        ExcluirAnexo excluirAnexo = (ExcluirAnexo) params[0];
        String url = (String) params[1];
        String metodo = (String) params[2];
        String token = (String) params[3];
        String tag = (String) params[4];

        // Plain Gson serializes every non-transient field, not only those annotated with @Expose.
        Gson gson = new Gson();

        if (verificarConexao()) {

            try {

                Retorno rtn = helper.executePost(url, metodo, token, tag, gson.toJson(excluirAnexo));

                if (rtn != null) {

                    // 200 and 201 both skip to the success code. 500 gets the fixed network
                    // message with status 500, and any other code uses the body's "message" value
                    // or its raw text.
                    if (rtn.getStatusCode() != HttpURLConnection.HTTP_OK) {

                        if (rtn.getStatusCode() != HttpURLConnection.HTTP_CREATED) {

                            if (rtn.getStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {

                                resultado.setStatusCode(rtn.getStatusCode());
                                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");

                                return resultado;

                            } else {

                                // Unparsable text, or an object with no "message", throws and ends
                                // in the generic catch with the default code.
                                if (new JSONTokener(rtn.getMensagem()).nextValue() instanceof JSONObject) {
                                    JSONObject obj = (JSONObject) new JSONTokener(rtn.getMensagem()).nextValue();

                                    resultado.setStatusCode(rtn.getStatusCode());
                                    resultado.setMensagem(obj.get("message").toString());


                                } else {
                                    resultado.setStatusCode(rtn.getStatusCode());
                                    resultado.setMensagem(rtn.getMensagem());
                                }
                                return resultado;
                            }
                        }
                    }

                    // An empty body, for example a 200 with "", skips parsing and leaves the
                    // returned ExcluirAnexo unset. A null body throws inside the try and ends with
                    // the default code.
                    if (!rtn.getStrRetorno().equals("")) {
                        JSONObject obj = (JSONObject) new JSONTokener(rtn.getStrRetorno()).nextValue();

                        Type type = new TypeToken<ExcluirAnexo>() {
                        }.getType();

                        ExcluirAnexo excluirAnexoRetorno = gson.fromJson(obj.toString(), type);

                        resultado.setExcluirAnexo(excluirAnexoRetorno);

                        resultado.setStatusCode(rtn.getStatusCode());
                    }
                    // Status and message are copied on every success, whether or not the body was
                    // parsed.
                    resultado.setStatusCode(rtn.getStatusCode());
                    resultado.setMensagem(rtn.getMensagem());
                }


            } catch (SocketException ex) {

                // The three handlers give the same default code and message. SocketException has
                // to precede IOException, its superclass.
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");

                return resultado;
            } catch (IOException ex) {

                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");

                return resultado;
            } catch (Exception ex) {

                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
                return resultado;

            }
        } else {

            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);

            resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");

        }
        return resultado;
    }


    /**
     * Metodo que retorna o valor para a Activity que
     * executou o Task
     *
     * @param objects
     */
    @Override
    protected void onPostExecute(ExcluirAnexoRes objects) {

        try {
            // The dialog is closed before the callback. A throw from dismiss or from the callback
            // is logged, and one from dismiss does not skip the callback. progress is cleared in
            // every case.
            if (progress != null && progress.isShowing())
                progress.dismiss();

        } catch (Exception e) {

            // Logged as a warning, so the callback below still runs.
            Log.w("ExcluirAnexoTask", "Falha ao fechar o dialogo", e);
        } finally {

            progress = null;
        }

        try {
            // Kept in its own try block, so a failure here is logged at error level apart from the
            // dialog warning.
            callback.onExcluirAnexoResult(objects);
        } catch (Exception e) {
            Log.e("ExcluirAnexoTask", "Falha ao entregar o resultado", e);
        }

    }

    private Boolean verificarConexao() {
        // The activity serves as the Context for ProconHelper's connectivity check.
        return helper.verificarConexao(activity);
    }

}
