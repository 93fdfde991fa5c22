/*
 * Checks the app's start under Robolectric. The splash must hand over to the drawer screen within
 * its time window, and leaving the splash early must start nothing. The drawer must show its
 * six-item grid in the signed-out state. A first start must also fill the local database with the
 * consumer code.
 */
package br.gov.sp.procon.ranking.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.ActionBarDrawerActivity;
import br.gov.sp.procon.ranking.activity.DefaultActivity;
import br.gov.sp.procon.ranking.dao.ArtigoDAO;
import br.gov.sp.procon.ranking.dao.CdcDAO;
import br.gov.sp.procon.ranking.support.AppTest;

/**
 * Robolectric only records started intents, so each test builds the next activity itself.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOverToTheDrawerWithTheGridAndTheMenu() {
        AppTest.startServer();
        DefaultActivity splash = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // 2500 ms in, the splash has started nothing yet; peek leaves the queue untouched for the
        // next check.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // 600 ms more brings the total to 3100 ms, so the hand-over must fall after 2500 ms and by
        // 3100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActionBarDrawerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActionBarDrawerActivity home = Robolectric.buildActivity(ActionBarDrawerActivity.class, next).setup().get();
        // The grid is filled asynchronously, so the test waits until it holds all 6 items.
        AppTest.waitUntil(() -> ((GridView) home.findViewById(R.id.gridViewMenu)).getCount() == 6);
        GridView grid = home.findViewById(R.id.gridViewMenu);
        // Asks the adapter for a fresh view of item 0 rather than reading a child of the grid,
        // which need not be laid out.
        assertEquals("Tire suas dúvidas", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_text)).getText().toString());

        Menu menu = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
        assertTrue(menu.findItem(R.id.home).isChecked());
        assertTrue(menu.findItem(R.id.entrar).isVisible());
        assertFalse(menu.findItem(R.id.sair).isVisible());
    }

    @Test
    public void splashLeftBeforeThreeSecondsOpensNothing() {
        // The splash is destroyed before the looper runs, and 3100 ms covers the point where the
        // hand-over would fire, so the pending start must have been dropped.
        DefaultActivity splash = Robolectric.buildActivity(DefaultActivity.class).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstStartLoadsTheConsumerCodeIntoTheDatabase() {
        ActionBarDrawerActivity home = Robolectric.buildActivity(ActionBarDrawerActivity.class).setup().get();
        // The drawer screen is built without the splash or the server. It waits until
        // BANCO_POPULADO in the CDC_PROCON preferences is "1"; a missing key reads as "", meaning
        // not yet populated.
        AppTest.waitUntil(() -> "1".equals(home.getSharedPreferences("CDC_PROCON", 0).getString("BANCO_POPULADO", "")));
        // Spot-checks one chapter and one article by their codes to show the load reached the
        // database.
        assertEquals("Disposições Gerais", new CdcDAO(home).getCdcByCodigo("titulo_I_capitulo_I").getDescricaocompleta());
        assertEquals("Art. 2º", new ArtigoDAO(home).getArtigoByCodigo("artigo_2").getDescricao());
    }
}
