/*
 * Loads the list of fichas registered under a CPF on a background thread and hands it to a
 * HistoricoDelegate. onPreExecute shows a blocking progress dialog on the UI thread.
 * doInBackground checks connectivity through ProconHelper, sends an authenticated GET for the
 * CPF's fichas and maps the reply into a HistoricoRes. onPostExecute then passes that HistoricoRes
 * to the delegate and closes the dialog. Network errors, exceptions during the request and server
 * error replies are reported as a status code and message in the HistoricoRes rather than thrown.
 */
package br.gov.sp.procon.ranking.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.inteface.HistoricoDelegate;
import br.gov.sp.procon.ranking.model.HistoricoItem;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.HistoricoRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Raw AsyncTask: parameters and result are plain Objects, so callers must pass three Strings, and
 * the result is cast back to HistoricoRes in onPostExecute.
 */
public class HistoricoConsultaTask extends AsyncTask {
    private Context context;
    private HistoricoDelegate delegate;
    private ProgressDialog dialog;
    private ProconHelper helper;

    public HistoricoConsultaTask(Context context, HistoricoDelegate delegate){
        this.context = context;
        this.delegate = delegate;
        helper = new ProconHelper();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.dialog = new ProgressDialog(this.context);
        this.dialog.setMessage(this.context.getResources().getString(R.string.msg_buscando_historico));
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        HistoricoRes result = new HistoricoRes();

        // The expected params order is CPF, user, password. These casts run before the try below,
        // so a wrong argument is not turned into an error result.
        String cpfContribuinte = (String) params[0];
        String usuario = (String) params[1];
        String senha = (String) params[2];

        Gson gson = new Gson();

        if(this.verificarConexao()) {
            try {
                String url = "https://servicos.procon.sp.gov.br/api/atendimento/usuarios/" + cpfContribuinte + "/fichas";

                // The helper is called with method GET, the two credentials and no body. The
                // Retorno carries the status code, the body in getStrRetorno and a message text in
                // getMensagem.
                Retorno retorno = helper.executePost(url, "GET", usuario, senha, null);
                // A null Retorno skips every branch, so the caller gets a HistoricoRes with no
                // status or message set by this method.
                if (retorno != null) {
                    if(retorno.getStatusCode() == 200) {
                        // The body must be a top-level JSON array; any other value fails this cast
                        // and ends in the generic catch with the connection message.
                        JSONArray jsonArray = (JSONArray) new JSONTokener(retorno.getStrRetorno()).nextValue();
                        // The anonymous TypeToken subclass keeps the List<HistoricoItem> element
                        // type that erasure would drop, so Gson builds HistoricoItem objects.
                        Type listType = new TypeToken<List<HistoricoItem>>(){}.getType();
                        List<HistoricoItem> historicoItemList = gson.fromJson(jsonArray.toString(), listType);

                        result.setStatusCode(retorno.getStatusCode());
                        result.setMensagem(retorno.getMensagem());
                        result.setHistoricoList(historicoItemList);

                    }else{
                        if(retorno.getStatusCode() == 500){
                            result.setStatusCode(retorno.getStatusCode());
                            result.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                        }else{
                            if (!retorno.getMensagem().isEmpty()) {
                                JSONTokener tokener = new JSONTokener(retorno.getMensagem());

                                // nextValue only peeks at the first JSON value, so the text is
                                // tokenised again from the start on the next line.
                                if (tokener.nextValue() instanceof JSONObject) {
                                    JSONObject json = (JSONObject) new JSONTokener(retorno.getMensagem()).nextValue();

                                    // JSONObject.get throws JSONException when there is no message
                                    // key, which the catch turns into the connection message. For
                                    // example, a 401 with body {"message":"x"} gives status 401
                                    // and message x.
                                    result.setMensagem(json.get("message").toString());
                                    result.setStatusCode(retorno.getStatusCode());
                                } else {
                                    result.setStatusCode(retorno.getStatusCode());
                                    result.setMensagem(retorno.getMensagem());
                                }
                            } else {
                                result.setStatusCode(retorno.getStatusCode());
                                result.setMensagem(retorno.getMensagem());
                            }
                        }
                    }
                }
            }catch (SocketException e) {
                result.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                result.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                return result;
            }catch (IOException e) {
                result.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                result.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                return result;
            }catch (Exception e){
                result.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                result.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                return result;
            }
        }else{
            result.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            result.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread: the delegate gets the result first and the dialog is dismissed
        // afterwards. An exception from either step is caught here and does not reach the
        // framework.
        super.onPostExecute(result);
        try {
            delegate.onHistoricoResult((HistoricoRes) result);
            this.dialog.dismiss();
        }catch (Exception e){

        }
    }

    private Boolean verificarConexao(){
        Boolean conectado = false;
        conectado = helper.verificarConexao(this.context);
        return conectado;
    }

    private List<HistoricoItem> createFakeHistoricoItemList(){
        List<HistoricoItem> historicoItemList = new ArrayList();
        for (int i = 0; i <= 10; i++){
            HistoricoItem item = new HistoricoItem();
            item.setId(String.valueOf(i));
            item.setDescricao("Este histórico é o TesteFragment " + i);
            item.setStatus("Pendente de Atendimento");
            historicoItemList.add(item);
        }

        return historicoItemList;
    }
}
