/*
 * Looks up address data for a postal code (CEP) with an authenticated GET, parses the JSON array
 * reply into a List of Cep, and delivers a CepRes to a CepDelegate. The constructor shows a
 * progress dialog at once. doInBackground fills the CepRes, and onPostExecute dismisses the
 * dialog, calls onCepResult, and logs any exception that either step throws. The lookup succeeds
 * only on status 202. Network and IO failures report a connectivity message, while other
 * exceptions, such as a reply that is not an array, report "CEP inválido!".
 */
package br.gov.sp.procon.ranking.task.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.inteface.CepDelegate;
import br.gov.sp.procon.ranking.model.Cep;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.CepRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONTokener;

/**
 * Classe para carregar os dados do CEP.
 *
 * */

public class CepTask extends AsyncTask<Object, Object, CepRes> {

    private ProconHelper helper;
    private Activity activity;
    private CepDelegate callback;
    private ProgressDialog progress;

    public CepTask(Activity activity, CepDelegate callback){
        this.activity = activity;
        this.callback = callback;
        this.helper = new ProconHelper();

        // Shown in the constructor, so the task must be constructed on the UI thread, right before
        // execute().
        this.progress = new ProgressDialog(this.activity);
        this.progress.setMessage("Aguarde, Carregando endereço!!!");
        this.progress.setIndeterminate(true);
        this.progress.setCancelable(false);
        this.progress.show();
    }

    @Override
    protected CepRes doInBackground(Object... params) {
        CepRes result = new CepRes();
        // Parameter order: [0] the CEP string, [1] the bearer token.
        String cep = (String) params[0];
        String token = (String) params[1];


        Gson gsonGet = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        //verifica se tem conexão
        if (verificarConexao()) {
            try{
                // The CEP is appended to the path as given, without encoding.
                String urlGet =  "https://cep.prodesp.sp.gov.br/prodesp-cep.api/api/cep/3.0/consulta/v2.0/" + cep;

                // A GET with no body; "Bearer " is passed as the auth mode alongside the token.
                Retorno retornoGet = this.helper.executePost(urlGet, "GET", token,"Bearer ",null);

                if (retornoGet != null ) {
                    System.out.println(retornoGet.getMensagem());
                    System.out.println(retornoGet.getStrRetorno());

                    // Only 202 is treated as a successful lookup. For example, a body of "[{...}]"
                    // becomes a list with one Cep; a JSON object instead of an array fails the
                    // cast and lands in the generic handler as "CEP inválido!".
                    if (retornoGet.getStatusCode() == 202) {

                        JSONArray jsonArray = (JSONArray) new JSONTokener(retornoGet.getStrRetorno()).nextValue();
                        Type tipo = new TypeToken<List<Cep>>() {}.getType();
                        List<Cep> fromJson = (gsonGet.fromJson(jsonArray.toString(), tipo));
                        result.setCep(fromJson);
                        result.setStatusCode(retornoGet.getStatusCode());
                        result.setMensagem(retornoGet.getMensagem());
                    } else if (retornoGet.getStatusCode() == 500) {
                        // Only the message is set here; the status code keeps whatever value a new
                        // CepRes starts with.
                        result.setMensagem("CEP inválido!");
                    } else if (retornoGet.getStatusCode() == 401) {
                        // The 401 branch and the final else do the same thing: pass the server's
                        // code and message through.
                        result.setStatusCode(retornoGet.getStatusCode());
                        result.setMensagem(retornoGet.getMensagem());
                    } else {
                        result.setStatusCode(retornoGet.getStatusCode());
                        result.setMensagem(retornoGet.getMensagem());
                    }
                } else {
                    // A null reply is treated like being offline.
                    result.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                    result.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                }
            }catch(SocketException e){
                // SocketException is caught before IOException because it is a subclass; both give
                // the network message.
                result.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                result.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            }
            catch(IOException e){
                result.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                result.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            }
            catch(Exception e){
                // Any other failure, including a JSON cast or parse error, is reported as an
                // invalid CEP rather than a network problem.
                result.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                result.setMensagem("CEP inválido!");
            }
        } else {
            result.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            result.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }

        return result;
    }

    @Override
    protected void onPostExecute(CepRes cepRes){
        try {
            // The dialog is dismissed before the callback. IllegalArgumentException, the usual
            // result of dismissing a dialog whose window is already gone, is logged instead of
            // propagating, as is any exception from the callback.
            if ((this.progress != null) && this.progress.isShowing()) {
                this.progress.dismiss();
            }
            this.callback.onCepResult(cepRes);
        } catch (final IllegalArgumentException e) {
            Log.e("Error", e.toString());
        } catch (final Exception e) {
            Log.e("Error", e.toString());
        } finally {
            // Nulling the reference in finally means a later dismissal attempt finds null and
            // skips it.
            this.progress = null;
        }
    }

    /**
     * Verifica se a rede está conectada
     */
    private Boolean verificarConexao() {
        return this.helper.verificarConexao(this.activity);
    }
}
