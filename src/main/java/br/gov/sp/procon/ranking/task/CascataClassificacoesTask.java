/*
 * Posts a CascataClassificacoes filter to the fixed classifications endpoint and returns the
 * matching Classificacoes list in a CascataClassificacoesRes. The constructor shows a
 * non-cancelable dialog. doInBackground checks connectivity, sends the filter with the caller's
 * method and credentials, and turns the response into a result; onPostExecute closes the dialog
 * and calls the delegate. Only status 200 yields a list. A 401 carries the response body as its
 * message, and every other code, exception or missing connection carries the generic network-error
 * message.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.CascataClassificacoesDelegate;
import br.gov.sp.procon.ranking.model.CascataClassificacoes;
import br.gov.sp.procon.ranking.model.Classificacoes;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.CascataClassificacoesRes;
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

public class CascataClassificacoesTask extends AsyncTask<Object, Object, CascataClassificacoesRes> {

    private Activity activity;
    private CascataClassificacoesDelegate callback;
    private ProgressDialog progress;
    /**
     * Holds the result for this run and is created inside doInBackground. The null checks let a
     * catch reuse the object the 200 branch already made: if the body is an object rather than an
     * array, the cast fails after creation and that same object gets the default status.
     */
    private CascataClassificacoesRes resultado;
    private ProconHelper helper;

    public CascataClassificacoesTask(Activity activity, CascataClassificacoesDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        helper = new ProconHelper();
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, carregando classificação!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected CascataClassificacoesRes doInBackground(Object... params) {
        // Four positional params: the filter sent as the JSON body, then metodo, usuario and
        // senha. The URL itself is fixed.
        CascataClassificacoes cascataClassificacoes = (CascataClassificacoes) params[0];
        String metodo = (String) params[1];
        String usuario = (String) params[2];
        String senha = (String) params[3];
        Gson objGson = new Gson();
        if (verificarConexao()) {
            try {
                Retorno retorno = helper.executePost("https://servicos.procon.sp.gov.br/api/atendimento/dominios/classificacoes/", metodo, usuario, senha, objGson.toJson(cascataClassificacoes));
                // Only 200 counts as success here; 201 and every other code fall to the branches
                // below.
                if (retorno.getStatusCode() == 200) {
                    resultado = new CascataClassificacoesRes();
                    JSONTokener tokener = new JSONTokener(retorno.getStrRetorno());
                    // The body must be a JSON array. Gson rebuilds the list from it using an
                    // ArrayList<Classificacoes> type token.
                    JSONArray obj = (JSONArray) tokener.nextValue();
                    Type tipoLista = new TypeToken<ArrayList<Classificacoes>>() {
                    }.getType();
                    ArrayList<Classificacoes> listaRetorno = objGson.fromJson(obj.toString(), tipoLista);
                    resultado.setCascataClassificacoes(listaRetorno);
                    resultado.setStatusCode(200);
                } else if (retorno.getStatusCode() == 401) {
                    if (resultado == null) {
                        resultado = new CascataClassificacoesRes();
                    }
                    resultado.setStatusCode(401);
                    resultado.setMensagem(retorno.getStrRetorno());
                } else {
                    if (resultado == null) {
                        resultado = new CascataClassificacoesRes();
                    }
                    resultado.setStatusCode(retorno.getStatusCode());
                    resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                }
            } catch (SocketException se) {
                if (resultado == null) {
                    resultado = new CascataClassificacoesRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            } catch (IOException ioe) {
                if (resultado == null) {
                    resultado = new CascataClassificacoesRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            } catch (Exception e) {
                if (resultado == null) {
                    resultado = new CascataClassificacoesRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            }
        } else {
            if (resultado == null) {
                resultado = new CascataClassificacoesRes();
            }
            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }
        return resultado;
    }

    @Override
    protected void onPostExecute(CascataClassificacoesRes cascataClassificacoesRes) {
        try {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            callback.onCascataClassificacoesResult(cascataClassificacoesRes);
        } catch (Exception ex) {

        } finally {
            progress = null;
        }
    }

    private Boolean verificarConexao() {
        return helper.verificarConexao(this.activity);
    }
}
