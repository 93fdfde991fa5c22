/*
 * Checks the company search flow on top of AppTest.startServer: by name, by CNPJ, no result, an
 * invalid document and a listed site. It also covers an evaluation's top problems and group
 * companies, and the state ranking list. Each test types a query through pesquisar, waits for the
 * next started intent with proxima, then builds that screen with abrir. The chain repeats until
 * the screen under test is reached. The static helpers at the end are also used by the other
 * search-package tests. A started intent can be read only once, so proxima must be called exactly
 * once per expected navigation.
 */
package br.gov.sp.procon.ranking.pesquisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static br.gov.sp.procon.ranking.support.AppTest.latestDialogMessage;
import static br.gov.sp.procon.ranking.support.AppTest.startServer;
import static br.gov.sp.procon.ranking.support.AppTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.AvaliacaoActivity;
import br.gov.sp.procon.ranking.activity.ListaProblemasActivity;
import br.gov.sp.procon.ranking.activity.PesquisarActivity;
import br.gov.sp.procon.ranking.activity.RankingEstadualActivity;
import br.gov.sp.procon.ranking.activity.pesquisa.ExibeEmpresasGrupoActivity;
import br.gov.sp.procon.ranking.activity.pesquisa.ExibeEviteSitesActivity;
import br.gov.sp.procon.ranking.activity.pesquisa.ExibeListaEmpresasPesquisadasActivity;
import br.gov.sp.procon.ranking.task.PesquisarTask;
import br.gov.sp.procon.ranking.util.BarGraph;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Company search: by name, by CNPJ, nothing found, a listed site; the evaluation's problems and group; the ranking list. */
@RunWith(RobolectricTestRunner.class)
public class PesquisaEmpresasTest {

    @Before
    public void servidor() {
        startServer();
    }

    @Test
    public void nomeComVariasEmpresasListaEAbreAAvaliacaoDaEscolhida() {
        // "Beta S" matches two companies, so the search leads to a list screen rather than
        // straight to an evaluation.
        PesquisarActivity pesquisa = pesquisar("Beta S");
        Intent lista = proxima(pesquisa);
        assertEquals(ExibeListaEmpresasPesquisadasActivity.class.getName(), lista.getComponent().getClassName());

        ExibeListaEmpresasPesquisadasActivity empresas = abrir(ExibeListaEmpresasPesquisadasActivity.class, lista);
        ListView lv = empresas.findViewById(R.id.lvEmpresasPesquisadas);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("BETA SEGUROS LTDA", texto(linha(lv, 1), R.id.txtNomeEmpresa));

        // Position 1 selects the second row, the BETA SEGUROS LTDA entry checked just above.
        lv.performItemClick(linha(lv, 1), 1, 0);
        AvaliacaoActivity avaliacao = abrir(AvaliacaoActivity.class, proxima(empresas));
        assertEquals("BETA SEGUROS LTDA", texto(avaliacao, R.id.empresa));
        assertEquals("22.333.444/0001-81", texto(avaliacao, R.id.raiz));
        assertEquals("85", texto(avaliacao, R.id.total));
    }

    @Test
    public void cnpjDeUmFornecedorAbreAAvaliacaoComOCnpj() {
        // A single matching CNPJ skips the list and opens the evaluation directly.
        PesquisarActivity pesquisa = pesquisar("77.888.999/0001-81");
        AvaliacaoActivity avaliacao = abrir(AvaliacaoActivity.class, proxima(pesquisa));
        assertEquals("TELEFONIA BETA S.A.", texto(avaliacao, R.id.empresa));
        // In this case the label reads "CNPJ:" and the full number is shown. For the group company
        // in problemasEEmpresasDoGrupo, only the root "11.222.333" appears.
        assertEquals("CNPJ:", texto(avaliacao, R.id.tVraiz));
        assertEquals("77.888.999/0001-81", texto(avaliacao, R.id.raiz));
        assertEquals("1890", texto(avaliacao, R.id.total));
        // The solution index appears as the name of the bar graph's first bar, not in a TextView.
        assertEquals("Índice de solução 64.87%", ((BarGraph) avaliacao.findViewById(R.id.barGraph)).getBars().get(0).getName());
        // With the details button hidden here, the group navigation used in
        // problemasEEmpresasDoGrupo is not reachable for this company.
        assertEquals(View.GONE, avaliacao.findViewById(R.id.btnDetalhes).getVisibility());
    }

    @Test
    public void pesquisaSemResultadoMostraAviso() {
        PesquisarActivity pesquisa = pesquisar("Delta");
        // The no-result dialog appears only after the request returns, so the test waits for a
        // message with that prefix before checking that nothing was started.
        waitUntil(() -> latestDialogMessage() != null && latestDialogMessage().startsWith("Não foi encontrado"));
        assertNull(shadowOf(pesquisa).getNextStartedActivity());
    }

    @Test
    public void documentoInvalidoERecusadoSemPesquisa() {
        PesquisarActivity pesquisa = pesquisar("11222333000100");
        // This dialog is asserted without waiting: the document is refused before any request is
        // made.
        assertEquals("CNPJ/CPF inválido. Por favor, verifique o número digitado!", latestDialogMessage());
        // Idling the main looper runs any posted work, so a late navigation would still be caught
        // by the null check that follows.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(pesquisa).getNextStartedActivity());
    }

