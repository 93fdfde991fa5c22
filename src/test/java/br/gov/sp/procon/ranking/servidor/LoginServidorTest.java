package br.gov.sp.procon.ranking.servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.support.AppTest;
import br.gov.sp.procon.ranking.util.UserUtil;
import localserver.LocalServer;
import localserver.Store;

/** Sign-in over the wire (issue 3): UserUtil.autenticaUsuario -> LoginTask -> the local server behind procon.server. */
@RunWith(RobolectricTestRunner.class)
public class LoginServidorTest {

    @Test
    public void signsInAUserTheServerHoldsAndRefusesAWrongPassword() {
        AppTest.startServer();
        Store.User ana = LocalServer.store().addUser("Ana Souza", "ana.souza@exemplo.com.br", "segredo1");
        UserUtil userUtil = new UserUtil(Robolectric.buildActivity(Activity.class).setup().get());

        LoginRes recusado = entrar(userUtil, "ana.souza@exemplo.com.br", "segredo2");
        assertEquals(400, recusado.getStatusCode());
        assertEquals("O usuário ou a senha estão incorretos.", recusado.getMensagem());

        LoginRes res = entrar(userUtil, "ana.souza@exemplo.com.br", "segredo1");
        assertEquals(200, res.getStatusCode());
        userUtil.saveUsuarioLogado(res.getUsuario());
        Usuario logado = userUtil.getUserLogado();
        assertEquals("Ana Souza", logado.getName());
        assertEquals("ana.souza@exemplo.com.br", logado.getEmail());
        assertEquals(String.valueOf(ana.idUsuarioInternet), logado.getIdUsuarioInternet());
        assertEquals("0", logado.getIdConsumidor());
        assertSame(ana, LocalServer.store().tokens.get(logado.getAccessToken()));
    }

    private static LoginRes entrar(UserUtil userUtil, String email, String senha) {
        LoginRes[] res = new LoginRes[1];
        userUtil.autenticaUsuario(email, senha, r -> res[0] = r);
        AppTest.waitUntil(() -> res[0] != null);
        return res[0];
    }
}
