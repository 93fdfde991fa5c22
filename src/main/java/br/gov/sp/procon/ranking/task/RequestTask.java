/*
 * Runs a GET search and, on the UI thread, either shows an alert or opens a screen chosen from
 * operacao and the number of results. doInBackground returns the raw body on success, or one of
 * the marker strings "UmDesconhecido", "DoisIO" or "TresConexao". onPostExecute compares that
 * string with each marker before treating it as JSON. A real body that equals a marker would be
 * taken as that error. Each screen it opens gets the full response text as the "string" extra.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.activity.AvaliacaoActivity;
import br.gov.sp.procon.ranking.activity.ListaProblemasActivity;
import br.gov.sp.procon.ranking.activity.pesquisa.ExibeEmpresasGrupoActivity;
import br.gov.sp.procon.ranking.activity.pesquisa.ExibeEviteSitesActivity;
import br.gov.sp.procon.ranking.activity.pesquisa.ExibeListaEmpresasPesquisadasActivity;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.ProconHelper;
import br.gov.sp.procon.ranking.util.TrataJSON;

import java.io.IOException;
import java.net.SocketException;
import java.net.URLEncoder;

public class RequestTask extends AsyncTask<String, String, String> {

    private Activity activity;
    private ProconHelper helper;
    private ProgressDialog progress;
    /**
     * Chooses the destination: "GRUPO", "NOME", "LISTAPROBLEMAS" or "LISTAEMPRESAS". Any other
     * value opens nothing, and only the dialog is closed.
     */
    private String operacao;

    public RequestTask(Activity activity, String operacao) {
        this.activity = activity;
        this.operacao = operacao;
        this.helper = new ProconHelper();
        progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected String doInBackground(String... par) {
        Retorno retorno;
        // This starts as the connection marker. No connection, a status other than 200, and a
        // SocketException never overwrite it, so all of them end as a connection alert.
        String resposta = "TresConexao";
        try {

            if (verificarConexao()) {

                // par[0] is the base URL and par[1] is the search term, URL-encoded in UTF-8, so
                // "a b" becomes "a+b".
                retorno = helper.request2(par[0] + URLEncoder.encode(par[1], "UTF-8"), "GET", "<USERNAME>", "<PASSWORD>", null);

                if(retorno.getStatusCode() == 200){
                    resposta = retorno.getStrRetorno();
                }else{
                    publishProgress("TresConexao");
                }


            }else {

                publishProgress("TresConexao");
            }

        } catch (SocketException e) {

            publishProgress("TresConexao");
        } catch (IOException e) {
            // SocketException is caught above, so only other I/O failures reach this handler and
            // produce "DoisIO".
            resposta = "DoisIO";
            publishProgress("DoisIO");
        } catch (Exception e) {
            resposta = "UmDesconhecido";
            publishProgress("UmDesconhecido");
        }

        return resposta;


    }

    private Boolean verificarConexao() {
        return helper.verificarConexao(this.activity);
    }

    @Override
    protected void onPostExecute(String resultado) {
        super.onPostExecute(resultado);

       // Computed before the marker checks, so the marker strings also go through TrataJSON. Only
       // the NOME branches use quantidade.
       int quantidade = new TrataJSON().setArrayJSON(resultado);

        if (resultado.equals("UmDesconhecido")) {
            Alert.showSimpleDialog("Desculpe, ocorreu um problema na pesquisa. Por favor, tente novamente!",
                    this.activity, Alert.AlertType.INFO);
        } else if (resultado.equals("DoisIO")) {
            Alert.showSimpleDialog("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!",
                    this.activity, Alert.AlertType.INFO);
        } else if (resultado.equals("TresConexao")) {
            Alert.showSimpleDialog("Ocorreu um problema na conexão. Por favor, verifique a conectividade e tente novamente!",
                    this.activity, Alert.AlertType.WARN);
        } else if (resultado.equals("QuatroExcecao")) {
            Alert.showSimpleDialog("Ocorreu um problema na conexão. Por favor, verifique a conectividade e tente novamente!",
                    this.activity, Alert.AlertType.WARN);
        } else {
            String strTratada ="";
            // Any "[" in the text, not only a leading one, removes the first character; for
            // example "[{...}]" becomes "{...}]". strTratada is used only for the two key lookups.
            if ( resultado.contains("[")) {
                strTratada = resultado.substring(1);
            }else {
                strTratada = resultado;
            }


            // GRUPO always goes down the single-result path. NOME goes there when quantidade is 1
            // or less, so 1 takes this path and 3 opens the list screen.
            if (operacao.equals("GRUPO") || (operacao.equals("NOME") && quantidade <= 1)) {

                    String evitarSites = TrataJSON.getStringJSON(strTratada, "evitesites");
                    String semRetorno = TrataJSON.getStringJSON(strTratada, "semretorno");
                    // Boolean.valueOf gives true only for "true", in any case; null or any other
                    // text gives false.
                    Boolean evitesites = Boolean.valueOf(evitarSites);
                    Boolean semretorno = Boolean.valueOf(semRetorno);

                    // evitesites takes priority even when semretorno is also true. Both flags
                    // false opens the evaluation screen, and a true semretorno alone gives the
                    // not-found alert.
                    if (evitesites) {
                        Intent telaAvaliacao = new Intent(activity, ExibeEviteSitesActivity.class);
                        telaAvaliacao.putExtra("string", resultado);
                        this.activity.startActivity(telaAvaliacao);
                    } else if(!evitesites && !semretorno){
                        Intent telaAvaliacao = new Intent(activity, AvaliacaoActivity.class);
                        telaAvaliacao.putExtra("string", resultado);
                        this.activity.startActivity(telaAvaliacao);
                    }else{
                        Alert.showSimpleDialog("Não foi encontrado empresa/prestador de serviço correspondente à busca.",
                                this.activity, Alert.AlertType.INFO);
                    }


            }else if (operacao.equals("NOME") && quantidade > 1) {
                Intent telaAvalicaoJuncaoEmpresas = new Intent(activity, ExibeListaEmpresasPesquisadasActivity.class);
                telaAvalicaoJuncaoEmpresas.putExtra("string", resultado);
                this.activity.startActivity(telaAvalicaoJuncaoEmpresas);

            }else if (operacao.equals("LISTAPROBLEMAS")){
                Intent telaProblema = new Intent(activity, ListaProblemasActivity.class);
                telaProblema.putExtra("string", resultado);
                this.activity.startActivity(telaProblema);

            }else if (operacao.equals("LISTAEMPRESAS")){
                Intent telaAvalicaoEmpresasGrupo = new Intent(activity, ExibeEmpresasGrupoActivity.class);
                telaAvalicaoEmpresasGrupo.putExtra("string", resultado);
                this.activity.startActivity(telaAvalicaoEmpresasGrupo);
            }



        }

        // The dialog is closed only after the alert or navigation is started, and any exception
        // from dismiss is dropped.
        try {
            if (this.progress != null && this.progress.isShowing()) {
                this.progress.dismiss();
            }
        } catch (IllegalArgumentException e) {

        } catch (Exception e) {

        } finally {
            this.progress = null;
        }
    }
}
