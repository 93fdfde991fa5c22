/*
 * Downloads one attachment of a case with an authenticated GET, saves the body to an internal file
 * and reports the outcome to an AnexoTst callback as an Anexo. onPreExecute shows a blocking
 * progress dialog on the UI thread. doInBackground builds the URL, calls ProconHelper and turns
 * every outcome into a result. onPostExecute closes the dialog and hands the result over. On
 * success the content reaches the caller only through the saved file.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.AnexoTst;
import br.gov.sp.procon.ranking.model.Anexo;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.util.AnexoAdministration;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import java.io.IOException;
import java.net.SocketException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DownloadAnexoTask extends AsyncTask<Object, Void, Anexo> {

    //Variaveis globais
    private ProgressDialog progress;
    private AnexoTst callback;
    private Activity activity;
    private ProconHelper helper;
    private Anexo resultado;

    public DownloadAnexoTask(Activity activity, AnexoTst callback) {
        this.activity = activity;
        this.callback = callback;
        helper = new ProconHelper();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde, Realizando download");
        progress.setIndeterminate(true);
        // Not cancelable, so the user cannot close it; only onPostExecute dismisses it.
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected Anexo doInBackground(Object... params) {

        // Params must be authKey, authValue, fichaId (Integer), anexoId (Integer) and ficha
        // (String), in that order. These casts run before the try, so a wrong type or short array
        // throws out of the task instead of becoming a result.
        String authKey = (String) params[0];
        String authValue = (String) params[1];
        Integer fichaId = (Integer) params[2];
        Integer anexoId = (Integer) params[3];
        String ficha = (String) params[4];

        if (verificarConexao()) {
            try {
                // The parts are joined with no separator, so ficha must carry the slashes: fichaId
                // 12, ficha "/x/" and anexoId 3 give a path ending in fichas/12/x/3.
                String url = "https://servicos.procon.sp.gov.br/api/atendimento/fichas/" + fichaId + ficha + anexoId;
                Retorno retorno = helper.executePost(url, "GET", authKey, authValue, null);
                if (retorno != null) {
                    if (retorno.getStatusCode() == 200) {
                        Anexo anexo = new Anexo();
                        anexo.setConteudo(retorno.getStrRetorno());
                        // The leading "" forces string concatenation, so ids 12 and 3 give "123"
                        // rather than the sum 15.
                        String nomeArquivo = "" + fichaId + anexoId;
                        AnexoAdministration.saveJsonFileInInternalDirectory(nomeArquivo, anexo, activity);

                        // Only the status is returned, not the content; callers read the
                        // attachment from the file saved above.
                        resultado = new Anexo();
                        resultado.setStatusCode(retorno.getStatusCode());
                    } else {
                        if (resultado == null) {
                            resultado = new Anexo();
                        }
                        // An error body that tokenizes to a JSON object supplies its "message"
                        // field. A missing key throws, and the generic catch then replaces the
                        // server status with STATUS_CODE_DEFAULT.
                        if (new JSONTokener(retorno.getMensagem()).nextValue() instanceof JSONObject) {
                            JSONObject data = (JSONObject) new JSONTokener(retorno.getMensagem()).nextValue();
                            resultado.setStatusCode(retorno.getStatusCode());
                            resultado.setMensagem(data.get("message").toString());
                        } else {
                            resultado.setStatusCode(retorno.getStatusCode());
                            resultado.setMensagem(retorno.getMensagem());
                        }
                    }
                } else {
                    if (resultado == null) {
                        resultado = new Anexo();
                    }
                    resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                    resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
                }
            } catch (SocketException e) {
                if (resultado == null) {
                    resultado = new Anexo();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
            } catch (IOException e) {
                if (resultado == null) {
                    resultado = new Anexo();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
            } catch (Exception e) {
                if (resultado == null) {
                    resultado = new Anexo();
                }
                resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
            }

        } else {
            if (resultado == null) {
                resultado = new Anexo();
            }
            resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            resultado.setMensagem("N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede");
        }
        return resultado;
    }

    @Override
    protected void onPostExecute(Anexo result) {
        super.onPostExecute(result);

        try {
            // Dismissal and callback share one try. If dismiss throws, the callback is not called,
            // and any exception thrown by the callback is dropped.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            callback.onBaixarAnexoResult(result);
        } catch (Exception e) {
        } finally {
            progress = null;
        }
    }

    private Boolean verificarConexao() {
        return helper.verificarConexao(activity);
    }
}
