/*
 * Posts a ClassificacaoFilha, serialized by Gson, to the classifications endpoint in the
 * background and returns the resulting list of Classificacoes to a ClassificacoesFilhaDelegate.
 * The constructor blocks the screen with a progress dialog. doInBackground checks connectivity,
 * sends the request through ProconHelper.executePost, and maps the reply or any exception to a
 * status code and message. onPostExecute dismisses the dialog and calls
 * onClassificacoesFilhaResult. Parameters are untyped, so the caller must pass the
 * ClassificacaoFilha, method, user and password in that order.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.ClassificacoesFilhaDelegate;
import br.gov.sp.procon.ranking.model.ClassificacaoFilha;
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

public class ClassificacoesFilhaAETask extends AsyncTask<Object, Object, ClassificacoesRes> {

    private ProconHelper helper;
    private ProgressDialog progress;
    /**
     * Created lazily by each branch. After a 200 whose parsing failed, the catch blocks reuse the
     * instance made there and overwrite its status and message.
     */
    private ClassificacoesRes resultado;
    private ClassificacoesFilhaDelegate callback;
    private Activity activity;

    public ClassificacoesFilhaAETask(Activity activity, ClassificacoesFilhaDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new ProconHelper();
        this.progress = new ProgressDialog(this.activity);
        this.progress.setMessage("Aguarde, carregando classificação!!!");
        this.progress.setIndeterminate(true);
        // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
        this.progress.setCancelable(false);
        this.progress.show();
    }

    @Override
    protected ClassificacoesRes doInBackground(Object... params) {

        // These casts run before the try, so a missing parameter or one of the wrong type throws
        // out of doInBackground instead of becoming a status code.
        ClassificacaoFilha classificaoFilha = (ClassificacaoFilha) params[0];
        String metodo = (String) params[1];
        String usuario = (String) params[2];
        String senha = (String) params[3];
        Gson gson = new Gson();

        if (verificarConexao()) {
            try {

                // The filter object is the JSON request body, and metodo selects the HTTP verb
                // sent by executePost.
                Retorno retorno = helper.executePost("https://servicos.procon.sp.gov.br/api/atendimento/dominios/classificacoes/", metodo, usuario, senha, gson.toJson(classificaoFilha));

                if (retorno.getStatusCode() == 200) {

                    resultado = new ClassificacoesRes();
                    // The reply must be a top-level JSON array. Anything else fails the cast and
                    // ends in the generic catch with STATUS_CODE_DEFAULT.
                    JSONArray json = (JSONArray) new JSONTokener(retorno.getStrRetorno()).nextValue();

                    Type listType = new TypeToken<ArrayList<Classificacoes>>() {
                    }.getType();

                    // Gson needs the TypeToken to keep the element type. Without it, the list
                    // elements would not be Classificacoes.
                    resultado.setClassificacoes((ArrayList<Classificacoes>) gson.fromJson(json.toString(), listType));
                    resultado.setStatusCode(200);

                } else if (retorno.getStatusCode() == 401) {

                    if (resultado == null) {
                        resultado = new ClassificacoesRes();
                    }

                    // For 401 the real code and the server's reply text are passed through, so the
                    // caller can tell a credential failure from a network one.
                    resultado.setStatusCode(retorno.getStatusCode());
                    resultado.setMensagem(retorno.getStrRetorno());


                } else {

                    if (resultado == null) {
                        resultado = new ClassificacoesRes();
                    }

                    // Every other status is reported as STATUS_CODE_DEFAULT with the fixed network
                    // message, so codes such as 404 and 500 look alike to the delegate.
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
            // Without connectivity no request is attempted and the same default status and message
            // are returned.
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

            // Dismissal is isolated so its exception cannot stop the delegate from receiving the
            // result.
            try {
                if (this.progress != null && this.progress.isShowing()) {
                    this.progress.dismiss();
                }
            } catch (Exception e) {
            }
            callback.onClassificacoesFilhaResult(res);

        } catch (Exception io) {
        } finally {
            // Clears the dialog reference whether or not the delegate call threw.
            this.progress = null;
        }
    }

    private Boolean verificarConexao() {

        return helper.verificarConexao(activity);
    }

}
