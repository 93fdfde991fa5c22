/*
 * Loads the list of classification entries from the Procon classifications endpoint on a
 * background thread and hands a ClassificacoesRes to a ClassificacoesDelegate. The constructor
 * shows a blocking progress dialog. doInBackground checks connectivity, calls
 * ProconHelper.executePost, and turns the reply or any failure into a status code plus a message.
 * onPostExecute closes the dialog and passes the result to the delegate. Build and execute it on
 * the UI thread, passing the method, user and password as its three string parameters.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.ClassificacoesDelegate;
import br.gov.sp.procon.ranking.model.Classificacoes;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.ClassificacoesRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONTokener;

public class ClassificacoesConsultaTask extends AsyncTask<String, Object, ClassificacoesRes> {

    private ProconHelper helper;
    private ProgressDialog progress;
    /**
     * Filled in by doInBackground. If parsing in the 200 branch throws, the catch blocks reuse
     * this already-created instance instead of making a new one.
     */
    private ClassificacoesRes resultado;
    private ClassificacoesDelegate callback;
    private Activity activity;

    public ClassificacoesConsultaTask(Activity activity, ClassificacoesDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new ProconHelper();
        // The dialog is shown from the constructor and cannot be cancelled, so the screen stays
        // blocked until onPostExecute dismisses it.
        this.progress = new ProgressDialog(this.activity);
        this.progress.setMessage("Aguarde, carregando classificação!!!");
        this.progress.setIndeterminate(true);
        this.progress.setCancelable(false);
        this.progress.show();
    }

    @Override
    protected ClassificacoesRes doInBackground(String... params) {
        // The parameters are positional: index 0 is the HTTP method handed to executePost, 1 is
        // the user and 2 is the password. Passing fewer than three throws before any result
        // exists.
        String metodo = params[0];
        String usuario = params[1];
        String senha = params[2];
        Gson gson = new Gson();

        if (verificarConexao()) {
            try {

                // No request body is sent, so the method string alone decides what the server
                // does.
                Retorno retorno = helper.executePost("https://servicos.procon.sp.gov.br/api/atendimento/dominios/classificacoes/", metodo, usuario, senha, null);

                if (retorno.getStatusCode() == 200) {

                    resultado = new ClassificacoesRes();
                    // The cast assumes a top-level JSON array. An object reply raises
                    // ClassCastException, which the generic catch turns into STATUS_CODE_DEFAULT.
                    JSONArray json = (JSONArray) new JSONTokener(retorno.getStrRetorno()).nextValue();

                    Type listType = new TypeToken<ArrayList<Classificacoes>>() {
                    }.getType();

                    resultado.setClassificacoes((ArrayList<Classificacoes>) gson.fromJson(json.toString(), listType));
                    resultado.setStatusCode(200);

                } else if (retorno.getStatusCode() == 401) {

                    if (resultado == null) {
                        resultado = new ClassificacoesRes();
                    }

                    // On 401 the server's raw reply text becomes the message, so the delegate
                    // receives the authentication error exactly as returned.
                    resultado.setStatusCode(retorno.getStatusCode());
                    resultado.setMensagem(retorno.getStrRetorno());


                } else {

                    if (resultado == null) {
                        resultado = new ClassificacoesRes();
                    }

                    // Any other status, such as 404 or 500, collapses into STATUS_CODE_DEFAULT
                    // with the generic network message, and the real code is not kept.
                    resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                    resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                }

            } catch (SocketException e) {
                if (resultado == null) {
                    resultado = new ClassificacoesRes();
                }

                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

            } catch (IOException io) {
                if (resultado == null) {
                    resultado = new ClassificacoesRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

            } catch (Exception e) {

                if (resultado == null) {
                    resultado = new ClassificacoesRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            }
        } else {
            if (resultado == null) {
                resultado = new ClassificacoesRes();
            }
            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }


        return resultado;
    }

    @Override
    protected void onPostExecute(ClassificacoesRes res) {

        try {

            // Dismissal has its own try, so an exception from dismiss is swallowed and the
            // delegate still runs.
            if (this.progress != null && this.progress.isShowing()) {
                try {
                    this.progress.dismiss();
                } catch (Exception e) {
                }
            }
            callback.onClassificacoesResult(res);

        } catch (Exception io) {
        } finally {
            // Runs whether or not the delegate threw, dropping the dialog reference after the task
            // ends.
            this.progress = null;
        }
    }

    private Boolean verificarConexao() {

        // The activity serves as the context for the check. When it reports false, no request is
        // made.
        return helper.verificarConexao(activity);
    }

}
