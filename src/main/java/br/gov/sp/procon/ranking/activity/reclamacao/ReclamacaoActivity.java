/*
 * Collects the complaint text and the chosen request ("pedido") for one step of a multi-screen
 * complaint flow, saves them with a PUT, and then moves forward to attachments or back to the
 * questions screen. onCreate binds the views and fills them from the IdentificacaoResultado passed
 * in the extras. It also wires character counters that count down from the field limits. The
 * Avançar button, toolbar Up, device Back and the next/previous clicks each require at least 50
 * characters, set proximo or anterior, and call doDetalhesReclamacao. onDetalhesReclamacaoResult
 * reads those flags to choose the next activity. The pedido field opens ListaPedidos for a result,
 * and the code picked there feeds the request type id sent with the details.
 */
package br.gov.sp.procon.ranking.activity.reclamacao;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.adapter.PedidoAutoCompleteAdapter;
import br.gov.sp.procon.ranking.fragments.AnexosFragment;
import br.gov.sp.procon.ranking.fragments.DetalhesReclamacaoFragment;
import br.gov.sp.procon.ranking.fragments.IdentificacaoFragment;
import br.gov.sp.procon.ranking.fragments.ReclamacaoFragment;
import br.gov.sp.procon.ranking.fragments.TesteFragment;
import br.gov.sp.procon.ranking.inteface.reclamacao.DetalhesReclamacaoDelegate;
import br.gov.sp.procon.ranking.inteface.reclamacao.ReclamacaoDelegate;
import br.gov.sp.procon.ranking.model.Pedido;
import br.gov.sp.procon.ranking.model.reclamacao.DetalhesReclamacao;
import br.gov.sp.procon.ranking.model.reclamacao.IdentificacaoResultado;
import br.gov.sp.procon.ranking.model.reclamacao.Reclamacao;
import br.gov.sp.procon.ranking.res.reclamacao.DetalhesReclamacaoRes;
import br.gov.sp.procon.ranking.res.reclamacao.ReclamacaoRes;
import br.gov.sp.procon.ranking.task.reclamacao.DetalhesReclamacaoTask;
import br.gov.sp.procon.ranking.task.reclamacao.ReclamacaoTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.textfield.TextInputLayout;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ReclamacaoActivity extends BaseActivity implements ReclamacaoDelegate, View.OnClickListener, DetalhesReclamacaoDelegate{

    /**
     * Built by setReclamacao from the description and the logged-in user's ids; onReclamacaoResult
     * stores it into identificacaoResultado on success.
     */
    private Reclamacao reclamacao;
    /**
     * Rebuilt by setDetalhesReclamacao on every save attempt, and copied into
     * identificacaoResultado only when the PUT answers 200 or 201.
     */
    private DetalhesReclamacao detalhesReclamacao;
    private EditText etDetalheReclamacao, edtOutros;
    private TextInputLayout ilDetalheReclamacao, ilOutros;
    private Button btnAvancar;
    private Spinner spPedido;
    private List<Fragment> fragmentList;
    private CirclePageIndicator cpIndicator;
    private UserUtil userUtil;
    /**
     * Attendance record id for the PUT: taken from the ID_FICHA_ATEND extra when it is above 0,
     * otherwise filled once from identificacaoResultado in doDetalhesReclamacao.
     */
    private int idFicha;
    /**
     * Direction flags: set as a pair so that at most one is true, and read by the result callbacks
     * to pick the next screen.
     */
    private boolean proximo;
    private ViewPager viewPager;
    private TextView tvAnterior, tvProximo;
    private IdentificacaoResultado identificacaoResultado;
    private TextView tv_caracter, tv_caracteres, tv_caracteres_outros;
    private AutoCompleteTextView actv_pedido;
    /**
     * Character limits shown by the counters: 2000 for the complaint text and 200 for the "Outros"
     * text; each counter shows the limit minus the current length.
     */
    private int contador = 2000, contador_outros = 200;
    private List<String> mylistPedido = new ArrayList<>();
    /**
     * Code of the request picked in ListaPedidos; it stays null until onActivityResult receives a
     * pick.
     */
    private String pedido;
    private String descricaoPedido;
    private boolean anterior = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflateView must run before getParametros, because carrega writes into the views it
        // binds.
        setContentView(R.layout.fragment_reclamacao);
        inflateView();
        // setSupportActionBar has to run before getSupportActionBar, or the Up arrow cannot be
        // enabled.
        setToolbar();
        instantiateUserUtil();
        getParametros();

        // This watcher is attached after getParametros, so the setText calls in carrega do not
        // fire it; carrega therefore sets the counter text itself.
        etDetalheReclamacao.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence code, int start, int before, int count) {
                // Zero characters inserted at position 0, for example when the field is cleared,
                // shows the 50–2000 rule instead of a count. Otherwise a 120-character text shows
                // "1880 Caracteres".
                if (count <= 0 && start <= 0) {
                    tv_caracteres.setText("No mínimo 50 e no máximo " + String.valueOf(contador) + " Caracteres");
                } else {
                    tv_caracteres.setText(String.valueOf((contador - code.length())) + " Caracteres");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtOutros.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence code, int start, int before, int count) {
                if (count <= 0 && start <= 0) {
                    // Both branches compute the same value: with 30 characters typed it shows 170
                    // remaining out of 200.
                    tv_caracteres_outros.setText(String.valueOf((contador_outros - code.length())) + " Caracteres");
                } else {
                    tv_caracteres_outros.setText(String.valueOf((contador_outros - code.length())) + " Caracteres");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Frases com inicial maiúscula e sem sugestões do teclado
        etDetalheReclamacao.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Same input type as the complaint field but without the multi-line flag, so the "Outros"
        // text stays on one line.
        edtOutros.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    private void getParametros() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The whole flow state travels between activities as this serializable object under
            // PARAM_IDENTIFICACAO, and it is forwarded again on navigation.
            identificacaoResultado = (IdentificacaoResultado) bundle.getSerializable("PARAM_IDENTIFICACAO");

            // Details already saved earlier in the flow are loaded back into the fields, so
            // returning to this screen keeps the user's text.
            if (identificacaoResultado.getDetalhesReclamacao() != null) {
                carrega();
            }

            // getInt returns 0 for a missing key, so a missing or zero extra leaves idFicha at 0
            // and doDetalhesReclamacao later falls back to the id inside identificacaoResultado.
            if (bundle.getInt("ID_FICHA_ATEND") > 0) {
                idFicha = bundle.getInt("ID_FICHA_ATEND");

            }
        }
    }

    public Object getObjectReference() {
        return null;
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void instantiateUserUtil() {
        userUtil = new UserUtil(this);
    }


    private void inflateView() {
        ilDetalheReclamacao = findViewById(R.id.il_detalhe_reclamacao);
        etDetalheReclamacao = findViewById(R.id.et_detalhe_reclamacao);
        spPedido = findViewById(R.id.sp_pedido);
        tv_caracteres = findViewById(R.id.tv_caracteres);
        ilOutros = findViewById(R.id.il_outros);
        edtOutros = findViewById(R.id.edt_outros);
        actv_pedido = findViewById(R.id.autoCompleteTextView);
        actv_pedido.setOnClickListener(this);

        tv_caracteres_outros = findViewById(R.id.tv_outro_caracter);
        btnAvancar = findViewById(R.id.btnAvancar);
        // Saves and goes forward to attachments, but only when the complaint has at least 50
        // characters; a shorter text shows the length message and stays on this screen.
        btnAvancar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etDetalheReclamacao.getText().length() >= 50) {
                    doDetalhesReclamacao();
                    proximo = true;
                    anterior = false;
                } else {
                    Alert.showSimpleDialog(getResources().getString(R.string.msg_limite_detalhes_reclamacao), ReclamacaoActivity.this, null);
                }
            }
        });
    }

    private void instantiateFragments() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new IdentificacaoFragment());
        fragmentList.add(new TesteFragment());
        fragmentList.add(new DetalhesReclamacaoFragment());
        fragmentList.add(new ReclamacaoFragment());
        fragmentList.add(new AnexosFragment());
    }



    /**
     * Both fields are checked on every call, so both errors can appear together. Whether a field
     * is required is decided from the string in its view tag.
     */
    public boolean isValidInformaion() {
        boolean isValid = true;

        if (FildValidationUtil.isRequired(this, etDetalheReclamacao.getTag().toString())
                && FildValidationUtil.haveInalidInformationInEditText(etDetalheReclamacao)) {
            ilDetalheReclamacao.setError(getResources().getString(R.string.msg_preencha_detalhe_reclamacao));
            ilDetalheReclamacao.setErrorEnabled(true);
            isValid = false;
        } else {
            ilDetalheReclamacao.setErrorEnabled(false);
        }

        if (FildValidationUtil.isRequired(ReclamacaoActivity.this, edtOutros.getTag().toString())
                && FildValidationUtil.haveInalidInformationInEditText(edtOutros)) {
            ilOutros.setError(getResources().getString(R.string.msg_preencha_descreva_pedido));
            ilOutros.setErrorEnabled(true);
            isValid = false;
        } else {
            ilOutros.setErrorEnabled(false);
        }

        return isValid;
    }

    private void setReclamacao() {
        reclamacao = new Reclamacao();
        reclamacao.setDescricaoReclamacao(etDetalheReclamacao.getText().toString());
        // The user ids are kept as strings and parsed here; Integer.parseInt throws
        // NumberFormatException on a non-numeric id.
        reclamacao.setIdUsuarioInternet(Integer.parseInt(userUtil.getUserLogado().getIdUsuarioInternet()));
        reclamacao.setIdConsumidor(Integer.parseInt(userUtil.getUserLogado().getIdConsumidor()));
    }

    private void doReclamacao() {
        setReclamacao();
        new ReclamacaoTask(this, this).execute(reclamacao, "PUT", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType(), identificacaoResultado.getIdFichaAtendimento().intValue());
    }

    @Override
    public void onReclamacaoResult(ReclamacaoRes reclamacaoRes) {
        if (reclamacaoRes != null) {
            // Both 200 and 201 count as success; any other status shows the server message, and a
            // null response shows the login-problem message.
            if (reclamacaoRes.getStatusCode() == 200 || reclamacaoRes.getStatusCode() == 201) {
                Intent intent;
                identificacaoResultado.setReclamacao(reclamacao);
                if (proximo) {
                    intent = new Intent(ReclamacaoActivity.this, AnexosActivity.class);
                    intent.putExtra("PARAM_IDENTIFICACAO", identificacaoResultado);
                    startActivity(intent);
                    finish();
                } else if (anterior) {
                    intent = new Intent(ReclamacaoActivity.this, MontarQuestoesActivity.class);
                    intent.putExtra("PARAM_IDENTIFICACAO", identificacaoResultado);
                    startActivity(intent);
                    finish();
                }
            } else {
                Alert.showSimpleDialog(reclamacaoRes.getMensagem(), ReclamacaoActivity.this, null);
            }
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), ReclamacaoActivity.this, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Going up also saves first. After the 50-character check the call still reaches
                // super.onOptionsItemSelected, so other menu items keep their default handling.
                if (etDetalheReclamacao.getText().length() >= 50) {
                    doDetalhesReclamacao();
                    proximo = false;
                    anterior = true;
                } else {
                    Alert.showSimpleDialog(getResources().getString(R.string.msg_limite_detalhes_reclamacao), ReclamacaoActivity.this, null);
                }

                break;

        }
        return super.onOptionsItemSelected(item);
    }

    //Botão voltar do aparelho
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called: the screen closes only through the finish() in
        // onDetalhesReclamacaoResult, after the save answers.
        if (etDetalheReclamacao.getText().length() >= 50) {
            doDetalhesReclamacao();
            proximo = false;
            anterior = true;
        } else {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_limite_detalhes_reclamacao), ReclamacaoActivity.this, null);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_proximo:
                if (etDetalheReclamacao.getText().length() >= 50) {
                    doDetalhesReclamacao();
                    proximo = true;
                    anterior = false;
                } else {
                    Alert.showSimpleDialog(getResources().getString(R.string.msg_limite_detalhes_reclamacao), ReclamacaoActivity.this, null);
                }
                break;

            case R.id.tv_anterior:
                if (etDetalheReclamacao.getText().length() >= 50) {
                    doDetalhesReclamacao();
                    proximo = false;
                    anterior = true;
                } else {
                    Alert.showSimpleDialog(getResources().getString(R.string.msg_limite_detalhes_reclamacao), ReclamacaoActivity.this, null);
                }

                break;

            // Tapping the pedido field opens the request list filtered by the complaint's
            // classification id. Request code 1 is the code onActivityResult checks.
            case R.id.autoCompleteTextView:

                Intent myIntent = new Intent(this, ListaPedidos.class);
                myIntent.putExtra("PARAM_ID", identificacaoResultado.getIdClassificacao());
                startActivityForResult(myIntent, 1);


                break;
        }


    }

    private void carrega() {
        // Restores the request description, complaint text and "Outros" text. The "Outros" field
        // is shown only when a non-empty value was saved.
        actv_pedido.setText(identificacaoResultado.getDetalhesReclamacao().getDescricaoPedido());
        etDetalheReclamacao.setText(identificacaoResultado.getDetalhesReclamacao().getDescricaoReclamacao());
        if (identificacaoResultado.getDetalhesReclamacao().getOutroPedido() != null && !identificacaoResultado.getDetalhesReclamacao().getOutroPedido().isEmpty()) {
            edtOutros.setText(identificacaoResultado.getDetalhesReclamacao().getOutroPedido());
            ilOutros.setVisibility(View.VISIBLE);
            tv_caracteres_outros.setVisibility(View.VISIBLE);
        }
        if (identificacaoResultado.getDetalhesReclamacao().getDescricaoReclamacao() != null)
            tv_caracteres.setText(String.valueOf(contador - identificacaoResultado.getDetalhesReclamacao().getDescricaoReclamacao().length()) + " Caracteres");
    }


    private void updatePedidoListViewAdapter(List<Pedido> lista) {
        // The list is copied into a new ArrayList before it is given to the adapter. A threshold
        // of 1 shows suggestions after the first typed character.
        PedidoAutoCompleteAdapter adapter = new PedidoAutoCompleteAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, new ArrayList<>(lista));
        actv_pedido.setAdapter(adapter);
        actv_pedido.setThreshold(1);
        actv_pedido.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                Pedido item = (Pedido) adapter.getAdapter().getItem(position);
                if (item != null) {
                    // Picking a suggestion only replaces the text; pedido keeps the code from the
                    // last ListaPedidos pick.
                    actv_pedido.setText(item.getDescricao().toString());

                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the ListaPedidos launch in onClick. Only a pick carries
        // PEDIDO_CODIGO_PARAM; Back and Up keep the earlier choice.
        if (requestCode == 1 && data != null && data.hasExtra("PEDIDO_CODIGO_PARAM")) {
            Bundle bundle = data.getExtras();

            InputFilter.LengthFilter lengthFilter;
            // The code is stored even when PEDIDO_PARAM is empty; in that case the displayed text
            // and the "Outros" field are left unchanged.
            pedido = bundle.getString("PEDIDO_CODIGO_PARAM");
            if (bundle.getString("PEDIDO_PARAM") != null && !bundle.getString("PEDIDO_PARAM").isEmpty()) {
                descricaoPedido = bundle.getString("PEDIDO_PARAM") ;

                // The length filter caps the field at the picked description's length. It is set
                // before setText so that the full description fits. For a 25-character
                // description, typing can add nothing past 25 characters.
                lengthFilter = new InputFilter.LengthFilter(descricaoPedido.length());
                actv_pedido.setFilters(new InputFilter[] { lengthFilter });
                actv_pedido.setText(descricaoPedido);

                // Any description containing "Outros" opens the free-text field empty and focused;
                // any other pick hides it and its counter.
                if (descricaoPedido.contains("Outros")) {
                    edtOutros.setText("");
                    edtOutros.requestFocus();
                    ilOutros.setVisibility(View.VISIBLE);
                    tv_caracteres_outros.setVisibility(View.VISIBLE);
                } else {
                    ilOutros.setVisibility(View.GONE);
                    tv_caracteres_outros.setVisibility(View.GONE);
                }
            }

        }
    }

    private void setDetalhesReclamacao() {
        detalhesReclamacao = new DetalhesReclamacao();
        // Without previously saved details, only the three screen fields, the type id and nothing
        // else are filled in.
        if (identificacaoResultado.getDetalhesReclamacao() != null) {
            detalhesReclamacao.setIdMeioAquisicao(identificacaoResultado.getDetalhesReclamacao().getIdMeioAquisicao());
            detalhesReclamacao.setFormaAquisicao(identificacaoResultado.getDetalhesReclamacao().getFormaAquisicao());
            // This copied type id is always replaced by the if/else below.
            detalhesReclamacao.setIdTipoPedidoConsumidor(identificacaoResultado.getDetalhesReclamacao().getIdTipoPedidoConsumidor());
            detalhesReclamacao.setProcurouFornecedor(identificacaoResultado.getDetalhesReclamacao().getProcurouFornecedor());
            detalhesReclamacao.setComentarios(identificacaoResultado.getDetalhesReclamacao().getComentarios());
            detalhesReclamacao.setIdUsuarioInternet(identificacaoResultado.getDetalhesReclamacao().getIdUsuarioInternet());
            detalhesReclamacao.setIdConsumidor(identificacaoResultado.getDetalhesReclamacao().getIdConsumidor());
            detalhesReclamacao.setControleCompra(identificacaoResultado.getDetalhesReclamacao().getControleCompra());
            detalhesReclamacao.setComplementoContratacao(identificacaoResultado.getDetalhesReclamacao().getComplementoContratacao());
            detalhesReclamacao.setOrigemCompra(identificacaoResultado.getDetalhesReclamacao().getOrigemCompra());
            detalhesReclamacao.setNumeroRegistroCompra(identificacaoResultado.getDetalhesReclamacao().getNumeroRegistroCompra());
            detalhesReclamacao.setObjetoReclamacaoCompra(identificacaoResultado.getDetalhesReclamacao().getObjetoReclamacaoCompra());
            // The regex is a character class, so every 'R' and '$' is removed, not only the
            // prefix. For example, "R$ 150,00" becomes " 150,00".
            detalhesReclamacao.setValorCompra(identificacaoResultado.getDetalhesReclamacao().getValorCompra() != null ? identificacaoResultado.getDetalhesReclamacao().getValorCompra().replaceAll("[R$]", "") : null);
            detalhesReclamacao.setAssistenciaTecnica(identificacaoResultado.getDetalhesReclamacao().getAssistenciaTecnica());
            detalhesReclamacao.setNumeroOs(identificacaoResultado.getDetalhesReclamacao().getNumeroOs());
            detalhesReclamacao.setDataCompraContratacao(identificacaoResultado.getDetalhesReclamacao().getDataCompraContratacao());
            detalhesReclamacao.setDataComplementarCompra(identificacaoResultado.getDetalhesReclamacao().getDataComplementarCompra());
            detalhesReclamacao.setDataOs(identificacaoResultado.getDetalhesReclamacao().getDataOs());
            detalhesReclamacao.setDescricaoFormaPagamento(identificacaoResultado.getDetalhesReclamacao().getDescricaoFormaPagamento());
        }

        // These three values always come from the screen and override anything saved earlier.
        detalhesReclamacao.setDescricaoReclamacao(etDetalheReclamacao.getText().toString());
        detalhesReclamacao.setDescricaoPedido(actv_pedido.getText().toString());
        detalhesReclamacao.setOutroPedido(edtOutros.getText().toString());

        // The code picked from the list wins. When none was picked, a type id of 1 or more already
        // saved in the details stays, else 0. Long.valueOf throws NumberFormatException on a
        // non-numeric code.
        if (pedido == null && identificacaoResultado.getDetalhesReclamacao() != null && identificacaoResultado.getDetalhesReclamacao().getIdTipoPedidoConsumidor() >= 1) {
            detalhesReclamacao.setIdTipoPedidoConsumidor(identificacaoResultado.getDetalhesReclamacao().getIdTipoPedidoConsumidor());
        } else {
            detalhesReclamacao.setIdTipoPedidoConsumidor(pedido != null ? Long.valueOf(pedido) : 0);
        }

        if (identificacaoResultado.getDetalhesReclamacao() != null) {
            // The label and description lists are carried over unchanged, so this screen's save
            // does not drop data collected by earlier steps.
            detalhesReclamacao.setLabelList(identificacaoResultado.getDetalhesReclamacao().getLabelList());
            detalhesReclamacao.setDescricaoList(identificacaoResultado.getDetalhesReclamacao().getDescricaoList());
        }

    }

    private void doDetalhesReclamacao() {
        setDetalhesReclamacao();
        if (idFicha == 0) {
            // Lazy fallback: an id of 1234 in identificacaoResultado becomes "1234" and then 1234.
            // It is computed only while idFicha is still 0.
            idFicha = Integer.valueOf(identificacaoResultado.getIdFichaAtendimento().toString());
        }
        new DetalhesReclamacaoTask(this, this).execute(detalhesReclamacao, "PUT", userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType(), idFicha);
    }

    @Override
    public void onDetalhesReclamacaoResult(DetalhesReclamacaoRes detalhesReclamacaoRes) {
        if (detalhesReclamacaoRes != null) {
            // On success the new details replace those in identificacaoResultado, so the next
            // screen and a later return here see the saved text.
            if (detalhesReclamacaoRes.getStatusCode() == 201 || detalhesReclamacaoRes.getStatusCode() == 200) {
                Intent intent;
                identificacaoResultado.setDetalhesReclamacao(detalhesReclamacao);
                if (proximo) {
                    intent = new Intent(ReclamacaoActivity.this, AnexosActivity.class);
                    intent.putExtra("PARAM_IDENTIFICACAO", identificacaoResultado);
                    // PARAM_ACTIVITY_RECLAMACAO marks the arrival at AnexosActivity as coming from
                    // this screen.
                    intent.putExtra("PARAM_ACTIVITY_RECLAMACAO", true);
                    startActivity(intent);
                    finish();
                } else if (anterior) {
                    intent = new Intent(ReclamacaoActivity.this, MontarQuestoesActivity.class);
                    intent.putExtra("PARAM_IDENTIFICACAO", identificacaoResultado);
                    startActivity(intent);
                    finish();
                }

            } else {
                // A 409 always shows the server message and keeps the user here. Any other failure
                // still navigates back when anterior is set, without storing the unsaved details
                // in identificacaoResultado. Going forward shows the message instead.
                if (detalhesReclamacaoRes.getStatusCode() == 409) {
                    Alert.showSimpleDialog(detalhesReclamacaoRes.getMensagem(), ReclamacaoActivity.this, null);
                } else if (anterior) {
                    Intent intent = new Intent(ReclamacaoActivity.this, MontarQuestoesActivity.class);
                    intent.putExtra("PARAM_IDENTIFICACAO", identificacaoResultado);
                    startActivity(intent);
                    finish();
                } else {
                    Alert.showSimpleDialog(detalhesReclamacaoRes.getMensagem(), ReclamacaoActivity.this, null);
                }
            }
        } else {
            // A null response means the call returned nothing, and the login-problem message is
            // shown.
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), ReclamacaoActivity.this, null);
        }
    }


}
