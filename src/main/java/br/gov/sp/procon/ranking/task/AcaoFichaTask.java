/*
 * Fetches the list of AcaoFicha entries from the server on a background thread and hands one
 * AcaoFichaRes to an AcaoFichaDelegate. The constructor shows a blocking progress dialog.
 * doInBackground checks connectivity through ProconHelper, makes the request with the given
 * credentials and converts the JSON array body with Gson. onPostExecute then dismisses the dialog
 * and calls the delegate on the UI thread. Network and parsing errors are turned into a status
 * code and a message rather than thrown.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.inteface.AcaoFichaDelegate;
import br.gov.sp.procon.ranking.model.AcaoFicha;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.AcaoFichaRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AcaoFichaTask extends AsyncTask<Object, Object, AcaoFichaRes> {

    private Activity activity;
    private AcaoFichaDelegate callback;
    private ProconHelper helper;
    private ProgressDialog progress;

    /**
     * The dialog is shown here rather than in onPreExecute, so the task must be built on the UI
     * thread, and the dialog appears as soon as the task is constructed.
     */
    public AcaoFichaTask(Activity activity, AcaoFichaDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new ProconHelper();

        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, Obter ação da ficha!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected AcaoFichaRes doInBackground(Object... params) {
        AcaoFichaRes res = new AcaoFichaRes();

        // Expects at least two String arguments, user then password. These casts run outside the
        // try, so a missing or non-String argument escapes instead of becoming an error result.
        String usuario = (String) params[0];
        String senha   = (String) params[1];

        Gson gson = new Gson();

        if (verificarConexao()) {
            try {
                Retorno retorno = helper.executePost("https://servicos.procon.sp.gov.br/api/atendimento/dominios/acaofichas", "GET", usuario, senha, null);

                // A null Retorno matches no branch, so res is returned with nothing set on it.
                if (retorno != null) {
                    if (retorno.getStatusCode() == 200 || retorno.getStatusCode() == 201) {

                        // An empty body skips parsing, but the status and message below are still
                        // copied. A non-empty body must be a JSON array: a body such as {"a":1}
                        // fails the cast and ends in the generic catch.
                        if (!retorno.getStrRetorno().equals("")) {
                            JSONArray jsonRetorno = (JSONArray) new JSONTokener(retorno.getStrRetorno()).nextValue();

                            Type listType = new TypeToken<ArrayList<AcaoFicha>>() {
                            }.getType();

                            // The array is re-serialised and parsed with a TypeToken so that the
                            // generic ArrayList<AcaoFicha> type survives erasure.
                            ArrayList<AcaoFicha> lista = gson.fromJson(jsonRetorno.toString(), listType);
                            res.setAcaoFichaArrayList(lista);
                        }

                        res.setStatusCode(retorno.getStatusCode());

                        if (retorno.getMensagem() != null) {
                            res.setMensagem(retorno.getMensagem());
                        }

                    } else if (retorno.getStatusCode() == 500) {
                        res.setStatusCode(retorno.getStatusCode());
                        res.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                    } else {
                        // A non-empty mensagem is parsed as a JSON object and only its "message"
                        // field is kept, so {"message":"x"} yields x. Non-JSON text, a missing key
                        // or a null mensagem throws into the generic catch.
                        if (!retorno.getMensagem().isEmpty()) {
                            JSONObject jsonResponse = (JSONObject) new JSONTokener(retorno.getMensagem()).nextValue();
                            res.setStatusCode(retorno.getStatusCode());
                            res.setMensagem(jsonResponse.get("message").toString());
                        } else {
                            res.setStatusCode(retorno.getStatusCode());
                            res.setMensagem(retorno.getMensagem());
                        }
                    }
                }
            } catch (SocketException e) {
                // SocketException must come before IOException because it is a subclass. All three
                // handlers produce the same status and message.
                res.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                res.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            } catch (IOException e) {
                res.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                res.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            } catch (Exception e) {
                res.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                res.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            }
        } else {
            res.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            res.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }

        return res;
    }

    @Override
    protected void onPostExecute(AcaoFichaRes res) {
        // The dialog is dismissed before the delegate runs. Any exception from either is
        // logged and not rethrown, and progress is cleared in every case.
        try {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }

            this.callback.onAcaoFichaResult(res);
        } catch (Exception error) {
            Log.e("AcaoFichaTask", "Erro ao processar o resultado da ação da ficha", error);
        } finally {
            progress = null;
        }
    }

    private Boolean verificarConexao() {
        return this.helper.verificarConexao(this.activity);
    }
}
