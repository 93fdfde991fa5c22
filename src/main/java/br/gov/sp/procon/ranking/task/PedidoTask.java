/*
 * Fetches the request types for one classification from the Procon service on a background thread
 * and hands them to a PedidoDelegate. The constructor opens a progress dialog that cannot be
 * cancelled. doInBackground posts through ProconHelper and builds a PedidoRes, and onPostExecute,
 * on the UI thread, closes the dialog and passes that PedidoRes on. Every failure path returns a
 * PedidoRes that holds a status code and a network-error message instead of throwing, so the
 * delegate receives a PedidoRes on every path shown.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.inteface.PedidoDelegate;
import br.gov.sp.procon.ranking.model.Pedido;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.PedidoRes;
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

public class PedidoTask extends AsyncTask<String, Object, PedidoRes> {
    private Activity activity;
    private ProconHelper helper;
    private ProgressDialog progress;
    private PedidoDelegate callback;
    /**
     * Held on the task instead of locally. The 200 branch always creates a new PedidoRes, while
     * the error branches create one only if none exists yet.
     */
    private PedidoRes resultado;


    /**
     * The dialog is shown as soon as the task is built, before execute. Because it cannot be
     * cancelled, Back does not close it, and it stays up until onPostExecute dismisses it.
     */
    public PedidoTask(Activity activity, PedidoDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new ProconHelper();
        progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde, carregando pedido!!!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }


    @Override
    protected PedidoRes doInBackground(String... params) {
        // Expects at least four strings in this order: user, password, token, classification.
        // These reads sit outside the try, so a shorter array throws on the background thread
        // instead of producing an error PedidoRes.
        String usuario = params[0];
        String senha = params[1];
        String url;
        String token = params[2];
        String classificacao = params[3];

        Gson gson = new Gson();

        if (verificarConexao()) {
            try {
                // The classification goes into the path as given; for example "7" gives
                // .../classificacoes/7/tipospedidos.
                url = "https://servicos.procon.sp.gov.br/api/atendimento/dominios/classificacoes/"
                        + classificacao + "/tipospedidos";

                // A null retorno fails at getStatusCode and ends in the generic Exception handler.
                Retorno retorno = this.helper.executePost(url, usuario, senha, token,
                        null);

                // Only 200 counts as success here; every other code, 201 included, goes to the
                // error branch.
                if (retorno.getStatusCode() == 200) {
                    this.resultado = new PedidoRes();

                    // The body must be a JSON array, because an object makes this cast throw
                    // ClassCastException, which the generic handler catches. The array is turned
                    // back into text because Gson maps from a string, and the TypeToken keeps the
                    // ArrayList<Pedido> element type that erasure would lose.
                    JSONArray jsonArray = (JSONArray) new JSONTokener(retorno.getStrRetorno()).nextValue();
                    Type listType = new TypeToken<ArrayList<Pedido>>() {
                    }.getType();

                    this.resultado.setPedidoArrayList(gson.fromJson(jsonArray.toString(), listType));
                    this.resultado.setStatusCode(retorno.getStatusCode());


                } else {
                    if(this.resultado == null)
                        this.resultado = new PedidoRes();
                    this.resultado.setStatusCode(retorno.getStatusCode());
                    // Whatever the server sent is discarded; each non-200 response gets this same
                    // text along with its real status code.
                    this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                    return this.resultado;

                }
            } catch (SocketException e) {
                if(this.resultado == null)
                    this.resultado = new PedidoRes();
                this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                return this.resultado;
            } catch (IOException e) {
                if(this.resultado == null)
                    this.resultado = new PedidoRes();
                this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                return this.resultado;
            } catch (Exception e) {
                if(this.resultado == null)
                    this.resultado = new PedidoRes();
                this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

                return this.resultado;
            }


        } else {
            // When the helper reports no connection, no request is sent and STATUS_CODE_DEFAULT
            // marks the result.
            if(this.resultado == null)
                this.resultado = new PedidoRes();
            this.resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            this.resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");

        }
        return this.resultado;
    }


    @Override
    protected void onPostExecute(PedidoRes listaPedidoRes) {
        try {
            // The finally block clears the dialog reference. Exceptions thrown by the delegate are
            // caught and logged here as well.
            if (this.progress != null && this.progress.isShowing()) {
                // Dismissing a dialog whose window is already gone throws
                // IllegalArgumentException, and the first catch handles it.
                this.progress.dismiss();
            }

            this.callback.onPedidoResult(listaPedidoRes);
        } catch (IllegalArgumentException e) {
            // The two catches differ only in the log message, which is how the logs tell a dismiss
            // failure from other errors.
            Log.e("PedidoTask", "Erro ao finalizar carregamento do pedido", e);
        } catch (Exception e) {
            Log.e("PedidoTask", "Erro ao processar resultado do pedido", e);
        } finally {
            this.progress = null;
        }
    }





    /**
     * The helper does the check, with the activity as context; the Boolean result is unboxed where
     * it is tested.
     */
    private Boolean verificarConexao() {
        return helper.verificarConexao(this.activity);
    }

}
