/*
 * Sends a complaint's details to the server with a caller-chosen HTTP method and reads the
 * server's copy back into a DetalhesReclamacaoRes for the delegate. As in the upload task, the
 * constructor shows the progress dialog immediately, so the task must be built on the UI thread.
 * Both 200 and 201 count as success. Status 500 gets a fixed network message whatever its body
 * says, and other codes use the body's "message" value. onPostExecute closes the dialog and calls
 * onDetalhesReclamacaoResult.
 */
package br.gov.sp.procon.ranking.task.reclamacao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.reclamacao.DetalhesReclamacaoDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.reclamacao.DetalhesReclamacao;
import br.gov.sp.procon.ranking.res.reclamacao.DetalhesReclamacaoRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DetalhesReclamacaoTask extends AsyncTask<Object, Object, DetalhesReclamacaoRes> {
    private ProgressDialog progress;
    private DetalhesReclamacaoDelegate callback;
    private Activity activity;
    /**
     * Created lazily within doInBackground. A single run starts with it null.
     */
    private DetalhesReclamacaoRes resultado;

    private ProconHelper helper;

    /**
     * Metodo construtor
     *
     * @param activity
     * @param callback
     */
    public DetalhesReclamacaoTask(Activity activity, DetalhesReclamacaoDelegate callback) {

        this.activity = activity;
        this.callback = callback;
        helper = new ProconHelper();

        // The dialog is visible from construction until onPostExecute dismisses it.
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, Enviando Detalhes da reclamação!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Envia os detalhes da reclamacao ao servidor
     *
     * @param params : detalhes, metodo, token, tag e id da reclamacao
     * @return DetalhesReclamacaoRes
     */
    @Override
    protected DetalhesReclamacaoRes doInBackground(Object... params) {

        // The caller must pass, in order: DetalhesReclamacao, HTTP method, token, tag and an
        // Integer complaint id. A wrong type or a missing entry throws before the try block.
        DetalhesReclamacao detalhesReclamacao = (DetalhesReclamacao) params[0];
        String metodo = (String) params[1];
        String token = (String) params[2];
        String tag = (String) params[3];
        int id = (Integer) params[4];

        // Only fields annotated with @Expose are written into the request or read from the reply.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        if (verificarConexao()) {

            try {
                // For example, id 42 gives ".../reclamacoes/42/detalhe".
                String url = "https://servicos.procon.sp.gov.br/api/atendimento/reclamacoes/" + id + "/detalhe";

                Retorno rtn = helper.executePost(url, metodo, token, tag, gson.toJson(detalhesReclamacao));

                // A null rtn leaves resultado null, and null is what the delegate receives.
                if (rtn != null) {


                    // The nested checks sort the status codes. 201 fails the first test and 200
                    // fails the second, so both fall through to the success code below. 500
                    // returns status 500 with the fixed network message. Any other code, such as
                    // 404, uses the body.
                    if (rtn.getStatusCode() != HttpURLConnection.HTTP_CREATED) {

                        if (rtn.getStatusCode() != HttpURLConnection.HTTP_OK) {

                            if (rtn.getStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {

                                if (resultado == null) resultado = new DetalhesReclamacaoRes();

                                resultado.setStatusCode(rtn.getStatusCode());
                                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
                                return resultado;

                            } else {

                                if (resultado == null) resultado = new DetalhesReclamacaoRes();

                                // A JSON object body gives its "message" value. Another parsable
                                // value is used as raw text, and unparsable text or a missing key
                                // throws into the generic catch.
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

                    // On success the body must be a JSON object, which Gson maps back into
                    // DetalhesReclamacao. A non-object body throws a ClassCastException that the
                    // generic catch handles.
                    resultado = new DetalhesReclamacaoRes();
                    JSONObject obj = (JSONObject) new JSONTokener(rtn.getStrRetorno()).nextValue();

                    Type type = new TypeToken<DetalhesReclamacao>() {
                    }.getType();
                    DetalhesReclamacao detalhesReclamacaoRetorno = gson.fromJson(obj.toString(), type);

                    resultado.setDetalhesReclamacao(detalhesReclamacaoRetorno);
                    // The actual status, 200 or 201, is kept so the delegate can tell them apart.
                    resultado.setStatusCode(rtn.getStatusCode());

                }

            } catch (SocketException ex) {

                // SocketException must come before its superclass IOException. All three handlers
                // return the default code with the same message.
                if (resultado == null) resultado = new DetalhesReclamacaoRes();

                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");

                return resultado;

            } catch (IOException ex) {

                if (resultado == null) resultado = new DetalhesReclamacaoRes();

                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");

                return resultado;

            } catch (Exception ex) {
                if (resultado == null) resultado = new DetalhesReclamacaoRes();

                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
                return resultado;

            }

        } else {
            if (resultado == null) resultado = new DetalhesReclamacaoRes();

            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);

            resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");

        }
        // Reached after a success, a null rtn, or the offline branch.
        return resultado;
    }


    /**
     * Metodo que retorna o valor para a Activity que
     * executou o Task
     *
     * @param objects
     */
    @Override
    protected void onPostExecute(DetalhesReclamacaoRes objects) {

        // The isShowing check skips a dialog that is already closed.
        try {
            if (progress != null && progress.isShowing())
                progress.dismiss();

            // Any exception from dismiss or from this callback is swallowed by the empty catch. A
            // throw from dismiss also keeps this call from running.
            callback.onDetalhesReclamacaoResult(objects);

        } catch (Exception e) {

        } finally {

            // Always cleared, so the task no longer holds the dialog.
            progress = null;
        }

    }

    /**
     * The activity is the Context for the connectivity check.
     */
    private Boolean verificarConexao() {
        return helper.verificarConexao(activity);
    }
}
