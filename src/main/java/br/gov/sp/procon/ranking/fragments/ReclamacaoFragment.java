/*
 * Collects the free-text detail of a complaint and loads the request options for the current
 * service record, as one page of a pager activity. onCreate takes the shared
 * IdentificacaoResultado from the host activity. onCreateView binds the views, builds UserUtil and
 * starts a GET for the request list, and onPedidoResult fills the spinner from that list.
 * isValidInformaion checks the detail field. When the page disappears, viewDidDesappear sends the
 * text with a PUT if the ficha id is positive, and onReclamacaoResult shows a dialog when that
 * send fails.
 */
package br.gov.sp.procon.ranking.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.ReclamacaoViewPagerActivity;
import br.gov.sp.procon.ranking.inteface.PedidoDelegate;
import br.gov.sp.procon.ranking.inteface.reclamacao.ReclamacaoDelegate;
import br.gov.sp.procon.ranking.model.Pedido;
import br.gov.sp.procon.ranking.model.reclamacao.IdentificacaoResultado;
import br.gov.sp.procon.ranking.model.reclamacao.Reclamacao;
import br.gov.sp.procon.ranking.res.PedidoRes;
import br.gov.sp.procon.ranking.res.reclamacao.ReclamacaoRes;
import br.gov.sp.procon.ranking.task.PedidoTask;
import br.gov.sp.procon.ranking.task.reclamacao.ReclamacaoTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class ReclamacaoFragment extends BaseFragment implements ReclamacaoDelegate, PedidoDelegate {

    private TextInputLayout ilDetalheReclamacao;
    private EditText etDetalheReclamacao;
    private Spinner spPedido;
    private UserUtil userUtil;
    /**
     * Shared with the host activity. doPedido reads its classification id, and doReclamacao and
     * viewDidDesappear read its ficha id.
     */
    public IdentificacaoResultado identificacaoResultado;
    private TextView tv_caracteres;
    /**
     * Starting value for the remaining-characters label; it is used only to compute that label's
     * text.
     */
    private int contador = 2000;

    /**
     * Backing list for the request spinner's adapter, refilled on each successful request result.
     */
    private List<String> mylistPedido = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be ReclamacaoViewPagerActivity; any other host throws
        // ClassCastException here.
        identificacaoResultado = ((ReclamacaoViewPagerActivity)getActivity()).getInIdentificacaoResultado();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reclamacao,container,false);

        // The views are bound first, because the watcher below and the result callbacks write to
        // them.
        inflateView(view);

        // userUtil must exist before doPedido, which reads the logged user's access token and
        // token type.
        instantiateUserUtil();

        doPedido();

        etDetalheReclamacao.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // The shown count is contador minus the current text length. For example,
                    // typing a first character gives length 1, so the label reads "1999
                    // Caracteres".
                    tv_caracteres.setText(String.valueOf(contador - s.length()) + " Caracteres");
                } else {
                    // When the text is empty, the label resets to the full 2000.
                    tv_caracteres.setText(String.valueOf(contador) + " Caracteres");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable s) {}
        });


        return view;
    }


    private void instantiateUserUtil(){
        userUtil = new UserUtil(this.getActivity());
    }

    private void inflateView(View view){
        ilDetalheReclamacao = (TextInputLayout)view.findViewById(R.id.il_detalhe_reclamacao);
        etDetalheReclamacao = (EditText)view.findViewById(R.id.et_detalhe_reclamacao);
        spPedido = (Spinner) view.findViewById(R.id.sp_pedido);
        tv_caracteres=(TextView)view.findViewById(R.id.tv_caracteres);
    }


    @Override
    public boolean isValidInformaion() {
        boolean isValid = false;

        // The field's tag decides whether the detail is required; a view without a tag throws
        // NullPointerException on toString.
        boolean isDetalheObrigatorio = FildValidationUtil.isRequired(this.getActivity(),etDetalheReclamacao.getTag().toString());

        // An error is shown only when the field is both required and invalid. Otherwise any
        // earlier error is cleared and the page reports valid.
        if(isDetalheObrigatorio && FildValidationUtil.haveInalidInformationInEditText(etDetalheReclamacao)) {
            ilDetalheReclamacao.setError(getResources().getString(R.string.msg_preencha_detalhe_reclamacao));
            ilDetalheReclamacao.setErrorEnabled(true);
        }
        else{
            ilDetalheReclamacao.setErrorEnabled(false);
            isValid = true;
        }
        return isValid;
    }

    @Override
    public boolean isValidInformaionBack() {
        return false;
    }


    /**
     * Builds the request body from the typed text and the logged user's ids. Integer.parseInt
     * throws NumberFormatException if a stored id is not a whole number.
     */
    private Reclamacao getReclamacao(){
        Reclamacao reclamacaoReq = new Reclamacao();
        reclamacaoReq.setDescricaoReclamacao(etDetalheReclamacao.getText().toString());
        reclamacaoReq.setIdUsuarioInternet(Integer.parseInt(userUtil.getUserLogado().getIdUsuarioInternet()));
        reclamacaoReq.setIdConsumidor(Integer.parseInt(userUtil.getUserLogado().getIdConsumidor()));
        return reclamacaoReq;
    }

    private void doReclamacao(){
        ReclamacaoTask reclamacaoTask = new ReclamacaoTask(this.getActivity(),this);
        // The arguments are the body, the HTTP method, the token, the token type and the ficha id
        // as an int.
        reclamacaoTask.execute(getReclamacao(),"PUT",userUtil.getUserLogado().getAccessToken(),userUtil.getUserLogado().getTokenType(),identificacaoResultado.getIdFichaAtendimento().intValue());
    }

    private void doPedido(){
        PedidoTask pedidoTask = new PedidoTask(this.getActivity(),this);
        // The classification id of the shared result is sent as text to fetch the matching request
        // options.
        pedidoTask.execute("GET",userUtil.getUserLogado().getAccessToken(),userUtil.getUserLogado().getTokenType(),String.valueOf(identificacaoResultado.getIdClassificacao()));
    }

    @Override
    public void onReclamacaoResult(ReclamacaoRes reclamacaoRes) {
        // A null result means no usable response, so the generic login-problem message is shown.
        // Otherwise 200 and 201 count as success, and any other status shows the server's own
        // message.
        if(reclamacaoRes != null){
            if(reclamacaoRes.getStatusCode() == 200 || reclamacaoRes.getStatusCode() == 201){
                reclamacaoRes.getReclamacao().getDescricaoReclamacao();
            }else{
                Alert.showSimpleDialog(reclamacaoRes.getMensagem(),this.getActivity(),null);
            }
        }else{
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login),this.getActivity(),null);
        }
    }

    @Override
    public void onPedidoResult(PedidoRes pedidoRes) {
        if(pedidoRes != null){
            if(pedidoRes.getStatusCode() == 200){

                // mylistPedido is cleared first, so a second successful result adds no duplicate
                // entries.
                mylistPedido.clear();
                for(int i=0;i<pedidoRes.getPedidoArrayList().size();i++){
                    mylistPedido.add(((Pedido) pedidoRes.getPedidoArrayList().get(i)).getDescricao());
                }

                // Each spinner row uses the custom item layout, with the description placed in its
                // txtDescricao view.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item_custom,R.id.txtDescricao, mylistPedido);

                spPedido.setAdapter(adapter);
            }else{
                Alert.showSimpleDialog(pedidoRes.getMensagem(),this.getActivity(),null);
            }
        }else{
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login),this.getActivity(),null);
        }
    }

    @Override
    public Object getObjectReference() {
        return null;
    }

    @Override
    public void viewDidDesappear() {
        super.viewDidDesappear();
        // The unboxed ficha id must be above zero; zero or a negative id skips the send.
        if(identificacaoResultado.getIdFichaAtendimento()>0)
            doReclamacao();
    }
}
