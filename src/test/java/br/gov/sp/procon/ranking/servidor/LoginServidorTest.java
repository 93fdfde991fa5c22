/*
 * Drives a sign-in end to end under Robolectric. It starts the local server and adds a user to its
 * store, opens LoginActivity from the drawer menu and types that user's credentials. A wrong
 * password must leave an error dialog with the screen still open. The right password must finish
 * the screen with result 200 and store a token that the server maps to the same user, after which
 * the drawer shows the signed-in menu and header.
 */
package br.gov.sp.procon.ranking.servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.ActionBarDrawerActivity;
import br.gov.sp.procon.ranking.activity.login.LoginActivity;
import br.gov.sp.procon.ranking.support.AppTest;
import br.gov.sp.procon.ranking.util.UserUtil;
import localserver.LocalServer;
import localserver.Store;

/** Sign-in over the wire: the drawer's "Entrar" -> LoginActivity -> LoginTask -> the local server behind procon.server. */
@RunWith(RobolectricTestRunner.class)
public class LoginServidorTest {

    @Test
    public void signsInAUserTheServerHoldsAfterRefusingAWrongPassword() {
        // Has to come first: it sets procon.server, the address the app's calls go to, before the
        // server's store is filled or any screen is built.
        AppTest.startServer();
        // The returned user is kept so the token check can compare the very object the server
        // resolves.
        Store.User ana = LocalServer.store().addUser("Ana Souza", "ana.souza@exemplo.com.br", "segredo1");
        ActivityController<ActionBarDrawerActivity> controller = Robolectric.buildActivity(ActionBarDrawerActivity.class).setup();
        ActionBarDrawerActivity home = controller.get();
        NavigationView navigation = home.findViewById(R.id.navigation_view);
        Menu menu = navigation.getMenu();
        menu.performIdentifierAction(R.id.entrar, 0);
        // Robolectric records the intent instead of launching the screen, so LoginActivity is then
        // built by hand from that same intent.
        Intent pedido = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), pedido.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, pedido).setup().get();

        ((EditText) login.findViewById(R.id.et_username)).setText("ana.souza@exemplo.com.br");
        ((EditText) login.findViewById(R.id.et_password)).setText("segredo2");
        login.findViewById(R.id.btn_entrar).performClick();
        // The login runs as an AsyncTask on a real thread, so the main looper is idled until its
        // posted result shows the dialog.
        AppTest.waitUntil(() -> AppTest.latestDialogMessage() != null);
        assertEquals("O usuário ou a senha estão incorretos.", AppTest.latestDialogMessage());
        // A refused login keeps the screen open, so the same activity is reused for the second
        // attempt.
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_password)).setText("segredo1");
        login.findViewById(R.id.btn_entrar).performClick();
        AppTest.waitUntil(login::isFinishing);
        // 200 is the result code the login screen hands back to its caller on success.
        assertEquals(200, shadowOf(login).getResultCode());
        // assertSame, not assertEquals: the token stored in the app must map, in the server's
        // tokens table, to the exact user added above.
        assertSame(ana, LocalServer.store().tokens.get(new UserUtil(home).getUserLogado().getAccessToken()));

        // The drawer goes through pause and resume before its menu and header are checked, so they
        // reflect the user the login stored.
        controller.pause().resume();
        assertTrue(menu.findItem(R.id.sair).isVisible());
        assertFalse(menu.findItem(R.id.entrar).isVisible());
        assertEquals("Ana Souza", ((TextView) navigation.getHeaderView(0).findViewById(R.id.username)).getText().toString());
        assertEquals("ana.souza@exemplo.com.br", ((TextView) navigation.getHeaderView(0).findViewById(R.id.useremail)).getText().toString());
    }
}
