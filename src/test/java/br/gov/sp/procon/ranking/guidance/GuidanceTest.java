package br.gov.sp.procon.ranking.guidance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.CdcActivity;
import br.gov.sp.procon.ranking.activity.ConteudoCdcActivity;
import br.gov.sp.procon.ranking.activity.FaqItemActivity;
import br.gov.sp.procon.ranking.model.ListaDocumentos;
import br.gov.sp.procon.ranking.support.AppTest;

/** FAQ, consumer code (CDC) and service channels (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {

    @Test
    public void cdcBrowsesTitlesAndChaptersAndReadsAnArticle() {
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
    }

    @Test
    public void faqItemShowsTheAnswerAndOpensItsWebLinkInTheBrowser() {
        ListaDocumentos documento = new ListaDocumentos();
        documento.setResposta("<p>Compras fora da loja podem ser desfeitas.</p><a href=\"https://www.procon.sp.gov.br\">Portal do Procon</a>");
        Intent intent = new Intent().putExtra("param_lista_documentos", documento);
        FaqItemActivity item = Robolectric.buildActivity(FaqItemActivity.class, intent).setup().get();
        TextView texto = item.findViewById(R.id.txtDescricao);
        assertTrue(texto.getText().toString().startsWith("Compras fora da loja podem ser desfeitas."));

        tocar(texto, "Portal do Procon");

        Intent navegador = shadowOf(item).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navegador.getAction());
        assertEquals("https://www.procon.sp.gov.br", navegador.getDataString());
    }

    /** Starts the activity that the given one asked for, with its Intent. */
    static <T extends Activity> T start(Class<T> tipo, Activity origem) {
        Intent next = shadowOf(origem).getNextStartedActivity();
        assertEquals(tipo.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(tipo, next).setup().get();
    }

    /** Taps a link of the text by its label (what LinkMovementMethod does on a tap there). */
    static void tocar(TextView texto, String rotulo) {
        Spanned links = (Spanned) texto.getText();
        int pos = links.toString().indexOf(rotulo);
        links.getSpans(pos, pos, ClickableSpan.class)[0].onClick(texto);
    }
}
