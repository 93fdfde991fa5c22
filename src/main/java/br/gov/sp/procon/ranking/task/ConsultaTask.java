/*
 * Sends a Consulta as a JSON POST to the consultations endpoint off the UI thread and delivers a
 * ConsultaRes to a ConsultaDelegate. On 201 the reply body is parsed back into a Consulta. On
 * other codes, the error text is unwrapped from a "message" field when it is a JSON object.
 * Missing connectivity and any exception become STATUS_CODE_DEFAULT with a fixed network message.
 * The progress dialog opened in the constructor is closed in onPostExecute just before the
 * delegate is called.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.ConsultaDelegate;
import br.gov.sp.procon.ranking.model.Consulta;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.ConsultaRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ConsultaTask extends AsyncTask<Object, Object, ConsultaRes> {

    private ConsultaDelegate callback;
    private Activity activity;
    private ProgressDialog progress;
    private ProconHelper helper;

    public ConsultaTask(Activity activity, ConsultaDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new ProconHelper();

        this.progress = new ProgressDialog(this.activity);
        this.progress.setMessage("Aguarde, Enviando consulta!!!");
        this.progress.setIndeterminate(true);
        this.progress.setCancelable(false);
        // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute runs.
        this.progress.show();
    }

    @Override
    protected ConsultaRes doInBackground(Object... params) {

        // Created first so every path returns a non-null result. If executePost returns null, it
        // goes back with no status or message set.
        ConsultaRes res = new ConsultaRes();
        Consulta consulta = (Consulta) params[0];
        String user = (String) params[1];
        String senha = (String) params[2];

        Gson gson = new Gson();

        if (verificarConexao()) {
            try {

                // The verb is fixed to POST here. The parameters are the Consulta, the user and
                // the password, in that order.
                Retorno ret = helper.executePost("https://servicos.procon.sp.gov.br/api/atendimento/consultas", "POST", user, senha, gson.toJson(consulta));
                if (ret != null) {
                    if (ret.getStatusCode() == 201) {
                        // The created record is read from getStrRetorno, while the message at 513
                        // comes from getMensagem, a separate field of Retorno.
                        JSONObject json = (JSONObject) new JSONTokener(ret.getStrRetorno()).nextValue();

                        Type objectType = new TypeToken<Consulta>() {
                        }.getType();
                        res.setConsulta((Consulta) gson.fromJson(json.toString(), objectType));
                        res.setStatusCode(ret.getStatusCode());
                        res.setMensagem(ret.getMensagem());
                    } else {

                        // The error text is tokenized twice, once to test its type and once to
                        // read it. For {"message":"x"} the delegate gets "x", and plain text is
                        // passed through unchanged. If the object has no "message" key, get throws
                        // and the generic catch sets STATUS_CODE_DEFAULT.
                        if (new JSONTokener(ret.getMensagem()).nextValue() instanceof JSONObject) {
                            JSONObject zObj = (JSONObject) new JSONTokener(ret.getMensagem()).nextValue();
                            res.setStatusCode(ret.getStatusCode());
                            res.setMensagem(zObj.get("message").toString());
                        } else {
                            res.setStatusCode(ret.getStatusCode());
                            res.setMensagem(ret.getMensagem());
                        }
                    }
                }
            } catch (SocketException e) {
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
    protected void onPostExecute(ConsultaRes res) {

        try {
            // Dismissal and the delegate call share one try, so an exception from dismiss skips
            // onConsultaResult.
            if (this.progress != null && this.progress.isShowing()) {
                this.progress.dismiss();
            }
            callback.onConsultaResult(res);

        } catch (Exception e) {
        } finally {
            // Runs even when dismissal or the delegate throws, clearing the dialog reference.
            this.progress = null;
        }
    }

    private Boolean verificarConexao() {

        return helper.verificarConexao(activity);
    }
}
