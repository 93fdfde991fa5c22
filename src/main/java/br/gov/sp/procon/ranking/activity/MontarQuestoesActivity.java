/*
 * Shows a form of questions fetched from the server and builds the answers into a
 * DetalhesReclamacao. onCreate reads the IdentificacaoResultado extra, then starts two
 * asynchronous requests with the logged-in user's token. One fills the acquisition-method spinner
 * and keeps the raw items in forAquisicaosItens. The other fills perguntaResList and, through
 * montarQuestoesDinamicas, adds one QuestaoUI per question to the layout and to questaoUIList.
 * montarRespostas reads those views back by each question's key, and doDetalhesReclamacao sends
 * the result with PUT; its callback stores the returned acquisition id on identificacaoResultado.
 */
package br.gov.sp.procon.ranking.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.enums.ComponenteEnum;
import br.gov.sp.procon.ranking.inteface.AquisicaoDelegate;
import br.gov.sp.procon.ranking.inteface.PerguntasDelegate;
import br.gov.sp.procon.ranking.inteface.reclamacao.DetalhesReclamacaoDelegate;
import br.gov.sp.procon.ranking.model.ForAquisicao;
import br.gov.sp.procon.ranking.model.Perguntas;
import br.gov.sp.procon.ranking.model.reclamacao.DetalhesReclamacao;
import br.gov.sp.procon.ranking.model.reclamacao.IdentificacaoResultado;
import br.gov.sp.procon.ranking.res.ForAquisicaoRes;
import br.gov.sp.procon.ranking.res.PerguntaRes;
import br.gov.sp.procon.ranking.res.reclamacao.DetalhesReclamacaoRes;
import br.gov.sp.procon.ranking.task.ForAquisicaoTask;
import br.gov.sp.procon.ranking.task.PerguntasTask;
import br.gov.sp.procon.ranking.task.reclamacao.DetalhesReclamacaoTask;
import br.gov.sp.procon.ranking.ui.QuestaoUI;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.UserUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MontarQuestoesActivity extends BaseActivity implements View.OnClickListener, PerguntasDelegate, AquisicaoDelegate,DetalhesReclamacaoDelegate {


        /**
         * Carried in from the starting intent; doDetalhesReclamacao uses its ficha id as the
         * request target, and a successful save writes the acquisition id back into it.
         */
        public IdentificacaoResultado identificacaoResultado;
        private LinearLayout linearLayoutPerguntas;
        private UserUtil user;
        private List<PerguntaRes> perguntaResList;
        /**
         * Built only when a non-empty question list arrives, so it stays null until then;
         * montarRespostas iterates it and needs it set.
         */
        private List<QuestaoUI> questaoUIList;
        private AppCompatButton btnEnviarRespostas;
        private Spinner spFormaAquisicao;
        private List<ForAquisicao> forAquisicaosItens;
        /**
         * Spinner labels in the order the server returned them; the selection is later matched
         * back to forAquisicaosItens by text, not by position.
         */
        private List<String> mylist = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_montar_questoes);
                setToolbar();
                // Must run before carregaFormaAquisicao and doPerguntas, since both read the
                // access token and token type from user.
                instantiateUserUtil();
                identificacaoResultado = (IdentificacaoResultado) getIntent().getSerializableExtra("PARAM_IDENTIFICACAO");
                linearLayoutPerguntas = (LinearLayout) findViewById(R.id.linearLayoutPerguntas);
                spFormaAquisicao = (Spinner) findViewById(R.id.sp_forma_aquisicao);
                // Both requests run asynchronously, so either callback may fire first; neither
                // depends on the other's data.
                carregaFormaAquisicao();
                doPerguntas();

        }


        private void setToolbar() {
                setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        /**
         * Replaces questaoUIList with a new list and clears the container before adding views, so
         * running it again shows only the latest questions. Each QuestaoUI fills the width and
         * wraps its height.
         */
        private void montarQuestoesDinamicas() {
                questaoUIList = new ArrayList<>();
                for (PerguntaRes perguntaRes : perguntaResList) {
                        QuestaoUI linearLayout = new QuestaoUI(this, getSupportFragmentManager(), perguntaRes, null);
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        questaoUIList.add(linearLayout);
                }
                linearLayoutPerguntas.removeAllViews();
                for (int i = 0; i < questaoUIList.size(); i++) {
                        linearLayoutPerguntas.addView(questaoUIList.get(i));
                        linearLayoutPerguntas.invalidate();
                }


        }



        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                int id = item.getItemId();
                // Up navigation closes the screen, but the item is still passed to super rather
                // than consumed here.
                if (id == android.R.id.home) {
                        finish();
                }
                return super.onOptionsItemSelected(item);
        }

        private void instantiateUserUtil() {
                user = new UserUtil(this);
        }

        private void doPerguntas() {
                PerguntasTask perguntasTask = new PerguntasTask(this, this);
                // The arguments are passed to PerguntasTask in the order it expects: method,
                // access token, token type and a fixed 1.
                perguntasTask.execute("GET", user.getUserLogado().getAccessToken(), user.getUserLogado().getTokenType(), 1);
        }

        @Override
        public void onPerguntasResult(Perguntas result) {
                // A null result gets the generic msg_problema_login text, a non-200 status shows
                // the server's own message, and a null or empty question list returns silently,
                // leaving the form empty and questaoUIList untouched.
                if (result != null) {
                        if (result.getStatusCode() == 200) {
                                perguntaResList = result.getMetadados();
                                if (perguntaResList == null || perguntaResList.isEmpty()) {
                                        return;
                                }
                                montarQuestoesDinamicas();
                        } else {
                                Alert.showSimpleDialog(result.getMensagem(), this, null);
                        }
                } else {
                        Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
                }
        }

        @Override
        public void onClick(View v) {
                v.getId();
        }

        /**
         * Call only after the questions are built, because the answer loop walks questaoUIList.
         * Fields whose key matches no question keep whatever DetalhesReclamacao holds by default.
         */
        private DetalhesReclamacao montarRespostas() {
                DetalhesReclamacao detalhesReclamacao = new DetalhesReclamacao();

                if (forAquisicaosItens != null) {
                        for (int i = 0; i < forAquisicaosItens.size(); i++) {
                                // The spinner holds plain strings, so the selected description is
                                // compared by equals with each item's descricao; if several items
                                // share a description, the last match wins, and if none matches
                                // the id is left unset.
                                if (forAquisicaosItens.get(i).getDescricao().equals(spFormaAquisicao.getSelectedItem())) {
                                        detalhesReclamacao.setIdMeioAquisicao(Long.valueOf(forAquisicaosItens.get(i).getCodigo()));
                                }
                        }
                } else {
                        detalhesReclamacao.setIdMeioAquisicao(null);
                }

                // These three values are fixed, not read from the form.
                detalhesReclamacao.setIdTipoPedidoConsumidor(1l);
                detalhesReclamacao.setProcurouFornecedor(false);
                detalhesReclamacao.setComentarios(null);
                detalhesReclamacao.setIdUsuarioInternet(Long.valueOf(user.getUserLogado().getIdUsuarioInternet()));
                detalhesReclamacao.setIdConsumidor(Long.valueOf(user.getUserLogado().getIdConsumidor()));

                // Each question is routed first by its type code against ComponenteEnum and then
                // by its key, compared case-insensitively; keys not listed below are ignored. Text
                // answers are copied as typed, so an empty field yields an empty string, not null.
                for (QuestaoUI questaoUI : questaoUIList) {
                        if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.TEXT.getCodigo()) {
                                if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ControleCompra")) {
                                        detalhesReclamacao.setControleCompra(questaoUI.getEdtRespostaText().getText().toString());
                                } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ComplementoContratacao")) {
                                        detalhesReclamacao.setComplementoContratacao(questaoUI.getEdtRespostaText().getText().toString());
                                } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("OrigemCompra")) {
                                        detalhesReclamacao.setOrigemCompra(questaoUI.getEdtRespostaText().getText().toString());
                                } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroRegistroCompra")) {
                                        detalhesReclamacao.setNumeroRegistroCompra(questaoUI.getEdtRespostaText().getText().toString());
                                }else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ObjetoReclamadoCompra")) {
                                        detalhesReclamacao.setObjetoReclamacaoCompra(questaoUI.getEdtRespostaText().getText().toString());
                                }else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ValorCompra")) {
                                        detalhesReclamacao.setValorCompra(questaoUI.getEdtRespostaText().getText().toString());
                                }else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("AssistenciaTecnica")) {
                                        detalhesReclamacao.setAssistenciaTecnica(questaoUI.getEdtRespostaText().getText().toString());
                                }else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroOs")) {
                                        detalhesReclamacao.setNumeroOs(questaoUI.getEdtRespostaText().getText().toString());
                                }
                        } else if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.DATE.getCodigo()) {
                                // Date answers go through dataInvertida, so a blank or unparseable
                                // field becomes null instead of a string.
                                if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataCompraContracacao")) {
                                        detalhesReclamacao.setDataCompraContratacao(dataInvertida(questaoUI.getEdtRespostaRespostaData().getText().toString()));
                                } else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataComplementarCompra")) {
                                        detalhesReclamacao.setDataComplementarCompra(dataInvertida(questaoUI.getEdtRespostaRespostaData().getText().toString()));
                                }else if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataOs")) {
                                        detalhesReclamacao.setDataOs(dataInvertida(questaoUI.getEdtRespostaRespostaData().getText().toString()));
                                }
                        } else if (questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.LISTA.getCodigo()){
                                // For the list question only the key IdFormaPagamento is read, and
                                // the selected item's text is stored as the payment description,
                                // not an id.
                                if (questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("IdFormaPagamento")) {
                                        detalhesReclamacao.setDescricaoFormaPagamento(questaoUI.getSpnResposta().getSelectedItem().toString());
                                }
                        }
                }
                return detalhesReclamacao;
        }

        private void doDetalhesReclamacao(){
                DetalhesReclamacaoTask detalhesReclamacaoTask = new DetalhesReclamacaoTask(this, this);
                // montarRespostas runs before execute, so the answers are read from the views at
                // the moment this is called.
                detalhesReclamacaoTask.execute(montarRespostas(), "PUT", user.getUserLogado().getAccessToken(), user.getUserLogado().getTokenType(), identificacaoResultado.getIdFichaAtendimento().intValue());
        }

        @Override
        public void onDetalhesReclamacaoResult(DetalhesReclamacaoRes result) {
                    if (result != null) {
                            // Both 200 and 201 count as success; only the returned acquisition id
                            // is kept.
                            if(result.getStatusCode() == 201 || result.getStatusCode() == 200) {

                                    identificacaoResultado.setIdAquisicao(result.getDetalhesReclamacao().getIdMeioAquisicao());
                            } else {
                                    Alert.showSimpleDialog(result.getMensagem(), this, null);
                            }
                    } else {
                            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
                    }
        }

        /** Converte uma data de dd/MM/yyyy para yyyy-MM-dd. */
        private String dataInvertida(String dateData){
                // Parsing is lenient by default, so an out-of-range day rolls into the next month
                // instead of failing. Formatting uses the default locale and time zone, and a new
                // formatter is made on each call.
                Date data_formatada = null;
                try {
                        data_formatada = new SimpleDateFormat("dd/MM/yyyy").parse(dateData);
                } catch (ParseException e) {
                        e.printStackTrace();
                        // A parse failure, including an empty string, prints the stack trace and
                        // yields null, which the caller stores as the date.
                        return null;
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                dateData = format.format(data_formatada);
                return dateData;
        }

        private void carregaFormaAquisicao(){
                ForAquisicaoTask forAquisicaoTask = new ForAquisicaoTask(this, this);
                // Only the method and the user's token pair are sent; the result arrives in
                // onForAquisicaoResult.
                forAquisicaoTask.execute("GET", user.getUserLogado().getAccessToken(), user.getUserLogado().getTokenType());
        }

        @Override
        public void onForAquisicaoResult(ForAquisicaoRes result) {
                if (result != null) {
                        if (result.getStatusCode() == 200) {
                                // Descriptions are appended to mylist and the adapter is built on
                                // that list, so the spinner shows them in server order. Non-200
                                // and null results show a dialog and leave the spinner empty.
                                for (int i = 0; i < result.getForAquisicaos().size(); i++){
                                        mylist.add(result.getForAquisicaos().get(i).getDescricao());

                                }
                                forAquisicaosItens = result.getForAquisicaos();

                                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item_custom, R.id.txtDescricao, mylist);
                                spFormaAquisicao.setAdapter(adapter);
                        } else {
                                Alert.showSimpleDialog(result.getMensagem(), this, null);
                        }
                } else {
                        Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
                }

        }
}
