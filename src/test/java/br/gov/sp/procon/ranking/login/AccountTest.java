/*
 * Robolectric tests cover sign-in, password recovery, simple and full registration, profile
 * editing, password and e-mail changes, and the navigation drawer, all against a local server
 * whose Store the tests seed and inspect directly. setUp starts the server before each test. entra
 * and registrado create server users with e-mails made unique by a shared counter, and entra signs
 * in through LoginActivity so that UserUtil then reports a logged-in user. Helpers type into
 * fields, read texts and TextInputLayout errors, pick dates in the date picker fragment, choose
 * spinner entries by label, and tap the CEP search icon with synthetic touches. Work runs
 * asynchronously, so tests poll with AppTest.waitUntil or idle the main looper before they assert,
 * and they hand activity results back by hand with receiveResult.
 */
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
import androidx.viewpager.widget.ViewPager;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.ActionBarDrawerActivity;
import br.gov.sp.procon.ranking.activity.ProblemaAplicativoActivity;
import br.gov.sp.procon.ranking.activity.login.AlterarEmailActivity;
import br.gov.sp.procon.ranking.activity.login.AlterarSenhaActivity;
import br.gov.sp.procon.ranking.activity.login.CadastroDadosPessoaisActivity;
import br.gov.sp.procon.ranking.activity.login.CadastroEnderecoPessoalActivity;
import br.gov.sp.procon.ranking.activity.login.CadastroFracoActivity;
import br.gov.sp.procon.ranking.activity.login.CadastroViewPagerActivity;
import br.gov.sp.procon.ranking.activity.login.EsqueciSenhaActivity;
import br.gov.sp.procon.ranking.activity.login.LoginActivity;
import br.gov.sp.procon.ranking.activity.login.MeuCadastroActivity;
import br.gov.sp.procon.ranking.activity.reclamacao.IdentificacaoActivity;
import br.gov.sp.procon.ranking.enums.TipoCadastroEnum;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.fragments.OuvidoriaFragment;
import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.support.AppTest;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.viewpagerindicator.CirclePageIndicator;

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

    /**
     * The counter is shared by entra and registrado and is never reset, so every user gets a fresh
     * e-mail within a run; for example, entra then registrado gives ana1 and then bia2.
     */
    private static int contador;

    @Before
    public void setUp() {
        // This runs before every test, so each test finds the local server up.
        AppTest.startServer();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> type) {
        // An explicit Intent naming the class, with no extras, for screens that need none.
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
        // Returns null when no error is shown, so tests can assert that no error is present.
        return erro == null ? null : erro.toString();
    }

    private static Usuario logado() {
        // Reads the user the app stored as signed in, or null after sign-out or before any
        // sign-in.
        return new UserUtil(RuntimeEnvironment.getApplication()).getUserLogado();
    }

    /** A user of the server (new e-mail each time) signed in through the login screen. */
    private static Store.User entra() {
        // The server user must exist before the login form is sent, and its stored e-mail and
        // password are what the form types.
        Store.User user = LocalServer.store().addUser("Ana Souza", "ana" + (++contador) + "@exemplo.com.br", "segredo1");
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("TIPO_CADASTRO_ENUM_PARAM", TipoCadastroEnum.FRACO));
        digita(login, R.id.et_username, user.email);
        digita(login, R.id.et_password, user.senha);
        login.findViewById(R.id.btn_entrar).performClick();
        AppTest.waitUntil(login::isFinishing);
        // Successful sign-in ends the login screen with the code 200, not Activity.RESULT_OK.
        assertEquals(200, shadowOf(login).getResultCode());
        return user;
    }

    /** The e-mail typed on the login screen goes to "Esqueci senha"; the server's message shows and OK returns to the login form. */
    @Test
    public void esqueciSenhaPelaTelaDeLogin() {
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("TIPO_CADASTRO_ENUM_PARAM", TipoCadastroEnum.FRACO));
        digita(login, R.id.et_username, "maria@exemplo.com.br");
        login.findViewById(R.id.btn_esqueci_senha).performClick();
        // The e-mail typed on the login screen travels to the next screen as EMAIL_PARAM.
        Intent pedido = shadowOf(login).getNextStartedActivity();
        assertEquals("maria@exemplo.com.br", pedido.getStringExtra("EMAIL_PARAM"));

        EsqueciSenhaActivity esqueci = start(EsqueciSenhaActivity.class, pedido);
        assertEquals("maria@exemplo.com.br", texto(esqueci, R.id.et_email));
        esqueci.findViewById(R.id.btn_enviar).performClick();
        AppTest.waitUntil(() -> AppTest.latestDialogMessage() != null);
        assertEquals("Enviamos para maria@exemplo.com.br as instruções para criar uma nova senha.", AppTest.latestDialogMessage());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the main looper lets the dismiss handler run and finish the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(esqueci.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(esqueci).getResultCode());

        // The cancelled result is handed back by hand, and the login screen stays open with nobody
        // signed in.
        shadowOf(login).receiveResult(pedido, Activity.RESULT_CANCELED, null);
        assertTrue(!login.isFinishing());
        assertEquals(null, logado());
    }

    /** "Esqueci senha", refused: an unknown e-mail shows the server's answer and the screen stays. */
    @Test
    public void esqueciSenhaDeEmailDesconhecido() {
        EsqueciSenhaActivity esqueci = start(EsqueciSenhaActivity.class);
        // With the field empty, the screen refuses locally and shows the field error.
        esqueci.findViewById(R.id.btn_enviar).performClick();
        assertEquals("Informe o e-mail cadastrado", erro(esqueci, R.id.il_email));

        digita(esqueci, R.id.et_email, "ninguem@exemplo.com.br");
        esqueci.findViewById(R.id.btn_enviar).performClick();
        AppTest.waitUntil(() -> AppTest.latestDialogMessage() != null);
        assertEquals("O e-mail ninguem@exemplo.com.br não está cadastrado.", AppTest.latestDialogMessage());
        assertTrue(!esqueci.isFinishing());
    }

    /** Simple sign-up, then the app signs in with it. */
    @Test
    public void cadastroSimplesEntraNoAplicativo() {
        // The confirmation matches the password, so the form goes through.
        CadastroFracoActivity cadastro = cadastroSimples("carlos@exemplo.com.br", "minhasenha");
        AppTest.waitUntil(cadastro::isFinishing);

        assertEquals(200, shadowOf(cadastro).getResultCode());
        // The password is read from the server's own record, proving the sign-up reached it.
        assertEquals("minhasenha", LocalServer.store().userByEmail("carlos@exemplo.com.br").senha);
        assertEquals("carlos@exemplo.com.br", logado().getEmail());
        // After a simple sign-up the consumer id is "0"; cadastroCompletoDeCpfNovo checks that it
        // changes once the full registration is done.
        assertEquals("0", logado().getIdConsumidor());
    }

    /** Simple sign-up, refused: the two passwords differ. */
    @Test
    public void cadastroSimplesComSenhasDiferentes() {
        CadastroFracoActivity cadastro = cadastroSimples("carlos2@exemplo.com.br", "outrasenha");

        // The mismatch is caught on the form, and no server user is created for that e-mail.
        assertEquals("As senhas não conferem", erro(cadastro, R.id.il_confirm_password));
        assertEquals(null, LocalServer.store().userByEmail("carlos2@exemplo.com.br"));
    }

    /** Fills the simple sign-up form with the password "minhasenha" and the given confirmation, and sends it. */
    private static CadastroFracoActivity cadastroSimples(String email, String confirmacao) {
        CadastroFracoActivity cadastro = start(CadastroFracoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CadastroFracoActivity.class).putExtra("TIPO_CADASTRO_ENUM_PARAM", TipoCadastroEnum.FRACO));
        digita(cadastro, R.id.et_username, "Carlos Alberto Nunes");
        digita(cadastro, R.id.et_email, email);
        digita(cadastro, R.id.et_email_confirmar, email);
        digita(cadastro, R.id.et_password, "minhasenha");
        digita(cadastro, R.id.et_confirm_password, confirmacao);
        cadastro.findViewById(R.id.btn_cadastrar).performClick();
        return cadastro;
    }

    /** Picks the date in the DatePickerFragment the click on the field opened. */
    private static void escolheData(FragmentActivity activity, View campo, int ano, int mes0, int dia) {
        campo.performClick();
        // Idling lets the fragment transaction commit, so findFragmentByTag can find the picker.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("datePickerNascimento");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // mes0 is zero-based as in DatePicker, so 2 means March, giving 15/03/1990 in the field.
        dialog.updateDate(ano, mes0, dia);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the date listener write the chosen date into the field.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void seleciona(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Entries are compared by their toString and the first equal one is selected; if none
            // matches, the test fails with an AssertionError naming the label.
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(item + " not in the list");
    }

    /** Taps the search icon at the right end of the CEP field. */
    private static void tocaIconeCep(EditText cep) {
        // x is one pixel left of getRight, where the field's trailing icon sits; a DOWN and an UP
        // at the same point form a tap that the field's touch handling picks up.
        float x = cep.getRight() - 1;
        long t = SystemClock.uptimeMillis();
        cep.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        cep.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /**
     * Full registration of a CPF unknown to the server, asked for by the special-service identification: personal
     * data with the name typed, address by CEP, phones with area code, a free-text disability, a new sign-in, and the
     * result back to the caller.
     */
    @Test
    public void cadastroCompletoDeCpfNovo() {
        // The full registration is attached to this signed-in user, whose consumer id is checked
        // at the end.
        Store.User user = entra();
        ActionBarDrawerActivity home = start(ActionBarDrawerActivity.class);
        tocaNoMenu(home, R.id.meucadastro);
        Intent meuCadastro = shadowOf(home).getNextStartedActivity();
        // A signed-in user with no consumer record is sent by "Meu cadastro" to the personal-data
        // step; compare the MeuCadastroActivity check further down.
        assertEquals(CadastroDadosPessoaisActivity.class.getName(), meuCadastro.getComponent().getClassName());
        // For the special-service type, the identification screen starts step 1 on its own; passo1
        // is kept so its result can be returned at the end.
        IdentificacaoActivity identificacao = start(IdentificacaoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                IdentificacaoActivity.class).putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.ATENDIMENTOESPECIAL));
        Intent passo1 = shadowOf(identificacao).getNextStartedActivity();
        CadastroDadosPessoaisActivity dados = start(CadastroDadosPessoaisActivity.class, passo1);
        Spinner tipos = dados.findViewById(R.id.sp_tipo_deficiencia);
        AppTest.waitUntil(() -> tipos.getAdapter() != null);
        // Seven disability types are loaded asynchronously into the spinner.
        assertEquals(7, tipos.getCount());

        digita(dados, R.id.et_cpf, "11144477735");
        // The CPF field applies its mask while the digits are typed.
        assertEquals("111.444.777-35", texto(dados, R.id.et_cpf));
        dados.findViewById(R.id.btnPesquisa).performClick();
        // The lookup of an unknown CPF reveals an empty data section for typing.
        AppTest.waitUntil(() -> dados.findViewById(R.id.llDados).getVisibility() == View.VISIBLE);

        digita(dados, R.id.et_rg, "22.333.444-5");
        digita(dados, R.id.et_orgao_emissor, "SSP");
        seleciona(dados, R.id.spEstado, "São Paulo");
        // Month 2 is March, so the field shows 15/03/1990 and the server later stores 1990-03-15.
        escolheData(dados, dados.findViewById(R.id.et_data_nasc), 1990, 2, 15);
        assertEquals("15/03/1990", texto(dados, R.id.et_data_nasc));
        ((RadioButton) dados.findViewById(R.id.rb_feminino)).setChecked(true);
        ((RadioButton) dados.findViewById(R.id.rb_femininidade)).setChecked(true);
        digita(dados, R.id.et_username, "Ana Maria Souza");
        ((Switch) dados.findViewById(R.id.sw_portador_deficiencia)).setChecked(true);
        // Choosing "Outro" calls for the free-text disability typed next.
        seleciona(dados, R.id.sp_tipo_deficiencia, "Outro");
        digita(dados, R.id.et_outra_deficiencia, "Daltonismo");
        dados.findViewById(R.id.btnProximo).performClick();
        Intent passo2 = shadowOf(dados).getNextStartedActivity();
        assertEquals(CadastroEnderecoPessoalActivity.class.getName(), passo2.getComponent().getClassName());

        CadastroEnderecoPessoalActivity endereco = start(CadastroEnderecoPessoalActivity.class, passo2);
        digita(endereco, R.id.et_cep, "01310100");
        tocaIconeCep(endereco.findViewById(R.id.et_cep));
        // The CEP lookup fills the street and district asynchronously.
        AppTest.waitUntil(() -> texto(endereco, R.id.et_logradouro).equals("Avenida Paulista"));
        assertEquals("Bela Vista", texto(endereco, R.id.et_bairro));
        digita(endereco, R.id.et_numero, "900");
        // Area code and number are stored joined: 19 and 32321000 become "1932321000" on the
        // server.
        digita(endereco, R.id.et_ddd_telefone_fixo, "19");
        digita(endereco, R.id.et_numero_telefone_fixo, "32321000");
        digita(endereco, R.id.et_ddd_celular, "11");
        digita(endereco, R.id.et_numero_celular, "912345678");
        endereco.findViewById(R.id.btnFinalizar).performClick();
        AppTest.waitUntil(endereco::isFinishing);
        // Android hands the result of the activity that ends the chain when step 1 forwarded it.
        Activity resposta = (passo2.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 ? endereco : dados;
        // The identification screen must stay open after receiving the result.
        shadowOf(identificacao).receiveResult(passo1, shadowOf(resposta).getResultCode(), null);
        assertTrue(!identificacao.isFinishing());

        // The stored record is looked up by the unformatted CPF digits.
        JsonObject consumidor = LocalServer.store().collection("consumidores").find("cpf", "11144477735");
        assertEquals(user.idConsumidor, consumidor.get("idConsumidor").getAsInt());
        assertEquals("Ana Maria Souza", consumidor.get("nome").getAsString());
        // The server keeps dates as ISO year-month-day, while the form uses day/month/year.
        assertEquals("1990-03-15", consumidor.get("dataNascimento").getAsString());
        assertEquals("Daltonismo", consumidor.get("outroTipoDeficiencia").getAsString());
        assertEquals("900", consumidor.get("numero").getAsString());
        assertEquals("1932321000", consumidor.get("telefone").getAsString());
        assertEquals("11912345678", consumidor.get("celular").getAsString());
        // The signed-in user now carries the new consumer id instead of "0".
        assertEquals(String.valueOf(user.idConsumidor), logado().getIdConsumidor());
        assertNotEquals("0", logado().getIdConsumidor());
        tocaNoMenu(home, R.id.meucadastro);
        Intent meu = shadowOf(home).getNextStartedActivity();
        // With a consumer on record, the same menu item now opens MeuCadastroActivity.
        assertEquals(MeuCadastroActivity.class.getName(), meu.getComponent().getClassName());
        MeuCadastroActivity tela = start(MeuCadastroActivity.class, meu);
        Spinner tipoMeu = tela.findViewById(R.id.sp_tipo_deficiencia);
        AppTest.waitUntil(() -> tipoMeu.getAdapter() != null && texto(tela, R.id.et_outra_deficiencia).equals("Daltonismo"));
        assertEquals("Outro", tipoMeu.getSelectedItem().toString());
        // The stored "1932321000" is shown masked as (19)3232-1000.
        assertEquals("(19)3232-1000", texto(tela, R.id.et_telefone));
        digita(tela, R.id.et_outra_deficiencia, "Acromatopsia");
        tela.findViewById(R.id.btn_atualizar_dados).performClick();
        AppTest.waitUntil(() -> shadowOf(tela).getResultCode() == 200);
        // The object fetched earlier is read again, so this passes only because the store updated
        // that record in place.
        assertEquals("Acromatopsia", consumidor.get("outroTipoDeficiencia").getAsString());
    }

    /** The "Confirmar Data de Nascimento" dialog the CPF lookup opens (not the task's progress dialog, nor an older one). */
    private static android.app.AlertDialog dialogoDeData(android.app.Dialog anterior) {
        // The wait skips the previous dialog and any dialog without edit1, such as the progress
        // dialog, so it returns only the date-confirmation dialog.
        AppTest.waitUntil(() -> ShadowDialog.getLatestDialog() != anterior && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edit1) != null);
        return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Full registration of a CPF the server knows: the birth date confirms it and the form is filled from it (disability type too). */
    @Test
    public void cadastroCompletoDeCpfConhecidoConfirmaNascimento() {
        entra();
        CadastroDadosPessoaisActivity dados = start(CadastroDadosPessoaisActivity.class);
        Spinner tipos = dados.findViewById(R.id.sp_tipo_deficiencia);
        AppTest.waitUntil(() -> tipos.getAdapter() != null);
        digita(dados, R.id.et_cpf, "52998224725");
        dados.findViewById(R.id.btnPesquisa).performClick();
        android.app.AlertDialog confirmar = dialogoDeData(null);

        // Month 4 is May, so this picks 20/05/1981, a year off the stored birth date of 1980.
        escolheData(dados, confirmar.findViewById(R.id.edit1), 1981, 4, 20);
        confirmar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A wrong date shows this message and keeps the data section hidden.
        assertEquals("A data informada não confere com a data de nascimento cadastrada", AppTest.latestDialogMessage());
        assertEquals(View.GONE, dados.findViewById(R.id.llDados).getVisibility());

        dados.findViewById(R.id.btnPesquisa).performClick();
        // Passing the old dialog makes the wait hold out for the new one the second lookup opens.
        android.app.AlertDialog outra = dialogoDeData(confirmar);
        escolheData(dados, outra.findViewById(R.id.edit1), 1980, 4, 20);
        outra.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dados.findViewById(R.id.llDados).getVisibility());
        // The name is shown exactly as the server stores it, trailing space included.
        assertEquals("José Pereira Lima ", texto(dados, R.id.et_username));
        assertEquals("12.345.678-9", texto(dados, R.id.et_rg));
        assertEquals("SSP", texto(dados, R.id.et_orgao_emissor));
        assertEquals("Minas Gerais", ((Spinner) dados.findViewById(R.id.spEstado)).getSelectedItem().toString());
        assertEquals("20/05/1980", texto(dados, R.id.et_data_nasc));
        // The disability type is selected from the server record as well.
        assertEquals("Auditiva", tipos.getSelectedItem().toString());
    }

    /** Full registration, refused: an invalid CPF is not looked up. */
    @Test
    public void cadastroCompletoRecusaCpfInvalido() {
        entra();
        CadastroDadosPessoaisActivity dados = start(CadastroDadosPessoaisActivity.class);
        // These digits fail the CPF check, so no lookup is made and the data section stays hidden.
        digita(dados, R.id.et_cpf, "12345678900");
        dados.findViewById(R.id.btnPesquisa).performClick();
        assertEquals("Informe um CPF válido", erro(dados, R.id.il_cpf));
        assertEquals(View.GONE, dados.findViewById(R.id.llDados).getVisibility());
    }

    /** A user with a consumer registered on the server (as the full registration leaves it). */
    private static Store.User registrado() {
        Store.User user = LocalServer.store().addUser("Beatriz Ramos", "bia" + (++contador) + "@exemplo.com.br", "segredo2");
        JsonObject c = new JsonObject();
        c.addProperty("nome", "Beatriz Ramos");
        c.addProperty("cpf", "39053344705");
        // sexo and genero are numeric codes, and 2 shows as rb_feminino checked in "Meu cadastro".
        c.addProperty("sexo", 2);
        c.addProperty("genero", 2);
        c.addProperty("rg", "");
        // Stored as ISO and expected on the form as 09/08/1975.
        c.addProperty("dataNascimento", "1975-08-09");
        c.addProperty("possuiDeficiencia", false);
        c.addProperty("cep", "01001-000");
        c.addProperty("logradouro", "Praça da Sé");
        c.addProperty("numero", "10");
        c.addProperty("bairro", "Sé");
        c.addProperty("cidade", "São Paulo");
        c.addProperty("uf", "SP");
        c.addProperty("celular", "(11)98888-7777");
        // This field ties the consumer record to the server user.
        c.addProperty("idUsuarioInternet", user.idUsuarioInternet);
        // add assigns the idConsumidor key; it is copied onto the user so tests and the sign-in
        // can find the record.
        user.idConsumidor = LocalServer.store().collection("consumidores").add("idConsumidor", c).get("idConsumidor").getAsInt();
        return user;
    }

    /** "Meu cadastro" loads the consumer; the user edits it and saves. */
    @Test
    public void meuCadastroCarregaEAtualiza() {
        Store.User user = registrado();
        // The login is typed out here instead of using entra, because entra would create a
        // different user.
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("TIPO_CADASTRO_ENUM_PARAM", TipoCadastroEnum.FRACO));
        digita(login, R.id.et_username, user.email);
        digita(login, R.id.et_password, user.senha);
        login.findViewById(R.id.btn_entrar).performClick();
        AppTest.waitUntil(login::isFinishing);

        MeuCadastroActivity meu = start(MeuCadastroActivity.class);
        // The form fills asynchronously, so the wait uses the name as its signal that loading is
        // done.
        AppTest.waitUntil(() -> texto(meu, R.id.et_nomeCompleto).equals("Beatriz Ramos"));
        assertEquals("09/08/1975", texto(meu, R.id.et_data_nasc));
        assertEquals(user.email, texto(meu, R.id.et_email));
        assertTrue(((RadioButton) meu.findViewById(R.id.rb_feminino)).isChecked());

        digita(meu, R.id.et_nomeCompleto, "Beatriz Ramos Costa");
        digita(meu, R.id.et_numero, "250");
        meu.findViewById(R.id.btn_atualizar_dados).performClick();
        // A successful update sets result code 200.
        AppTest.waitUntil(() -> shadowOf(meu).getResultCode() == 200);

        JsonObject c = LocalServer.store().collection("consumidores").find("idConsumidor", user.idConsumidor);
        assertEquals("Beatriz Ramos Costa", c.get("nome").getAsString());
        assertEquals("250", c.get("numero").getAsString());
        // The untouched birth date goes back in ISO form, unchanged.
        assertEquals("1975-08-09", c.get("dataNascimento").getAsString());
    }

    /** Change of password: the wrong current one is refused (409), the right one stored, and the app signs in with the new one. */
    @Test
    public void alterarSenha() {
        Store.User user = entra();
        AlterarSenhaActivity tela = start(AlterarSenhaActivity.class);
        digita(tela, R.id.et_senha_atual, "errada1");
        digita(tela, R.id.et_nova_senha, "novasenha");
        digita(tela, R.id.et_confirmar_senha, "novasenha");
        tela.findViewById(R.id.btn_salvar).performClick();
        AppTest.waitUntil(() -> AppTest.latestDialogMessage() != null);
        // The server refuses the wrong current password, and the stored password stays as it was.
        assertEquals("Senha atual incorreta.", AppTest.latestDialogMessage());
        assertEquals("segredo1", user.senha);

        // The same screen is reused with the correct current password.
        digita(tela, R.id.et_senha_atual, "segredo1");
        digita(tela, R.id.et_nova_senha, "novasenha");
        digita(tela, R.id.et_confirmar_senha, "novasenha");
        tela.findViewById(R.id.btn_salvar).performClick();
        AppTest.waitUntil(() -> "Sua senha foi alterada com sucesso.".equals(AppTest.latestDialogMessage()));
        assertEquals("novasenha", user.senha);
        // The stored user is polled for before its password is read.
        AppTest.waitUntil(() -> logado() != null);
        assertEquals("novasenha", logado().getSenha());
        assertEquals(200, shadowOf(tela).getResultCode());
    }

    /** Change of e-mail; the app signs in again with the new e-mail. A mismatched confirmation is refused first. */
    @Test
    public void alterarEmail() {
        Store.User user = entra();
        AlterarEmailActivity tela = start(AlterarEmailActivity.class);
        digita(tela, R.id.et_novo_email, "ana.nova@exemplo.com.br");
        digita(tela, R.id.et_confirmar_email, "ana.outra@exemplo.com.br");
        tela.findViewById(R.id.btn_salvar_email).performClick();
        // The mismatch is refused on the form before any request is made.
        assertEquals("Os e-mails não conferem", erro(tela, R.id.il_confirmar_email));

        digita(tela, R.id.et_confirmar_email, "ana.nova@exemplo.com.br");
        tela.findViewById(R.id.btn_salvar_email).performClick();
        AppTest.waitUntil(() -> "Seu e-mail foi alterado com sucesso.".equals(AppTest.latestDialogMessage()));
        assertEquals("ana.nova@exemplo.com.br", user.email);
        AppTest.waitUntil(() -> logado() != null);
        assertEquals("ana.nova@exemplo.com.br", logado().getEmail());
        // The current-e-mail field shows the new address after the change.
        assertEquals("ana.nova@exemplo.com.br", texto(tela, R.id.et_email_atual));
    }

    /** The registration pager: personal data, Next, address by CEP, Finish sends the registration. */
    @Test
    public void cadastroPeloPaginador() {
        Store.User user = entra();
        CadastroViewPagerActivity pager = start(CadastroViewPagerActivity.class);
        ViewPager paginas = pager.findViewById(R.id.pager);
        assertTrue(pager.findViewById(R.id.indicator) instanceof CirclePageIndicator);
        // Fragment 0 of the pager is the personal-data page, and its view holds the same field ids
        // as the standalone screen.
        View dados = pager.getSupportFragmentManager().getFragments().get(0).getView();
        Spinner tipos = dados.findViewById(R.id.sp_tipo_deficiencia);
        AppTest.waitUntil(() -> tipos.getAdapter() != null);

        ((EditText) dados.findViewById(R.id.et_cpf)).setText("86288366757");
        dados.findViewById(R.id.btnPesquisa).performClick();
        AppTest.waitUntil(() -> dados.findViewById(R.id.llDados).getVisibility() == View.VISIBLE);
        // Month 10 is November, so the server stores 1985-11-02.
        escolheData(pager, dados.findViewById(R.id.et_data_nasc), 1985, 10, 2);
        ((EditText) dados.findViewById(R.id.et_username)).setText("Ana Souza");
        ((RadioButton) dados.findViewById(R.id.rb_feminino)).setChecked(true);
        pager.findViewById(R.id.tv_proximo).performClick();
        // Next moves the pager to page 1 and reveals the finish control.
        assertEquals(1, paginas.getCurrentItem());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.tv_finalizar).getVisibility());

        // Fragment 1 is the address page.
        View endereco = pager.getSupportFragmentManager().getFragments().get(1).getView();
        EditText cep = endereco.findViewById(R.id.et_cep);
        cep.setText("01001000");
        tocaIconeCep(cep);
        AppTest.waitUntil(() -> ((EditText) endereco.findViewById(R.id.et_logradouro)).getText().toString().equals("Praça da Sé"));
        ((EditText) endereco.findViewById(R.id.et_numero)).setText("12");
        pager.findViewById(R.id.tv_finalizar).performClick();
        AppTest.waitUntil(pager::isFinishing);

        JsonObject consumidor = LocalServer.store().collection("consumidores").find("cpf", "86288366757");
        assertEquals(user.idConsumidor, consumidor.get("idConsumidor").getAsInt());
        assertEquals("1985-11-02", consumidor.get("dataNascimento").getAsString());
        assertEquals("Praça da Sé", consumidor.get("logradouro").getAsString());
        assertEquals(String.valueOf(user.idConsumidor), logado().getIdConsumidor());
    }

    private static void tocaNoMenu(ActionBarDrawerActivity home, int item) {
        NavigationView nav = home.findViewById(R.id.navigation_view);
        // performIdentifierAction fires the item as if it were tapped; idling runs any work it
        // posts to the main looper.
        nav.getMenu().performIdentifierAction(item, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** "Sair" asks Sim/Não; Sim clears the stored user and the drawer shows the logged-out group. */
    @Test
    public void sairDoAplicativo() {
        Store.User user = entra();
        ActionBarDrawerActivity home = start(ActionBarDrawerActivity.class);
        NavigationView nav = home.findViewById(R.id.navigation_view);
        // A signed-in drawer shows "Sair" and the user's e-mail in its header.
        assertTrue(nav.getMenu().findItem(R.id.sair).isVisible());
        assertEquals(user.email, ((TextView) nav.getHeaderView(0).findViewById(R.id.useremail)).getText().toString());

        tocaNoMenu(home, R.id.sair);
        assertEquals("Deseja realmente sair do aplicativo?", AppTest.latestDialogMessage());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Confirming clears the stored user and switches the drawer to its logged-out items and
        // header.
        assertEquals(null, logado());
        assertTrue(nav.getMenu().findItem(R.id.entrar).isVisible());
        assertTrue(!nav.getMenu().findItem(R.id.sair).isVisible());
        assertEquals(View.GONE, nav.getHeaderView(0).findViewById(R.id.useremail).getVisibility());
    }

    /** The drawer's other items: the app-problem screen, the three browser links, Ouvidoria in the content. */
    @Test
    public void outrosItensDoMenu() {
        ActionBarDrawerActivity home = start(ActionBarDrawerActivity.class);
        tocaNoMenu(home, R.id.problemaAplicativo);
        Intent problema = shadowOf(home).getNextStartedActivity();
        assertEquals(ProblemaAplicativoActivity.class.getName(), problema.getComponent().getClassName());
        // Building the app-problem screen is enough to show it starts from that Intent.
        start(ProblemaAplicativoActivity.class, problema);

        tocaNoMenu(home, R.id.codDefesa);
        // These three items open the browser with fixed URLs, so only the Intent data is checked.
        assertEquals("https://www.procon.sp.gov.br/codigo-de-defesa-do-consumidor/", shadowOf(home).getNextStartedActivity().getDataString());
        tocaNoMenu(home, R.id.cursos_palestras);
        Intent cursos = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, cursos.getAction());
        assertEquals("https://www.procon.sp.gov.br/epdc/#epdc_inscricoesabertas", cursos.getDataString());
        tocaNoMenu(home, R.id.portalTransparencia);
        assertEquals("http://www1.procon.sp.gov.br/categoria.asp?id=1288", shadowOf(home).getNextStartedActivity().getDataString());

        tocaNoMenu(home, R.id.ouvidoria);
        // Ouvidoria does not start an activity; it puts OuvidoriaFragment into content_frame
        // through the framework FragmentManager and sets the title.
        assertTrue(home.getFragmentManager().findFragmentById(R.id.content_frame) instanceof OuvidoriaFragment);
        assertEquals("Ouvidoria", home.getSupportActionBar().getTitle().toString());
    }
}
