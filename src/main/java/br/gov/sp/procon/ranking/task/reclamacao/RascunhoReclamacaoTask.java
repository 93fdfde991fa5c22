/*
 * Fetches a saved complaint draft by id on a background thread and delivers it to a
 * RascunhoReclamacaoDelegate on the UI thread. The constructor puts up a progress dialog that
 * cannot be cancelled. doInBackground checks connectivity, posts to the complaint endpoint without
 * a body and parses the reply into a RascunhoReclamacao inside a RascunhoReclamacaoRes.
 * onPostExecute closes the dialog and calls the delegate. A failure comes back as a status code
 * with a message in place of the draft.
 */
package br.gov.sp.procon.ranking.task.reclamacao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.inteface.reclamacao.RascunhoReclamacaoDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.reclamacao.RascunhoReclamacao;
import br.gov.sp.procon.ranking.res.reclamacao.RascunhoReclamacaoRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class RascunhoReclamacaoTask extends AsyncTask<Object, Object, RascunhoReclamacaoRes> {

    private ProconHelper helper;
    private RascunhoReclamacaoRes resultado;
    private RascunhoReclamacaoDelegate callback;
    private Activity activity;
    private ProgressDialog progress;

    public RascunhoReclamacaoTask(Activity p_activity, RascunhoReclamacaoDelegate p_callback){

        this.activity = p_activity;
        this.callback = p_callback;

        this.helper = new ProconHelper();

        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, Obter reclamação!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected RascunhoReclamacaoRes doInBackground(Object... params) {
        // Expected params are user, password, base URI, then the complaint id as an Integer; the
        // cast to int unboxes it and throws outside the try block if the slot holds another type.
        String m_user = (String) params[0];
        String m_password = (String) params[1];
        String m_baseUri = (String) params[2];
        int m_id = (int) params[3];

        Gson gson = new Gson();

        if(verificarConexao()){

            try {

                // The request goes to the same id-suffixed path as FinalizarTask but with a null
                // body, so id 7 targets .../reclamacoes/7.
                String url = "https://servicos.procon.sp.gov.br/api/atendimento/reclamacoes/"+m_id;
                Retorno retorno = helper.executePost(url, m_user, m_password, m_baseUri, null);

                // If executePost returns null, no branch runs and the current resultado is
                // returned, which is null on a fresh task.
                if(retorno != null){

                    if(retorno.getStatusCode() != 200){

                        // A 500 keeps its status but gets the generic network message, and its
                        // body is not read.
                        if(retorno.getStatusCode() == 500){

                            if(this.resultado == null){
                                this.resultado = new RascunhoReclamacaoRes();
                            }

                            this.resultado.setStatusCode(retorno.getStatusCode());
                            this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                            return this.resultado;
                        }

                        if(this.resultado == null){
                            this.resultado = new RascunhoReclamacaoRes();
                        }

                        JSONObject jsonObject = null;

                        // An error body that is a JSON object supplies its message field, while
                        // plain text is passed through unchanged. An object lacking message throws
                        // JSONException, which lands in the generic catch with
                        // STATUS_CODE_DEFAULT.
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

                    this.resultado = new RascunhoReclamacaoRes();


                    // Success requires a JSON object body, which is turned back into a string for
                    // Gson. Unlike FinalizarTask, this path sets no message, only the draft and
                    // the response status.
                    JSONObject jsonObject = (JSONObject) new JSONTokener(retorno.getStrRetorno()).nextValue();
                    Type tipo = new TypeToken<RascunhoReclamacao>(){}.getType();

                    this.resultado.setRascunhoReclamacao((RascunhoReclamacao) gson.fromJson(jsonObject.toString(), tipo));
                    this.resultado.setStatusCode(retorno.getStatusCode());

                }

            } catch (SocketException e) {

                if(this.resultado == null){
                    this.resultado = new RascunhoReclamacaoRes();
                }

                // Socket, I/O and any other exception all yield STATUS_CODE_DEFAULT with the
                // network message.
                this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                return this.resultado;

            } catch (IOException e) {

                if(this.resultado == null){
                    this.resultado = new RascunhoReclamacaoRes();
                }

                this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                return this.resultado;

            } catch (Exception e) {

                if(this.resultado == null){
                    this.resultado = new RascunhoReclamacaoRes();
                }

                this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                return this.resultado;
            }

        }else{

            if(this.resultado == null){
                this.resultado = new RascunhoReclamacaoRes();
            }

            // Without connectivity no request is made, and the same default result is returned.
            this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }

        return this.resultado;
    }

    @Override
    protected void onPostExecute(RascunhoReclamacaoRes result) {

        try {

            // A failed dismiss is logged and does not skip the delegate call. The dialog
            // reference is cleared either way.
            try {
                if (progress != null && progress.isShowing()){
                    progress.dismiss();
                }
            } catch (Exception e) {
                Log.w("RascunhoReclamacaoTask", "Falha ao fechar o progresso", e);
            }

            // An exception thrown by the delegate is logged as an error instead of reaching the
            // caller.
            this.callback.onRascunhoReclamacaoResult(result);

        } catch (Exception e) {
            Log.e("RascunhoReclamacaoTask", "Falha ao entregar o rascunho", e);
        } finally {

            progress = null;
        }

    }

    private Boolean verificarConexao(){
        return this.helper.verificarConexao(this.activity);
    }

}
