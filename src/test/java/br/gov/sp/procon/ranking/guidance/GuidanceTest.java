/*
 * Robolectric tests drive the FAQ, consumer-code and contact screens end to end. Each test builds
 * an activity, acts on its views, then hands the Intent that activity started to the next screen
 * through start, which checks the target class before building it. Tests that need remote data
 * call AppTest.startServer first, then poll with AppTest.waitUntil, because lists and dialogs fill
 * in asynchronously. start consumes the shadow's queue of started Intents in order, so each start
 * call must follow the click that queued its Intent.
 */
package br.gov.sp.procon.ranking.guidance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.ActionBarDrawerActivity;
import br.gov.sp.procon.ranking.activity.CdcActivity;
import br.gov.sp.procon.ranking.activity.ConteudoCdcActivity;
import br.gov.sp.procon.ranking.activity.FaleConoscoActivity;
import br.gov.sp.procon.ranking.activity.FaleConoscoAtendEletronicoActivity;
import br.gov.sp.procon.ranking.activity.FaleConoscoAtendPessoalActivity;
import br.gov.sp.procon.ranking.activity.FaqActivity;
import br.gov.sp.procon.ranking.activity.FaqItemActivity;
import br.gov.sp.procon.ranking.activity.FaqItensActivity;
import br.gov.sp.procon.ranking.activity.FaqResultadoActivity;
import br.gov.sp.procon.ranking.activity.TireSuasDuvidasActivity;
import br.gov.sp.procon.ranking.model.ListaDocumentos;
import br.gov.sp.procon.ranking.support.AppTest;

