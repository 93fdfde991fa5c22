/*
 * Downloads one attachment of a record from the server in the background and delivers it as a
 * BaixarAnexoRes whose payload is the raw response text. The progress dialog is built in
 * onPreExecute, which AsyncTask runs on the UI thread just before doInBackground. Building the
 * task therefore shows nothing until execute is called. Error handling follows the same pattern as
 * the upload task, except that success here is 200 OK.
 */
package br.gov.sp.procon.ranking.task.reclamacao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.reclamacao.BaixarAnexoDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.reclamacao.BaixarAnexoRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class BaixarAnexoTask extends AsyncTask<Object, Object, BaixarAnexoRes> {

    private ProgressDialog progress;
    private BaixarAnexoDelegate callback;
    private Activity activity;
    /**
     * Created inside doInBackground. Because an AsyncTask runs once, it is null at each lazy
     * check.
     */
    private BaixarAnexoRes resultado;
    private ProconHelper helper;

    /**
     * Metodo construtor
     *
     * @param activity
     * @param callback
     */
    public BaixarAnexoTask(Activity activity, BaixarAnexoDelegate callback) {

        this.activity = activity;
        this.callback = callback;
        helper = new ProconHelper();
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread, so the dialog can be created here. Its indeterminate style gives
        // no progress figure.
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, Realizando download");
        progress.setIndeterminate(true);
        progress.setCancelable(false);

        progress.show();
    }

    /**
     * Baixa o anexo de uma ficha do servidor
     *
     * @param params : token, tag, id da ficha, id do anexo e trecho do caminho entre os ids
     * @return BaixarAnexoRes
     */
    @Override
    protected BaixarAnexoRes doInBackground(Object... params) {

        // The caller must pass, in order: token, tag, Integer record id, Integer attachment id and
        // the path fragment between them. A wrong type throws before the try block.
        String token = (String) params[0];
        String tag = (String) params[1];
        Integer fichaId = (Integer) params[2];
        Integer anexoId = (Integer) params[3];
        String caminho = (String) params[4];


        if (verificarConexao()) {

            try {
                // No separator is added around caminho. For example, fichaId 7, caminho "/anexos/"
                // and anexoId 3 give ".../fichas/7/anexos/3", so the caller supplies the slashes.
                String url = "https://servicos.procon.sp.gov.br/api/atendimento/fichas/" + fichaId + caminho + anexoId;

                // The same helper used for uploads is called here with method "GET" and no body.
                Retorno rtn = helper.executePost(url, "GET", token, tag, null);

                // When rtn is null, resultado stays null and null is delivered to the callback.
                if (rtn != null) {


                    // Any status other than 200, including 201, is reported as an error. A JSON
                    // object body supplies its "message" field; any other parsable value is passed
                    // on as raw text.
                    if (rtn.getStatusCode() != HttpURLConnection.HTTP_OK) {
                        if (resultado == null) resultado = new BaixarAnexoRes();

                        if (new JSONTokener(rtn.getMensagem()).nextValue() instanceof JSONObject) {
                            JSONObject obj = (JSONObject) new JSONTokener(rtn.getMensagem()).nextValue();

                            resultado.setStatusCode(rtn.getStatusCode());
                            resultado.setMensagem(obj.get("message").toString());


                        } else {
                            resultado.setStatusCode(rtn.getStatusCode());
                            resultado.setMensagem(rtn.getMensagem());
                        }
                        return resultado;
                    }


                    // The body is stored as-is, without JSON parsing, so its format is left to the
                    // delegate.
                    resultado = new BaixarAnexoRes();
                    resultado.setBaixarAnexo(rtn.getStrRetorno());
                    resultado.setStatusCode(rtn.getStatusCode());
                }

            } catch (SocketException ex) {

                // The SocketException, IOException and generic handlers all produce the same
                // default code and connection message.
                if (resultado == null) resultado = new BaixarAnexoRes();

                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");

                return resultado;

            } catch (IOException ex) {

                if (resultado == null) resultado = new BaixarAnexoRes();

                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");

                return resultado;

            } catch (Exception ex) {
                if (resultado == null) resultado = new BaixarAnexoRes();

                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
                return resultado;

            }

        } else {
            if (resultado == null) resultado = new BaixarAnexoRes();

            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);

            resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");

        }
        return resultado;
    }


    /**
     * Metodo que retorna o valor para a Activity que
     * executou o Task
     *
     * @param objects
     */
    @Override
    protected void onPostExecute(BaixarAnexoRes objects) {

        // A throw while closing the dialog skips the callback, and IllegalArgumentException and
        // every other exception are swallowed without output.
        try {
            if (progress != null && progress.isShowing())
                progress.dismiss();

            callback.onBaixarAnexoResult(objects);

        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
            e.getMessage();

        } finally {

            // Cleared in every case, whether or not dismiss or the callback threw.
            progress = null;
        }

    }

    /**
     * The connectivity check uses the activity as its Context.
     */
    private Boolean verificarConexao() {
        return helper.verificarConexao(activity);
    }

}
