/*
 * Posts a complaint identification to a caller-supplied URI on a background thread as a check, and
 * reports to an IdentificacaoDelegate on the UI thread. The constructor shows a progress dialog
 * that cannot be cancelled. doInBackground serializes only the @Expose fields of the Identificacao
 * and maps the response status to an IdentificacaoRes. onPostExecute closes the dialog and calls
 * the delegate. Unlike IdentificacaoTask, no response body is deserialized.
 */
package br.gov.sp.procon.ranking.task.reclamacao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.reclamacao.IdentificacaoDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.reclamacao.Identificacao;
import br.gov.sp.procon.ranking.res.reclamacao.IdentificacaoRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.SocketException;

public class IdentificacaoConsultaDuplicadoTask extends AsyncTask<Object, Object, IdentificacaoRes> {

    private ProconHelper helper;
    private IdentificacaoRes resultado;
    private IdentificacaoDelegate callback;
    private Activity activity;
    private ProgressDialog progress;

    public IdentificacaoConsultaDuplicadoTask(Activity p_activity, IdentificacaoDelegate p_callback){

        this.activity = p_activity;
        this.callback = p_callback;

        this.helper = new ProconHelper();

        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, verificando identificação da reclamação!!!");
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
        // Only fields annotated with @Expose reach the request JSON; any other field of
        // Identificacao is left out.
        builder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = builder.create();

        if(verificarConexao()){

            try {

                Retorno retorno = helper.executePost(m_uri, m_user, m_password, m_baseUri, gson.toJson(identificacao));

                // If executePost returns null, the method returns the current resultado, which is
                // null on a fresh task.
                if(retorno != null){

                    if(retorno.getStatusCode() != 201 && retorno.getStatusCode() != 200){

                        // A 401 keeps its status and forwards the raw response body from
                        // getStrRetorno as the message for the delegate.
                        if(retorno.getStatusCode() == 401){

                            if(this.resultado == null){
                                this.resultado = new IdentificacaoRes();
                            }

                            this.resultado.setStatusCode(401);
                            this.resultado.setMensagem(retorno.getStrRetorno());

                            return this.resultado;
                        }

                        if(this.resultado == null){
                            this.resultado = new IdentificacaoRes();
                        }

                        // Any other non-success status is not passed on, so a 409, for example,
                        // comes back as STATUS_CODE_DEFAULT with the network message.
                        this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                        this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                        return this.resultado;
                    }

                    // Both 200 and 201 land here and are reported as 201, with getMensagem as the
                    // message and no parsed body.
                    this.resultado = new IdentificacaoRes();

                    this.resultado.setMensagem(retorno.getMensagem());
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

            // The IllegalArgumentException catch and the general catch both drop failures from
            // dismissing the dialog or from the delegate; finally clears the dialog reference
            // either way.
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