/** FAQ, consumer code (CDC) and service channels. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {

    @Test
    public void faqListsTopicsFiltersThemAndShowsTheConsultaNotice() {
        AppTest.startServer();
        TireSuasDuvidasActivity faq = topicos();
        ListView lista = faq.findViewById(R.id.listFaqs);
        // With the local server running, the unfiltered adapter holds five topics, and the
        // searches below narrow this same adapter.
        assertEquals(5, lista.getAdapter().getCount());

        SearchView busca = busca(faq);
        // setQuery with submit set to false runs only the text-change filtering, and the adapter
        // count changes at once, here to one match.
        busca.setQuery("compras", false);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("Compras pela internet", lista.getAdapter().getItem(0));
        // A query that matches nothing leaves an adapter with a count of zero, not a null adapter.
        busca.setQuery("seguros", false);
        assertEquals(0, lista.getAdapter().getCount());

        // This button shows a dialog rather than opening a screen, and latestDialogMessage reads
        // that dialog's text.
        faq.findViewById(R.id.btnConsulta).performClick();
        assertTrue(AppTest.latestDialogMessage().contains("acesse a nova plataforma de Atendimento PROCON-SP"));
    }

    @Test
    public void faqTopicOpensItsItemsASubItemAndItsAnswer() {
        AppTest.startServer();
        TireSuasDuvidasActivity faq = topicos();
        // Matching rows by their text needs laid-out item views, which topicos has already
        // populated.
        shadowOf((ListView) faq.findViewById(R.id.listFaqs)).clickFirstItemContainingText("Compras pela internet");

        FaqItensActivity itens = start(FaqItensActivity.class, faq);
        ShadowListView listaItens = shadowOf((ListView) itens.findViewById(R.id.listFaqs));
        // populateItems creates the row views; without it clickFirstItemContainingText finds no
        // child to match.
        listaItens.populateItems();
        listaItens.clickFirstItemContainingText("Entrega");

        FaqActivity entrega = start(FaqActivity.class, itens);
        ShadowListView listaEntrega = shadowOf((ListView) entrega.findViewById(R.id.listFaqs));
        // The sub-item list loads asynchronously, so the test waits until the row it wants exists
        // before clicking it.
        AppTest.waitUntil(() -> listaEntrega.findIndexOfItemContainingText("não for entregue no prazo") >= 0);
        listaEntrega.clickFirstItemContainingText("não for entregue no prazo");

        FaqActivity pergunta = start(FaqActivity.class, entrega);
        // This second FaqActivity queues the answer screen and finishes itself, so waiting for
        // isFinishing makes sure the next Intent is there for start.
        AppTest.waitUntil(pergunta::isFinishing);
        FaqResultadoActivity resposta = start(FaqResultadoActivity.class, pergunta);
        String texto = ((TextView) resposta.findViewById(R.id.txtDescricao)).getText().toString();
        // The text is passed as the failure message, so a failing run shows what was actually
        // displayed.
        assertTrue(texto, texto.startsWith("O que fazer se o produto não for entregue no prazo?") && texto.contains("faz parte da oferta"));
    }

    @Test
    public void answerLinksOpenTheConsumerCodeArticleAndChapter() {
        AppTest.startServer();
        ActionBarDrawerActivity inicio = Robolectric.buildActivity(ActionBarDrawerActivity.class).setup().get();
        // The home screen fills a local database and records BANCO_POPULADO as "1" in the
        // CDC_PROCON preferences; the test waits for that flag before touching the grid.
        AppTest.waitUntil(() -> "1".equals(inicio.getSharedPreferences("CDC_PROCON", 0).getString("BANCO_POPULADO", "")));
        GridView grade = inicio.findViewById(R.id.gridViewMenu);
        // The grid has six tiles, and tile 0 is the one whose Intent opens the FAQ topics.
        AppTest.waitUntil(() -> grade.getCount() == 6);
        shadowOf(grade).performItemClick(0);

        // The FAQ is built from the very Intent the tile started, so it opens as the home screen
        // would open it.
        TireSuasDuvidasActivity faq = topicos(shadowOf(inicio).getNextStartedActivity());
        shadowOf((ListView) faq.findViewById(R.id.listFaqs)).clickFirstItemContainingText("Compras pela internet");
        FaqItensActivity itens = start(FaqItensActivity.class, faq);
        ShadowListView listaItens = shadowOf((ListView) itens.findViewById(R.id.listFaqs));
        listaItens.populateItems();
        listaItens.clickFirstItemContainingText("Posso desistir");
        FaqResultadoActivity resposta = start(FaqResultadoActivity.class, itens);
        // This view holds clickable spans: an article label opens ConteudoCdcActivity and a title
        // label opens CdcActivity.
        TextView links = resposta.findViewById(R.id.txtDescricaoCDC);

        tocar(links, "Art. 49");
        ConteudoCdcActivity artigo = start(ConteudoCdcActivity.class, resposta);
        String html = shadowOf((WebView) artigo.findViewById(R.id.wvConteudo)).getLastLoadData().data;
        // A single article is rendered with its label as an h2 heading in front of its text.
        assertTrue(html, html.startsWith("<h2>Art. 49</h2>") && html.contains("direito de arrependimento"));

        tocar(links, "Dos Direitos do Consumidor");
        CdcActivity titulo = start(CdcActivity.class, resposta);
        ShadowListView capitulos = shadowOf((ListView) titulo.findViewById(R.id.lvCdc));
        capitulos.populateItems();
        assertTrue(capitulos.findIndexOfItemContainingText("Dos Direitos Básicos do Consumidor") >= 0);
    }

    @Test
    public void cdcBrowsesTitlesAndChaptersAndReadsAnArticle() {
        // This test does not start the server, and the titles list is polled until it fills.
        CdcActivity titulos = Robolectric.buildActivity(CdcActivity.class).setup().get();
        ShadowListView lista = shadowOf((ListView) titulos.findViewById(R.id.lvCdc));
        AppTest.waitUntil(() -> lista.findIndexOfItemContainingText("Dos Direitos do Consumidor") >= 0);

        lista.clickFirstItemContainingText("Dos Direitos do Consumidor");
        CdcActivity capitulos = start(CdcActivity.class, titulos);
        ShadowListView listaCapitulos = shadowOf((ListView) capitulos.findViewById(R.id.lvCdc));
        listaCapitulos.populateItems();
        listaCapitulos.clickFirstItemContainingText("Da Proteção Contratual");

        ConteudoCdcActivity conteudo = start(ConteudoCdcActivity.class, capitulos);
        String html = shadowOf((WebView) conteudo.findViewById(R.id.wvConteudo)).getLastLoadData().data;
        assertTrue(html, html.startsWith("<h2>Art. 49</h2>") && html.contains("no prazo de 7 dias"));

        // a chapter of several articles: each text carries its own label, with no heading added
        listaCapitulos.clickFirstItemContainingText("Disposições Gerais");
        // The same chapter list is clicked again, so its queued Intent opens a second content
        // screen.
        WebView artigos = start(ConteudoCdcActivity.class, capitulos).findViewById(R.id.wvConteudo);
        html = shadowOf(artigos).getLastLoadData().data;
        // Unlike the single-article case above, a chapter of several articles yields HTML with no
        // h2 at all.
        assertTrue(html, !html.contains("<h2>") && html.contains("Art. 1º") && html.contains("Art. 2º") && html.contains("Art. 3º"));
    }

    @Test
    public void faqItemShowsTheAnswerAndOpensItsWebLinkInTheBrowser() {
        // The answer arrives as a ListaDocumentos extra under param_lista_documentos, and its HTML
        // is rendered into txtDescricao.
        ListaDocumentos documento = new ListaDocumentos();
        documento.setResposta("<p>Compras fora da loja podem ser desfeitas.</p><a href=\"https://www.procon.sp.gov.br\">Portal do Procon</a>");
        Intent intent = new Intent().putExtra("param_lista_documentos", documento);
        FaqItemActivity item = Robolectric.buildActivity(FaqItemActivity.class, intent).setup().get();
        TextView texto = item.findViewById(R.id.txtDescricao);
        // The rendered text keeps no tags, so it starts with the paragraph's words.
        assertTrue(texto.getText().toString().startsWith("Compras fora da loja podem ser desfeitas."));

        tocar(texto, "Portal do Procon");

        // Tapping a URL span starts an ACTION_VIEW Intent whose data is the href, which a browser
        // would handle.
        Intent navegador = shadowOf(item).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navegador.getAction());
        assertEquals("https://www.procon.sp.gov.br", navegador.getDataString());
    }

    @Test
    public void serviceChannelsOpenTheInPersonAndTheElectronicPages() throws Exception {
        FaleConoscoActivity canais = Robolectric.buildActivity(FaleConoscoActivity.class).setup().get();

        // Both buttons start activities on the same shadow queue, so each start call must follow
        // its own click.
        canais.findViewById(R.id.btnAtendPessoal).performClick();
        FaleConoscoAtendPessoalActivity pessoal = start(FaleConoscoAtendPessoalActivity.class, canais);
        assertEquals("file:///android_asset/CanalAtendimentoPessoal.html",
                shadowOf((WebView) pessoal.findViewById(R.id.wvConteudo)).getLastLoadedUrl());

        canais.findViewById(R.id.btnAtendEletronico).performClick();
        FaleConoscoAtendEletronicoActivity eletronico = start(FaleConoscoAtendEletronicoActivity.class, canais);
        assertEquals("file:///android_asset/CanalAtendimentoEletronico.html",
                shadowOf((WebView) eletronico.findViewById(R.id.wvConteudo)).getLastLoadedUrl());
        // The WebView shadow records only the loaded URL, so the asset file is read directly to
        // check what the page contains.
        String pagina = new String(eletronico.getAssets().open("CanalAtendimentoEletronico.html").readAllBytes(), "UTF-8");
        // The page must carry both a tel: link and a mailto: link.
        assertTrue(pagina.contains("tel:08003776266") && pagina.contains("mailto:faleconosco@mail.example"));
    }

    @Test
    public void searchedTopicOpensThatTopicNotOneContainingItsName() {
        AppTest.startServer();
        TireSuasDuvidasActivity faq = topicos();
        busca(faq).setQuery("bancos", false);
        ListView lista = faq.findViewById(R.id.listFaqs);
        // "bancos" leaves two rows in the filtered adapter.
        assertEquals(2, lista.getAdapter().getCount());

        // Position 1 is counted in the filtered list, so the screen it opens must be for the topic
        // shown there; the title check proves it received "Bancos" and not another topic that
        // merely contains the word.
        shadowOf(lista).performItemClick(1);

        FaqItensActivity itens = start(FaqItensActivity.class, faq);
        assertEquals("Bancos", itens.getSupportActionBar().getTitle());
    }

    @Test
    public void topicWithoutItemsSaysSo() {
        AppTest.startServer();
        TireSuasDuvidasActivity faq = topicos();
        shadowOf((ListView) faq.findViewById(R.id.listFaqs)).clickFirstItemContainingText("Planos de saúde");

        // A topic with no items shows this alert instead of navigating.
        assertEquals("Não existe itens para este faq.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A null next Intent shows that nothing was started.
        assertNull(shadowOf(faq).getNextStartedActivity());
    }

    @Test
    public void unknownFaqItemShowsTheConnectionMessageAndClosesOnOk() {
        AppTest.startServer();
        // ID_FAQ_ITEM 999 names an item the server cannot return, which leads to the connection
        // error below.
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, new Intent().putExtra("ID_FAQ_ITEM", 999)).setup().get();
        // ProgressDialog is a subclass of AlertDialog, so the latest dialog may still be the
        // loading spinner; the wait skips it until the message dialog shows.
        AppTest.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));

        android.app.AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Não foi possível conectar ao servidor. Verifique sua conexão de rede", shadowOf(aviso).getMessage());
        // Pressing OK closes the screen, and the closing is awaited rather than assumed to be
        // immediate.
        aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTest.waitUntil(faq::isFinishing);
    }

    /** The FAQ as the home tile opens it, once its topics have arrived. */
    static TireSuasDuvidasActivity topicos() {
        // A null Intent builds the activity as a plain launch.
        return topicos(null);
    }

    static TireSuasDuvidasActivity topicos(Intent intent) {
        TireSuasDuvidasActivity faq = Robolectric.buildActivity(TireSuasDuvidasActivity.class, intent).setup().get();
        ListView lista = faq.findViewById(R.id.listFaqs);
        // The topics arrive asynchronously, so the wait holds until an adapter exists and has at
        // least one row; only then are the row views populated.
        AppTest.waitUntil(() -> lista.getAdapter() != null && lista.getAdapter().getCount() > 0);
        shadowOf(lista).populateItems();
        return faq;
    }

    static SearchView busca(TireSuasDuvidasActivity faq) {
        Toolbar toolbar = faq.findViewById(R.id.toolbar);
        // The SearchView is the action view of the toolbar's search item, so it exists only once
        // setup() has created the options menu.
        return (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
    }

    /** Starts the activity that the given one asked for, with its Intent. */
    static <T extends Activity> T start(Class<T> tipo, Activity origem) {
        Intent next = shadowOf(origem).getNextStartedActivity();
        // Comparing class names makes a wrong navigation fail here, before any build is attempted.
        assertEquals(tipo.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(tipo, next).setup().get();
    }

    /** Taps a link of the text by its label (what LinkMovementMethod does on a tap there). */
    static void tocar(TextView texto, String rotulo) {
        Spanned links = (Spanned) texto.getText();
        int pos = links.toString().indexOf(rotulo);
        // getSpans at the label's start offset returns the spans that cover it; the first one is
        // clicked with the TextView as its widget, as a real tap through LinkMovementMethod would
        // do.
        links.getSpans(pos, pos, ClickableSpan.class)[0].onClick(texto);
    }
}
