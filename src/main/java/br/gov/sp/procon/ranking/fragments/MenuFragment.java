/*
 * Builds a home menu of six tiles from the parallel CONTENT and ICONS arrays, plus a server-driven
 * banner and a row of social-media buttons. onCreateView inflates the layout and assigns the grid,
 * adapter, banner view and UserUtil. onViewCreated then attaches the click listeners and starts
 * the banner query, so it relies on those fields already being set. The banner's title and message
 * fields are filled by the asynchronous callback and read later by the banner dialog, which can
 * start IdentificacaoActivity. onLoginResult, from LoginDelegate, replaces the stored user on a
 * 200 status and opens the same screen.
 */
package br.gov.sp.procon.ranking.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.FaleConoscoActivity;
import br.gov.sp.procon.ranking.activity.FaleConoscoAtendPessoalActivity;
import br.gov.sp.procon.ranking.activity.MeusAtendimentosActivity;
import br.gov.sp.procon.ranking.activity.PesquisarActivity;
import br.gov.sp.procon.ranking.activity.TireSuasDuvidasActivity;
import br.gov.sp.procon.ranking.activity.login.CadastroDadosPessoaisActivity;
import br.gov.sp.procon.ranking.activity.login.LoginActivity;
import br.gov.sp.procon.ranking.activity.reclamacao.IdentificacaoActivity;
import br.gov.sp.procon.ranking.adapter.MenuAdapter;
import br.gov.sp.procon.ranking.dao.ArtigoDAO;
import br.gov.sp.procon.ranking.dao.CdcDAO;
import br.gov.sp.procon.ranking.enums.TipoCadastroEnum;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.model.Artigo;
import br.gov.sp.procon.ranking.model.Cdc;
import br.gov.sp.procon.ranking.model.FAQ;
import br.gov.sp.procon.ranking.model.ListaDocumentos;
import br.gov.sp.procon.ranking.model.MenuItem;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.task.reclamacao.ConsultaAtendimentoEspecialTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.ConnectionDetector;
import br.gov.sp.procon.ranking.util.ProconHelper;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.youtube.player.YouTubeIntents;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MenuFragment extends Fragment implements LoginDelegate {

    /**
     * Tile labels. Index i is paired with ICONS[i] in getMenuItens and with case i in the grid
     * click switch, so reordering this array needs the same change in ICONS and in the switch.
     */
    private static final String[] CONTENT = new String[]{"Tire suas dúvidas",
            "Faça sua reclamação", "Atendimento Presencial", "Meus atendimentos", "Evite esses sites", "Empresas reclamadas"};

    /**
     * Drawable ids in the same order as CONTENT. This array must be at least as long as CONTENT,
     * or getMenuItens throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] ICONS = new int[]{R.drawable.ic_duvida,
            R.drawable.ic_reclamar, R.drawable.ic_atend_pessoal, R.drawable.ic_agendamentos, R.drawable.ic_evite, R.drawable.ic_empresas};

    public  static final String ITEM_NAME = "itemName";

    public  static final String IMAGE_RESOURCE_ID = "iconResourceID";

    private ProconHelper proconHelper;

    private ProconHelper helper;

    private GridView gridViewMenu;

    private MenuAdapter imageAdapter;

    private UserUtil userUtil;

    /**
     * Tapping the banner opens alertAtendimentoEspecial. Every failure path hides it and sets its
     * layout height to 0.
     */
    private ImageView atendimentoEspecial;
    /**
     * Both texts stay null until a server answer parses. They are then shown by
     * alertAtendimentoEspecial.
     */
    private String atendimentoEspecialTitulo;
    private String atendimentoEspecialMensagem;

    private int mPhotoSize, mPhotoSpacing;

    public MenuFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPhotoSize = getResources().getDimensionPixelSize(R.dimen.image_size);
        mPhotoSpacing = getResources().getDimensionPixelSize(R.dimen.image_spacing);
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        // The adapter receives the items in array order, so a grid position equals the index into
        // CONTENT and ICONS.
        this.imageAdapter = new MenuAdapter(getActivity(), getMenuItens());
        this.gridViewMenu = (GridView) rootView.findViewById(R.id.gridViewMenu);
        this.gridViewMenu.setAdapter(imageAdapter);
        this.atendimentoEspecial = (ImageView)  rootView.findViewById(R.id.id_atendimento_especial_banner);
        this.proconHelper = new ProconHelper();
        this.helper = new ProconHelper();
        // userUtil must be assigned before onLoginResult runs, because that method calls it
        // directly.
        this.instantiateUserUtil();
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // These calls use gridViewMenu and atendimentoEspecial, which the framework assigns in
        // onCreateView before it calls onViewCreated.
        this.setOnItemClickListener();
        onClickListener(view);
        // The query runs each time the view is created, so the banner is fetched again when this
        // fragment's view is rebuilt.
        carregaDadosAtendimentoEspecial();
    }

    public void carregaDadosAtendimentoEspecial(){
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        // When offline, no request is made and the banner is collapsed at once.
        if (cd.isConnectingToInternet()) {
            // The answer is read in onPostExecute, so the menu shows without waiting for the
            // server. A fragment no longer attached by then has no banner to change.
            new ConsultaAtendimentoEspecialTask() {
                @Override
                protected void onPostExecute(String response) {
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        if(null != response) {
                            // This is an exact match against the error text. Any other non-JSON
                            // text reaches the parse below, throws JSONException and collapses the
                            // banner without showing a dialog.
                            if (response.equals("Não foi possível conectar ao servidor. Verifique sua conexão de rede")) {
                                // INVISIBLE alone would still reserve the banner's space. Setting
                                // the layout height to 0 also removes the gap above the grid.
                                atendimentoEspecial.setVisibility(View.INVISIBLE);
                                atendimentoEspecial.getLayoutParams().height = 0;
                                String msg = "Problemas de conexão com o servidor, tente novamente.";
                                // This is the only branch that tells the user about the failure. A
                                // "404" answer and parse errors hide the banner silently.
                                Alert.showSimpleDialog(msg, getActivity(), null);
                            } else if (response.equals("404") || response == null) {
                                atendimentoEspecial.setVisibility(View.INVISIBLE);
                                atendimentoEspecial.getLayoutParams().height = 0;
                            } else {
                                // Only the first element is read. An empty array or a missing "nome" or
                                // "descricao" key throws JSONException before the banner is made visible,
                                // and the banner is then collapsed.
                                JSONArray ar = new JSONArray(response);
                                // For example, the answer [{"nome":"A","descricao":"<b>B</b>"}]
                                // gives the title "A" and the message "<b>B</b>". The dialog later
                                // renders that message as bold text.
                                atendimentoEspecialTitulo = ar.getJSONObject(0).getString("nome");
                                atendimentoEspecialMensagem = ar.getJSONObject(0).getString("descricao");
                                atendimentoEspecial.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        atendimentoEspecial.setVisibility(View.INVISIBLE);
                        atendimentoEspecial.getLayoutParams().height = 0;
                    }
                }
            }.execute();
        } else {
            atendimentoEspecial.setVisibility(View.INVISIBLE);
            atendimentoEspecial.getLayoutParams().height = 0;
        }
    }

    private void instantiateUserUtil() {
        this.userUtil = new UserUtil(getActivity());
    }

    /**
     * For example, x = 1 produces MenuItem(R.drawable.ic_reclamar, "Faça sua reclamação"). The
     * result has exactly CONTENT.length items.
     */
    private List<MenuItem> getMenuItens() {
        final List<MenuItem> menuItens = new ArrayList<MenuItem>();
        for (int x = 0; x < CONTENT.length; x++) {
            MenuItem menuItem = new MenuItem(ICONS[x], CONTENT[x]);
            menuItens.add(menuItem);
        }
        return menuItens;
    }

    private void setOnItemClickListener() {
        gridViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the adapter index, so it follows CONTENT order: 0 is doubts, 1
                // complaint, 2 in-person service, 3 my requests, 4 sites to avoid, 5 companies.
                switch (position) {
                    case 0: {
                        final Intent intent = new Intent(getActivity(), TireSuasDuvidasActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 1: {
                        // This tile opens no form. It shows an HTML notice, with accents written
                        // as entities, that sends the user to another service platform.
                        Alert.mostrarDialogSimplesDecreto(null, "<p style='text-align: center;'><strong>ATEN&Ccedil;&Atilde;O CONSUMIDOR!</strong></p><p style='text-align: center;'>Para o cadastro de novas Reclama&ccedil;&otilde;es, Consultas e Den&uacute;ncias, acesse a nova plataforma de Atendimento PROCON-SP em <a href='https://www.procon.sp.gov.br'>www.procon.sp.gov.br</a>.</p>", getActivity());
                        break;
                    }
                    case 2: {
                        final Intent intent = new Intent(getActivity(), FaleConoscoAtendPessoalActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 3: {
                        final Intent intent = new Intent(getActivity(), MeusAtendimentosActivity.class);
                        // The enum goes in as a Serializable extra under TIPO_SERVICO_ENUM_PARAM.
                        // alertAtendimentoEspecial uses the same key with ATENDIMENTOESPECIAL.
                        intent.putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.CONSULTA);
                        startActivity(intent);
                        break;
                    }
                    case 4: {
                        // This is an implicit ACTION_VIEW intent. If no installed app handles the
                        // https URI, startActivity throws ActivityNotFoundException.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sistemas.procon.sp.gov.br/evitesite/list/evitesites.php"));
                        startActivity(i);
                        break;
                    }
                    case 5: {
                        // Shows the same notice as tile 1, but builds the dialog from the clicked
                        // cell's context instead of getActivity().
                        Alert.mostrarDialogSimplesDecreto(null, "<p style='text-align: center;'><strong>ATEN&Ccedil;&Atilde;O CONSUMIDOR!</strong></p><p style='text-align: center;'>Para o cadastro de novas Reclama&ccedil;&otilde;es, Consultas e Den&uacute;ncias, acesse a nova plataforma de Atendimento PROCON-SP em <a href='https://www.procon.sp.gov.br'>www.procon.sp.gov.br</a>.</p>", view.getContext());
                        break;
                    }
                    case 6:{
                        final Intent intent = new Intent(getActivity(), PesquisarActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 7:{
                        final Intent intent = new Intent(getActivity(), FaleConoscoActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 8:{
                        Intent intent = YouTubeIntents.createChannelIntent(getActivity(), "UCswbs5L7AevhKAHR2Fft87w");
                        MenuFragment.this.startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }
            }

        });
    }

    /**
     * Builds a dialog titled "Aviso" with a single Ok button. The dialog can't be dismissed by
     * back or by touching outside it, so Ok is the only way to close it.
     */
    private void alertAvisoConsulta(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Aviso");
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Attaches listeners to the banner and to five buttons found in the fragment's root view. Each
     * id must exist in fragment_menu, or findViewById returns null and setOnClickListener throws.
     */
    private void onClickListener(View view) {
        atendimentoEspecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertAtendimentoEspecial();
            }
        });

        final ImageView imgBtnFacebookPROCON = (ImageView) view.findViewById(R.id.imgbtnfacebook);

        imgBtnFacebookPROCON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectFacebook(v.getContext());
            }
        });


        final ImageView imgBtnTwitterPROCON = (ImageView) view.findViewById(R.id.imgbtntwitter);
        imgBtnTwitterPROCON.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // CATEGORY_BROWSABLE limits the matching activities to those that declare they can
                // open links from a browser.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://twitter.com/proconspoficial"));
                startActivity(intent);
            }

        });


        final ImageView imgBtnBlogPROCON = (ImageView) view.findViewById(R.id.imgbtnblog);
        imgBtnBlogPROCON.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("http://educaproconsp.blogspot.com/"));
                startActivity(intent);
            }

        });

        final ImageView imgBtnYoutubePROCON = (ImageView) view.findViewById(R.id.imgbtnYOUTUBEPROCON);

        imgBtnYoutubePROCON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // YouTubeIntents builds an intent aimed at the YouTube app for the given channel
                // id. The same call also backs grid case 8.
                Intent intent = YouTubeIntents.createChannelIntent(getActivity(), "UCswbs5L7AevhKAHR2Fft87w");
                startActivity(intent);
            }
        });


        final ImageView imgBtnInstagram = (ImageView) view.findViewById(R.id.imgbtninstagram);

        imgBtnInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://www.instagram.com/proconsp"));
                startActivity(intent);
            }
        });
    }

    private void alertAtendimentoEspecial(){
        // Inflating with a null parent is needed here because the view becomes the dialog's
        // content, not a child of an existing layout.
        View view = getActivity().getLayoutInflater().inflate(R.layout.alert_atendimento_especial, null);
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        Button btnCancelar;
        Button btnProsseguir;
        btnCancelar = (Button) view.findViewById(R.id.btn_cancelar_dialog);
        btnProsseguir = (Button) view.findViewById(R.id.btn_prosseguir_dialog);
        TextView atendimentoEspecialTitulo = (TextView)view.findViewById(R.id.atendimento_especial_titulo);
        TextView atendimentoEspecialMensagem = (TextView)view.findViewById(R.id.atendimento_especial_msg);
        atendimentoEspecialTitulo.setText(this.atendimentoEspecialTitulo);
        // The message is wrapped in html and body tags and passed through Html.fromHtml, so markup
        // inside descricao shows as styled text. If the message is still null, string
        // concatenation inserts the literal text "null".
        atendimentoEspecialMensagem.setText(Html.fromHtml("<html><body>" + this.atendimentoEspecialMensagem + "</body></html>"));
        // The dialog is created before the listeners so that both buttons can close it through
        // this final reference.
        final AlertDialog alerta = builder.create();
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alerta.cancel();
            }
        });
        btnProsseguir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(getActivity(), IdentificacaoActivity.class);
                // Passes the service type under the same key as grid case 3, then closes the
                // dialog after starting the activity.
                intent.putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.ATENDIMENTOESPECIAL);
                startActivity(intent);
                alerta.cancel();
            }
        });
        alerta.show();
    }

    private void redirectFacebook(Context context) {
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.setType("text/plain");
        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> activityList = pm.queryIntentActivities(intentShare, 0);
        // Nothing is opened when no app can handle a plain-text share
        if (!activityList.isEmpty()) {
            boolean itExists = false;
            for (final ResolveInfo app : activityList) {
                // The package name is lowercased before the comparison, and the loop stops at the
                // first match.
                if ((app.activityInfo.packageName.toLowerCase().equals("com.facebook.katana"))) {
                    itExists = true;
                    break;
                }
            }

            if (itExists) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/211750015566751")));
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.facebook.com/proconsp"));
                context.startActivity(Intent.createChooser(intent, "Abrir página do Facebook Detran"));
            }
        }
    }

    /**
     * Builds a FAQ tree in memory. It has one category, doc0 with type "2", holding two question
     * documents of type "1". The second answer gets reference links appended from the CdcDAO and
     * ArtigoDAO lookups.
     */
    private FAQ getFAQMock() {
        final List<ListaDocumentos> listDoc0 = new ArrayList<>();
        final List<ListaDocumentos> listDoc1 = new ArrayList<>();

        final ListaDocumentos doc0 = new ListaDocumentos();
        doc0.setCodigo("Alimentos");
        doc0.setPergunta("Alimentos");
        doc0.setResposta("");
        doc0.setTipoDocumento("2");


        final ListaDocumentos doc1 = new ListaDocumentos();
        doc1.setCodigo("Alimentos");
        doc1.setPergunta("1. O estabelecimento que aceita vale-refeição pode restringir data e horário para que o cartão seja utilizado?");
        final String strResp = "<h3>Alimentos</h3>" +
                "<p>1. O estabelecimento que aceita vale-refeição pode restringir data e horário para que o cartão seja utilizado?</p></blockquote> " +
                "<blockquote>Não. A Lei Estadual 15.060, de 01.07.2013, proibe a restrição de dia, data ou horário para os estabelecimentos que aceitam o pagamento através de vale-refeição.</blockquote> " +
                "<blockquote>Caso o uso do cartão não seja permitido em dia, data ou horário informado pelo estabelecimento, " +
                "o consumidor poderá apresentar a questão para apreciação do setor de fiscalização do órgão de defesa do consumidor " +
                "da sua cidade</blockquote> <blockquote>É permitida a reprodução parcial ou total deste material desde que citada a fonte.</blockquote>";
        doc1.setResposta(strResp);
        doc1.setTipoDocumento("1");

        final ListaDocumentos doc2 = new ListaDocumentos();
        doc2.setCodigo("Alimentos");
        doc2.setPergunta("2. O que o consumidor deve observar no momento da compra de alimentos?");
        final StringBuilder strResp2 = new StringBuilder();

        strResp2.append("2. O que o consumidor deve observar no momento da compra de alimentos?")
                .append("<blockquote>Muitos dos problemas que os consumidores apresentam com alimentos podem ser evitados se este observar alguns cuidados na compra de alimentos.</blockquote>")
                .append("<blockquote>Alimentos perecíveis como carnes, iogurtes, queijos e outros produtos que necessitem de refrigeração devem ser adquiridos por último e levados à refrigeração o mais breve possível. " +
                        "Utilizar bolsas ou caixas térmicas para acondicionar os produtos durante o transporte é uma boa opção.</blockquote>")
                .append("<blockquote>Preste atenção às condições gerais de higiene do estabelecimento: as instalações e os utensílios devem estar limpos e os funcionários que manipulam os alimentos devem estar devidamente uniformizados com proteção no cabelo, " +
                        "usando luvas e não estar fumando.</blockquote>")
                .append("<blockquote>Nunca adquirir alimentos de origem/qualidade duvidosa (clandestinos, ambulantes). " +
                        "Em casos de produtos de origem animal (carnes, leites e derivados) os produtos devem apresentar o carimbo do SIF (Serviço de Inspeção Federal).</blockquote>")
                .append("<blockquote>O balcão de produtos refrigerados ou congelados não devem apresentar poças de água, embalagens transpiradas ou com placas de gelo sobre a superfície, o que pode indicar temperatura inadequada, superlotação ou que as geladeiras foram desligadas durante a noite.</blockquote>")
                .append("<blockquote>Não leve para casa produtos embalados à vácuo que apresentem bolhas de ar ou líquido.</blockquote>")
                .append("<blockquote>Alimentos como grãos (arroz, feijão, lentilha, etc), farinhas, biscoitos, macarrão, etc, apresentam como principal problema a contaminação por insetos, " +
                        "geralmente carunchos. É importante observar na hora da compra se a embalalgem do produto apresenta sinais de rompimento, como pequenos furos, " +
                        "indicações de presença de insetos, principalmente farelo ou grãos \"grudados\" como se estivessem úmidos.</blockquote>")
                .append("<blockquote>O mesmo vale para produtos vendidos a granel. " +
                        "Verifique o peso, quantidade e aparência do alimento, recuse produtos mal acondicionados, verifique presença de sujidades, mofo e não compre o produto se houver suspeitas sobre sua qualidade.</blockquote>")
                .append("<blockquote>Produtos de panificação (pães e bolos) apresentam como principal problema a formação de bolor. " +
                        "Portanto, é importante ficar atento na hora da compra.</blockquote>")
                .append("<BR><strong>Para obter mais informações:</strong><BR>");



        // Each code keeps its CDC_CODIGO_ prefix for the link's href. The prefix is stripped only
        // for the database lookups.
        final List<String> listaRefs = new ArrayList<String>();
        listaRefs.add("CDC_CODIGO_titulo_I_capitulo_I");
        listaRefs.add("CDC_CODIGO_titulo_I_capitulo_II");
        listaRefs.add("CDC_CODIGO_titulo_I");
        listaRefs.add("CDC_CODIGO_artigo_1");
        listaRefs.add("CDC_CODIGO_artigo_70");

        final CdcDAO cdcDAO = new CdcDAO(getActivity());
        for (int i = 0; i < listaRefs.size(); i++) {

            // For example, "CDC_CODIGO_titulo_I" becomes "titulo_I", which starts with "titulo"
            // and is looked up through cdcDAO. "CDC_CODIGO_artigo_70" becomes "artigo_70" and goes
            // to obterArtigo.
            if (listaRefs.get(i).replace("CDC_CODIGO_", "").startsWith("titulo") || listaRefs.get(i).replace("CDC_CODIGO_", "").startsWith("sobre")) {
                final Cdc cdc = cdcDAO.getCdcByCodigo(listaRefs.get(i).replace("CDC_CODIGO_", ""));
                // Loads the entry's whole chapter tree recursively, but the link below shows only
                // the top entry's descricaocompleta.
                obterListaCdc(cdc, cdcDAO);
                if (cdc != null)
                    if (cdc.getDescricaocompleta() != null && !cdc.getDescricaocompleta().isEmpty()) {
                        // Adds a bold, blue link whose href is the full prefixed code. An entry
                        // with a null or empty description adds no link, but the "<BR>" after the
                        // branch is still appended.
                        strResp2.append("<a target=\"_blank\" title=\"\""
                                + " href=\"" + listaRefs.get(i) + "\">"
                                + "<strong><span style=\" color: #0072BC;\">" + cdc.getDescricaocompleta() + "</span></strong>"
                                + "</a>" + "<br>");
                    }
            } else {
                final Artigo artigo = obterArtigo(listaRefs.get(i).replace("CDC_CODIGO_", ""));
                // Adds an article link in the same format, with the article's descricao as its
                // text.
                strResp2.append("<a target=\"_blank\" title=\"\""
                        + " href=\"" + listaRefs.get(i) + "\">"
                        + "<strong><span style=\" color: #0072BC;\">" + artigo.getDescricao() + "</span></strong>"
                        + "</a>" + "<br>");
            }
            if (i < listaRefs.size()) {
                strResp2.append("<BR>");
            }
        }
        // This closes only the CdcDAO. Each obterArtigo call makes its own ArtigoDAO.
        cdcDAO.closeDB();
        doc2.setResposta(strResp2.toString());
        doc2.setTipoDocumento("1");

        listDoc1.add(doc1);
        listDoc1.add(doc2);
        doc0.setListaDocumentos(listDoc1);
        listDoc0.add(doc0);
        final FAQ faq = new FAQ();
        faq.setListaDocumentos(listDoc0);

        return faq;
    }

    /**
     * Recurses depth-first. Each entry's children, from getListCdcByCodigoNo on its code, become
     * its capitulos and are expanded in turn. The recursion stops at entries with no children, and
     * those entries keep their capitulos unchanged.
     */
    private void obterListaCdc(Cdc cdc, CdcDAO cdcDAO) {
        final List<Cdc> lista = cdcDAO.getListCdcByCodigoNo(cdc.getCodigo());
        if (lista.size() > 0) {
            cdc.setCapitulos(lista);
            for (int i = 0; i < cdc.getCapitulos().size(); i++) {
                obterListaCdc(cdc.getCapitulos().get(i), cdcDAO);
            }
        }

    }

    /**
     * Returns whatever getArtigoByCodigo yields for the stripped code, through a new ArtigoDAO
     * built on the activity.
     */
    private Artigo obterArtigo(String codigo) {
        Artigo artigo;
        final ArtigoDAO artigoDAO = new ArtigoDAO(getActivity());
        artigo = artigoDAO.getArtigoByCodigo(codigo);
        return artigo;
    }

    private void forwardToLoginActivity() {
        final Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Sends the FRACO registration type and waits for a result with request code 1.
        intent.putExtra("TIPO_CADASTRO_ENUM_PARAM", TipoCadastroEnum.FRACO);
        startActivityForResult(intent, 1);
    }

    private void forwardCadastroActivity() {
        final Intent intent = new Intent(getActivity(), CadastroDadosPessoaisActivity.class);
        // Uses request code 1, the same code forwardToLoginActivity uses.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onLoginResult(final LoginRes res) {
        // Three outcomes. A null result shows the R.string.msg_problema_login text, a non-200
        // status shows the server's own message, and 200 stores the user and opens identification.
        if (res != null) {
            if (res.getStatusCode() == 200) {
                // Clears the stored user before saving the new one, so the new login replaces the
                // previous session.
                this.userUtil.deslogarUsuario();
                this.userUtil.saveUsuarioLogado(res.getUsuario());
                // Unlike the banner dialog, this path starts IdentificacaoActivity without a
                // TIPO_SERVICO_ENUM_PARAM extra.
                final Intent intent = new Intent(getActivity(), IdentificacaoActivity.class);
                startActivity(intent);
            } else {
                Alert.showSimpleDialog(res.getMensagem(), getActivity(), null);
            }
        } else {
            final String errMessage = this.getResources().getString(R.string.msg_problema_login);
            Alert.showSimpleDialog(errMessage, getActivity(), null);
        }

    }

}