    @Test
    public void siteListadoMostraOsSitesAEvitar() {
        // A site address is routed to the sites-to-avoid result screen instead of the company list
        // or an evaluation.
        PesquisarActivity pesquisa = pesquisar("www.ofertasrelampago-loja.com.br");
        Intent intent = proxima(pesquisa);
        assertEquals(ExibeEviteSitesActivity.class.getName(), intent.getComponent().getClassName());

        ExibeEviteSitesActivity sites = abrir(ExibeEviteSitesActivity.class, intent);
        ListView lv = sites.findViewById(R.id.lvEviteSites);
        assertEquals(1, lv.getAdapter().getCount());
        View linha = linha(lv, 0);
        assertEquals("www.ofertasrelampago-loja.com.br", texto(linha, R.id.txtDominio));
        assertEquals("OFERTAS RELÂMPAGO COMÉRCIO DIGITAL", texto(linha, R.id.txtEmpresa));
        assertEquals("02/03/2025", texto(linha, R.id.txtInclusao));
    }

    @Test
    public void problemasEEmpresasDoGrupo() {
        AvaliacaoActivity avaliacao = abrir(AvaliacaoActivity.class, proxima(pesquisar("11.222.333/0001-81")));
        assertEquals("GRUPO ALFA VAREJO", texto(avaliacao, R.id.grupo));
        assertEquals("11.222.333", texto(avaliacao, R.id.raiz));

        // Both buttons are clicked on the same evaluation. Each proxima call consumes only the
        // intent from its own click.
        avaliacao.findViewById(R.id.btnProblemas).performClick();
        ListaProblemasActivity problemas = abrir(ListaProblemasActivity.class, proxima(avaliacao));
        assertEquals("1° - Atraso na entrega", texto(problemas, R.id.TVprimeiro));
        assertEquals("430", texto(problemas, R.id.tVpricolseg));
        assertEquals("5° - Garantia não atendida", texto(problemas, R.id.TVquinto));

        avaliacao.findViewById(R.id.btnDetalhes).performClick();
        ExibeEmpresasGrupoActivity grupo = abrir(ExibeEmpresasGrupoActivity.class, proxima(avaliacao));
        // The heading shows the group name in lower case, unlike the upper-case name on the
        // evaluation.
        assertEquals("Empresas do grupo grupo alfa varejo", texto(grupo, R.id.tvExibeGrupo));
        ListView lv = grupo.findViewById(R.id.lvEmpresasGrupo);
        assertEquals(3, lv.getAdapter().getCount());

        // Picking the third group company opens that company's own problems, which differ from the
        // group's list above.
        lv.performItemClick(linha(lv, 2), 2, 0);
        ListaProblemasActivity daEmpresa = abrir(ListaProblemasActivity.class, proxima(grupo));
        assertEquals("1° - Cobrança indevida", texto(daEmpresa, R.id.TVprimeiro));
        assertEquals("2° - Juros abusivos", texto(daEmpresa, R.id.TVsegundo));
    }

    @Test
    public void empresaSemProblemasRegistradosAvisaEVolta() {
        // For "Gama" the problems screen opens but finds no list, so it shows a dialog instead.
        AvaliacaoActivity avaliacao = abrir(AvaliacaoActivity.class, proxima(pesquisar("Gama")));
        avaliacao.findViewById(R.id.btnProblemas).performClick();
        ListaProblemasActivity problemas = abrir(ListaProblemasActivity.class, proxima(avaliacao));
        assertEquals("Desculpe, não foi possível encontrar a lista de problemas mais reclamados!", latestDialogMessage());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling lets the button's handler run, and that handler is what ends the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(problemas.isFinishing());
    }

    @Test
    public void rankingEstadualListaAsEmpresasDaPesquisa() {
        PesquisarActivity pesquisa = Robolectric.buildActivity(PesquisarActivity.class).setup().get();
        // The task is run directly with an unformatted CNPJ and an empty second argument, skipping
        // the search field. With these inputs the result is routed to the ranking screen.
        new PesquisarTask(pesquisa, pesquisa).execute("22333444000181", "");
        Intent intent = proxima(pesquisa);
        assertEquals(RankingEstadualActivity.class.getName(), intent.getComponent().getClassName());

        RankingEstadualActivity ranking = abrir(RankingEstadualActivity.class, intent);
        ListView lv = ranking.findViewById(R.id.lvRankingEstadual);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("BETA SEGUROS LTDA", texto(linha(lv, 0), R.id.txtEmpresa));
    }

    /**
     * Returns right after the click without waiting. Callers wait through proxima or waitUntil for
     * the outcome.
     */
    private static PesquisarActivity pesquisar(String consulta) {
        PesquisarActivity activity = Robolectric.buildActivity(PesquisarActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_text)).setText(consulta);
        activity.findViewById(R.id.search_button).performClick();
        return activity;
    }

    /**
     * Builds the target screen with the recorded intent so its extras reach it, since Robolectric
     * never starts it by itself. setup runs it through create, start and resume.
     */
    static <T extends Activity> T abrir(Class<T> tela, Intent intent) {
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /** Lets the request run and returns the screen the activity then starts. */
    static Intent proxima(Activity activity) {
        // A one-element array lets the lambda keep what it polled. getNextStartedActivity removes
        // the intent it returns, so a second call would give null or a later intent.
        Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    /**
     * Creates a fresh row from the adapter with no view to reuse, instead of reading an on-screen
     * child. This works even when the list has never been laid out.
     */
    static View linha(ListView lv, int posicao) {
        return lv.getAdapter().getView(posicao, null, lv);
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the view has no such id.
     */
    static String texto(View pai, int id) {
        return ((TextView) pai.findViewById(id)).getText().toString();
    }

    /**
     * Activity is not a View, so this overload does the same lookup through the activity's own
     * findViewById.
     */
    static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }
}
