/*
 * Builds a dynamic purchase questionnaire and an acquisition-method spinner for a complaint, then
 * sends the answers when the page is left. onCreateView binds views and requests the acquisition
 * methods, whose result fills the spinner and keeps the item list for id lookup. viewDidAppear
 * requests the questions when none are shown, and onPerguntasResult turns each PerguntaRes into a
 * QuestaoUI in the layout. viewDidDesappear, given a positive ficha id and built questions,
 * gathers answers in montarRespostas and PUTs them. On success the returned acquisition id is
 * stored in the IdentificacaoResultado shared with the host activity.
 */
package br.gov.sp.procon.ranking.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatButton;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.ReclamacaoViewPagerActivity;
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

public class TesteFragment extends BaseFragment implements View.OnClickListener, PerguntasDelegate, AquisicaoDelegate, DetalhesReclamacaoDelegate {
    private UserUtil userUtil;
    public IdentificacaoResultado identificacaoResultado;
    private LinearLayout linearLayoutPerguntas;
    private Spinner spFormaAquisicao;
    /**
     * Stays null until the first non-empty question result; while it is null, viewDidDesappear
     * sends nothing.
     */
    private List<QuestaoUI> questaoUIList;
    private AppCompatButton btnEnviarRespostas;
    /**
     * Question metadata from the latest successful result, which montarQuestoesDinamicas reads.
     */
    private List<PerguntaRes> perguntaResList;
    /**
     * Acquisition items from the latest result, kept so that a selected description can be mapped
     * back to its codigo.
     */
    private List<ForAquisicao> forAquisicaosItens;

