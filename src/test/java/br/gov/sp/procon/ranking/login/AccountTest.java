package br.gov.sp.procon.ranking.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.login.AlterarEmailActivity;
import br.gov.sp.procon.ranking.activity.login.AlterarSenhaActivity;
import br.gov.sp.procon.ranking.activity.login.CadastroDadosPessoaisActivity;
import br.gov.sp.procon.ranking.activity.login.CadastroEnderecoPessoalActivity;
import br.gov.sp.procon.ranking.activity.login.CadastroFracoActivity;
import br.gov.sp.procon.ranking.activity.login.EsqueciSenhaActivity;
import br.gov.sp.procon.ranking.activity.login.LoginActivity;
import br.gov.sp.procon.ranking.activity.login.MeuCadastroActivity;
import br.gov.sp.procon.ranking.enums.TipoCadastroEnum;
import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.support.AppTest;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import localserver.LocalServer;
import localserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static int contador;

    @Before
    public void setUp() {
        AppTest.startServer();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static void digita(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String erro(Activity activity, int id) {
        CharSequence erro = ((TextInputLayout) activity.findViewById(id)).getError();
        return erro == null ? null : erro.toString();
    }

    private static Usuario logado() {
        return new UserUtil(RuntimeEnvironment.getApplication()).getUserLogado();
    }

    /** A user of the server (new e-mail each time) signed in through the login screen. */
    private static Store.User entra() {
        Store.User user = LocalServer.store().addUser("Ana Souza", "ana" + (++contador) + "@exemplo.com.br", "segredo1");
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("TIPO_CADASTRO_ENUM_PARAM", TipoCadastroEnum.FRACO));
        digita(login, R.id.et_username, user.email);
        digita(login, R.id.et_password, user.senha);
        login.findViewById(R.id.btn_entrar).performClick();
        AppTest.waitUntil(login::isFinishing);
        assertEquals(200, shadowOf(login).getResultCode());
        return user;
    }

    /** Job 2: the e-mail typed on the login screen goes to "Esqueci senha"; the server knows it; both screens close with 200. */
    @Test
    public void esqueciSenhaPelaTelaDeLogin() {
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("TIPO_CADASTRO_ENUM_PARAM", TipoCadastroEnum.FRACO));
        digita(login, R.id.et_username, "maria@exemplo.com.br");
        login.findViewById(R.id.btn_esqueci_senha).performClick();
        Intent pedido = shadowOf(login).getNextStartedActivity();
        assertEquals("maria@exemplo.com.br", pedido.getStringExtra("EMAIL_PARAM"));

        EsqueciSenhaActivity esqueci = start(EsqueciSenhaActivity.class, pedido);
        assertEquals("maria@exemplo.com.br", texto(esqueci, R.id.et_email));
        esqueci.findViewById(R.id.btn_enviar).performClick();
        AppTest.waitUntil(esqueci::isFinishing);
        assertEquals(200, shadowOf(esqueci).getResultCode());

        shadowOf(login).receiveResult(pedido, 200, null);
        assertTrue(login.isFinishing());
        assertEquals(200, shadowOf(login).getResultCode());
    }

    /** Job 2, refused: an unknown e-mail shows the server's answer and the screen stays. */
    @Test
    public void esqueciSenhaDeEmailDesconhecido() {
        EsqueciSenhaActivity esqueci = start(EsqueciSenhaActivity.class);
        esqueci.findViewById(R.id.btn_enviar).performClick();
        assertEquals("Informe o e-mail cadastrado", erro(esqueci, R.id.il_email));

        digita(esqueci, R.id.et_email, "ninguem@exemplo.com.br");
        esqueci.findViewById(R.id.btn_enviar).performClick();
        AppTest.waitUntil(() -> AppTest.latestDialogMessage() != null);
        assertEquals("O e-mail ninguem@exemplo.com.br não está cadastrado.", AppTest.latestDialogMessage());
        assertTrue(!esqueci.isFinishing());
    }

    /** Job 3: simple sign-up, then the app signs in with it. */
    @Test
    public void cadastroSimplesEntraNoAplicativo() {
        CadastroFracoActivity cadastro = start(CadastroFracoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CadastroFracoActivity.class).putExtra("TIPO_CADASTRO_ENUM_PARAM", TipoCadastroEnum.FRACO));
        digita(cadastro, R.id.et_username, "Carlos Alberto Nunes");
        digita(cadastro, R.id.et_email, "carlos@exemplo.com.br");
        digita(cadastro, R.id.et_email_confirmar, "carlos@exemplo.com.br");
        digita(cadastro, R.id.et_password, "minhasenha");
        digita(cadastro, R.id.et_confirm_password, "minhasenha");
        cadastro.findViewById(R.id.btn_cadastrar).performClick();
        AppTest.waitUntil(cadastro::isFinishing);

        assertEquals(200, shadowOf(cadastro).getResultCode());
        assertEquals("minhasenha", LocalServer.store().userByEmail("carlos@exemplo.com.br").senha);
        assertEquals("carlos@exemplo.com.br", logado().getEmail());
        assertEquals("0", logado().getIdConsumidor());
    }

    /** Job 3, refused: the two passwords differ. */
    @Test
    public void cadastroSimplesComSenhasDiferentes() {
        CadastroFracoActivity cadastro = start(CadastroFracoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CadastroFracoActivity.class).putExtra("TIPO_CADASTRO_ENUM_PARAM", TipoCadastroEnum.FRACO));
        digita(cadastro, R.id.et_username, "Carlos Alberto Nunes");
        digita(cadastro, R.id.et_email, "carlos2@exemplo.com.br");
        digita(cadastro, R.id.et_email_confirmar, "carlos2@exemplo.com.br");
        digita(cadastro, R.id.et_password, "minhasenha");
        digita(cadastro, R.id.et_confirm_password, "outrasenha");
        cadastro.findViewById(R.id.btn_cadastrar).performClick();

        assertEquals("As senhas não conferem", erro(cadastro, R.id.il_confirm_password));
        assertEquals(null, LocalServer.store().userByEmail("carlos2@exemplo.com.br"));
    }
}
