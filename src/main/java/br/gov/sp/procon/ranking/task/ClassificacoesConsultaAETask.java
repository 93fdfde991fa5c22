/*
 * Fetches the whole Classificacoes list from the fixed classifications endpoint in the background,
 * sending no body, and returns it in a ClassificacoesRes. The constructor shows a non-cancelable
 * dialog. doInBackground checks connectivity and maps the Retorno, and onPostExecute closes the
 * dialog and notifies the delegate. Only a 200 yields a list. A 401 carries the response body as
 * its message, and every other status, exception or missing connection becomes
 * Constantes.STATUS_CODE_DEFAULT with the generic network-error message.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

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

/**
 * Takes String params only, so the call is execute(metodo, usuario, senha).
 */
public class ClassificacoesConsultaAETask extends AsyncTask<String, Object, ClassificacoesRes> {

    private Activity activity;
    private ClassificacoesDelegate callback;
    private ProgressDialog progress;
    /**
     * Set during doInBackground. The null checks let a catch reuse the object made in the 200
     * branch: a non-array body makes the cast fail after creation, and that object is then marked
     * with the default status.
     */
    private ClassificacoesRes resultado;
    private ProconHelper helper;

    public ClassificacoesConsultaAETask(Activity activity, ClassificacoesDelegate callback) {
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
    protected ClassificacoesRes doInBackground(String... params) {
        // Three positional params; fewer throw here, before the connectivity check.
        String metodo = params[0];
        String usuario = params[1];
        String senha = params[2];
        Gson objGson = new Gson();
        if (verificarConexao()) {
            try {
                // The body is null, so the request carries only the method and the credentials.
                Retorno retorno = helper.executePost("https://servicos.procon.sp.gov.br/api/atendimento/dominios/classificacoes/", metodo, usuario, senha, null);
                if (retorno.getStatusCode() == 200) {
                    resultado = new ClassificacoesRes();
                    JSONTokener tokener = new JSONTokener(retorno.getStrRetorno());
                    // A 200 body must be a JSON array, which Gson maps into an
                    // ArrayList<Classificacoes>.
                    JSONArray obj = (JSONArray) tokener.nextValue();
                    Type tipoLista = new TypeToken<ArrayList<Classificacoes>>() {
                    }.getType();
                    ArrayList<Classificacoes> listaRetorno = objGson.fromJson(obj.toString(), tipoLista);
                    resultado.setClassificacoes(listaRetorno);
                    resultado.setStatusCode(200);
                } else if(retorno.getStatusCode() == 401) {
                    if (resultado == null) {
                        resultado = new ClassificacoesRes();
                    }
                    resultado.setStatusCode(401);
                    resultado.setMensagem(retorno.getStrRetorno());
                }else {
                    // Any other code is replaced by STATUS_CODE_DEFAULT, so a 404 reaches the
                    // delegate as the default code, not as 404.
                    if (resultado == null) {
                        resultado = new ClassificacoesRes();
                    }
                    resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                    resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                }
            } catch (SocketException se) {
                if (resultado == null) {
                    resultado = new ClassificacoesRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            } catch (IOException ioe) {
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
    protected void onPostExecute(ClassificacoesRes classificacoesRes) {
        // Exceptions from the delegate are logged, a failed dismiss does not stop delivery, and
        // the dialog reference is cleared either way.
        try {
            try {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (RuntimeException dismissEx) {
                Log.w("ClassificacoesConsulta", "Falha ao fechar o dialogo", dismissEx);
            }
            callback.onClassificacoesResult(classificacoesRes);
        } catch (Exception ex) {
            Log.e("ClassificacoesConsulta", "Falha ao entregar classificacoes", ex);
        } finally {
            progress = null;
        }
    }

    /**
     * Returns false when ProconHelper finds no connection for the Activity. That skips the request
     * and yields the default error result.
     */
    private Boolean verificarConexao() {
        return helper.verificarConexao(this.activity);
    }
}
