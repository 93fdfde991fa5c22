/*
 * Collects the purchase details of a complaint on one page of a ReclamacaoViewPagerActivity and
 * sends them to the server. onCreate takes an IdentificacaoResultado from the activity, and
 * onCreateView binds the views, sets up UserUtil and then requests the acquisition methods that
 * fill spinner spFormaAquisicao. The three date fields open a DatePickerFragment, whose callback
 * writes the chosen date unless it lies after now. When the page disappears and the ticket id is
 * positive, getDetalhesReclamacao builds a DetalhesReclamacao that DetalhesReclamacaoTask sends
 * with PUT. A successful reply copies the acquisition id back into identificacaoResultado.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.ReclamacaoViewPagerActivity;
import br.gov.sp.procon.ranking.inteface.AquisicaoDelegate;
import br.gov.sp.procon.ranking.inteface.FormaPagtoDelegate;
import br.gov.sp.procon.ranking.inteface.reclamacao.DetalhesReclamacaoDelegate;
import br.gov.sp.procon.ranking.model.ForAquisicao;
import br.gov.sp.procon.ranking.model.reclamacao.DetalhesReclamacao;
import br.gov.sp.procon.ranking.model.reclamacao.IdentificacaoResultado;
import br.gov.sp.procon.ranking.res.ForAquisicaoRes;
import br.gov.sp.procon.ranking.res.FormaPagtoRes;
import br.gov.sp.procon.ranking.res.reclamacao.DetalhesReclamacaoRes;
import br.gov.sp.procon.ranking.task.ForAquisicaoTask;
import br.gov.sp.procon.ranking.task.FormaPagtoTask;
import br.gov.sp.procon.ranking.task.reclamacao.DetalhesReclamacaoTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.DatePickerFragment;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.Mask;
import br.gov.sp.procon.ranking.util.ProconHelper;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.textfield.TextInputLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as listener for its own date fields, the date picker and three asynchronous tasks, so every
 * network result comes back through the on...Result methods below.
 */
public class DetalhesReclamacaoFragment extends BaseFragment implements View.OnClickListener, DatePickerFragment.OnDateSetDialogListener, AquisicaoDelegate, FormaPagtoDelegate , DetalhesReclamacaoDelegate {

    /**
     * Each TextInputLayout wraps the EditText at the same position in the next declaration, and
     * shows that field's validation error.
     */
    private TextInputLayout  ilComentarios, ilData, ilObjetoReclamado,ilRegisto,ilOrigem,ilComplemento,ilControle,ilDataComplementar,ilValor,ilAssistenciaTecnica,ilNumeroOs,ilDataOs;
    private EditText etComentarios, etData, etObjetoReclamado, etRegistro, etOrigem, etComplemento, etControle, etDataComplementar,etValor,etAssistenciaTecnica,etNumeroOs, etDataOs;
    private RadioGroup rgProcurouFornecedor;
    private RadioButton rbSim, rbNao;
    private LinearLayout ll_comentario;
    private Spinner spFormaAquisicao, spFormaPagamento;
    /**
     * Passed as the only argument to FormaPagtoTask by carregaFormaPagto.
     */
    private String paramBusca= "";
    private UserUtil userUtil;

    /**
     * Descriptions shown by spFormaAquisicao, in the same order as forAquisicaosItens.
     */
    private List<String> mylist = new ArrayList<>();
    private List<String> mylistFormaPagto = new ArrayList<>();
    /**
     * Kept from the last successful acquisition result so that a selected description can be
     * mapped back to its codigo; null until that result arrives.
     */
    private List<ForAquisicao> forAquisicaosItens;

    private TextView tv_caracteres;
    /**
     * Character budget shown under the comment field; it is subtracted from the typed length for
     * the counter text.
     */
    private int contador = 80;

