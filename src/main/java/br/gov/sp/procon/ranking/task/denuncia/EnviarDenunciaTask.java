/*
 * Sends a complaint as JSON to a URL and HTTP method supplied by the caller, off the UI thread,
 * and hands the outcome to an EnviardenunciaDelegate. The constructor shows a progress dialog at
 * once. doInBackground checks connectivity through ProconHelper, sends the request, and fills one
 * EnviarDenunciaRes with either the complaint parsed from the response or a status code and
 * message. onPostExecute dismisses the dialog and passes that result to the callback. The offline
 * path and every caught exception produce Constantes.STATUS_CODE_DEFAULT with the same network
 * message.
 */
package br.gov.sp.procon.ranking.task.denuncia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.denuncia.EnviardenunciaDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.denuncia.EnviarDenuncia;
import br.gov.sp.procon.ranking.res.denuncia.EnviarDenunciaRes;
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

/**
 * Classe para enviar a denúncia como consumidor
 *
 */
public class EnviarDenunciaTask extends AsyncTask<Object, Object, EnviarDenunciaRes> {

    private ProconHelper helper;
    private Activity activity;
    private EnviardenunciaDelegate callback;
    /**
     * Result shared by all branches of doInBackground; each branch creates it if it is still null,
     * then sets a status code and message.
     */
    private EnviarDenunciaRes resultado;
    private ProgressDialog progress;

    public EnviarDenunciaTask(Activity activity, EnviardenunciaDelegate callback){
        this.activity = activity;
        this.callback = callback;
        this.helper = new ProconHelper();


        // The dialog is built and shown in the constructor rather than in onPreExecute, so the
        // task must be constructed on a thread that can show UI, normally the main thread, right
        // before execute().
        this.progress = new ProgressDialog(this.activity);
        this.progress.setMessage("Aguarde, Enviando denúncia!!!");
        this.progress.setIndeterminate(true);
        this.progress.setCancelable(false);
        this.progress.show();
    }

    @Override
    protected EnviarDenunciaRes doInBackground(Object... params) {
        // Parameter order is fixed: [0] the EnviarDenuncia, [1] the HTTP method string, [2] the
        // server URL. These casts run before the try block, so a wrong type or order throws
        // outside the handlers below.
        EnviarDenuncia enviarDenuncia = (EnviarDenuncia) params[0];
        String metodo = (String) params[1];
        String urlServer = (String) params[2];

        // This Gson only handles fields marked with @Expose, both when serializing the request and
        // when parsing the response.
        Gson gsonPost = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        //verifica se tem conexão
        if (verificarConexao()) {
            try{

                // The body is the JSON of the complaint. The two null arguments sit where other
                // tasks in this package pass a token and an auth mode.
                Retorno retorno = helper.request2(urlServer,metodo,null,null,gsonPost.toJson(enviarDenuncia));

                System.out.println(retorno.getMensagem());
                System.out.println(retorno.getStrRetorno());

                if (retorno != null) {
                    // Both 200 and 201 count as success, and the stored code is always 201, so
                    // callers test one value; for example, a 200 reply yields a result with status
                    // 201.
                    if (retorno.getStatusCode() == 201 || retorno.getStatusCode() == 200) {
                        resultado = new EnviarDenunciaRes();

                        //Pega o retorno

                        Type tipo = new TypeToken<EnviarDenuncia>() {}.getType();
                        EnviarDenuncia fromJson = gsonPost.fromJson(retorno.getStrRetorno(), tipo);

                        resultado.setEnviarDenuncia(fromJson);
                        resultado.setStatusCode(201);
                    }else {
                        // A 500 reply ignores the body and reports the same network message used
                        // for the offline case.
                        if(retorno.getStatusCode()==500){
                            if (resultado == null) resultado = new EnviarDenunciaRes();
                            resultado.setStatusCode(retorno.getStatusCode());
                            resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                        }else {
                            if (resultado == null) resultado = new EnviarDenunciaRes();

                            // The body is tokenized twice: once to test whether it is a JSON
                            // object, then again to read it. An array or bare text fails the test
                            // and falls back to Retorno's own message.
                            if ((new JSONTokener(retorno.getStrRetorno()).nextValue() instanceof JSONObject)) {
                                JSONObject jsonObject = (JSONObject) new JSONTokener(retorno.getStrRetorno()).nextValue();

                                resultado.setStatusCode(retorno.getStatusCode());
                                // get("message") throws JSONException when the key is absent; the
                                // generic Exception handler below then replaces this with the
                                // network message and STATUS_CODE_DEFAULT.
                                resultado.setMensagem(jsonObject.get("message").toString());
                            }else {
                                resultado.setStatusCode(retorno.getStatusCode());
                                resultado.setMensagem(retorno.getMensagem());
                            }
                        }
                    }
                }

            }catch(SocketException e){
                // SocketException must be caught before IOException because it is a subclass; all
                // three handlers produce the same status and message.
                if (resultado == null) resultado = new EnviarDenunciaRes();
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            }
            catch(IOException e){
                if (resultado == null) resultado = new EnviarDenunciaRes();
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            }
            catch(Exception e){
                if (resultado == null) resultado = new EnviarDenunciaRes();
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            }
        } else {
            // No network: the request is never attempted.
            if(resultado == null) resultado = new EnviarDenunciaRes();
            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }

        return resultado;
    }

    @Override
    protected void onPostExecute(EnviarDenunciaRes resultado){
        try {
            // The dialog is dismissed before the callback so the callback can show its own UI. The
            // IllegalArgumentException handler covers dismissing a dialog whose window has already
            // been detached, for example after the activity finished. Exceptions thrown by the
            // callback are caught here too.
            if ((this.progress != null) && this.progress.isShowing()) {
                this.progress.dismiss();
            }
            this.callback.onEnviarDenunciaResult(resultado);
        } catch (final IllegalArgumentException e) {
        } catch (final Exception e) {
            e.getMessage();
        } finally {
            // Clearing the reference in finally means a later dismissal attempt finds null and
            // skips it.
            this.progress = null;
        }
    }
    /**
     * Verifica se a rede está conectada
     */
    private Boolean verificarConexao() {

        // The activity serves as the Context for the connectivity check.
        return this.helper.verificarConexao(this.activity);
    }
}
