/*
 * Sends a completed complaint to the server on a background thread and hands the outcome to a
 * FinalizarDelegate on the UI thread. The constructor shows a blocking progress dialog at once.
 * doInBackground checks connectivity, posts the Finalizar as JSON and turns the response or
 * failure into a FinalizarRes. onPostExecute then closes the dialog before calling the delegate.
 * On success the result carries the parsed Finalizar; on failure it carries a status code and a
 * user message.
 */
package br.gov.sp.procon.ranking.task.reclamacao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.reclamacao.FinalizarDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.reclamacao.Finalizar;
import br.gov.sp.procon.ranking.res.reclamacao.FinalizarRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class FinalizarTask extends AsyncTask<Object, Object, FinalizarRes> {

    private ProconHelper helper;
    /**
     * Result built by the branches of doInBackground; the null checks create it on first use, and
     * the success path replaces it with a fresh instance.
     */
    private FinalizarRes resultado;
    private FinalizarDelegate callback;
    private Activity activity;
    private ProgressDialog progress;

    public FinalizarTask(Activity p_activity, FinalizarDelegate p_callback){

        this.activity = p_activity;
        this.callback = p_callback;

        this.helper = new ProconHelper();

        // The dialog cannot be cancelled and is shown from the constructor, so it is on screen
        // before execute is called and stays until onPostExecute dismisses it.
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, Finalizando envio da reclamação!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected FinalizarRes doInBackground(Object... params) {
        // Expected params order is the Finalizar body, user, password, base URI, then the
        // complaint id as an Integer; a wrong type in any slot throws ClassCastException here,
        // outside the try block.
        Finalizar m_reclamacao = (Finalizar) params[0];
        String m_user = (String) params[1];
        String m_password = (String) params[2];
        String m_baseUri = (String) params[3];
        int m_id = (int) params[4];

        Gson gson = new Gson();

        if(verificarConexao()){

            try {

                // The id is appended to a fixed endpoint path, so id 42 targets
                // .../reclamacoes/42, while m_baseUri goes to the helper separately.
                String url = "https://servicos.procon.sp.gov.br/api/atendimento/reclamacoes/"+m_id;
                Retorno retorno = helper.executePost(url, m_user, m_password, m_baseUri, gson.toJson(m_reclamacao));

                // When executePost returns null no branch runs, and the method returns resultado
                // as it stands, which is null on a task's first run.
                if(retorno != null){

                    if(retorno.getStatusCode() != 200){

                        // A 500 response keeps its status code but gets the generic network
                        // message, and its body is not read.
                        if(retorno.getStatusCode() == 500){

                            if(this.resultado == null){
                                this.resultado = new FinalizarRes();
                            }

                            this.resultado.setStatusCode(retorno.getStatusCode());
                            this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                            return this.resultado;
                        }

                        if(this.resultado == null){
                            this.resultado = new FinalizarRes();
                        }

                        JSONObject jsonObject = null;

                        // The error body may be a JSON object or plain text. With status 400 and
                        // body {"message":"Invalid data"} the result gets 400 and "Invalid data".
                        // A non-JSON body is passed through as is, and an object without message
                        // throws JSONException into the generic catch.
                        Object json = new JSONTokener(retorno.getMensagem()).nextValue();
                        if (json instanceof JSONObject){
                            jsonObject = (JSONObject) new JSONTokener(retorno.getMensagem()).nextValue();

                            this.resultado.setStatusCode(retorno.getStatusCode());
                            this.resultado.setMensagem(jsonObject.get("message").toString());
                        }else{
                            this.resultado.setStatusCode(retorno.getStatusCode());
                            this.resultado.setMensagem(retorno.getMensagem());
                        }

                        return this.resultado;
                    }

                    this.resultado = new FinalizarRes();


                    // The success body must be a JSON object; any other value fails the cast and
                    // ends in the generic catch with STATUS_CODE_DEFAULT.
                    JSONObject jsonObject = (JSONObject) new JSONTokener(retorno.getStrRetorno()).nextValue();
                    Type tipo = new TypeToken<Finalizar>(){}.getType();

                    this.resultado.setFinalizar((Finalizar) gson.fromJson(jsonObject.toString(), tipo));
                    this.resultado.setStatusCode(retorno.getStatusCode());
                    this.resultado.setMensagem(retorno.getMensagem());

                }

            } catch (SocketException e) {

                if(this.resultado == null){
                    this.resultado = new FinalizarRes();
                }

                // Socket, I/O and any other exception all report STATUS_CODE_DEFAULT with the same
                // network message, so the status does not tell them apart.
                this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                return this.resultado;

            } catch (IOException e) {

                if(this.resultado == null){
                    this.resultado = new FinalizarRes();
                }

                this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                return this.resultado;

            } catch (Exception e) {

                if(this.resultado == null){
                    this.resultado = new FinalizarRes();
                }

                this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                return this.resultado;
            }

        }else{

            if(this.resultado == null){
                this.resultado = new FinalizarRes();
            }

            // Without connectivity no request is sent, and the result matches the one from a
            // caught exception.
            this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }

        return this.resultado;
    }

    @Override
    protected void onPostExecute(FinalizarRes result) {

        try {

            // onPostExecute runs on the UI thread. Any exception from dismissing the dialog or
            // from the delegate is caught and dropped, and finally clears the dialog reference.
            if (progress != null && progress.isShowing()){
                progress.dismiss();
            }

            this.callback.onFinalizarResult(result);

        } catch (Exception e) {

        } finally {

            progress = null;
        }

    }

    private Boolean verificarConexao(){
        return this.helper.verificarConexao(this.activity);
    }

}
