/*
 * Fetches the fichas list for a CPF on a background thread and delivers it as a HistoricoRes to a
 * HistoricoDelegate. It uses the same blocking dialog, parameter order and request as
 * HistoricoConsultaTask. Error handling is simpler: any status other than 200 is passed through
 * with the helper's own message, and any exception inside the request is printed and mapped to
 * STATUS_CODE_DEFAULT.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONTokener;

public class HistoricoReclamacaoTask extends AsyncTask {
    private Context context;
    private HistoricoDelegate delegate;
    private ProgressDialog dialog;
    private ProconHelper helper;

    public HistoricoReclamacaoTask(Context context, HistoricoDelegate delegate){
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
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        this.dialog.show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params order is CPF, user, password, all Strings. These casts sit outside the try,
        // so a bad argument is not mapped to an error result.
        String codigoCPF = (String) params[0];
        String usuario = (String) params[1];
        String senha = (String) params[2];

        HistoricoRes result = new HistoricoRes();
        Gson gson = new Gson();

        if(this.verificarConexao()) {
            try {

                String url = "https://servicos.procon.sp.gov.br/api/atendimento/usuarios/" + codigoCPF + "/fichas";

                Retorno resultado = helper.executePost(url, "GET", usuario, senha, null);
                if (resultado != null) {
                    if(resultado.getStatusCode() == 200) {
                        // Only a top-level JSON array is accepted. Any other body fails the cast
                        // and is reported as a connection error by the catch below.
                        JSONArray jsonArray = (JSONArray) new JSONTokener(resultado.getStrRetorno()).nextValue();
                        Type listType = new TypeToken<List<HistoricoItem>>(){}.getType();
                        List<HistoricoItem> historicoItemList = gson.fromJson(jsonArray.toString(), listType);

                        result.setStatusCode(resultado.getStatusCode());
                        result.setMensagem(resultado.getMensagem());
                        result.setHistoricoList(historicoItemList);

                    }else{
                        // There is no special case for 500 or for JSON error bodies here: the raw
                        // status code and helper message reach the delegate unchanged.
                        result.setStatusCode(resultado.getStatusCode());
                        result.setMensagem(resultado.getMensagem());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                result.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
                result.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
            }
        }else{
            result.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            result.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The delegate is called before the dialog is dismissed, and nothing in this method
        // catches exceptions thrown from it.
        delegate.onHistoricoResult((HistoricoRes) result);
        this.dialog.dismiss();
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
