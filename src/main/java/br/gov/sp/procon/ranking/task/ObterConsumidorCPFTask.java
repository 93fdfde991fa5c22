/*
 * Looks up a consumer record by user id and CPF on a background thread and delivers it to an
 * ObterConsumidorCPFDelegate as an ObterConsumidorCPFRes. The progress dialog is shown when the
 * task is built. doInBackground performs the authenticated GET and maps the reply, and
 * onPostExecute closes the dialog and calls back. The result is held in the resultado field, which
 * the reporting branches create if it is still null. Unlike the list tasks, a 404 gets its own
 * message and success is reported as 201.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.ObterConsumidorCPFDelegate;
import br.gov.sp.procon.ranking.model.ObterConsumidorCPF;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.ObterConsumidorCPFRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ObterConsumidorCPFTask extends AsyncTask<Object, Object, ObterConsumidorCPFRes> {

    private Activity activity;
    private ObterConsumidorCPFDelegate callback;
    private ProgressDialog progress;
    private ProconHelper helper;
    /**
     * Starts null and is assigned only inside doInBackground; the success branch always replaces
     * it with a new object.
     */
    private ObterConsumidorCPFRes resultado;

    public ObterConsumidorCPFTask(Activity activity, ObterConsumidorCPFDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new ProconHelper();

        this.progress = new ProgressDialog(this.activity);
        this.progress.setMessage("Aguarde, Pesquisando CPF!!!");
        this.progress.setIndeterminate(true);
        this.progress.setCancelable(false);
        this.progress.show();
    }

    @Override
    protected ObterConsumidorCPFRes doInBackground(Object... params) {
        // The params order is user, password, user id, CPF.
        String usuario = (String) params[0];
        String senha = (String) params[1];
        String idUsuario = (String) params[2];
        String cpf = (String) params[3];

        // Only fields marked @Expose in ObterConsumidorCPF are read from the JSON; unannotated
        // fields keep their defaults.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        if(verificarConexao()) {
            try {
                String strUrlServidor = "https://servicos.procon.sp.gov.br/api/atendimento/consumidores?idUsuario=" + idUsuario + "&cpf=" + cpf;

                Retorno resultadoWS = helper.executePost(strUrlServidor, "GET", usuario, senha, null);

                // If the helper returns null, no branch assigns resultado, so the method returns
                // null and the callback receives null.
                if (resultadoWS != null) {
                    // Both 200 and 201 succeed, and the body is mapped as a single JSON object.
                    // The stored status is set to 201 in either case, so callers test only for
                    // 201; no message is set on this path.
                    if(( resultadoWS.getStatusCode() ==  201 ) || (resultadoWS.getStatusCode() == 200)) {
                        resultado = new ObterConsumidorCPFRes();
                        Type type = new TypeToken<ObterConsumidorCPF>(){}.getType();

                        resultado.setObterConsumidorCPF((ObterConsumidorCPF) gson.fromJson((resultadoWS.getStrRetorno()), type));
                        resultado.setStatusCode(201);
                    } else {
                        if(resultadoWS.getStatusCode() == 500){
                            if(resultado == null) {
                                resultado = new ObterConsumidorCPFRes();
                            }
                            resultado.setStatusCode(resultadoWS.getStatusCode());
                            resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                        }else {
                            // A 404 gets a fixed not-registered message, and the server's body is
                            // ignored.
                            if(resultadoWS.getStatusCode() == 404) {
                                if (resultado == null) {
                                    resultado = new ObterConsumidorCPFRes();
                                }
                                resultado.setStatusCode(resultadoWS.getStatusCode());
                                resultado.setMensagem("CPF não cadastrado.");
                            }else{
                                if (resultado == null) {
                                    resultado = new ObterConsumidorCPFRes();
                                }
                                // For the remaining statuses, a JSON-object message yields its
                                // message field, and a missing key throws and ends in the generic
                                // catch. Any other text is copied unchanged.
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
                }
            }catch (SocketException e) {
                // All three handlers produce STATUS_CODE_DEFAULT with the connection text and
                // return at once.
                if(resultado == null) {
                    resultado = new ObterConsumidorCPFRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                return resultado;
            }catch (IOException e) {
                if(resultado == null) {
                    resultado = new ObterConsumidorCPFRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                return resultado;
            }catch (Exception e) {
                if(resultado == null) {
                    resultado = new ObterConsumidorCPFRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                return resultado;
            }
        }else{
            if(resultado == null) {
                resultado = new ObterConsumidorCPFRes();
            }
            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }

        return resultado;
    }

    @Override
    protected void onPostExecute(ObterConsumidorCPFRes result) {
        try {
            // Dismisses a still-showing dialog before calling back; both exception handlers absorb
            // the failure, and finally drops the dialog reference.
            if (this.progress != null && this.progress.isShowing()) {
                this.progress.dismiss();
            }
            this.callback.onObterConsumidorCPFResult(result);
        }catch (IllegalArgumentException e){
        }catch (Exception e){
            e.getMessage();
        }finally {
            this.progress = null;
        }
    }

    private Boolean verificarConexao(){
        return helper.verificarConexao(this.activity);
    }
}