    /**
     * Spinner descriptions in the same order as forAquisicaosItens.
     */
    private List<String> mylist = new ArrayList<String>();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be ReclamacaoViewPagerActivity, the owner of the shared
        // result object.
        identificacaoResultado = ((ReclamacaoViewPagerActivity)getActivity()).getInIdentificacaoResultado();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_montar_questoes,container,false);

        instantiateUserUtil();

        linearLayoutPerguntas = (LinearLayout) view.findViewById(R.id.linearLayoutPerguntas);
        spFormaAquisicao = (Spinner) view.findViewById(R.id.sp_forma_aquisicao);

        // The acquisition list loads once per view creation. The questions load when the page
        // appears with none shown yet.
        carregaFormaAquisicao();


        return view;
    }

    private void montarQuestoesDinamicas() {
        // A fresh list is built on every call, and the layout is emptied before adding, so the
        // shown widgets always match the latest metadata. Answers typed into earlier widgets are
        // lost.
        questaoUIList = new ArrayList<>();
        for (PerguntaRes perguntaRes : perguntaResList)
        {
            QuestaoUI questaoUI = new QuestaoUI(getActivity(), getActivity().getSupportFragmentManager(), perguntaRes, null);
            // Each question spans the full width and wraps its own height.
            questaoUI.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            questaoUIList.add(questaoUI);

        }
        linearLayoutPerguntas.removeAllViews();
        for (int i = 0; i < questaoUIList.size(); i++) {
            linearLayoutPerguntas.addView(questaoUIList.get(i));
            linearLayoutPerguntas.invalidate();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    private void instantiateUserUtil(){
        userUtil = new UserUtil(this.getActivity());
    }

    private void doPerguntas(){
        PerguntasTask perguntasTask = new PerguntasTask(this.getActivity(),this);
        // The last argument is fixed at 1 and does not depend on the current record.
        perguntasTask.execute("GET",userUtil.getUserLogado().getAccessToken(),userUtil.getUserLogado().getTokenType(),1);
    }

    @Override
    public void onPerguntasResult(Perguntas perguntas) {
        if(perguntas != null){
            if(perguntas.getStatusCode() == 200){
                perguntaResList = perguntas.getMetadados();
                // A null or empty metadata list leaves the current widgets untouched and shows no
                // dialog.
                if(perguntaResList != null && !perguntaResList.isEmpty()) {
                    montarQuestoesDinamicas();
                }
            }else{
                Alert.showSimpleDialog(perguntas.getMensagem(),this.getActivity(),null);
            }
        }else{
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login),this.getActivity(),null);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private DetalhesReclamacao montarRespostas() {

        DetalhesReclamacao respostas = new DetalhesReclamacao();

        // The selected description is compared with equals against each item. When several items
        // share a description the last match wins, and with no match the id stays unset.
        if (forAquisicaosItens != null) {

            for(int i=0;i<this.forAquisicaosItens.size();i++){
                if(forAquisicaosItens.get(i).getDescricao().equals(spFormaAquisicao.getSelectedItem())){
                    respostas.setIdMeioAquisicao(Long.valueOf(forAquisicaosItens.get(i).getCodigo()));
                }
            }
        }else{
            // With no acquisition list loaded, the id is sent explicitly as null.
            respostas.setIdMeioAquisicao(null);
        }
            // The request type, the supplier-contact flag and the comments take fixed values
            // whatever the user entered.
            respostas.setIdTipoPedidoConsumidor(1l);
            respostas.setProcurouFornecedor(false);
            respostas.setComentarios(null);
            // The stored ids are strings. Long.valueOf throws NumberFormatException if either is
            // not numeric.
            respostas.setIdUsuarioInternet(Long.valueOf(userUtil.getUserLogado().getIdUsuarioInternet()));
            respostas.setIdConsumidor(Long.valueOf(userUtil.getUserLogado().getIdConsumidor()));



        // Each question is routed by its tipo code, then by its chave matched ignoring case. A
        // matching branch sets one field and continues, so keys not listed are ignored, and a
        // repeated chave lets the later question overwrite the earlier one.
        for (QuestaoUI questaoUI : questaoUIList) {

            if(questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.TEXT.getCodigo()){



                if(questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ControleCompra")){
                    respostas.setControleCompra(questaoUI.getEdtRespostaText().getText().toString());
                    continue;
                }

                if(questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ComplementoContratacao")){
                    respostas.setComplementoContratacao(questaoUI.getEdtRespostaText().getText().toString());
                    continue;
                }

                if(questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("OrigemCompra")){
                    respostas.setOrigemCompra(questaoUI.getEdtRespostaText().getText().toString());
                    continue;
                }

                if(questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroRegistroCompra")){
                    respostas.setNumeroRegistroCompra(questaoUI.getEdtRespostaText().getText().toString());
                    continue;
                }

                if(questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ObjetoReclamadoCompra")){
                    respostas.setObjetoReclamacaoCompra(questaoUI.getEdtRespostaText().getText().toString());
                    continue;
                }


                if(questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("ValorCompra")){
                    respostas.setValorCompra(questaoUI.getEdtRespostaText().getText().toString());
                    continue;
                }

                if(questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("AssistenciaTecnica")){
                    respostas.setAssistenciaTecnica(questaoUI.getEdtRespostaText().getText().toString());
                    continue;
                }

                if(questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("NumeroOs")){
                    respostas.setNumeroOs(questaoUI.getEdtRespostaText().getText().toString());
                    continue;
                }

            }else if(questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.DATE.getCodigo()){

                if(questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataCompraContracacao")){

                   // Empty or malformed date text becomes null in the request rather than stopping
                   // the send.
                   respostas.setDataCompraContratacao(dataInvertida(questaoUI.getEdtRespostaRespostaData().getText().toString()));


                    continue;
                }


                if(questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataComplementarCompra")){
                    respostas.setDataComplementarCompra(dataInvertida(questaoUI.getEdtRespostaRespostaData().getText().toString()));
                    continue;
                }


                if(questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("DataOs")){
                    respostas.setDataOs(dataInvertida(questaoUI.getEdtRespostaRespostaData().getText().toString()));
                    continue;

                }


            }else if(questaoUI.getPerguntaRes().getTipo() == ComponenteEnum.LISTA.getCodigo()){

                if(questaoUI.getPerguntaRes().getChave().equalsIgnoreCase("IdFormaPagamento")){

                    // Payment is sent as the text of the selected spinner item, not as an id, so
                    // the spinner needs a selection here.
                    respostas.setDescricaoFormaPagamento(questaoUI.getSpnResposta().getSelectedItem().toString());
                    continue;
                }


            }

        }

        return respostas;
    }

    private void doDetalhesReclamacao(){
        DetalhesReclamacaoTask detalhesReclamacaoTask = new DetalhesReclamacaoTask(this.getActivity(),this);

        // montarRespostas runs at call time, so the answers reflect the widgets at the moment the
        // page disappears.
        detalhesReclamacaoTask.execute(montarRespostas(),"PUT",userUtil.getUserLogado().getAccessToken(),userUtil.getUserLogado().getTokenType(),identificacaoResultado.getIdFichaAtendimento().intValue());
    }

    @Override
    public void onDetalhesReclamacaoResult(DetalhesReclamacaoRes detalhesReclamacaoRes) {
        if(detalhesReclamacaoRes != null){
            if(detalhesReclamacaoRes.getStatusCode() == 201||detalhesReclamacaoRes.getStatusCode() == 200){
                // The returned acquisition id is written into the shared result for later use
                // through the host activity.
                identificacaoResultado.setIdAquisicao(detalhesReclamacaoRes.getDetalhesReclamacao().getIdMeioAquisicao());
            }else{
                Alert.showSimpleDialog(detalhesReclamacaoRes.getMensagem(),this.getActivity(),null);
            }
        }else{
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login),this.getActivity(),null);
        }
    }

    // Converts dd/MM/yyyy to yyyy-MM-dd; unparsable input yields null
    private String dataInvertida(String date){
        Date data = null;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over
            // into a later date instead of failing.
            data = new SimpleDateFormat("dd/MM/yyyy").parse(date);
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and data stays null, which leads to a
            // null return.
            e.printStackTrace();
        }
        if (data == null) {
            return null;
        }
        return  new SimpleDateFormat("yyyy-MM-dd").format(data) ;
    }


    private void carregaFormaAquisicao(){
        ForAquisicaoTask forAquisicaoTask = new ForAquisicaoTask(getActivity(),this);
        // Unlike the other requests, this one sends no record id, only the method and the user's
        // tokens.
        forAquisicaoTask.execute("GET",userUtil.getUserLogado().getAccessToken(),userUtil.getUserLogado().getTokenType());
    }

    @Override
    public void onForAquisicaoResult(ForAquisicaoRes forAquisicaoRes) {
        if(forAquisicaoRes != null){
            if(forAquisicaoRes.getStatusCode() == 200){

                // mylist is cleared first, so a repeated result replaces the descriptions. The ids
                // in forAquisicaosItens are replaced, which keeps the latest set.
                mylist.clear();
                for(int i=0;i<forAquisicaoRes.getForAquisicaos().size();i++){
                    mylist.add(((ForAquisicao) forAquisicaoRes.getForAquisicaos().get(i)).getDescricao());
                }

                forAquisicaosItens = forAquisicaoRes.getForAquisicaos();

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item_custom,R.id.txtDescricao, mylist);

                spFormaAquisicao.setAdapter(adapter);




            }else{
                Alert.showSimpleDialog(forAquisicaoRes.getMensagem(),this.getActivity(),null);
            }
        }else{
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login),this.getActivity(),null);
        }
    }

    @Override
    public boolean isValidInformaion() {
        // This page applies no checks, so it never blocks moving forward.
        return true;
    }

    @Override
    public boolean isValidInformaionBack() {
        return false;
    }

    @Override
    public Object getObjectReference() {
        return null;
    }

    @Override
    public void viewDidDesappear() {
        super.viewDidDesappear();
        // Details are sent on leaving only when a positive ficha id exists and the questions have
        // been built.
        if(identificacaoResultado.getIdFichaAtendimento()>0 && questaoUIList != null)
            doDetalhesReclamacao();
    }

    @Override
    public void viewDidAppear() {
        super.viewDidAppear();
        // The questions are fetched only when none are shown yet, so widgets holding earlier
        // answers are kept.
        if (questaoUIList == null || linearLayoutPerguntas.getChildCount() == 0)
            doPerguntas();
    }
}
