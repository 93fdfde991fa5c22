/*
 * Posts a complaint identification to a caller-supplied URI on a background thread and hands the
 * server's reply to an IdentificacaoDelegate on the UI thread. The constructor shows a progress
 * dialog that cannot be cancelled. doInBackground checks connectivity, sends the @Expose fields of
 * the Identificacao and builds an IdentificacaoRes. onPostExecute dismisses the dialog and calls
 * the delegate. On success the result carries the deserialized IdentificacaoRetorno; otherwise it
 * carries a status code and message.
 */
package br.gov.sp.procon.ranking.task.reclamacao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.reclamacao.IdentificacaoDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.reclamacao.Identificacao;
import br.gov.sp.procon.ranking.model.reclamacao.IdentificacaoRetorno;
import br.gov.sp.procon.ranking.res.reclamacao.IdentificacaoRes;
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

public class IdentificacaoTask extends AsyncTask<Object, Object, IdentificacaoRes> {

    private ProconHelper helper;
    private IdentificacaoRes resultado;
    private IdentificacaoDelegate callback;
    private Activity activity;
    private ProgressDialog progress;

    public IdentificacaoTask(Activity p_activity, IdentificacaoDelegate p_callback){

        this.activity = p_activity;
        this.callback = p_callback;

        this.helper = new ProconHelper();

        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, Enviando identificação da reclamação!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected IdentificacaoRes doInBackground(Object... params) {
        // Expected params are the Identificacao, user, password, base URI, and the full request
        // URI as a String.
        Identificacao identificacao = (Identificacao) params[0];
        String m_user = (String) params[1];
        String m_password = (String) params[2];
        String m_baseUri = (String) params[3];
        String m_uri = (String) params[4];

        GsonBuilder builder = new GsonBuilder();
        // The same @Expose-only Gson writes the request and reads the reply, so
        // IdentificacaoRetorno fields without @Expose keep their default values.
        builder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = builder.create();

        if(verificarConexao()){

            try {

                Retorno retorno = helper.executePost(m_uri, m_user, m_password, m_baseUri, gson.toJson(identificacao));

                // If executePost returns null, no branch runs and the current resultado is
                // returned, which is null on a fresh task.
                if(retorno != null){

                    if(retorno.getStatusCode() != 201 && retorno.getStatusCode() != 200){

                        // A 500 keeps its status but gets the generic network message, and its
                        // body is not read.
                        if(retorno.getStatusCode() == 500){

                            if(this.resultado == null){
                                this.resultado = new IdentificacaoRes();
                            }

                            this.resultado.setStatusCode(retorno.getStatusCode());
                            this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                            return this.resultado;
                        }

                        if(this.resultado == null){
                            this.resultado = new IdentificacaoRes();
                        }

                        JSONObject jsonObject = null;

                        // An error body that is a JSON object supplies its message field. For
                        // example, status 422 with {"message":"Invalid data"} yields 422 and
                        // "Invalid data". Plain text is passed through unchanged, and an object
                        // without message throws into the generic catch, giving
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

                    this.resultado = new IdentificacaoRes();
                    Type tipo = new TypeToken<IdentificacaoRetorno>(){}.getType();

                    // Both 200 and 201 reach here. The body is parsed from getStrRetorno, the
                    // status is set to 201 either way, and no message is set.
                    this.resultado.setIdentificacao((IdentificacaoRetorno) gson.fromJson(retorno.getStrRetorno(), tipo));
                    this.resultado.setStatusCode(201);

                }

            } catch (SocketException e) {

                if(this.resultado == null){
                    this.resultado = new IdentificacaoRes();
                }

                // Socket, I/O and any other exception all yield STATUS_CODE_DEFAULT with the
                // network message.
                this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                return this.resultado;

            } catch (IOException e) {

                if(this.resultado == null){
                    this.resultado = new IdentificacaoRes();
                }

                this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                return this.resultado;

            } catch (Exception e) {

                if(this.resultado == null){
                    this.resultado = new IdentificacaoRes();
                }

                this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                return this.resultado;
            }

        }else{

            if(this.resultado == null){
                this.resultado = new IdentificacaoRes();
            }

            // Without connectivity no request is made, and the same default result is returned.
            this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }

        return this.resultado;
    }

    @Override
    protected void onPostExecute(IdentificacaoRes result) {

        try {

            // Failures from dismissing the dialog or from the delegate are dropped by either
            // catch, and finally clears the dialog reference.
            if (progress != null && progress.isShowing()){
                progress.dismiss();

            }

            this.callback.onIdentificacaoResult(result);

        } catch (IllegalArgumentException e) {

        } catch (Exception e) {

            e.getMessage();

        } finally {

            progress = null;
        }

    }

    private Boolean verificarConexao(){
        return this.helper.verificarConexao(this.activity);
    }

}
