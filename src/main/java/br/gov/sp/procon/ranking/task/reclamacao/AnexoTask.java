/*
 * Uploads a complaint's attachment on a background thread and hands an AnexoRes to the caller's
 * delegate on the UI thread. The constructor shows a non-cancelable progress dialog right away, so
 * the task must be built on the UI thread. doInBackground then checks connectivity, serializes the
 * Anexos with Gson, sends it through ProconHelper.executePost and turns the returned Retorno into
 * the result. onPostExecute closes the dialog and passes that result to onAnexoResult.
 */
package br.gov.sp.procon.ranking.task.reclamacao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.reclamacao.AnexoDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.reclamacao.Anexos;
import br.gov.sp.procon.ranking.res.reclamacao.AnexoRes;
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

public class AnexoTask extends AsyncTask<Object, Object, AnexoRes> {

    private ProgressDialog progress;
    private AnexoDelegate callback;
    private Activity activity;
    /**
     * Filled in doInBackground and returned from it. An AsyncTask instance can execute only once,
     * so this field is null at the start of each run.
     */
    private AnexoRes resultado;
    private ProconHelper helper;


    /**
     * Metodo construtor
     *
     * @param activity
     * @param anexo
     */
    public AnexoTask(Activity activity, AnexoDelegate anexo) {

        this.activity = activity;
        callback = anexo;
        helper = new ProconHelper();


        // The dialog appears as soon as the task is constructed, before execute is called. Only
        // onPostExecute closes it.
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, enviando anexo...");
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Envia o anexo da reclamacao ao servidor
     *
     * @param params : anexo, metodo, token, tag e id da reclamacao
     * @return AnexoRes
     */
    @Override
    protected AnexoRes doInBackground(Object... params) {
        // The caller must pass, in order: Anexos, HTTP method, token, tag and an Integer complaint
        // id. A missing entry or a wrong type throws here, before the try block, so none of the
        // fallback results below are produced.
        Anexos anexos = (Anexos) params[0];
        String metodo = (String) params[1];
        String token = (String) params[2];
        String tag = (String) params[3];
        int reclamacaoId = (Integer) params[4];

        // Only fields marked with @Expose are written into the request body and read back from the
        // reply.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();


        // With no connection no request is made, and the result gets the default status code and
        // the network message.
        if (verificarConexao()) {

            try {
                // The complaint id is concatenated into the path. For example, id 42 gives
                // ".../reclamacoes/42/anexos".
                String url = "https://servicos.procon.sp.gov.br/api/atendimento/reclamacoes/" + reclamacaoId + "/anexos";

                Retorno rtn = helper.executePost(url, metodo, token, tag, gson.toJson(anexos));

                // If rtn is null, nothing is set, resultado stays null, and null reaches the
                // delegate.
                if (rtn != null) {


                    // Only 201 Created counts as success. Any other code, including 200, takes
                    // this error branch.
                    if (rtn.getStatusCode() != HttpURLConnection.HTTP_CREATED) {
                        if (resultado == null) resultado = new AnexoRes();

                        // A JSON object body supplies its "message" value: status 400 with
                        // {"message":"x"} gives status 400 and message "x". Any other parsable
                        // JSON value is passed on as raw text. Text that does not parse, or an
                        // object without "message", throws and ends in the generic catch.
                        if (new JSONTokener(rtn.getMensagem()).nextValue() instanceof JSONObject) {
                            JSONObject obj1 = (JSONObject) new JSONTokener(rtn.getMensagem()).nextValue();

                            resultado.setStatusCode(rtn.getStatusCode());
                            resultado.setMensagem(obj1.get("message").toString());


                        } else {
                            resultado.setStatusCode(rtn.getStatusCode());
                            resultado.setMensagem(rtn.getMensagem());
                        }
                        return resultado;
                    }


                    // The success body must be a JSON object. It is re-serialized and read into an
                    // Anexos, so a non-object body throws and falls to the generic catch.
                    resultado = new AnexoRes();
                    JSONObject obj = (JSONObject) new JSONTokener(rtn.getStrRetorno()).nextValue();

                    Type type = new TypeToken<Anexos>() {
                    }.getType();
                    Anexos mAnexos = gson.fromJson(obj.toString(), type);


                    resultado.setAnexoRetorno(mAnexos);
                    // The result carries both the sent and the returned attachment.
                    resultado.setAnexoEnviado(anexos);
                    resultado.setStatusCode(rtn.getStatusCode());


                }

            } catch (SocketException ex) {

                // SocketException is a subclass of IOException, so it must be caught first. All
                // three handlers set the same default code and message, so parse and cast errors
                // look like network failures to the caller.
                if (resultado == null) resultado = new AnexoRes();

                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");

                return resultado;

            } catch (IOException ex) {

                if (resultado == null) resultado = new AnexoRes();

                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");

                return resultado;

            } catch (Exception ex) {
                if (resultado == null) resultado = new AnexoRes();

                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
                return resultado;

            }

        } else {
            if (resultado == null) resultado = new AnexoRes();

            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);

            resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");

        }
        // Reached after a 201 success, when rtn is null, or when there is no connection.
        return resultado;
    }


    /**
     * Metodo que retorna o valor para a Activity que
     * executou o Task
     *
     * @param objects
     */
    @Override
    protected void onPostExecute(AnexoRes objects) {

        try {
            // The isShowing check skips a dialog that is already closed. Anything thrown here or
            // by the callback is swallowed, so the task ends without surfacing it.
            if (progress != null && progress.isShowing())
                progress.dismiss();

            callback.onAnexoResult(objects);

        } catch (IllegalArgumentException e) {
            e.getMessage();

        } catch (Exception e) {
            e.getMessage();

        } finally {

            // Runs in every case, dropping the task's reference to the dialog.
            progress = null;
        }

    }

    /**
     * The activity serves as the Context for ProconHelper's connectivity check.
     */
    private Boolean verificarConexao() {
        return helper.verificarConexao(activity);
    }


}
