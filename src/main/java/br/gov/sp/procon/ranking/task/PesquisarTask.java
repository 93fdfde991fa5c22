/*
 * Queries the state ranking with a GET request and passes a Resultado that holds RankingEstadual
 * entries to an AsyncTaskListenerPesquisar. The constructor shows an uncancellable dialog,
 * doInBackground fetches and parses on a worker thread, and onPostExecute closes the dialog and
 * calls the listener on the UI thread. The response can be an array, a single object, or a
 * "semretorno" marker, and all three are turned into a list. With no connection the task returns
 * null, and the listener receives that null.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.inteface.AsyncTaskListenerPesquisar;
import br.gov.sp.procon.ranking.model.RankingEstadual;
import br.gov.sp.procon.ranking.model.Resultado;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PesquisarTask extends AsyncTask<Object, Object, Resultado> {


    private Activity activity;
    private ProconHelper helper;
    private ProgressDialog progress;
    private AsyncTaskListenerPesquisar callback;


    public PesquisarTask(Activity activity, AsyncTaskListenerPesquisar callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new ProconHelper();
        this.progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();


    }


    @Override
    protected Resultado doInBackground(Object... params) {


        // The static checaConexao is used here, not the instance helper's verificarConexao.
        if (ProconHelper.checaConexao(activity)) {
            try {

                // Only fields marked @Expose are mapped, so any RankingEstadual field without the
                // annotation stays at its default value.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

                // argumento is appended as given, so it must already be query-safe; for example
                // "abc" gives ...popup3.php?cl=android&qr=abc.
                String chave = "cl=android&qr=";

                String argumento = (String) params[0];
                String grupo = (String) params[1];
                List<RankingEstadual> list;

                Retorno retorno = this.helper.request("https://sistemas.procon.sp.gov.br/rank_estadual4/ws/popup3.php?" + chave
                        + argumento, "GET", null, null, null);

                // On success only the list is set, and Resultado's status code keeps its default
                // value.
                if (retorno.getStatusCode() == 200) {

                    Resultado resultado = new Resultado();

                    try {


                        // The array form is tried first. A body holding a single object makes this
                        // cast throw ClassCastException, and the catch below handles it.
                        JSONArray jsonArray = (JSONArray) new JSONTokener(retorno.getStrRetorno()).nextValue();
                        Type listType = new TypeToken<List<RankingEstadual>>() {
                        }.getType();

                        resultado.setListRankingEstadual(gson.fromJson(jsonArray.toString(), listType));


                    } catch (ClassCastException e) {
                        // A single result comes back as an object instead of an array
                        JSONObject jsonObject = (JSONObject) new JSONTokener(retorno.getStrRetorno()).nextValue();


                        // A non-null "semretorno" means no match and yields an empty list, so
                        // {"semretorno":true} gives size 0. {"semretorno":null} is parsed as a
                        // record instead. A body that is neither an array nor an object throws
                        // from this catch block, and the outer Exception handler catches it.
                        if (jsonObject.has("semretorno") && !jsonObject.isNull("semretorno")) {
                            list = new ArrayList<>();
                            resultado.setListRankingEstadual(list);

                        } else {
                            // The type is not generic, so this TypeToken describes the same type
                            // as RankingEstadual.class.
                            Type listType = new TypeToken<RankingEstadual>() {
                            }.getType();

                            RankingEstadual rankingEstadual =
                                    gson.fromJson(jsonObject.toString(), listType);
                            list = new ArrayList<>();
                            list.add(rankingEstadual);
                            resultado.setListRankingEstadual(list);
                        }
                    }

                    return resultado;

                } else {
                    // For any status other than 200, the raw body becomes the message.
                    Resultado resultado = new Resultado();
                    resultado.setStatusCode(retorno.getStatusCode());
                    resultado.setMensagem(retorno.getStrRetorno());
                    return resultado;
                }

            } catch (SocketException e) {
                // The three handlers differ only in their log tag; none of them sets a status
                // code.
                Log.d("SocketException", e + "");
                Resultado resultado = new Resultado();
                resultado.setMensagem("Ocorreu um erro ao processar a requisição, tente novamente.");
                return resultado;
            } catch (IOException e) {
                Log.d("IOException", e + "");
                Resultado resultado = new Resultado();
                resultado.setMensagem("Ocorreu um erro ao processar a requisição, tente novamente.");
                return resultado;
            } catch (Exception e) {
                Log.d("Exception", e + "");
                Resultado resultado = new Resultado();
                resultado.setMensagem("Ocorreu um erro ao processar a requisição, tente novamente.");
                return resultado;
            }

        }

        // Reached only when there is no connection, since every path inside the if returns.
        return null;
    }


    @Override
    protected void onPostExecute(Resultado resultado) {
        super.onPostExecute(resultado);

        try {
            if (this.progress != null && this.progress.isShowing()) {
                this.progress.dismiss();
            }

            // Exceptions from dismiss or from the listener are caught and dropped without logging.
            callback.onTaskCompletePesquisar(resultado);

        } catch (IllegalArgumentException e) {

        } catch (Exception e) {

        } finally {
            this.progress = null;
        }
    }


}
