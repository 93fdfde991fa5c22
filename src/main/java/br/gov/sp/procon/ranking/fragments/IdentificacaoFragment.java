/*
 * Collects the consumer's complaint identification: the company's document, names, contacts and
 * address, plus a complaint classification chosen from a list loaded from the server. The fragment
 * reads the shared IdentificacaoResultado from its host activity in onCreate, builds its views and
 * listeners in onCreateView, and starts the classification request right away. When the tab is
 * left and no service record id has been stored yet, viewDidDesappear posts the form, and the
 * success response fills that shared result. Each network task reports back through one of the
 * delegate callbacks here, which fill the form, show a dialog, or re-authenticate and retry. The
 * CEP lookup keeps its own access token in SharedPreferences and fetches a new one when it is
 * absent or rejected.
 */
package br.gov.sp.procon.ranking.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.ReclamacaoViewPagerActivity;
import br.gov.sp.procon.ranking.adapter.FornecedoresAutoCompleteAdapter;
import br.gov.sp.procon.ranking.inteface.AsyncTaskListenerAutenticadorCep;
import br.gov.sp.procon.ranking.inteface.CepDelegate;
import br.gov.sp.procon.ranking.inteface.ClassificacoesDelegate;
import br.gov.sp.procon.ranking.inteface.FornecedoresDelegate;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.inteface.reclamacao.IdentificacaoDelegate;
import br.gov.sp.procon.ranking.model.Classificacoes;
import br.gov.sp.procon.ranking.model.Fornecedores;
import br.gov.sp.procon.ranking.model.RetornoAutenticadorCep;
import br.gov.sp.procon.ranking.model.reclamacao.Identificacao;
import br.gov.sp.procon.ranking.model.reclamacao.IdentificacaoResultado;
import br.gov.sp.procon.ranking.res.CepRes;
import br.gov.sp.procon.ranking.res.ClassificacoesRes;
import br.gov.sp.procon.ranking.res.FornecedoresRes;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.res.reclamacao.IdentificacaoRes;
import br.gov.sp.procon.ranking.task.AutenticadorCepTask;
import br.gov.sp.procon.ranking.task.ClassificacoesConsultaTask;
import br.gov.sp.procon.ranking.task.FornecedoresTask;
import br.gov.sp.procon.ranking.task.login.CepTask;
import br.gov.sp.procon.ranking.task.reclamacao.IdentificacaoTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.Mask;
import br.gov.sp.procon.ranking.util.MaskCpfCnpj;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class IdentificacaoFragment extends BaseFragment implements ClassificacoesDelegate, IdentificacaoDelegate, FornecedoresDelegate, LoginDelegate, CepDelegate, AsyncTaskListenerAutenticadorCep {

    private RadioButton rbcpf, rbcnpj, rbSim, rbNao;
    private RadioGroup rgDoc, rgTitular;
    private EditText etDocumento, etNomeSocial, etEmail, etTelefone, etSite, etCep,
    etLogradouro, etNumero, etComplemento, etCidade, etBairro, etEstado;
    /**
     * Block of holder address fields that is shown or hidden by the titular radio group.
     */
    private LinearLayout ll_dados;
    private TextView tvErrorDoc;
    private AutoCompleteTextView actv_fornecedores;
    private TextInputLayout ilDocumento, ilNomeSocial, ilNome, ilEmail, ilTelefone, ilSite,
            ilCep, ilLogradouro, ilNumero, ilComplemento, ilCidade, ilBairro, ilEstado;
    private List<Classificacoes> classificacoesItens;
    private List<Fornecedores> fornecedorItens;
    private Spinner spClassificacao;
    /**
     * paramBusca stays an empty string in this class.
     */
    private String paramBusca = "";
    /**
     * Spinner labels, kept in the same order as classificacoesItens so a selected label can be
     * matched back to its classification code.
     */
    private List<String> mylist = new ArrayList<>();
    /**
     * Assigned only inside carregaCep; onTaskComplete writes the CEP token through it, so it
     * relies on carregaCep having run first.
     */
    private SharedPreferences sharedpreferences;

    //objeto que transita entre as tabs
    public IdentificacaoResultado identificacaoResultado;

    private UserUtil userUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        identificacaoResultado = ((ReclamacaoViewPagerActivity) getActivity()).getInIdentificacaoResultado();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_identificacao, container, false);
        inflateView(view);
        setListeners();
        instantiateUserUtil();
        carregaClassificacoes();

        rgTitular.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbSim.isChecked()) {
                    ll_dados.setVisibility(View.VISIBLE);
                } else if (rbNao.isChecked()){
                    // INVISIBLE hides the address block but keeps its space in the layout, unlike
                    // GONE.
                    ll_dados.setVisibility(View.INVISIBLE);
                }
            }
        });

        etCep.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, since the array runs
                // left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;

                // toque no ícone à direita do campo dispara a busca do CEP
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A touch counts as a tap on the icon when it lands in the rightmost strip as
                    // wide as the icon; with a 600 px field and a 48 px icon, any x of 552 or more
                    // triggers the lookup.
                    if(event.getX() >= (etCep.getWidth() - etCep.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (etCep.getInputType() == 129){
                            carregaCep();
                        } else {
                            carregaCep();
                        }
                    }
                }

                // Returning false lets the EditText keep its normal touch handling, so focus and
                // cursor still move after the lookup starts.
                return false;
            }
        });
        return view;
    }

    private void instantiateUserUtil() {
        userUtil = new UserUtil(getActivity());
    }

    /**
     * Binds every widget from fragment_identificacao; the ids must exist in that layout or later
     * calls on these fields fail with a null reference.
     */
    private void inflateView(View view) {
        rgTitular = (RadioGroup) view.findViewById(R.id.rg_titular);
        rbSim = (RadioButton) view.findViewById(R.id.rb_sim);
        rbNao = (RadioButton) view.findViewById(R.id.rb_nao);
        rgDoc = (RadioGroup) view.findViewById(R.id.rg_doc);
        rbcpf = (RadioButton) view.findViewById(R.id.rb_cpf);
        rbcnpj = (RadioButton) view.findViewById(R.id.rb_cnpj);
        spClassificacao = (Spinner) view.findViewById(R.id.sp_classificacao);
        ilDocumento = (TextInputLayout) view.findViewById(R.id.il_documento);
        ilNomeSocial = (TextInputLayout) view.findViewById(R.id.il_nome_social);
        ilNome = (TextInputLayout) view.findViewById(R.id.il_nome);
        ilEmail = (TextInputLayout) view.findViewById(R.id.il_email);
        ilTelefone = (TextInputLayout) view.findViewById(R.id.il_telefone);
        ilSite = (TextInputLayout) view.findViewById(R.id.il_site);

        etDocumento = (EditText) view.findViewById(R.id.et_documento);
        etNomeSocial = (EditText) view.findViewById(R.id.et_nome_social);
        actv_fornecedores = (AutoCompleteTextView) view.findViewById(R.id.actv_nome);
        etEmail = (EditText) view.findViewById(R.id.et_email);
        etTelefone = (EditText) view.findViewById(R.id.et_telefone);
        etSite = (EditText) view.findViewById(R.id.et_site);

        ll_dados = (LinearLayout) view.findViewById(R.id.ll_dados);
        ilCep = (TextInputLayout) view.findViewById(R.id.il_cep);
        ilLogradouro = (TextInputLayout) view.findViewById(R.id.il_logradouro);
        ilNumero = (TextInputLayout) view.findViewById(R.id.il_numero);
        ilComplemento = (TextInputLayout) view.findViewById(R.id.il_complemento);
        ilCidade = (TextInputLayout) view.findViewById(R.id.il_cidade);
        ilBairro = (TextInputLayout) view.findViewById(R.id.il_bairro);

        etCep = (EditText) view.findViewById(R.id.et_cep);
        etLogradouro = (EditText) view.findViewById(R.id.et_logradouro);
        etNumero = (EditText) view.findViewById(R.id.et_numero);
        etComplemento = (EditText) view.findViewById(R.id.et_complemento);
        etCidade = (EditText) view.findViewById(R.id.et_cidade);
        etBairro = (EditText) view.findViewById(R.id.et_bairro);
        ilEstado = (TextInputLayout) view.findViewById(R.id.il_estado);
        etEstado = (EditText) view.findViewById(R.id.et_estado);
    }

    private void setListeners() {
        // The CPF or CNPJ mask follows the number of digits typed.
        etDocumento.addTextChangedListener(MaskCpfCnpj.insert(etDocumento));
        Mask.addTextWatcherToErrorValidation(etDocumento, ilDocumento);
        Mask.addTextWatcherToErrorValidation(etNomeSocial, ilNomeSocial);
        Mask.addTextWatcherToErrorValidation(etEmail, ilEmail);
        // The phone mask yields 13 characters for ten digits, for example (11)3333-4444.
        Mask.addMaskWithErrorValidation("(##)####-####", etTelefone, ilTelefone);
        Mask.addTextWatcherToErrorValidation(etSite, ilSite);
        // The CEP mask gives 9 characters, the same length isValidInformaion demands for the CEP
        // field.
        Mask.addMaskWithErrorValidation("#####-###", etCep, ilCep);
        Mask.addTextWatcherToErrorValidation(etLogradouro, ilLogradouro);
        Mask.addTextWatcherToErrorValidation(etNumero, ilNumero);
        Mask.addTextWatcherToErrorValidation(etComplemento, ilComplemento);
        Mask.addTextWatcherToErrorValidation(etCidade, ilCidade);
        Mask.addTextWatcherToErrorValidation(etBairro, ilBairro);
    }


    @Override
    public boolean isValidInformaionBack() {
        return false;
    }

    @Override
    public boolean isValidInformaion() {
        boolean result = true;
        if((FildValidationUtil.isRequired(getActivity(), etDocumento.getTag().toString())) && (FildValidationUtil.haveInalidInformationInEditText(etDocumento))) {
            ilDocumento.setError(getResources().getString(R.string.msg_preencha_documento));
            ilDocumento.setErrorEnabled(true);
            result = false;
        } else {
            ilDocumento.setErrorEnabled(false);
        }

        if((FildValidationUtil.isRequired(getActivity(), etNomeSocial.getTag().toString())) &&(FildValidationUtil.haveInalidInformationInEditText(etNomeSocial)) && (etNomeSocial.getText().length() > 2)) {
            ilNomeSocial.setError(getResources().getString(R.string.msg_preencha_nome_social));
            ilNomeSocial.setErrorEnabled(true);
            result = false;
        } else {
            ilNomeSocial.setErrorEnabled(false);
        }

        // The company name is checked without asking isRequired, so it is always mandatory.
        if((FildValidationUtil.haveInalidInformationInEditText(actv_fornecedores))) {
            ilNome.setError(getResources().getString(R.string.msg_preencha_nome));
            ilNome.setErrorEnabled(true);
            result = false;
        } else {
            ilNome.setErrorEnabled(false);
        }

        // Email fails when required and either the generic content check or the email format check
        // rejects it.
        if((FildValidationUtil.isRequired(getActivity(), etEmail.getTag().toString())) &&((FildValidationUtil.haveInalidInformationInEditText(etEmail)) || !FildValidationUtil.isValidEmail(etEmail.getText().toString()))) {
            ilEmail.setError(getResources().getString(R.string.msg_preencha_email_valido));
            ilEmail.setErrorEnabled(true);
            result = false;
        } else {
            ilEmail.setErrorEnabled(false);
        }

        if((FildValidationUtil.isRequired(getActivity(), etTelefone.getTag().toString())) && (FildValidationUtil.haveInalidInformationInEditText(etTelefone))) {
            ilTelefone.setError(getResources().getString(R.string.msg_preencha_numero));
            ilTelefone.setErrorEnabled(true);
            result = false;
        } else {
            ilTelefone.setErrorEnabled(false);
        }

        if((FildValidationUtil.isRequired(getActivity(), etSite.getTag().toString())) && (FildValidationUtil.haveInalidInformationInEditText(etSite))) {
            ilSite.setError(getResources().getString(R.string.msg_preencha_site));
            ilSite.setErrorEnabled(true);
            result = false;
        } else {
            ilSite.setErrorEnabled(false);
        }

        // A required CEP must also be exactly 9 characters, the full masked form such as
        // 01310-100.
        if((FildValidationUtil.isRequired(getActivity(), etCep.getTag().toString())) && ((FildValidationUtil.haveInalidInformationInEditText(etCep)) || !FildValidationUtil.haveValidLenth(etCep.getText().toString(), 9))) {
            ilCep.setError(getResources().getString(R.string.msg_preencha_cep));
            ilCep.setErrorEnabled(true);
            result = false;
        } else {
            ilCep.setErrorEnabled(false);
        }

        if((FildValidationUtil.isRequired(getActivity(), etLogradouro.getTag().toString())) && (FildValidationUtil.haveInalidInformationInEditText(etLogradouro))) {
            ilLogradouro.setError(getResources().getString(R.string.msg_preencha_logradouro));
            ilLogradouro.setErrorEnabled(true);
            result = false;
        } else {
            ilLogradouro.setErrorEnabled(false);
        }

        if((FildValidationUtil.isRequired(getActivity(), etNumero.getTag().toString())) && (FildValidationUtil.haveInalidInformationInEditText(etNumero))) {
            ilNumero.setError(getResources().getString(R.string.msg_preencha_numero));
            ilNumero.setErrorEnabled(true);
            result = false;
        } else {
            ilNumero.setErrorEnabled(false);
        }

        if((FildValidationUtil.isRequired(getActivity(), etCidade.getTag().toString())) && (FildValidationUtil.haveInalidInformationInEditText(etCidade))) {
            ilCidade.setError(getResources().getString(R.string.msg_preencha_cidade));
            ilCidade.setErrorEnabled(true);
            result = false;
        } else {
            ilCidade.setErrorEnabled(false);
        }

        // Complemento and Estado are not checked here, so they can be left empty.
        if((FildValidationUtil.isRequired(getActivity(), etBairro.getTag().toString())) && (FildValidationUtil.haveInalidInformationInEditText(etBairro))) {
            ilBairro.setError(getResources().getString(R.string.msg_preencha_bairro));
            ilBairro.setErrorEnabled(true);
            result = false;
        } else {
            ilBairro.setErrorEnabled(false);
        }

        return result;
    }

    @Override
    public Object getObjectReference() {
        return null;
    }

    /**
     * Requests the classification list with the logged-in user's access token and token type; the
     * answer arrives in onClassificacoesResult.
     */
    private void carregaClassificacoes() {
        new ClassificacoesConsultaTask(getActivity(), this).execute("GET", userUtil.getUserLogado().getAccessToken(),
                userUtil.getUserLogado().getTokenType());
    }

    /**
     * Requests the supplier list the same way; the answer arrives in onFornecedoresResult, which
     * feeds the autocomplete field.
     */
    private void carregaFornecedores() {
        new FornecedoresTask(getActivity(), this).execute("GET", userUtil.getUserLogado().getAccessToken(),
                userUtil.getUserLogado().getTokenType());
    }

    @Override
    public void onClassificacoesResult(ClassificacoesRes classificacoesRes) {
        if(classificacoesRes != null) {
            if (classificacoesRes.getStatusCode() == 200) {
                // Cleared first so a second successful response replaces the labels instead of
                // appending duplicates.
                mylist.clear();
                for(int i = 0 ; i < classificacoesRes.getClassificacoes().size(); i++){
                    mylist.add(classificacoesRes.getClassificacoes().get(i).getDescricao());
                }

                // Kept so getIdentificacao can map the chosen label back to a classification code.
                classificacoesItens = classificacoesRes.getClassificacoes();

                ArrayAdapter<String> AdptClassificacoes = new ArrayAdapter<String>(
                        getActivity(),
                        R.layout.list_item_custom,
                        R.id.txtDescricao,
                        mylist
                );

                spClassificacao.setAdapter(AdptClassificacoes);
            } else {
                Alert.showSimpleDialog(classificacoesRes.getMensagem(), getActivity(), null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), getActivity(), null);
        }
    }

    /**
     * Builds the request body from the form. The classification id comes from matching the
     * spinner's selected label against classificacoesItens; the loop does not break, so when two
     * items share a description the later one wins, and if none matches the id is left as
     * Identificacao sets it. The classification id is 0 only when the list never loaded.
     */
    private Identificacao getIdentificacao() {
        Identificacao identificacao = new Identificacao();

        if (classificacoesItens != null) {
            for (int i = 0; i < classificacoesItens.size(); i++) {
                if (classificacoesItens.get(i).getDescricao().equals(spClassificacao.getSelectedItem())) {
                    identificacao.setIdClassificacao(Long.valueOf(classificacoesItens.get(i).getCodigo()));
                }
            }
        } else {
            identificacao.setIdClassificacao((long) 0);
        }

        identificacao.setIdUsuarioInternet(Long.valueOf(userUtil.getUserLogado().getIdUsuarioInternet()));
        identificacao.setIdConsumidor(Long.valueOf(userUtil.getUserLogado().getIdConsumidor()));

        // Takes the id of the first supplier in fornecedorItens; with no list, an empty list or a
        // null id it sends 0.
        if (fornecedorItens != null && !fornecedorItens.isEmpty() && fornecedorItens.get(0).getIdFornecedor() != null) {
            identificacao.setIdFornecedor(Long.valueOf(fornecedorItens.get(0).getIdFornecedor()));
        } else {
            identificacao.setIdFornecedor((long) 0);
        }

        identificacao.setNome(actv_fornecedores.getText().toString());
        identificacao.setNomeFornecedor(etNomeSocial.getText().toString());
        identificacao.setNumDocumento(etDocumento.getText().toString());
        identificacao.setTelefone(etTelefone.getText().toString());
        identificacao.setEmail(etEmail.getText().toString());
        identificacao.setSite(etSite.getText().toString());
        identificacao.setCep(etCep.getText().toString());
        identificacao.setLogradouro(etLogradouro.getText().toString());
        identificacao.setNumero(etNumero.getText().toString());
        identificacao.setComplementoEndereco(etComplemento.getText().toString());
        identificacao.setBairro(etBairro.getText().toString());
        // Municipality id is always sent as 0; the city goes by name in the next field.
        identificacao.setIdMunicipio((long) 0);
        identificacao.setCidade(etCidade.getText().toString());
        identificacao.setEstado(etEstado.getText().toString());

        return identificacao;
    }

    /**
     * Posts the built Identificacao with the user's token; the result comes back in
     * onIdentificacaoResult.
     */
    private void doIdentificacao() {
        new IdentificacaoTask(getActivity(), IdentificacaoFragment.this).execute(getIdentificacao(), "POST", userUtil.getUserLogado().getAccessToken(),
                userUtil.getUserLogado().getTokenType(), "https://servicos.procon.sp.gov.br/api/atendimento/reclamacoes/identificacao");
    }

    @Override
    public void onIdentificacaoResult(IdentificacaoRes identificacaoRes) {
        if (identificacaoRes != null) {
            if (identificacaoRes.getStatusCode() == 201) {
                // A nonzero service record id here is what stops viewDidDesappear from posting
                // again.
                identificacaoResultado.setIdFichaAtendimento(identificacaoRes.getIdentificacao().getIdFichaAtendimento() !=null ? identificacaoRes.getIdentificacao().getIdFichaAtendimento() : 0);
                identificacaoResultado.setIdReclamado(identificacaoRes.getIdentificacao().getIdReclamado() !=null ? identificacaoRes.getIdentificacao().getIdReclamado() : 0);
                identificacaoResultado.setIdUsuarioProtocolo(identificacaoRes.getIdentificacao().getIdUsuarioInternet() !=null ? identificacaoRes.getIdentificacao().getIdUsuarioInternet() : 0);
                identificacaoResultado.setNome(identificacaoRes.getIdentificacao().getNome() !=null ? identificacaoRes.getIdentificacao().getNome() : "");
                identificacaoResultado.setIdClassificacao(identificacaoRes.getIdentificacao().getIdClassificacao() !=null ? identificacaoRes.getIdentificacao().getIdClassificacao() : 0);
                identificacaoResultado.setIdConsumidor(identificacaoRes.getIdentificacao().getIdConsumidor() !=null ? identificacaoRes.getIdentificacao().getIdConsumidor() : 0);

            } else if (identificacaoRes.getStatusCode() == 401) {
                userUtil.autenticaUsuario(userUtil.getUserLogado().getEmail(), userUtil.getUserLogado().getSenha(), this);

            } else {
                Alert.showSimpleDialog((identificacaoRes != null ? identificacaoRes.getMensagem() : ""), getActivity(), null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), getActivity(), null);
        }
    }

    @Override
    public void onFornecedoresResult(FornecedoresRes fornecedoresRes) {
        if(fornecedoresRes != null) {
            if (fornecedoresRes.getStatusCode() == 200) {
                fornecedorItens = fornecedoresRes.getFornecedoresArrayList();
                updateListViewAdapter(fornecedoresRes.getFornecedoresArrayList());
            } else {
                Alert.showSimpleDialog(fornecedoresRes.getMensagem(), getActivity(), null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), getActivity(), null);
        }
    }

    /**
     * The adapter gets its own copy of the list, so filtering inside the adapter does not change
     * fornecedorItens.
     */
    private void updateListViewAdapter(List<Fornecedores> fornecedoresList) {
        FornecedoresAutoCompleteAdapter adapter = new FornecedoresAutoCompleteAdapter(
                getActivity(),
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                new ArrayList<Fornecedores>(fornecedoresList)
        );

        actv_fornecedores.setAdapter(adapter);
        // Suggestions appear after the first typed character.
        actv_fornecedores.setThreshold(1);

        actv_fornecedores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked supplier's name is written back into the field, which
                // isValidInformaion and getIdentificacao read as the company name.
                Fornecedores t = (Fornecedores) parent.getAdapter().getItem(position);
                if(t != null) {
                    actv_fornecedores.setText(t.getNome().toString());
                }
            }
        });
    }

    @Override
    public void onLoginResult(LoginRes loginRes) {
        if (loginRes != null) {
            if (loginRes.getStatusCode() == 200) {
                doIdentificacao();
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), getActivity(), null);
        }
    }

    @Override
    public void viewDidDesappear() {
        super.viewDidDesappear();

        if (identificacaoResultado.getIdFichaAtendimento() == 0) {
            doIdentificacao();
        }
    }

    /**
     * Uses the stored CEP token when there is one, sending the CEP with the hyphen removed, so
     * 01310-100 becomes 01310100; without a token it first runs AutenticadorCepTask, whose
     * onTaskComplete stores a token and then runs the lookup.
     */
    private void carregaCep(){

        sharedpreferences = getActivity().getSharedPreferences("PREFERENCES_PROCON_OBJECT", Context.MODE_PRIVATE);

        if (sharedpreferences.getString("token_cep", null) != null){
            new CepTask(getActivity(), this).execute(etCep.getText().toString().replace("-", ""), sharedpreferences.getString("token_cep", null));
        } else {
            new AutenticadorCepTask(getActivity(), this).execute();
        }
    }

    @Override
    public void onCepResult(CepRes cepRes) {
        if(cepRes != null) {
            if (cepRes.getStatusCode() == 202) {
                // Each entry overwrites the same fields, so with several results the last one is
                // what the user sees; an empty list leaves the fields untouched. Null parts become
                // empty text, and the number field is never filled.
                for (int i = 0; i < cepRes.getCep().size(); i++) {
                    etLogradouro.setText(cepRes.getCep().get(i).getEndereco() != null ? cepRes.getCep().get(i).getEndereco() : "");
                    etComplemento.setText(cepRes.getCep().get(i).getComplemento() != null ? cepRes.getCep().get(i).getComplemento() : "");
                    etCidade.setText(cepRes.getCep().get(i).getLocalidade() != null ? cepRes.getCep().get(i).getLocalidade() : "");
                    etBairro.setText(cepRes.getCep().get(i).getBairro() != null ? cepRes.getCep().get(i).getBairro() : "");
                    etEstado.setText(cepRes.getCep().get(i).getUf() != null ? cepRes.getCep().get(i).getUf() : "");

                }
            } else if (cepRes.getStatusCode() == 401) {
                new AutenticadorCepTask(getActivity(), this).execute();
            } else {
                Alert.showSimpleDialog(cepRes.getMensagem(), getActivity(), null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), getActivity(), null);
        }
    }

    @Override
    public void onTaskComplete(RetornoAutenticadorCep post) throws ExecutionException {
        if (post != null){
            switch (post.getCodigo()){
                case 200:
                    sharedpreferences.edit().putString("token_cep", post.getAccessToken()).apply();
                    new CepTask(getActivity(), this).execute(etCep.getText().toString().replace("-", ""), post.getAccessToken());
                    break;
                case Constantes.STATUS_CODE_DEFAULT:
                case 400:
                    Alert.mostrarDialogSimples(post.getMessage(), getActivity());
                    break;
            }
        }
    }
}
