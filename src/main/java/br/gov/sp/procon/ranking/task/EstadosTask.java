/*
 * Loads the list of states with a GET through ProconHelper.request, parses the JSON array into
 * Estados objects and reports the outcome to an EstadosDelegate as an EstadosRes. The constructor
 * shows a blocking progress dialog, so the task must be built on the UI thread. doInBackground
 * fetches and converts, and onPostExecute closes the dialog before delivering. Every outcome
 * except a 200 becomes STATUS_CODE_DEFAULT with the connection message.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.EstadosDelegate;
import br.gov.sp.procon.ranking.model.Estados;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.EstadosRes;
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

public class EstadosTask extends AsyncTask<String, Object, EstadosRes> {

    //Variaveis globais
    private Activity activity;
    private EstadosDelegate callback;
    private ProconHelper helper;
    private ProgressDialog progress;
    /**
     * Starts null; the null checks below create it on whichever branch needs it first.
     */
    private EstadosRes resultado;

    public EstadosTask(Activity activity, EstadosDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        helper = new ProconHelper();

        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, carregando estados!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected EstadosRes doInBackground(String... params) {

        Gson gson = new Gson();
        //Verificando conexao com internet

        if(verificarConexao()){

            try {

                // The Retorno is used without a null check. A null makes getStatusCode throw, and
                // the generic catch then yields STATUS_CODE_DEFAULT.
                Retorno retorno = helper.request("", "GET", null, null, null);

                // Only 200 counts as success. Any other status is discarded and reported as
                // STATUS_CODE_DEFAULT, so callers never see the server's code.
                if(retorno.getStatusCode() == 200) {
                    resultado = new EstadosRes();

                    // The body must be a JSON array; an object fails the cast and ends in the
                    // generic catch.
                    JSONArray data = (JSONArray) new JSONTokener(retorno.getStrRetorno()).nextValue();

                    // The TypeToken keeps the element type, so Gson builds Estados objects instead
                    // of generic maps.
                    Type objectType = new TypeToken<ArrayList<Estados>>() {
                    }.getType();
                    resultado.setEstadosArrayList((ArrayList<Estados>) gson.fromJson(data.toString(), objectType));
                    resultado.setStatusCode(200);
                }else{
                    if(resultado == null){
                        resultado = new EstadosRes();
                    }
                    resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                    resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
                }
            } catch (SocketException e) {
                if(resultado == null){
                    resultado = new EstadosRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
            } catch (IOException e) {
                if(resultado == null){
                    resultado = new EstadosRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
            } catch (Exception e) {
                if(resultado == null){
                    resultado = new EstadosRes();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
            }
        }else{
            if(resultado == null){
                resultado = new EstadosRes();
            }
            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
        }

        return resultado;
    }

    @Override
    protected void onPostExecute(EstadosRes result) {

        // Dismissal and callback share one try, so a failing dismiss skips the callback, and
        // callback exceptions are dropped.
        try {
            if(progress != null && progress.isShowing()){
                progress.dismiss();
            }
            callback.onEstadosResult(result);
        }catch (Exception e){
        }finally {
            progress = null;
        }
    }

    private Boolean verificarConexao() {
        return helper.verificarConexao(activity);
    }
}
