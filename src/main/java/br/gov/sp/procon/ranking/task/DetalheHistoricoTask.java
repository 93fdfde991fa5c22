/*
 * Fetches one record's detail by id and service type with a GET through ProconHelper and delivers
 * a DetalheHistoricoRes to a DetalheHistoricoDelegate. Gson maps the JSON object to
 * DetalheHistorico. When the type is not 1, its attachment and document lists are then rebuilt
 * field by field from the raw JSON. A non-cancellable progress dialog opened in the constructor
 * stays up until onPostExecute dismisses it and calls the delegate. This task takes a plain
 * Context, which serves both the dialog and the connectivity check.
 */
package br.gov.sp.procon.ranking.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.DetalheHistoricoDelegate;
import br.gov.sp.procon.ranking.model.DetalheHistorico;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.reclamacao.Anexos;
import br.gov.sp.procon.ranking.model.reclamacao.DocumentoProcon;
import br.gov.sp.procon.ranking.res.DetalheHistoricoRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

// API GET para detalhes a partir do histórico
public class DetalheHistoricoTask extends AsyncTask<Object, Object, DetalheHistoricoRes> {

    private DetalheHistoricoDelegate delegate;
    private Context context;
    private ProconHelper helper;
    private ProgressDialog dialog;

    public DetalheHistoricoTask(Context context, DetalheHistoricoDelegate delegate) {
        this.context = context;
        this.delegate = delegate;

        helper = new ProconHelper();
        // The dialog is shown immediately and cannot be cancelled, so the screen stays blocked
        // until the result arrives.
        dialog = new ProgressDialog(this.context);
        dialog.setMessage("Aguarde, Carregando detalhes!!!");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    protected DetalheHistoricoRes doInBackground(Object... params) {

        String id = (String) params[0];
        String usuario = (String) params[1];
        String senha = (String) params[2];
        // The fourth parameter must be an Integer. The cast unboxes it, and a Long or a String
        // throws ClassCastException before the try.
        int idTipoAtendimento = (int) params[3];
        // Created up front so the delegate never receives null, even when the request fails.
        DetalheHistoricoRes detalheHistoricoRes = new DetalheHistoricoRes();
        Gson gson = new Gson();

        if (verificarConexao()) {
            try {

                String url_request = "https://servicos.procon.sp.gov.br/api/atendimento/fichas/" + id;

                // For id "123" and idTipoAtendimento 2 the path becomes
                // fichas/123?idTipoAtendimento=2. The id is appended as is, so it must already be
                // valid in a URL.
                url_request = url_request + "?idTipoAtendimento=" + idTipoAtendimento;

                // executePost takes the verb as a parameter, and this is a GET with no body.
                Retorno ret = helper.executePost(url_request, "GET", usuario, senha, null);

                if (ret != null) {
                    if (ret.getStatusCode() == 200) {

                        JSONObject jsonObj = (JSONObject) new JSONTokener(ret.getStrRetorno()).nextValue();

                        Type objectType = new TypeToken<DetalheHistorico>() {
                        }.getType();

                        // Gson maps every matching field first, and the blocks below then replace
                        // the attachment and document lists.
                        DetalheHistorico detalheHistorico = gson.fromJson(jsonObj.toString(), objectType);

                        // For type 1 the Gson mapping is kept unchanged. Any other type has both
                        // lists rebuilt by hand.
                        if (idTipoAtendimento != 1) {

                            // get throws JSONException when the key is absent, which ends in the
                            // catch. An explicit JSON null comes back as org.json's NULL sentinel,
                            // whose equals(null) is true, so the block is skipped and Gson's value
                            // stays.
                            if (!jsonObj.get("anexos").equals(null)) {

                                JSONArray arrayAnexos = jsonObj.getJSONArray("anexos");

                                List<Anexos> anexosList = new ArrayList<>();
                                for (int i = 0; i < arrayAnexos.length(); i++) {
                                    Anexos anexos = new Anexos();
                                    // Ids are read through toString and Long.valueOf, so a JSON 42
                                    // becomes 42L. A JSON null here yields the text "null" and a
                                    // NumberFormatException.
                                    anexos.setIdAnexo(Long.valueOf(arrayAnexos.getJSONObject(i).get("idAnexo").toString()));
                                    anexos.setIdFicha(Long.valueOf(arrayAnexos.getJSONObject(i).get("idFicha").toString()));
                                    anexos.setNomeArquivo(arrayAnexos.getJSONObject(i).get("nomeArquivo").toString());
                                    // toString renders a JSON null tipoArquivo as the text "null",
                                    // which is stored as an empty string instead.
                                    anexos.setTipoArquivo(arrayAnexos.getJSONObject(i).get("tipoArquivo").toString().equalsIgnoreCase("null")?"":arrayAnexos.getJSONObject(i).get("tipoArquivo").toString());
                                    anexos.setArquivo(arrayAnexos.getJSONObject(i).get("arquivo").toString());
                                    anexos.setDataEnvio(arrayAnexos.getJSONObject(i).get("dataEnvio").toString());
                                    anexos.setArquivoBase64(arrayAnexos.getJSONObject(i).get("arquivoBase64").toString());
                                    // Every attachment built from the server reply is flagged with
                                    // setEnviado(true).
                                    anexos.setEnviado(true);
                                    anexosList.add(anexos);
                                }
                                detalheHistorico.setAnexosList(anexosList);

                            }

                            // Same presence rule as anexos: a missing key throws, and a JSON null
                            // leaves Gson's mapping in place.
                            if (!jsonObj.get("documentos").equals(null)) {

                                JSONArray arrayDocumentos = jsonObj.getJSONArray("documentos");

                                List<DocumentoProcon> documentoList = new ArrayList<>();
                                for (int i = 0; i < arrayDocumentos.length(); i++) {
                                    DocumentoProcon documentoProcon = new DocumentoProcon();
                                    documentoProcon.setIdDocumentoProduzido(Long.valueOf(arrayDocumentos.getJSONObject(i).get("idDocumentoProduzido").toString()));
                                    documentoProcon.setIdFicha(Long.valueOf(arrayDocumentos.getJSONObject(i).get("idFicha").toString()));
                                    documentoProcon.setIdReclamado(Long.valueOf(arrayDocumentos.getJSONObject(i).get("idReclamado").toString()));
                                    documentoProcon.setIdTipoDocumentoProduzido(Long.valueOf(arrayDocumentos.getJSONObject(i).get("idTipoDocumentoProduzido").toString()));
                                    documentoProcon.setDataEnvio(arrayDocumentos.getJSONObject(i).get("dataEnvio").toString());
                                    documentoProcon.setNomeArquivo(arrayDocumentos.getJSONObject(i).get("nomeArquivo").toString());
                                    // Documents always get an empty tipoArquivo, whatever the
                                    // reply contains.
                                    documentoProcon.setTipoArquivo("");
                                    documentoList.add(documentoProcon);
                                }
                                detalheHistorico.setDocumentoProconList(documentoList);

                            }
                        }

                        // Status and message are set only after all parsing succeeds, so any
                        // parsing exception leaves them unset in the returned result.
                        detalheHistoricoRes.setStatusCode(ret.getStatusCode());
                        detalheHistoricoRes.setMensagem(ret.getMensagem());
                        detalheHistoricoRes.setDetalheHistoricoResList(detalheHistorico);

                    } else {
                        // A 500 keeps its code but carries the generic network message. Other
                        // non-200 codes keep the message from Retorno.
                        if (ret.getStatusCode() == 500) {
                            detalheHistoricoRes.setStatusCode(ret.getStatusCode());
                            detalheHistoricoRes.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                        } else {
                            detalheHistoricoRes.setStatusCode(ret.getStatusCode());
                            detalheHistoricoRes.setMensagem(ret.getMensagem());
                        }
                    }
                } else {
                    detalheHistoricoRes.setStatusCode(ret.getStatusCode());
                    detalheHistoricoRes.setMensagem(ret.getMensagem());
                }

            } catch (Exception e) {
                // The catch only prints the trace, so the returned result carries whatever fields
                // were set before the failure.
                e.printStackTrace();
            }
        }else {
            // Without connectivity no request is made, and STATUS_CODE_DEFAULT with the network
            // message is returned.
            detalheHistoricoRes.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            detalheHistoricoRes.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }


        return detalheHistoricoRes;
    }

    @Override
    protected void onPostExecute(DetalheHistoricoRes res) {
        try {
            // Dismissal and the delegate share one try, so an exception from dismiss skips
            // onDetalheHistoricoResult.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.delegate.onDetalheHistoricoResult(res);

        } catch (Exception e) {
        } finally {
            this.dialog = null;
        }
    }

    private Boolean verificarConexao() {

        // The constructor's Context drives the connectivity check.
        return helper.verificarConexao(context);
    }
}
