/*
 * Sends an action on a case as a Gson-serialized body in an authenticated PUT to the case URL and
 * reports the outcome to an EnviarAcaoFichaDelegate as an EnviarAcaoFichaRes. The constructor
 * shows a blocking progress dialog at once. doInBackground calls ProconHelper and maps the answer,
 * and onPostExecute closes the dialog before delivering the result. A success body is read back
 * into an EnviarAcaoFicha. Status 500, other error statuses, exceptions and a missing connection
 * each map to a status and message of their own.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.inteface.EnviarAcaoFichaDelegate;
import br.gov.sp.procon.ranking.model.EnviarAcaoFicha;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.EnviarAcaoFichaRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EnviarAcaoFichaTask extends AsyncTask<Object, Object, EnviarAcaoFichaRes> {
    //Variaveis globais
    private Activity activity;
    private EnviarAcaoFichaDelegate callback;
    private ProconHelper helper;
    private ProgressDialog progress;

    /**
     * The dialog is shown here rather than in onPreExecute, so the task must be built on the UI
     * thread and then executed; only onPostExecute closes the dialog.
     */
    public EnviarAcaoFichaTask (Activity activity, EnviarAcaoFichaDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        helper = new ProconHelper();

        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, Enviar ação da ficha!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected EnviarAcaoFichaRes doInBackground(Object... params) {

        EnviarAcaoFichaRes resultado = new EnviarAcaoFichaRes();

        // Params are the EnviarAcaoFicha body, authKey, authValue and fichaId as an Integer. The
        // casts and the unboxing of fichaId run before the try, so a wrong type or a null id
        // throws out of the task.
        EnviarAcaoFicha enviarAcaoFicha =  (EnviarAcaoFicha) params[0];
        String authKey =  (String) params[1];
        String authValue =  (String) params[2];
        int fichaId =  (int) params[3];

        Gson gson = new Gson();
        if(verificarConexao()) {
            try {

                // With fichaId 42, for example, the URL ends in fichas/42.
                String urlPut = "https://servicos.procon.sp.gov.br/api/atendimento/fichas/" + fichaId;
                Retorno retorno = helper.executePost(urlPut, "PUT",  authKey, authValue, gson.toJson(enviarAcaoFicha));

                // A null Retorno leaves resultado as constructed, with no status or message set by
                // this method.
                if (retorno != null) {
                    if (retorno.getStatusCode() == 200 || retorno.getStatusCode() == 201) {

                        // An empty success body leaves enviarAcaoFicha unset. A non-empty body
                        // must be a JSON object: an array fails the cast and, like a null body,
                        // ends in the generic catch with STATUS_CODE_DEFAULT.
                        if (!retorno.getStrRetorno().equals("")) {
                            JSONObject data = (JSONObject) new JSONTokener(retorno.getStrRetorno()).nextValue();
                            Type objectType = new TypeToken<EnviarAcaoFicha>() {
                            }.getType();
                            // Gson maps the returned fields onto a new EnviarAcaoFicha, separate
                            // from the object that was sent.
                            resultado.setEnviarAcaoFicha((EnviarAcaoFicha) gson.fromJson(data.toString(), objectType));
                        }
                        resultado.setStatusCode(retorno.getStatusCode());
                        if (retorno.getMensagem() != null) {
                            resultado.setMensagem(retorno.getMensagem());
                        }
                    }else{
                        // A 500 keeps its status but shows the connection message instead of the
                        // server body.
                        if(retorno.getStatusCode() == 500) {
                            resultado.setStatusCode(retorno.getStatusCode());
                            resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
                        }else {
                            // A non-empty error body that is a JSON object with "message" gives
                            // that message, otherwise the raw body is kept. A null message throws
                            // here and ends as 99.
                            if(!retorno.getMensagem().isEmpty()) {
                                resultado.setStatusCode(retorno.getStatusCode());
                                resultado.setMensagem(retorno.getMensagem());
                                // This parse has its own catch, so a body that is not valid JSON
                                // keeps the raw text and the server status instead of falling back
                                // to STATUS_CODE_DEFAULT.
                                try {
                                    Object data = new JSONTokener(retorno.getMensagem()).nextValue();
                                    if (data instanceof JSONObject && ((JSONObject) data).has("message")) {
                                        resultado.setMensagem(((JSONObject) data).get("message").toString());
                                    }
                                } catch (JSONException e) {
                                }
                            }else{
                                // Here the status is kept and the message set to the empty body.
                                resultado.setStatusCode(retorno.getStatusCode());
                                resultado.setMensagem(retorno.getMensagem());
                            }
                        }
                    }
                }
            } catch (SocketException e) {
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
            } catch (IOException e) {
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
            } catch (Exception e) {
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
            }
        }else {
            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
        }

        return resultado;
    }

    @Override
    protected void onPostExecute(EnviarAcaoFichaRes result) {
        // Closing the dialog and delivering the result sit in separate tries, so a failing dismiss
        // is only logged and the delegate is still called.
        try {
            if(progress != null && progress.isShowing()){
                progress.dismiss();
            }
        }catch (Exception e){
            Log.w("EnviarAcaoFichaTask", "Falha ao fechar o progresso", e);
        }finally {
            progress = null;
        }
        try {
            // Exceptions from the delegate are logged, not rethrown.
            callback.onEnviarAcaoFichaResult(result);
        }catch (Exception e){
            Log.e("EnviarAcaoFichaTask", "Falha ao entregar o resultado", e);
        }
    }

    private Boolean verificarConexao() {
        return helper.verificarConexao(activity);
    }
}
