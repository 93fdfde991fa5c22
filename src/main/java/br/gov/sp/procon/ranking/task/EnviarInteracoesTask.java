/*
 * Posts interactions for a case as a Gson-serialized body to that case's interacoes URL and
 * reports the outcome to an EnviarInteracoesDelegate as an EnviarInteracoesRes. The constructor
 * shows a blocking progress dialog immediately. doInBackground calls ProconHelper and maps the
 * answer, and onPostExecute closes the dialog and then delivers the result. A success body is read
 * back into an EnviarInteracoes, while error statuses and failures become a status with a message.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.inteface.EnviarInteracoesDelegate;
import br.gov.sp.procon.ranking.model.EnviarInteracoes;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.EnviarInteracoesRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class EnviarInteracoesTask extends AsyncTask<Object, Object, EnviarInteracoesRes> {

    //Variaveis globais
    private Activity activity;
    private EnviarInteracoesDelegate callback;
    private ProconHelper helper;
    private ProgressDialog progress;

    /**
     * The dialog is shown at construction, so build the task on the UI thread and execute it
     * afterwards; only onPostExecute closes the dialog.
     */
    public EnviarInteracoesTask(Activity activity, EnviarInteracoesDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        helper = new ProconHelper();

        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, Enviar interações!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected EnviarInteracoesRes doInBackground(Object... params){

        EnviarInteracoesRes resultado = new EnviarInteracoesRes();

        // Params are the EnviarInteracoes body, authKey, authValue and ficha as a String. The
        // casts run before the try, so a wrong type throws out of the task.
        EnviarInteracoes enviarInteracoes =  (EnviarInteracoes) params[0];
        String authKey =  (String) params[1];
        String authValue =  (String) params[2];
        String ficha =  (String) params[3];

        Gson gson = new Gson();
        if(verificarConexao()) {
            try {

                // With ficha "42", for example, the URL ends in fichas/42/interacoes.
                String url = "https://servicos.procon.sp.gov.br/api/atendimento/fichas/" + ficha + "/interacoes";
                Retorno retorno = helper.executePost(url, "POST", authKey, authValue, gson.toJson(enviarInteracoes));

                // A null Retorno leaves resultado with no status or message set by this method.
                if (retorno != null) {
                    if (retorno.getStatusCode() == 200 || retorno.getStatusCode() == 201) {

                        // A non-empty success body must be a JSON object; an array or a null body
                        // ends in the generic catch with STATUS_CODE_DEFAULT.
                        if (!retorno.getStrRetorno().equals("")) {
                            JSONObject data = (JSONObject) new JSONTokener(retorno.getStrRetorno()).nextValue();
                            Type objectType = new TypeToken<EnviarInteracoes>() {
                            }.getType();
                            resultado.setEnviarInteracoes((EnviarInteracoes) gson.fromJson(data.toString(), objectType));
                        }
                        resultado.setStatusCode(retorno.getStatusCode());
                        // The message is copied as it is, including null.
                        resultado.setMensagem(retorno.getMensagem());
                    }else{
                        if(retorno.getStatusCode() == 500) {
                            resultado.setStatusCode(retorno.getStatusCode());
                            resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
                        }else {
                            // The checks run left to right, so a null or blank body never reaches
                            // the tokenizer. Only a JSON object takes the branch; any other
                            // tokenized value, such as text, a number or an array, keeps the raw
                            // body.
                            if (retorno.getMensagem() != null && !retorno.getMensagem().trim().equals("")
                                    && new JSONTokener(retorno.getMensagem()).nextValue() instanceof JSONObject) {
                                JSONObject data = (JSONObject) new JSONTokener(retorno.getMensagem()).nextValue();
                                resultado.setStatusCode(retorno.getStatusCode());
                                // An object without "message" throws here, and a body the
                                // tokenizer cannot read throws above. Either way the generic catch
                                // replaces the server status with STATUS_CODE_DEFAULT.
                                resultado.setMensagem(data.get("message").toString());
                            } else {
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
    protected void onPostExecute(EnviarInteracoesRes result) {
        // The separate tries let the delegate run even when dismiss fails; both failures are only
        // logged.
        try {
            if(progress != null && progress.isShowing()){
                progress.dismiss();
            }
        }catch (Exception e){
            Log.w("EnviarInteracoesTask", "Falha ao fechar o progresso", e);
        }finally {
            progress = null;
        }
        try {
            callback.onEnviarInteracoesResult(result);
        }catch (Exception e){
            Log.e("EnviarInteracoesTask", "Falha ao entregar o resultado", e);
        }
    }

    private Boolean verificarConexao() {
        return helper.verificarConexao(activity);
    }
}
