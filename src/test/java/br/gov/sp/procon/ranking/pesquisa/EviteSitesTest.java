/*
 * Checks the sites-to-avoid screen end to end after AppTest.startServer runs before the test. The
 * list loads, is filtered through the text field and one row is clicked. The detail screen is then
 * built by hand from the intent the list recorded, because Robolectric only records started
 * activities and never launches them.
 */
package br.gov.sp.procon.ranking.pesquisa;

import static br.gov.sp.procon.ranking.pesquisa.PesquisaEmpresasTest.abrir;
import static br.gov.sp.procon.ranking.pesquisa.PesquisaEmpresasTest.linha;
import static br.gov.sp.procon.ranking.pesquisa.PesquisaEmpresasTest.texto;
import static br.gov.sp.procon.ranking.support.AppTest.startServer;
import static br.gov.sp.procon.ranking.support.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.EviteSitesActivity;
import br.gov.sp.procon.ranking.activity.EviteSitesDetalheActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sites to avoid: the list with its update date, the filter by name or site, a site's detail. */
@RunWith(RobolectricTestRunner.class)
public class EviteSitesTest {

    @Before
    public void servidor() {
        startServer();
    }

    @Test
    public void listaFiltraEAbreODetalhe() {
        EviteSitesActivity tela = Robolectric.buildActivity(EviteSitesActivity.class).setup().get();
        ListView lv = tela.findViewById(R.id.lvEviteSites);
        // The adapter is null until the list has loaded, so reading the header or count before
        // this wait would fail or see nothing.
        waitUntil(() -> lv.getAdapter() != null);
        assertEquals("Última atualização: 10/12/2026", texto(tela, R.id.txtUltimaAtualizacao));
        assertEquals(3, lv.getAdapter().getCount());
        TextView situacao = linha(lv, 0).findViewById(R.id.txtSituacao);
        assertEquals("NO AR", situacao.getText().toString());
        // The status colour is checked as a resolved colour integer, so a row showing the right
        // text in the wrong colour still fails.
        assertEquals(tela.getResources().getColor(R.color.no_ar), situacao.getCurrentTextColor());

        ((EditText) tela.findViewById(R.id.edtTextTest)).setText("joao");
        // The count drops from 3 to 1 only after the filter has run, hence the wait instead of an
        // immediate check.
        waitUntil(() -> lv.getAdapter().getCount() == 1);
        assertEquals("www.celularesbaratos-sp.com.br", texto(linha(lv, 0), R.id.txtSite));

        // After filtering, row 0 is the one left by the filter, not the "NO AR" row checked above.
        lv.performItemClick(linha(lv, 0), 0, 0);
        Intent intent = shadowOf(tela).getNextStartedActivity();
        EviteSitesDetalheActivity detalhe = abrir(EviteSitesDetalheActivity.class, intent);
        assertEquals("JOÃO DA SILVA", texto(detalhe, R.id.txtNome));
        assertEquals("CPF: 123.456.789-09", texto(detalhe, R.id.txtCpfCnpj));
        assertEquals("Data de Inclusão: 20/01/2025", texto(detalhe, R.id.txtDataInclusao));
        TextView situacaoDetalhe = detalhe.findViewById(R.id.txtSituacao);
        assertEquals("FORA DO AR", situacaoDetalhe.getText().toString());
        // The detail uses the fora_do_ar colour, the counterpart of the no_ar colour the list row
        // was checked against.
        assertEquals(detalhe.getResources().getColor(R.color.fora_do_ar), situacaoDetalhe.getCurrentTextColor());
    }
}
