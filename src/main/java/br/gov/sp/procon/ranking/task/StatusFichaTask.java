/*
 * Fetches the list of record statuses and passes it to a StatusFichaDelegate as a StatusFichaRes.
 * The constructor shows an uncancellable dialog, doInBackground calls the service through
 * ProconHelper and fills one StatusFichaRes, and onPostExecute closes the dialog and calls the
 * delegate on the UI thread. Connection problems and parse failures are reported as
 * STATUS_CODE_DEFAULT with a network message. Server errors carry their own status code.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.StatusFichaDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.StatusFicha;
import br.gov.sp.procon.ranking.res.StatusFichaRes;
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

public class StatusFichaTask extends AsyncTask<Object, Object, StatusFichaRes> {

    private Activity activity;
    private StatusFichaDelegate callback;
    private ProconHelper helper;
    private ProgressDialog progress;

    public StatusFichaTask(Activity activity, StatusFichaDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new ProconHelper();
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, Carregando Status!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }


    @Override
    protected StatusFichaRes doInBackground(Object... params) {
        String url = "";
        Retorno retorno;
        StatusFichaRes resultado = new StatusFichaRes();
        String username = (String) params[0];
        String senha = (String) params[1];
        // No token is sent for this request.
        String token = null;
        Gson gson = new Gson();

        if (verificarConexao()) {
            try {
                url = "https://servicos.procon.sp.gov.br/api/atendimento/dominios/statusfichas";

                retorno = this.helper.executePost(url, "GET", username, senha, token);

                // A null retorno skips every branch and reaches the final return with resultado in
                // its newly built state.
                if (retorno != null) {
                    if (retorno.getStatusCode() == 200 || retorno.getStatusCode() == 201) {

                        // An empty body leaves the status list unset, but the code and message are
                        // still copied.
                        if (!retorno.getStrRetorno().equals("")) {
                            // The body must be a JSON array; anything else throws
                            // ClassCastException, which the generic handler catches.
                            JSONArray jsonArray = (JSONArray) new JSONTokener(retorno.getStrRetorno()).nextValue();
                            Type listType = new TypeToken<ArrayList<StatusFicha>>() {
                            }.getType();
                            resultado.setStatusFicha(gson.fromJson(jsonArray.toString(), listType));
                        }
                        resultado.setStatusCode(retorno.getStatusCode());
                        resultado.setMensagem(retorno.getMensagem());


                    } else {
                        // A 500 response is shown as the generic network message.
                        if (retorno.getStatusCode() == 500){
                            resultado.setStatusCode(retorno.getStatusCode());
                            resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                        }else {
                            // The null check comes before parsing. isNull is true for an absent
                            // key as well as an explicit null, so {"message":"x"} shows "x", while
                            // {"error":"y"} shows the whole raw text.
                            if (retorno.getMensagem() != null && (new JSONTokener(retorno.getMensagem()).nextValue()) instanceof JSONObject) {
                                JSONObject jsonObjectError = (JSONObject) new JSONTokener(retorno.getMensagem()).nextValue();
                                resultado.setStatusCode(retorno.getStatusCode());
                                resultado.setMensagem(jsonObjectError.isNull("message") ? retorno.getMensagem() : jsonObjectError.get("message").toString());
                            }else {
                                resultado.setStatusCode(retorno.getStatusCode());
                                resultado.setMensagem(retorno.getMensagem());
                            }
                            // The 500 branch skips this return but ends at the final return with
                            // the same resultado.
                            return resultado;

                        }

                    }
                }
            } catch (SocketException e) {
                // SocketException must be caught before its superclass IOException, or the code
                // does not compile.
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                return resultado;
            } catch (IOException e) {
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                return resultado;
            } catch (Exception e) {
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                return resultado;
            }


        } else {

            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");


        }
        return resultado;
    }


    @Override
    protected void onPostExecute(StatusFichaRes resultado) {
        try {
            if (this.progress != null && this.progress.isShowing()) {
                this.progress.dismiss();
            }

            // Exceptions from dismiss or from the delegate are caught below and dropped without
            // logging.
            callback.onStatusFichaResult(resultado);

        } catch (IllegalArgumentException e) {

        } catch (Exception e) {

        } finally {
            this.progress = null;
        }
    }



    /**
     * The helper checks connectivity with the activity as context.
     */
    private Boolean verificarConexao() {
        return helper.verificarConexao(this.activity);
    }
}
