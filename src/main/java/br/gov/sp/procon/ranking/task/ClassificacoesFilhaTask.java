/*
 * Sends a ClassificacaoFilha as a JSON body to the classifications endpoint off the UI thread and
 * returns the matching Classificacoes list to a ClassificacoesFilhaDelegate. A non-cancellable
 * progress dialog appears in the constructor and is dismissed in onPostExecute just before
 * onClassificacoesFilhaResult is called. Between those steps, doInBackground checks connectivity
 * through ProconHelper, posts the request, and converts the reply or any thrown exception into a
 * ClassificacoesRes with a status code and message. The four untyped parameters must be the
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

public class ClassificacoesFilhaTask extends AsyncTask<Object, Object, ClassificacoesRes> {

    private ProconHelper helper;
    private ProgressDialog progress;
    /**
     * Built on demand by whichever branch runs. A 200 reply whose parsing throws leaves a created
     * instance that the catch blocks then update.
     */
    private ClassificacoesRes resultado;
    private ClassificacoesFilhaDelegate callback;
    private Activity activity;

    public ClassificacoesFilhaTask(Activity activity, ClassificacoesFilhaDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new ProconHelper();
        this.progress = new ProgressDialog(this.activity);
        this.progress.setMessage("Aguarde, carregando classificação!!!");
        this.progress.setIndeterminate(true);
        this.progress.setCancelable(false);
        // Showing the dialog here means the task must be constructed on the UI thread, and the
        // screen stays blocked until the result arrives.
        this.progress.show();
    }

    @Override
    protected ClassificacoesRes doInBackground(Object... params) {

        // The casts sit outside the try, so a wrong parameter type or count throws from
        // doInBackground rather than producing a ClassificacoesRes.
        ClassificacaoFilha classificaoFilha = (ClassificacaoFilha) params[0];
        String metodo = (String) params[1];
        String usuario = (String) params[2];
        String senha = (String) params[3];
        Gson gson = new Gson();

        if (verificarConexao()) {
            try {

                // Gson serializes the filter into the request body, and metodo is passed through
                // as the HTTP verb.
                Retorno retorno = helper.executePost("https://servicos.procon.sp.gov.br/api/atendimento/dominios/classificacoes/", metodo, usuario, senha, gson.toJson(classificaoFilha));

                if (retorno.getStatusCode() == 200) {

                    resultado = new ClassificacoesRes();
                    // This cast expects the reply body to be a JSON array. A JSON object fails it
                    // and lands in the generic catch.
                    JSONArray json = (JSONArray) new JSONTokener(retorno.getStrRetorno()).nextValue();

                    Type listType = new TypeToken<ArrayList<Classificacoes>>() {
                    }.getType();

                    // The TypeToken preserves the ArrayList<Classificacoes> element type for Gson
                    // during deserialization.
                    resultado.setClassificacoes((ArrayList<Classificacoes>) gson.fromJson(json.toString(), listType));
                    resultado.setStatusCode(200);

                } else if (retorno.getStatusCode() == 401) {

                    if (resultado == null) {
                        resultado = new ClassificacoesRes();
                    }

                    // A 401 keeps its real code and the server's text as the message, so the
                    // caller can react to bad credentials.
                    resultado.setStatusCode(retorno.getStatusCode());
                    resultado.setMensagem(retorno.getStrRetorno());


                } else {

                    if (resultado == null) {
                        resultado = new ClassificacoesRes();
                    }

                    // All other codes are replaced with STATUS_CODE_DEFAULT and the generic
                    // network message.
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

                // Catches parse and cast failures as well as I/O, so the delegate always gets a
                // status rather than an exception.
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

            // Any exception from dismiss is swallowed here so the delegate call below still
            // happens.
            try {
                if (this.progress != null && this.progress.isShowing()) {
                    this.progress.dismiss();
                }
            } catch (Exception e) {
            }
            callback.onClassificacoesFilhaResult(res);

        } catch (Exception io) {
        } finally {
            // Runs even if the delegate threw, releasing the dialog reference.
            this.progress = null;
        }
    }

    private Boolean verificarConexao() {

        return helper.verificarConexao(activity);
    }

}