    /**
     * Shared with the hosting activity: its ticket id decides whether anything is sent, and a
     * successful reply stores the acquisition id in it.
     */
    public IdentificacaoResultado identificacaoResultado;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is cast without a check, so this fragment can only be hosted by
        // ReclamacaoViewPagerActivity.
        identificacaoResultado = ((ReclamacaoViewPagerActivity) getActivity()).getInIdentificacaoResultado();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detalhes_reclamacao, container, false);
        inflateView(rootView);
        // setListeners needs the fields that inflateView assigned, and carregaFormaAquisicao reads
        // the logged user through userUtil, so these calls must keep this order.
        setListeners();
        instantiateUserUtil();
        carregaFormaAquisicao();

        // Updates the remaining-characters label on each change; it only displays the count and
        // does not limit input.
        etComentarios.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Remaining characters available for the comment
                if(charSequence.length() > 0){
                    // For example, 30 typed characters give 80 - 30 = 50, shown as "50
                    // Caracteres".
                    tv_caracteres.setText(String.valueOf(contador - charSequence.length()) + " Caracteres");
                }else {
                    tv_caracteres.setText(String.valueOf(contador) + " Caracteres");
                }


            }

            @Override public void afterTextChanged(Editable editable) {
            }
        });

        // Shows the comment block when rbSim is checked and hides it when rbNao is; if neither is
        // checked, the visibility is left as it was.
        rgProcurouFornecedor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if(rbSim.isChecked()) {
                    ll_comentario.setVisibility(View.VISIBLE);
                }else if(rbNao.isChecked()) {
                    ll_comentario.setVisibility(View.GONE);
                }

            }
        });

        return rootView;
    }

    private void instantiateUserUtil() {
        userUtil = new UserUtil(getActivity());
    }

    /**
     * Left-pads a number to two digits, for example 7 becomes "07" while 12 stays "12".
     */
    private String twoDigits(int n) {
        return (n<=9) ? ("0"+n) : String.valueOf(n);
    }

    /**
     * Looks up every widget once and keeps it in its field; each id must exist in
     * fragment_detalhes_reclamacao or the later casts and calls fail.
     */
    private void inflateView(View rootView) {

        this.ilComentarios = (TextInputLayout) rootView.findViewById(R.id.il_comentarios);
        this.ilData = (TextInputLayout) rootView.findViewById(R.id.il_data);
        this.ilObjetoReclamado = (TextInputLayout) rootView.findViewById(R.id.il_objeto_reclamado);
        this.ilRegisto = (TextInputLayout) rootView.findViewById(R.id.il_registo);
        this.ilOrigem = (TextInputLayout) rootView.findViewById(R.id.il_origem);
        this.ilComplemento = (TextInputLayout) rootView.findViewById(R.id.il_complemento);
        this.ilControle = (TextInputLayout) rootView.findViewById(R.id.il_controle);
        this.ilDataComplementar = (TextInputLayout) rootView.findViewById(R.id.il_data_complementar);
        this.ilValor = (TextInputLayout) rootView.findViewById(R.id.il_valor);
        this.ilAssistenciaTecnica = (TextInputLayout) rootView.findViewById(R.id.il_assistencia_tecnica);
        this.ilNumeroOs = (TextInputLayout) rootView.findViewById(R.id.il_numero_os);
        this.ilDataOs = (TextInputLayout) rootView.findViewById(R.id.il_data_os);

        this.etComentarios = (EditText) rootView.findViewById(R.id.et_comentarios);
        this.etData = (EditText) rootView.findViewById(R.id.et_data);
        this.etObjetoReclamado = (EditText) rootView.findViewById(R.id.et_objeto_reclamado);
        this.etRegistro = (EditText) rootView.findViewById(R.id.et_registro);
        this.etOrigem = (EditText) rootView.findViewById(R.id.et_origem);
        this.etComplemento = (EditText) rootView.findViewById(R.id.et_complemento);
        this.etControle = (EditText) rootView.findViewById(R.id.et_controle);
        this.etDataComplementar = (EditText) rootView.findViewById(R.id.et_data_complementar);
        this.etValor = (EditText) rootView.findViewById(R.id.et_valor);
        this.etAssistenciaTecnica = (EditText) rootView.findViewById(R.id.et_assistencia_tecnica);
        this.etNumeroOs = (EditText) rootView.findViewById(R.id.et_numero_os);
        this.etDataOs = (EditText) rootView.findViewById(R.id.et_data_os);

        this.rgProcurouFornecedor = (RadioGroup) rootView.findViewById(R.id.rg_procurou_fornecedor);
        this.rbSim = (RadioButton) rootView.findViewById(R.id.rb_sim);
        this.rbNao = (RadioButton) rootView.findViewById(R.id.rb_nao);

        this.spFormaAquisicao = (Spinner) rootView.findViewById(R.id.sp_forma_aquisicao);
        this.spFormaPagamento = (Spinner) rootView.findViewById(R.id.sp_forma_pagamento);

        this.ll_comentario = (LinearLayout) rootView.findViewById(R.id.ll_comentario);
        this.tv_caracteres = (TextView) rootView.findViewById(R.id.tv_caracteres);
    }

    /**
     * The nine text fields are paired with their layouts through Mask, while the three date fields
     * take click listeners instead, because their text comes from the date picker.
     */
    private void setListeners() {
        Mask.addTextWatcherToErrorValidation(this.etComentarios, this.ilComentarios);
        Mask.addTextWatcherToErrorValidation(this.etObjetoReclamado, this.ilObjetoReclamado);
        Mask.addTextWatcherToErrorValidation(this.etRegistro, this.ilRegisto);
        Mask.addTextWatcherToErrorValidation(this.etOrigem, this.ilOrigem);
        Mask.addTextWatcherToErrorValidation(this.etComplemento, this.ilComplemento);
        Mask.addTextWatcherToErrorValidation(this.etControle, this.ilControle);
        Mask.addTextWatcherToErrorValidation(this.etValor, this.ilValor);
        Mask.addTextWatcherToErrorValidation(this.etAssistenciaTecnica, this.ilAssistenciaTecnica);
        Mask.addTextWatcherToErrorValidation(this.etNumeroOs, this.ilNumeroOs);

        this.etData.setOnClickListener(this);
        this.etDataComplementar.setOnClickListener(this);
        this.etDataOs.setOnClickListener(this);
    }

    /**
     * Checks each field in turn and never stops at the first failure, so every invalid field shows
     * its error at once; each field's tag names it for the required-field check.
     */
    @Override
    public boolean isValidInformaion() {
        boolean valid = true;

        // The comment field is checked only while the radio group is clickable, whichever button
        // is checked. procurouFornecedor is sent from rbSim instead.
        if (rgProcurouFornecedor.isClickable()) {
            // getTag().toString() requires each EditText to carry a tag in the layout; a field is
            // flagged only when it is both required and holds invalid text.
            if (FildValidationUtil.isRequired(getActivity(), etComentarios.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(etComentarios)) {
                ilComentarios.setError(getResources().getString(R.string.msg_preencha_comentarios));
                ilComentarios.setErrorEnabled(true);
                valid = false;
            } else {
                ilComentarios.setErrorEnabled(false);
            }
        }

        // Date fields are validated like text fields, on the dd/MM/yyyy text that the picker
        // wrote.
        if (FildValidationUtil.isRequired(getActivity(), etData.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(etData)) {
            ilData.setError(getResources().getString(R.string.msg_preencha_data));
            ilData.setErrorEnabled(true);
            valid = false;
        } else {
            ilData.setErrorEnabled(false);
        }

        if (FildValidationUtil.isRequired(getActivity(), etObjetoReclamado.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(etObjetoReclamado)) {
            ilObjetoReclamado.setError(getResources().getString(R.string.msg_preencha_objeto_reclamado));
            ilObjetoReclamado.setErrorEnabled(true);
            valid = false;
        } else {
            ilObjetoReclamado.setErrorEnabled(false);
        }

        if (FildValidationUtil.isRequired(getActivity(), etRegistro.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(etRegistro)) {
            ilRegisto.setError(getResources().getString(R.string.msg_preencha_registro));
            ilRegisto.setErrorEnabled(true);
            valid = false;
        } else {
            ilRegisto.setErrorEnabled(false);
        }

        if (FildValidationUtil.isRequired(getActivity(), etOrigem.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(etOrigem)) {
            ilOrigem.setError(getResources().getString(R.string.msg_preencha_origem));
            ilOrigem.setErrorEnabled(true);
            valid = false;
        } else {
            ilOrigem.setErrorEnabled(false);
        }

        if (FildValidationUtil.isRequired(getActivity(), etComplemento.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(etComplemento)) {
            ilComplemento.setError(getResources().getString(R.string.msg_preencha_complemento));
            ilComplemento.setErrorEnabled(true);
            valid = false;
        } else {
            ilComplemento.setErrorEnabled(false);
        }

        if (FildValidationUtil.isRequired(getActivity(), etControle.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(etControle)) {
            ilControle.setError(getResources().getString(R.string.msg_preencha_controle));
            ilControle.setErrorEnabled(true);
            valid = false;
        } else {
            ilControle.setErrorEnabled(false);
        }

        if (FildValidationUtil.isRequired(getActivity(), etDataComplementar.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(etDataComplementar)) {
            ilDataComplementar.setError(getResources().getString(R.string.msg_preencha_data_complementar));
            ilDataComplementar.setErrorEnabled(true);
            valid = false;
        } else {
            ilDataComplementar.setErrorEnabled(false);
        }

        if (FildValidationUtil.isRequired(getActivity(), etValor.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(etValor)) {
            ilValor.setError(getResources().getString(R.string.msg_preencha_valor));
            ilValor.setErrorEnabled(true);
            valid = false;
        } else {
            ilValor.setErrorEnabled(false);
        }

        if (FildValidationUtil.isRequired(getActivity(), etAssistenciaTecnica.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(etAssistenciaTecnica)) {
            ilAssistenciaTecnica.setError(getResources().getString(R.string.msg_preencha_assistencia_tecnica));
            ilAssistenciaTecnica.setErrorEnabled(true);
            valid = false;
        } else {
            ilAssistenciaTecnica.setErrorEnabled(false);
        }

        if (FildValidationUtil.isRequired(getActivity(), etNumeroOs.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(etNumeroOs)) {
            ilNumeroOs.setError(getResources().getString(R.string.msg_preencha_numero_os));
            ilNumeroOs.setErrorEnabled(true);
            valid = false;
        } else {
            ilNumeroOs.setErrorEnabled(false);
        }

        if (FildValidationUtil.isRequired(getActivity(), etDataOs.getTag().toString()) && FildValidationUtil.haveInalidInformationInEditText(etDataOs)) {
            ilDataOs.setError(getResources().getString(R.string.msg_preencha_data_os));
            ilDataOs.setErrorEnabled(true);
            valid = false;
        } else {
            ilDataOs.setErrorEnabled(false);
        }

        // False if at least one field was flagged above.
        return valid;
    }

    /**
     * Returns false on every call, without looking at any field.
     */
    @Override
    public boolean isValidInformaionBack() {
        return false;
    }



    /**
     * Starts the acquisition-method request; the reply arrives in onForAquisicaoResult.
     */
    private void carregaFormaAquisicao() {

        // The arguments are the HTTP method followed by the logged user's access token and token
        // type.
        new ForAquisicaoTask(getActivity(), this).execute("GET", userUtil.getUserLogado().getAccessToken(),
                userUtil.getUserLogado().getTokenType());
    }

    @Override
    public void onForAquisicaoResult(ForAquisicaoRes forAquisicaoRes) {
        // A null response shows msg_problema_login, and a status other than 200 shows the server's
        // message; the spinner is left unchanged in both cases.
        if (forAquisicaoRes != null) {
            if (forAquisicaoRes.getStatusCode() == 200) {
                // mylist is cleared first, so each successful result replaces what was listed.
                mylist.clear();
                for(int i = 0; i < forAquisicaoRes.getForAquisicaos().size(); i++) {
                    mylist.add(forAquisicaoRes.getForAquisicaos().get(i).getDescricao());
                }
                forAquisicaosItens = forAquisicaoRes.getForAquisicaos();
                // The adapter draws each item with list_item_custom and puts its text in
                // txtDescricao, backed by mylist.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item_custom, R.id.txtDescricao, mylist);
                spFormaAquisicao.setAdapter(adapter);
            } else {
                Alert.showSimpleDialog(forAquisicaoRes.getMensagem(), getActivity(), null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), getActivity(), null);
        }
    }

    /**
     * Unlike mylist, mylistFormaPagto is appended to without being cleared, so a second successful
     * result adds its descriptions after those from the first.
     */
    @Override
    public void onFormaPagtoResult(FormaPagtoRes formaPagtoRes) {
        if (formaPagtoRes != null) {
            if (formaPagtoRes.getStatusCode() == 200) {
                for(int i = 0; i < formaPagtoRes.getFormaPagtoArrayList().size(); i++) {
                    mylistFormaPagto.add(formaPagtoRes.getFormaPagtoArrayList().get(i).getDescricao());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item_custom, R.id.txtDescricao, mylistFormaPagto);
                spFormaPagamento.setAdapter(adapter);
            } else {
                Alert.showSimpleDialog(formaPagtoRes.getMensagem(), getActivity(), null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), getActivity(), null);
        }
    }

    /**
     * Requests the payment methods; the reply arrives in onFormaPagtoResult.
     */
    private void carregaFormaPagto() {
        new FormaPagtoTask(getActivity(), this).execute(this.paramBusca);
    }

    /**
     * Maps the current widget contents into a new DetalhesReclamacao; it reads etComentarios even
     * when the comment block is hidden.
     */
    private DetalhesReclamacao getDetalhesReclamacao() {
        DetalhesReclamacao detalhesReclamacao = new DetalhesReclamacao();

        if (forAquisicaosItens != null) {
            // Compares each description with the spinner's selected item; if several items share a
            // description the last one wins, and if none matches, idMeioAquisicao is never set.
            // For example, with items (3, "Loja") and (5, "Internet") and "Internet" selected, the
            // id is 5.
            for (int i = 0; i < forAquisicaosItens.size(); i++) {
                if (forAquisicaosItens.get(i).getDescricao().equals(spFormaAquisicao.getSelectedItem())) {
                    detalhesReclamacao.setIdMeioAquisicao(Long.valueOf(forAquisicaosItens.get(i).getCodigo()));
                }
            }
        } else {
            detalhesReclamacao.setIdMeioAquisicao(null);
        }

        // Fixed at 1 for every request.
        detalhesReclamacao.setIdTipoPedidoConsumidor(1l);

        if (rgProcurouFornecedor != null) {
            // Taken from whether rbSim is checked.
            detalhesReclamacao.setProcurouFornecedor(rbSim.isChecked());
        } else {
            detalhesReclamacao.setProcurouFornecedor(false);
        }

        detalhesReclamacao.setComentarios(etComentarios.getText().toString());
        // The three date fields are converted from dd/MM/yyyy to yyyy-MM-dd, and an empty field
        // becomes null.
        detalhesReclamacao.setDataCompraContratacao(this.dataInvertida(etData.getText().toString()));
        detalhesReclamacao.setObjetoReclamacaoCompra(etObjetoReclamado.getText().toString());
        detalhesReclamacao.setNumeroRegistroCompra(etRegistro.getText().toString());
        detalhesReclamacao.setOrigemCompra(etOrigem.getText().toString());
        detalhesReclamacao.setComplementoContratacao(etComplemento.getText().toString());
        detalhesReclamacao.setControleCompra(etControle.getText().toString());
        detalhesReclamacao.setDataComplementarCompra(this.dataInvertida(etDataComplementar.getText().toString()));
        detalhesReclamacao.setValorCompra(etValor.getText().toString());
        detalhesReclamacao.setAssistenciaTecnica(etAssistenciaTecnica.getText().toString());
        detalhesReclamacao.setNumeroOs(etNumeroOs.getText().toString());
        detalhesReclamacao.setDataOs(this.dataInvertida(etDataOs.getText().toString()));
        // The payment description is always sent empty; spFormaPagamento is not read here.
        detalhesReclamacao.setDescricaoFormaPagamento("");
        // Both ids come from the logged user and are converted with Long.valueOf.
        detalhesReclamacao.setIdUsuarioInternet(Long.valueOf(userUtil.getUserLogado().getIdUsuarioInternet()));
        detalhesReclamacao.setIdConsumidor(Long.valueOf(userUtil.getUserLogado().getIdConsumidor()));

        return detalhesReclamacao;
    }

    /**
     * Sends the details with PUT, together with the user's token and the ticket id as an int; the
     * reply arrives in onDetalhesReclamacaoResult.
     */
    private void doDetalhesReclamacao() {

        new DetalhesReclamacaoTask(getActivity(), this).execute(getDetalhesReclamacao(), "PUT",
                userUtil.getUserLogado().getAccessToken(),
                userUtil.getUserLogado().getTokenType(),identificacaoResultado.getIdFichaAtendimento().intValue());
    }

    @Override
    public void onDetalhesReclamacaoResult(DetalhesReclamacaoRes detalhesReclamacaoRes) {
        if (detalhesReclamacaoRes != null) {
            // Both 200 and 201 count as success.
            if (detalhesReclamacaoRes.getStatusCode() == 201 || detalhesReclamacaoRes.getStatusCode() == 200) {
                // Copies the acquisition id from the server's reply, not from the one sent, into
                // identificacaoResultado.
                identificacaoResultado.setIdAquisicao(detalhesReclamacaoRes.getDetalhesReclamacao().getIdMeioAquisicao());
            } else {
                Alert.showSimpleDialog(detalhesReclamacaoRes.getMensagem(), getActivity(), null);
            }
        } else {
            // A null response shows msg_problema_login, the same message the other result handlers
            // use.
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), getActivity(), null);
        }
    }

    /**
     * Turns dd/MM/yyyy text into yyyy-MM-dd, so day, month and year come out as year-month-day;
     * text that fails to parse, including an empty field, gives null instead of an exception.
     */
    private String dataInvertida(String data) {
        Date dataNascConv = null;
        try {
            // A failed parse leaves dataNascConv null, and that null is then returned.
            dataNascConv=new SimpleDateFormat("dd/MM/yyyy").parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dataNascConv == null) {
            return null;
        }
        SimpleDateFormat nova = new SimpleDateFormat("yyyy-MM-dd");
        data = nova.format(dataNascConv);

        return data;
    }

    /**
     * Leaving the page is what saves it: the details are sent only when identificacaoResultado
     * already has a positive ticket id, and isValidInformaion is not called here.
     */
    @Override
    public void viewDidDesappear() {
        super.viewDidDesappear();
        if (identificacaoResultado.getIdFichaAtendimento() > 0)
            doDetalhesReclamacao();
    }

    @Override
    public void onClick(View view) {
        // Each date field opens its own DatePickerFragment, bound to that field through setCampo,
        // so the callback knows where to write.
        switch (view.getId()) {
            case R.id.et_data:
                DatePickerFragment dateFragment = new DatePickerFragment();
                dateFragment.setListener(this);
                dateFragment.setCampo(etData);

                // A filled field preselects its date by position in dd/MM/yyyy: day at 0-2, month
                // at 3-5, year at 6-10.
                if (!etData.getText().toString().isEmpty()) {
                    dateFragment.setDay(Integer.valueOf(etData.getText().toString().substring(0, 2)));
                    // The month is reduced by one to match the zero-based month that
                    // setDataNascimento hands to Calendar.MONTH; for example, "03" becomes 2.
                    dateFragment.setMonth((Integer.valueOf(etData.getText().toString().substring(3, 5)) - 1));
                    dateFragment.setYear(Integer.valueOf(etData.getText().toString().substring(6, 10)));
                }

                // All three pickers are shown under the same fragment tag.
                dateFragment.show(getFragmentManager(), "datePickerNascimento");
                break;
            case R.id.et_data_complementar:
                DatePickerFragment dateFragmentPg = new DatePickerFragment();
                dateFragmentPg.setListener(this);
                dateFragmentPg.setCampo(etDataComplementar);

                if (!etDataComplementar.getText().toString().isEmpty()) {
                    dateFragmentPg.setDay(Integer.valueOf(etDataComplementar.getText().toString().substring(0, 2)));
                    dateFragmentPg.setMonth((Integer.valueOf(etDataComplementar.getText().toString().substring(3, 5)) - 1));
                    dateFragmentPg.setYear(Integer.valueOf(etDataComplementar.getText().toString().substring(6, 10)));
                }
                dateFragmentPg.show(getFragmentManager(), "datePickerNascimento");
                break;
            case R.id.et_data_os:
                DatePickerFragment dateFragmentO = new DatePickerFragment();
                dateFragmentO.setListener(this);
                dateFragmentO.setCampo(etDataOs);

                if (!etDataOs.getText().toString().isEmpty()) {
                    dateFragmentO.setDay(Integer.valueOf(etDataOs.getText().toString().substring(0, 2)));
                    dateFragmentO.setMonth((Integer.valueOf(etDataOs.getText().toString().substring(3, 5)) - 1));
                    dateFragmentO.setYear(Integer.valueOf(etDataOs.getText().toString().substring(6, 10)));
                }
                dateFragmentO.show(getFragmentManager(), "datePickerNascimento");
                break;
        }
    }

    /**
     * Called by the date picker with a zero-based month and the target field; the date is written
     * to that field only if validaData accepts it.
     */
    @Override
    public void setDataNascimento(int year, int month, int day, EditText campo) {
        // Starts from the current instant and replaces only year, month and day, so the time of
        // day stays that of now.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        // validaData parses this string as dd/MM/yyyy.
        String dataNascimento = ProconHelper.simpleDateTimeToStr(c.getTime());
        boolean isValid = validaData(dataNascimento);
        if(!isValid){

            Alert.showSimpleDialog("Data superior a data Atual", getActivity(), null);

        }else {
            campo.setText(dataNascimento);
        }
    }

    /**
     * Rejects only a date that parses and lies after the current instant; text that fails to parse
     * counts as valid.
     */
    private boolean validaData(String data){

        try {
            SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
            Date d=sdf.parse(data);

            Date atual = new Date();

            // The parsed date is at midnight, so today's date always compares as not after now and
            // is accepted, while tomorrow's is rejected.
            if(d.compareTo(atual) > 0){
                return false;
            }
        }catch (ParseException e) {

        }
        return true;
    }

    /**
     * Returns null on every call.
     */
    @Override
    public Object getObjectReference() {
        return null;
    }
}
