/*
 * Retrieves the interações of one ficha on a background thread and returns them to an
 * InteracoesDelegate as an InteracoesRes. The constructor itself builds and shows a non-cancelable
 * progress dialog, so the task must be created on the UI thread with a live Activity.
 * doInBackground checks connectivity, sends an authenticated GET for the ficha and maps the reply.
 * onPostExecute closes the dialog before handing the result to the callback. Server errors and
 * exceptions come back as a status code and message in the result.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.inteface.InteracoesDelegate;
import br.gov.sp.procon.ranking.model.Interacoes;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.InteracoesRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The params are Objects cast to Strings, and the result type is InteracoesRes, so onPostExecute
 * needs no cast.
 */
public class InteracoesTask extends AsyncTask<Object, Object, InteracoesRes> {

    private Activity activity;
    private InteracoesDelegate callback;
    private ProgressDialog progress;
    private ProconHelper helper;

    public InteracoesTask(Activity activity, InteracoesDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new ProconHelper();

        // The dialog is shown at construction, before execute is called, which ties constructing
        // the task to the UI thread.
        this.progress = new ProgressDialog(this.activity);
        this.progress.setMessage("Aguarde, Recebendo interações!!!");
        this.progress.setIndeterminate(true);
        this.progress.setCancelable(false);
        this.progress.show();
    }

    @Override
    protected InteracoesRes doInBackground(Object... params) {
        InteracoesRes resultado = new InteracoesRes();
        // The params order is user, password, ficha id, which differs from the CPF-first order
        // used by the history tasks.
        String usuario = (String) params[0];
        String senha = (String) params[1];
        String idficha = (String) params[2];

        Gson gson = new Gson();

        if(verificarConexao()) {
            try {
                String strUrlServidor = "https://servicos.procon.sp.gov.br/api/atendimento/fichas/" + idficha
                                            + "/interacoes";
                Retorno resultadoWS = helper.executePost(strUrlServidor, "GET", usuario, senha, null);

                if (resultadoWS != null) {
                    // Both 200 and 201 count as success. An empty body leaves the list unset, but
                    // status and message are still copied.
                    if(resultadoWS.getStatusCode() == 200 || resultadoWS.getStatusCode() == 201) {

                        if(!resultadoWS.getStrRetorno().equals("")) {
                            // A non-array body fails this cast and ends in the generic catch. The
                            // TypeToken keeps the ArrayList<Interacoes> element type for Gson.
                            JSONArray jsonArray = (JSONArray) new JSONTokener(resultadoWS.getStrRetorno()).nextValue();
                            Type listType = new TypeToken<ArrayList<Interacoes>>(){}.getType();
                            resultado.setInteracoesArrayList((ArrayList<Interacoes>) gson.fromJson((jsonArray.toString()), listType));
                        }
                        resultado.setStatusCode(resultadoWS.getStatusCode());
                        resultado.setMensagem(resultadoWS.getMensagem());
                    } else {
                        if(resultadoWS.getStatusCode() == 500){
                            resultado.setStatusCode(resultadoWS.getStatusCode());
                            resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                        }else{
                            // For any other status, the helper message is tested for a JSON
                            // object; if it is one, its message field is used. A missing field
                            // throws JSONException and ends in the catch's connection message.
                            JSONTokener tokener = new JSONTokener(resultadoWS.getMensagem());

                            if (tokener.nextValue() instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) new JSONTokener(resultadoWS.getMensagem()).nextValue();

                                resultado.setStatusCode(resultadoWS.getStatusCode());
                                resultado.setMensagem(jsonObject.get("message").toString());
                            } else {
                                resultado.setStatusCode(resultadoWS.getStatusCode());
                                resultado.setMensagem(resultadoWS.getMensagem());
                            }
                        }
                    }
                }
            }catch (SocketException e) {
                // SocketException is matched before its superclass IOException; all three handlers
                // give the same STATUS_CODE_DEFAULT result and return at once.
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                return resultado;
            }catch (IOException e) {
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                return resultado;
            }catch (Exception e) {
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                return resultado;
            }
        }else{
            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }

        return resultado;
    }

    @Override
    protected void onPostExecute(InteracoesRes result) {
        try {
            // The dialog is dismissed first, and only when it is still showing; then the callback
            // gets the result.
            if (this.progress != null && this.progress.isShowing()) {
                this.progress.dismiss();
            }
            this.callback.onInteracoesResult(result);
        }catch (Exception e){
            // Failures in dismissal or in the callback are logged rather than rethrown.
            Log.e("InteracoesTask", "Erro ao processar resultado das interações", e);
        }finally {
            // Clearing the reference in finally drops the task's hold on the dialog whatever
            // happened above.
            this.progress = null;
        }
    }

    private Boolean verificarConexao(){
        return helper.verificarConexao(this.activity);
    }
}
