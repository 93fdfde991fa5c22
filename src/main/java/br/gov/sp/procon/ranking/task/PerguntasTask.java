/*
 * Loads the question settings for a classification, which are a parameter count and a list of
 * PerguntaRes metadata, and delivers them as a Perguntas to a PerguntasDelegate. The constructor
 * shows an uncancellable dialog, doInBackground posts through ProconHelper and fills one
 * Perguntas, and onPostExecute, on the UI thread, closes the dialog and calls the delegate.
 * Network failures and parse failures are both turned into a status code and message on that
 * Perguntas.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.inteface.PerguntasDelegate;
import br.gov.sp.procon.ranking.model.Perguntas;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.PerguntaRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PerguntasTask extends AsyncTask<Object, Object, Perguntas> {

    private Activity activity;
    private ProconHelper helper;
    private ProgressDialog progress;
    private PerguntasDelegate callback;


    public PerguntasTask(Activity activity, PerguntasDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new ProconHelper();
        progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde, Criando tela de detalhes!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected Perguntas doInBackground(Object... par) {
        String url;
        Retorno retorno;
        Perguntas perguntas = new Perguntas();
        String username = (String) par[0];
        String senha = (String) par[1];
        String token = (String) par[2];
        // The fourth argument must be an Integer. These casts run before the try, so the wrong
        // type throws ClassCastException on the background thread.
        Integer classificacao = (Integer) par[3];
        Gson gson = new Gson();


        if (verificarConexao()) {
            try {
                // The Integer is joined into the path; for example 12 gives
                // .../classificacoes/12/parametros/.
                url = "https://servicos.procon.sp.gov.br/api/atendimento/dominios/classificacoes/" + classificacao + "/parametros/";

                retorno = helper.executePost(url, username, senha, token, null);

                // A null retorno skips every branch and reaches the final return with perguntas
                // still in its newly built state.
                if (retorno!= null) {
                    // Both 200 and 201 count as success.
                    if (retorno.getStatusCode() == 200 || retorno.getStatusCode() == 201) {
                        // An empty body leaves parametros and metadados unset, but the status and
                        // message are still copied below.
                        if(!retorno.getStrRetorno().equals("")) {
                            JSONObject jsonObject = (JSONObject) new JSONTokener(retorno.getStrRetorno()).nextValue();
                            Type listType = new TypeToken<List<PerguntaRes>>() {
                            }.getType();
                            // The value is read through toString and then parseInt, so both the
                            // number 3 and the string "3" give 3. A value that is not numeric
                            // throws NumberFormatException, and the generic handler catches it.
                            perguntas.setParametros(Integer.parseInt(jsonObject.get("parametros").toString()));
                            // metadados is turned back into text so Gson can map it, and the
                            // TypeToken keeps the List<PerguntaRes> element type.
                            perguntas.setMetadados(gson.fromJson(jsonObject.get("metadados").toString(), listType));
                        }
                 perguntas.setStatusCode(retorno.getStatusCode());
                 perguntas.setMensagem(retorno.getMensagem());

                    } else {

                // A 500 response is shown to the user as the generic network message.
                if (retorno.getStatusCode() == 500){
                    perguntas.setStatusCode(retorno.getStatusCode());
                    perguntas.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                }else {
                    // For other errors, a message that parses to a JSON object shows its "message"
                    // field, so {"message":"x"} becomes "x". If that key is absent, get throws and
                    // the generic handler takes over. Any other message is passed on as it is.
                    if ((new JSONTokener(retorno.getMensagem()).nextValue()) instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) new JSONTokener(retorno.getMensagem()).nextValue();
                        perguntas.setStatusCode(retorno.getStatusCode());
                        perguntas.setMensagem(jsonObject.get("message").toString());
                    }else {
                        perguntas.setStatusCode(retorno.getStatusCode());
                        perguntas.setMensagem(retorno.getMensagem());
                    }
                    // The 500 branch does not return here, but it ends at the final return with
                    // the same perguntas.
                    return perguntas;
                }

                    }
                }
            } catch (SocketException e) {
                // SocketException has to come before IOException, its superclass, or the code does
                // not compile.
                perguntas.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                perguntas.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                return perguntas;
            } catch (IOException e) {
                perguntas.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                perguntas.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                return perguntas;
            } catch (Exception e) {
                perguntas.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                perguntas.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                return perguntas;
            }


        } else {
            // With no connection, no request is sent.
            perguntas.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            perguntas.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

        }
        return perguntas;
    }


    @Override
    protected void onPostExecute(Perguntas resultado) {
        try {
            if (this.progress != null && this.progress.isShowing()) {
                this.progress.dismiss();
            }

            callback.onPerguntasResult(resultado);

        } catch (IllegalArgumentException e) {

        } catch (Exception e) {
            // Only the exception's message is logged; String.valueOf turns a null message into
            // "null". An IllegalArgumentException, such as one from dismissing a detached dialog,
            // is ignored without logging.
            Log.e("ERRO", String.valueOf(e.getMessage()));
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
