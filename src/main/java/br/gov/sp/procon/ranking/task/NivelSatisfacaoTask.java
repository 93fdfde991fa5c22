/*
 * Downloads a list of NivelSatisfacao items from a fixed endpoint that takes no id, and returns it
 * to a NivelSatisfacaoDelegate as a NivelSatisfacaoRes. The progress dialog is created and shown
 * in the constructor. doInBackground checks connectivity, performs the authenticated GET through
 * ProconHelper and maps the reply. onPostExecute dismisses the dialog and calls back on the UI
 * thread. Server errors and exceptions are reported as a status code and message inside the
 * result.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.NivelSatisfacaoDelegate;
import br.gov.sp.procon.ranking.model.NivelSatisfacao;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.NivelSatisfacaoRes;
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

public class NivelSatisfacaoTask extends AsyncTask<Object, Object, NivelSatisfacaoRes> {

    private Activity activity;
    private NivelSatisfacaoDelegate callback;
    private ProgressDialog progress;
    private ProconHelper helper;

    public NivelSatisfacaoTask(Activity activity, NivelSatisfacaoDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new ProconHelper();

        // Because the dialog is built and shown here, the task must be constructed on the UI
        // thread from a live Activity.
        this.progress = new ProgressDialog(this.activity);
        this.progress.setMessage("Aguarde, Obter ação da ficha!!!");
        this.progress.setIndeterminate(true);
        this.progress.setCancelable(false);
        this.progress.show();
    }

    @Override
    protected NivelSatisfacaoRes doInBackground(Object... params) {
        NivelSatisfacaoRes resultado = new NivelSatisfacaoRes();
        // There are only two params, user then password, since the request path has no per-call
        // part.
        String usuario = (String) params[0];
        String senha = (String) params[1];


        Gson gson = new Gson();

        if(verificarConexao()) {
            try {
                String strUrlServidor = "https://servicos.procon.sp.gov.br/api/atendimento/dominios/acaofichas";
                Retorno resultadoWS = helper.executePost(strUrlServidor, "GET", usuario, senha, null);

                if (resultadoWS != null) {
                    // 200 and 201 are both success. An empty body leaves the list unset while
                    // status and message are still copied from the reply.
                    if(resultadoWS.getStatusCode() == 200 || resultadoWS.getStatusCode() == 201) {

                        if(!resultadoWS.getStrRetorno().equals("")) {
                            // The body must be a top-level JSON array, otherwise the cast fails
                            // and the generic catch reports the connection message. The TypeToken
                            // keeps the ArrayList<NivelSatisfacao> element type for Gson.
                            JSONArray jsonArray = (JSONArray) new JSONTokener(resultadoWS.getStrRetorno()).nextValue();
                            Type listType = new TypeToken<ArrayList<NivelSatisfacao>>(){}.getType();
                            resultado.setNivelSatisfacaoArrayList((ArrayList<NivelSatisfacao>) gson.fromJson((jsonArray.toString()), listType));
                        }
                        resultado.setStatusCode(resultadoWS.getStatusCode());
                        resultado.setMensagem(resultadoWS.getMensagem());
                    } else {
                        // A 500 is reported with the fixed connection text, not the server's body.
                        if(resultadoWS.getStatusCode() == 500){
                            resultado.setStatusCode(resultadoWS.getStatusCode());
                            resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                        }else{
                            // For other errors, the tokener peeks at the helper message. A JSON
                            // object is parsed again from the start and its message field used;
                            // anything else is passed through as is.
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
                // Each handler, SocketException first, gives STATUS_CODE_DEFAULT and the
                // connection text and returns at once.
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
    protected void onPostExecute(NivelSatisfacaoRes result) {
        try {
            // On the UI thread, the dialog is dismissed if still showing, then the callback
            // receives the result. Exceptions from either step are caught, and finally clears the
            // dialog reference.
            if (this.progress != null && this.progress.isShowing()) {
                this.progress.dismiss();
            }
            this.callback.onNivelSatisfacaoResult(result);
        }catch (Exception e){
        }finally {
            this.progress = null;
        }
    }

    private Boolean verificarConexao(){
        return helper.verificarConexao(this.activity);
    }
}
