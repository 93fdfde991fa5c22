/*
 * Robolectric tests that drive the case screens against a local server started before each test. A
 * user is signed in by writing it straight to local storage with a token issued by the server.
 * Cases are seeded by direct HTTP calls or through the server's store. Each screen is then opened
 * with the Intent the previous screen started, and the tests check its views, dialogs and the
 * server's records. Helpers find list rows by a description prefix, read the dynamic action
 * buttons and wait through AppTest.waitUntil. Tests that create data use a new user with a unique
 * email, so they see only their own cases.
 */
package br.gov.sp.procon.ranking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.login.CadastroDadosPessoaisActivity;
import br.gov.sp.procon.ranking.activity.login.LoginActivity;
import br.gov.sp.procon.ranking.activity.reclamacao.FinalizarReclamacaoActivity;
import br.gov.sp.procon.ranking.activity.reclamacao.IdentificacaoActivity;
import br.gov.sp.procon.ranking.enums.TipoCadastroEnum;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.model.HistoricoItem;
import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.support.AppTest;
import br.gov.sp.procon.ranking.util.UserUtil;
import localserver.LocalServer;
import localserver.Store;

/** "Meus atendimentos": the user's cases, their detail and actions, a new query, the older history screens. */
@RunWith(RobolectricTestRunner.class)
public class MeusAtendimentosTest {

    /**
     * These are description prefixes of cases in maria's seeded data. Rows and records are matched
     * with startsWith, so the prefix is enough.
     */
    private static final String GELADEIRA = "A geladeira parou de gelar";
    private static final String COBRANCA = "A loja cobrou duas vezes";
    private static final String FOGAO = "O fogão veio com a porta";

    /**
     * The root address of the local server, set again before each test; enviar appends API paths
     * to it.
     */
    private String baseUrl;

    @Before
    public void servidor() {
        baseUrl = AppTest.startServer();
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Stores the user as signed in, with a token of the local server. */
    private static String entrar(Store.User user) {
        // This form uses the user's own consumer id. The two-argument form lets tests store 0 or
        // another id instead, which changes where the screens send the user.
        return entrar(user, user.idConsumidor);
    }

    private static String entrar(Store.User user, int idConsumidor) {
        // The token is issued by the server's own store, so the app's calls carry a token that
        // belongs to this user.
        String token = LocalServer.store().issueToken(user);
        Usuario usuario = new Usuario();
        usuario.setEmail(user.email);
        usuario.setSenha(user.senha);
        usuario.setName(user.nome);
        usuario.setIdUsuarioInternet(String.valueOf(user.idUsuarioInternet));
        usuario.setIdConsumidor(String.valueOf(idConsumidor));
        usuario.setTokenType("bearer");
        usuario.setAccessToken(token);
        // saveUsuarioLogado replaces any user stored earlier, so calling entrar again inside one
        // test switches the signed-in user, as historicoAntigoListaPorTipoMostraECancela does.
        new UserUtil(RuntimeEnvironment.getApplication()).saveUsuarioLogado(usuario);
        return token;
    }

    private static Store.User maria() {
        return LocalServer.store().userByEmail("maria@exemplo.com.br");
    }

    private static Store.User novoUsuario() {
        // System.nanoTime makes the email unique, so each test works on its own user, whose list
        // holds only what that test creates.
        return LocalServer.store().addUser("Ana Teste", "ana" + System.nanoTime() + "@exemplo.com.br", "senha123");
    }

    /** A call to the local server as the app makes it; answers the status code. */
    private int enviar(String metodo, String caminho, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + caminho).openConnection();
        c.setRequestMethod(metodo);
        // setDoOutput is needed to send a body, and every call made here sends JSON.
        c.setDoOutput(true);
        // This is the same "bearer <token>" form that entrar stores as the user's token type and
        // access token.
        c.setRequestProperty("Authorization", "bearer " + token);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and returns the status; the response body is never
        // read.
        return c.getResponseCode();
    }

    /** A query of the user, sent to the server as ConsultaActivity sends it. */
    private String novaConsulta(String token, String descricao) throws Exception {
        // The JSON fields match what ConsultaActivity sends. descricao is joined into the JSON as
        // raw text, so it must contain no quote or backslash.
        assertEquals(201, enviar("POST", "/api/atendimento/consultas", token, "{\"IdClassificacao\":1121,\"NomeFornecedor\":"
                + "\"Eletro Exemplo\",\"Descricao\":\"" + descricao + "\",\"DataCompraContratacao\":\"\",\"AtendimentoPreferencial\":0}"));
        // The server's response body is not used. The new id is read back from the fichas
        // collection by its description, so the description must be unique in the store.
        return ficha("descricao", descricao).get("idFichaAtendimento").getAsString();
    }

    private static JsonObject ficha(String chave, String valor) {
        // Scans the store's fichas in order and returns the first one whose field starts with
        // valor; getAsString requires that field to be a primitive.
        for (JsonObject f : LocalServer.store().collection("fichas").items) {
            if (f.has(chave) && f.get(chave).getAsString().startsWith(valor)) {
                return f;
            }
        }
        // Callers chain .get on the result, so a record that is not found shows up as a
        // NullPointerException.
        return null;
    }

    private static <T extends Activity> T abrir(Class<T> tela, Intent intent) {
        // setup takes the activity through create, start and resume until it is visible, so its
        // views can be queried on return.
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    private static Intent intent(Class<?> tela) {
        return new Intent(RuntimeEnvironment.getApplication(), tela);
    }

    private static MeusAtendimentosActivity abrirLista() {
        MeusAtendimentosActivity lista = abrir(MeusAtendimentosActivity.class,
                intent(MeusAtendimentosActivity.class).putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.CONSULTA));
        ListView lv = lista.findViewById(R.id.lv_meus_atend);
        // The rows load after setup, so this waits for at least one. A user with no cases would
        // time out here.
        esperar(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lista;
    }

    private static List<HistoricoItem> itens(ListView lv) {
        List<HistoricoItem> itens = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            itens.add((HistoricoItem) lv.getAdapter().getItem(i));
        }
        return itens;
    }

    private static int linha(ListView lv, String descricao) {
        List<HistoricoItem> itens = itens(lv);
        for (int i = 0; i < itens.size(); i++) {
            // Rows match by prefix, so long descriptions can be named by their start, and the
            // first matching row wins.
            if (itens.get(i).getDescricao().startsWith(descricao)) {
                return i;
            }
        }
        throw new AssertionError("no row " + descricao);
    }

    private static void tocar(ListView lv, int posicao) {
        // Fires the list's item-click listener for posicao, with a row view built by the adapter
        // and an id of 0.
        lv.performItemClick(lv.getAdapter().getView(posicao, null, lv), posicao, 0);
    }

    /** Taps the case's row in the list and opens the detail with the Intent the list puts. */
    private static DetalhesAtendimentoActivity abrirDetalhe(String descricao) {
        return abrirDetalhe(abrirLista(), descricao);
    }

    private static DetalhesAtendimentoActivity abrirDetalhe(MeusAtendimentosActivity lista, String descricao) {
        ListView lv = lista.findViewById(R.id.lv_meus_atend);
        tocar(lv, linha(lv, descricao));
        // getNextStartedActivity removes the recorded Intent, so each started screen can be read
        // only once.
        Intent proxima = shadowOf(lista).getNextStartedActivity();
        assertEquals(DetalhesAtendimentoActivity.class.getName(), proxima.getComponent().getClassName());
        DetalhesAtendimentoActivity detalhe = abrir(DetalhesAtendimentoActivity.class, proxima);
        // Depending on the kind of case, either tv_protocolo or tv_protocolo_consulta is filled,
        // so the wait accepts either one.
        esperar(() -> !texto(detalhe, R.id.tv_protocolo).isEmpty() || !texto(detalhe, R.id.tv_protocolo_consulta).isEmpty());
        return detalhe;
    }

    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /** The texts of the dynamic action buttons. */
    private static List<String> botoes(Activity detalhe) {
        List<String> textos = new ArrayList<>();
        LinearLayout ll = detalhe.findViewById(R.id.ll_botoes);
        for (int i = 0; i < ll.getChildCount(); i++) {
            ViewGroup botao = (ViewGroup) ll.getChildAt(i);
            // Each action button is a ViewGroup whose second child holds the label; a button built
            // another way would break these casts.
            textos.add(((TextView) botao.getChildAt(1)).getText().toString());
        }
        return textos;
    }

    private static void tocarBotao(Activity detalhe, String texto) {
        LinearLayout ll = detalhe.findViewById(R.id.ll_botoes);
        // For a label that is not there, indexOf gives −1, getChildAt returns null and the click
        // throws.
        ll.getChildAt(botoes(detalhe).indexOf(texto)).performClick();
    }

    private static List<String> textos(ViewGroup grupo) {
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View v = grupo.getChildAt(i);
            // Recurses through child order, so labels and their values in nested layouts come out
            // one after the other. EditText and Button views are TextViews, so they are included.
            if (v instanceof TextView) {
                textos.add(((TextView) v).getText().toString());
            } else if (v instanceof ViewGroup) {
                textos.addAll(textos((ViewGroup) v));
            }
        }
        return textos;
    }

    /** AppTest.waitUntil, telling the latest dialog's message when the condition is not met. */
    private static void esperar(java.util.function.BooleanSupplier condicao) {
        try {
            AppTest.waitUntil(condicao);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; latest dialog: " + AppTest.latestDialogMessage());
        }
    }

    private static AlertDialog dialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only an androidx AlertDialog that is showing counts; a dismissed dialog or a framework
        // dialog gives null.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    /** Picks the status in the list's "Filtrar por status" dialog; answers the dialog's options. */
    private static ListView filtrar(MeusAtendimentosActivity lista, String situacao) {
        // The filter opens from a menu item, and its dialog appears after the click, so the test
        // waits for its list.
        shadowOf(lista).clickMenuItem(R.id.filtro);
        esperar(() -> dialogo() != null && dialogo().getListView() != null);
        AlertDialog filtro = dialogo();
        ListView opcoes = filtro.getListView();
        int i = 0;
        // The search has no bound, so the label must be one of the options.
        while (!situacao.equals(opcoes.getAdapter().getItem(i))) {
            i++;
        }
        // The option is selected, with id equal to its position, before the positive button
        // confirms it.
        opcoes.performItemClick(opcoes.getAdapter().getView(i, null, opcoes), i, i);
        filtro.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives AppTest.waitUntil one pass after the confirm click, with no condition of its own.
        esperar(() -> true);
        // The options are returned so that a caller can check their order.
        return opcoes;
    }

    // ---- jobs ----------------------------------------------------------------------------------

    @Test
    public void semUsuarioPedeOLoginAntes() {
        MeusAtendimentosActivity lista = abrir(MeusAtendimentosActivity.class,
                intent(MeusAtendimentosActivity.class).putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.CONSULTA));
        // With no stored user, the list starts LoginActivity at once and asks for the FRACO
        // registration type.
        Intent login = shadowOf(lista).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(TipoCadastroEnum.FRACO, login.getSerializableExtra("TIPO_CADASTRO_ENUM_PARAM"));
    }

    @Test
    public void semCadastroCompletoPedeOCadastroNoAtendimentoEspecial() {
        // With maria stored under consumer id 0, the ATENDIMENTOESPECIAL list sends her to the
        // personal-data registration instead.
        entrar(maria(), 0);
        MeusAtendimentosActivity lista = abrir(MeusAtendimentosActivity.class,
                intent(MeusAtendimentosActivity.class).putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.ATENDIMENTOESPECIAL));
        assertEquals(CadastroDadosPessoaisActivity.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listaOsAtendimentosDoMaisNovoAoMaisAntigo() {
        entrar(maria());
        ListView lv = abrirLista().findViewById(R.id.lv_meus_atend);
        List<HistoricoItem> itens = itens(lv);
        // maria's seeded data holds at least five cases. Newest-first order is checked as strictly
        // falling ids down the list.
        assertTrue(itens.size() >= 5);
        for (int i = 1; i < itens.size(); i++) {
            assertTrue(Long.parseLong(itens.get(i - 1).getId()) > Long.parseLong(itens.get(i).getId()));
        }
        View consulta = lv.getAdapter().getView(linha(lv, "Qual é o prazo de garantia"), null, lv);
        // The letter badge tells the kinds apart: "C" for this query, "R" for the complaint below.
        assertEquals("C", ((TextView) consulta.findViewById(R.id.tvImagem)).getText().toString());
        assertEquals("Em atendimento", ((TextView) consulta.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("20/03/2026", ((TextView) consulta.findViewById(R.id.tvData)).getText().toString());
        View reclamacao = lv.getAdapter().getView(linha(lv, GELADEIRA), null, lv);
        assertEquals("R", ((TextView) reclamacao.findViewById(R.id.tvImagem)).getText().toString());
        // The protocol shown on the row must equal the server's record for the same case.
        assertEquals(ficha("descricao", GELADEIRA).get("protocolo").getAsString(),
                ((TextView) reclamacao.findViewById(R.id.tvProtocolo)).getText().toString());
    }

    @Test
    public void filtraPorSituacaoComTodosPrimeiro() {
        entrar(maria());
        MeusAtendimentosActivity lista = abrirLista();
        assertEquals("Todos", filtrar(lista, "Respondido pelo fornecedor").getAdapter().getItem(0));
        List<HistoricoItem> itens = itens(lista.findViewById(R.id.lv_meus_atend));
        assertFalse(itens.isEmpty());
        for (HistoricoItem item : itens) {
            // Every row left after filtering must carry the chosen status.
            assertEquals("Respondido pelo fornecedor", item.getStatus());
        }
    }

    @Test
    public void listaRecarregadaDepoisDoFiltroAbreOAtendimentoTocado() {
        entrar(maria());
        MeusAtendimentosActivity lista = abrirLista();
        ListView lv = lista.findViewById(R.id.lv_meus_atend);
        // The full count is taken before filtering, to tell when the list has been reloaded
        // without the filter.
        int todos = lv.getAdapter().getCount();
        filtrar(lista, "Respondido pelo fornecedor");
        tocar(lv, 0);
        // Returning RESULT_OK from the detail reloads the list, and the wait below expects the
        // unfiltered count again.
        shadowOf(lista).receiveResult(shadowOf(lista).getNextStartedActivity(), Activity.RESULT_OK, null);
        esperar(() -> lv.getAdapter().getCount() == todos);
        int linha = linha(lv, "Qual é o prazo de garantia");
        tocar(lv, linha);
        // After the reload, a tap must open the row now at that position, checked by its id.
        assertEquals(itens(lv).get(linha).getId(), shadowOf(lista).getNextStartedActivity().getStringExtra("HISTORICO_ID_PARAM"));
    }

    @Test
    public void rascunhoRetomaOuExcluiDepoisDoFiltro() throws Exception {
        // A new user gets one draft complaint by posting only the identification step.
        assertEquals(201, enviar("POST", "/api/atendimento/reclamacoes/identificacao", entrar(novoUsuario()),
                "{\"IdClassificacao\":1111,\"NomeFornecedor\":\"Loja Exemplo Eletro Ltda\",\"Titular\":1}"));
        MeusAtendimentosActivity lista = abrirLista();
        ListView lv = lista.findViewById(R.id.lv_meus_atend);
        filtrar(lista, "Rascunho");
        tocar(lv, 0);
        Intent retomar = shadowOf(lista).getNextStartedActivity();
        assertEquals(IdentificacaoActivity.class.getName(), retomar.getComponent().getClassName());
        String id = itens(lv).get(0).getId();
        // Tapping a draft resumes it in IdentificacaoActivity, which receives the draft's id.
        assertEquals(id, retomar.getStringExtra("ID_FICHA_ATEND"));

        // The list is opened again for the delete path.
        lista = abrirLista();
        ListView lv2 = lista.findViewById(R.id.lv_meus_atend);
        filtrar(lista, "Rascunho");
        View excluir = lv2.getAdapter().getView(0, null, lv2).findViewById(R.id.btnDelete);
        assertEquals(View.VISIBLE, excluir.getVisibility());
        excluir.performClick();
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> lv2.getAdapter().getCount() == 0);
        // The server keeps the record, and the test expects its status code to become 6.
        assertEquals(6, ficha("idFichaAtendimento", id).get("codigoStatus").getAsInt());
        filtrar(lista, "Todos");
        assertEquals(0, lv2.getAdapter().getCount());
    }

    @Test
    public void rascunhoJaEnviadoNaoSaiDaLista() throws Exception {
        Store.User ana = novoUsuario();
        String token = entrar(ana);
        assertEquals(201, enviar("POST", "/api/atendimento/reclamacoes/identificacao", token,
                "{\"IdClassificacao\":1111,\"NomeFornecedor\":\"Loja Exemplo Eletro Ltda\",\"Titular\":1}"));
        ListView lv = abrirLista().findViewById(R.id.lv_meus_atend);
        // 15 is the status code the draft carries right after the identification post.
        assertEquals(Integer.valueOf(15), itens(lv).get(0).getCodigoStatus());
        // sent from another device meanwhile
        LocalServer.store().setStatus(ficha("idFichaAtendimento", itens(lv).get(0).getId()), 1);
        // Deleting must now fail: the app shows the already-finalized message and keeps the row.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.btnDelete).performClick();
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> "Esta reclamação já foi finalizada.".equals(AppTest.latestDialogMessage()));
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void detalheMostraIdentificacaoDetalhesReclamacaoEAsAcoesPermitidas() {
        entrar(maria());
        DetalhesAtendimentoActivity detalhe = abrirDetalhe(GELADEIRA);
        assertEquals(ficha("descricao", GELADEIRA).get("protocolo").getAsString(), texto(detalhe, R.id.tv_protocolo));
        assertEquals("Respondido pelo fornecedor", texto(detalhe, R.id.tv_status));
        assertEquals("Loja Exemplo Eletro Ltda", texto(detalhe, R.id.tv_Nome));
        assertEquals("Troca do produto", texto(detalhe, R.id.tv_Pedido));
        LinearLayout detalhes = detalhe.findViewById(R.id.llDetalhes);
        // The detail rows arrive after the screen opens, so the test waits until the layout holds
        // more than two children.
        esperar(() -> detalhes.getChildCount() > 2);
        List<String> linhas = textos(detalhes);
        // textos flattens label/value pairs, so each value is the text right after its label.
        assertEquals("Sim", linhas.get(linhas.indexOf("Procurou o fornecedor?") + 1));
        assertEquals("R$ 2.499,00", linhas.get(linhas.indexOf("Valor da compra") + 1));
        assertEquals("Cartão de crédito", linhas.get(linhas.indexOf("forma de pagamento") + 1));
        detalhe.findViewById(R.id.btnIdentificacao).performClick();
        assertEquals(View.VISIBLE, detalhe.findViewById(R.id.llIdentificacao).getVisibility());
        List<String> acoes = botoes(detalhe);
        // This complaint offers these five actions and no cancel action.
        assertTrue(acoes.containsAll(Arrays.asList("Desistência", "Não Resolvido", "Resolvido", "Anexos", "Réplica")));
        assertFalse(acoes.contains("Cancelar Atendimento"));
    }

    @Test
    public void cancelaUmaConsulta() throws Exception {
        Store.User ana = novoUsuario();
        String id = novaConsulta(entrar(ana), "Posso desistir de uma compra feita pelo telefone?");
        DetalhesAtendimentoActivity detalhe = abrirDetalhe("Posso desistir");
        // A query shows the llConsulta block and its own status field.
        assertEquals(View.VISIBLE, detalhe.findViewById(R.id.llConsulta).getVisibility());
        assertEquals("Pendente de atendimento", texto(detalhe, R.id.tv_status_consulta));
        assertTrue(botoes(detalhe).contains("Cancelar Consulta"));
        // btn_cancelar is a fixed view, separate from the dynamic buttons checked above.
        detalhe.findViewById(R.id.btn_cancelar).performClick();
        assertEquals("Deseja realmente fazer o cancelamento?", AppTest.latestDialogMessage());
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> "Atendimento cancelado com sucesso.".equals(AppTest.latestDialogMessage()));
        // The neutral button of the success dialog finishes the detail with RESULT_OK.
        dialogo().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        esperar(detalhe::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detalhe).getResultCode());
        // The server record now carries the cancelled-by-consumer status.
        assertEquals("Cancelado pelo consumidor", ficha("idFichaAtendimento", id).get("status").getAsString());
    }

    @Test
    public void encerrarFechaOAtendimentoEVoltaALista() throws Exception {
        novaConsulta(entrar(novoUsuario()), "Posso trocar um presente sem a nota fiscal?");
        MeusAtendimentosActivity lista = abrirLista();
        DetalhesAtendimentoActivity detalhe = abrirDetalhe(lista, "Posso trocar");
        detalhe.findViewById(R.id.btn_encerrar).performClick();
        esperar(() -> "Atendimento encerrado com sucesso.".equals(AppTest.latestDialogMessage()));
        dialogo().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        esperar(detalhe::isFinishing);
        // Activities built separately in Robolectric do not pass results to each other, so the
        // detail's result is handed to the list by hand.
        shadowOf(lista).receiveResult(detalhe.getIntent(), shadowOf(detalhe).getResultCode(), null);
        ListView lv = lista.findViewById(R.id.lv_meus_atend);
        // After the reload, the newest row, which is this query, shows the closed status.
        esperar(() -> "Encerrado por desistência".equals(itens(lv).get(0).getStatus()));
    }

    @Test
    public void interacoesLeEEnviaMensagem() {
        entrar(maria());
        DetalhesAtendimentoActivity detalhe = abrirDetalhe(GELADEIRA);
        detalhe.findViewById(R.id.btn_interacoes).performClick();
        Intent proxima = shadowOf(detalhe).getNextStartedActivity();
        // The detail asks for the interactive mode through the INTERAGIR extra.
        assertTrue(proxima.getBooleanExtra("INTERAGIR", false));
        InteracoesActivity conversa = abrir(InteracoesActivity.class, proxima);
        LinearLayout procon = conversa.findViewById(R.id.ll_procon);
        LinearLayout consumidor = conversa.findViewById(R.id.ll_consumidor);
        esperar(() -> procon.getChildCount() > 0);
        // Messages from the Procon side fill ll_procon, and the consumer's own messages fill
        // ll_consumidor.
        assertTrue(textos(procon).contains("O fornecedor oferece o conserto em 5 dias úteis."));

        // nanoTime makes the text unique, so the store lookup below finds only this run's message.
        String mensagem = "Prefiro a troca por um produto novo. " + System.nanoTime();
        ((EditText) conversa.findViewById(R.id.edt_conversa)).setText(mensagem);
        conversa.findViewById(R.id.btn_enviar).performClick();
        esperar(() -> textos(consumidor).contains(mensagem));
        // A successful send clears the input field.
        assertEquals("", ((EditText) conversa.findViewById(R.id.edt_conversa)).getText().toString());
        assertNotNull(LocalServer.store().collection("interacoes").find("conversaAtendimento", mensagem));
    }

    @Test
    public void mensagemVaziaERecusada() {
        entrar(maria());
        // The conversation is opened directly with IDA "1"; sending an empty text must bring up
        // this message.
        InteracoesActivity conversa = abrir(InteracoesActivity.class, intent(InteracoesActivity.class)
                .putExtra("INTERACOES_IDA_PARAM", "1").putExtra("INTERAGIR", true));
        conversa.findViewById(R.id.btn_enviar).performClick();
        assertEquals("O campo de mensagm não pode ser vazio", AppTest.latestDialogMessage());
    }

    @Test
    public void resolvidoComAvaliacaoEncerraOAtendimento() {
        entrar(maria());
        DetalhesAtendimentoActivity detalhe = abrirDetalhe(COBRANCA);
        tocarBotao(detalhe, "Resolvido");
        Intent proxima = shadowOf(detalhe).getNextStartedActivity();
        // The chosen action's name reaches the evaluation screen as ID_EVENTO.
        assertEquals("Resolvido", proxima.getStringExtra("ID_EVENTO"));
        AvaliarAtendimentoActivity avaliar = abrir(AvaliarAtendimentoActivity.class, proxima);
        avaliar.findViewById(R.id.btnMuitoSatisfeito).performClick();
        // Choosing a face shows its label.
        assertEquals(View.VISIBLE, avaliar.findViewById(R.id.txtMuitoSatisfeito).getVisibility());
        ((EditText) avaliar.findViewById(R.id.edtComentario)).setText("O estorno foi feito na fatura seguinte.");
        avaliar.findViewById(R.id.btnSalvar).performClick();
        // The confirmation is a framework AlertDialog. ProgressDialog extends that class, so it is
        // excluded to wait past the loading dialog.
        esperar(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        android.app.AlertDialog aviso = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Obrigado! O atendimento foi encerrado como resolvido.",
                ((TextView) aviso.findViewById(android.R.id.message)).getText().toString());
        aviso.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(avaliar::isFinishing);
        // On closing, the evaluation screen starts the detail again instead of only returning a
        // result.
        Intent volta = shadowOf(avaliar).getNextStartedActivity();
        DetalhesAtendimentoActivity depois = abrir(DetalhesAtendimentoActivity.class, volta);
        esperar(() -> !texto(depois, R.id.tv_status).isEmpty());
        assertEquals("Encerrado - resolvido", texto(depois, R.id.tv_status));
        // A case closed as resolved offers only the Procon evaluation.
        assertEquals(Arrays.asList("Avaliar Atendimento Procon"), botoes(depois));
    }

    @Test
    public void justificativaVaziaERecusada() {
        entrar(maria());
        AvaliarAtendimentoActivity avaliar = abrir(AvaliarAtendimentoActivity.class, intent(AvaliarAtendimentoActivity.class)
                .putExtra("ID_EVENTO", "Réplica").putExtra("INTERACOES_IDA_PARAM", "1").putExtra("AVALIACAO_PARAM", "REPLICA"));
        // With AVALIACAO_PARAM set to REPLICA, the satisfaction faces are hidden, and saving with
        // no text is refused on the device.
        assertEquals(View.GONE, avaliar.findViewById(R.id.llCarrinhas).getVisibility());
        avaliar.findViewById(R.id.btnSalvar).performClick();
        assertEquals("Digite uma justificativa!", AppTest.latestDialogMessage());
    }

    @Test
    public void avaliacaoSemNivelDeSatisfacaoERecusadaPeloServidor() {
        entrar(maria());
        DetalhesAtendimentoActivity detalhe = abrirDetalhe(FOGAO);
        tocarBotao(detalhe, "Avaliar Atendimento Procon");
        AvaliarAtendimentoActivity avaliar = abrir(AvaliarAtendimentoActivity.class, shadowOf(detalhe).getNextStartedActivity());
        ((EditText) avaliar.findViewById(R.id.edtComentario)).setText("Fui bem atendida.");
        avaliar.findViewById(R.id.btnSalvar).performClick();
        // A comment with no face selected is sent anyway. The refusal shown comes back in the
        // reply, and the record gains no avaliada field.
        esperar(() -> "Selecione o seu nível de satisfação com o atendimento.".equals(AppTest.latestDialogMessage()));
        assertFalse(ficha("descricao", FOGAO).has("avaliada"));
    }

    @Test
    public void novaConsultaComFornecedorEscolhidoNaLista() {
        Store.User ana = novoUsuario();
        entrar(ana);
        ConsultaActivity consulta = abrir(ConsultaActivity.class, intent(ConsultaActivity.class));

        ((EditText) consulta.findViewById(R.id.et_fornecedor)).setText("Eletro");
        consulta.findViewById(R.id.fab_fornecedor).performClick();
        // The supplier list does not open at once, so the test waits until the recorded Intent is
        // the one for lista_fornecedores.
        esperar(() -> shadowOf(consulta).peekNextStartedActivity() != null
                && lista_fornecedores.class.getName().equals(shadowOf(consulta).peekNextStartedActivity().getComponent().getClassName()));
        // The ForResult variant keeps the request, so the choice can be delivered back with
        // receiveResult.
        Intent paraLista = shadowOf(consulta).getNextStartedActivityForResult().intent;
        lista_fornecedores escolha = abrir(lista_fornecedores.class, paraLista);
        ((EditText) escolha.findViewById(R.id.et_fornecedor)).setText("digital");
        ListView lv = escolha.findViewById(R.id.lv_fornecedor);
        assertEquals(1, lv.getAdapter().getCount());
        tocar(lv, 0);
        // The result carries the supplier's code, not its name.
        assertEquals("102", shadowOf(escolha).getResultIntent().getStringExtra("FORNECEDOR_PARAM"));
        shadowOf(consulta).receiveResult(paraLista, shadowOf(escolha).getResultCode(), shadowOf(escolha).getResultIntent());
        assertEquals("Eletro Exemplo Comércio Digital Ltda", ((EditText) consulta.findViewById(R.id.et_fornecedor)).getText().toString());

        consulta.findViewById(R.id.autoCompleteTextView).performClick();
        Intent paraClassificacoes = shadowOf(consulta).getNextStartedActivityForResult().intent;
        assertEquals(TipoServicoEnum.CONSULTA, paraClassificacoes.getSerializableExtra("TIPO_SERVICO_ENUM_PARAM"));
        // The classification screen is never opened; its answer is supplied as RESULT_FIRST_USER
        // with name and code extras.
        shadowOf(consulta).receiveResult(paraClassificacoes, Activity.RESULT_FIRST_USER, new Intent()
                .putExtra("CLASSIFICACAO_PARAM", "Fogão").putExtra("CLASSIFICACAO_COD_PARAM", "112"));
        ((EditText) consulta.findViewById(R.id.et_produto)).setText("Fogão 5 bocas");
        ((EditText) consulta.findViewById(R.id.et_data_compra)).setText("05/11/2026");
        ((EditText) consulta.findViewById(R.id.et_descricao)).setText("O forno não acende desde a entrega; posso pedir a troca?");
        consulta.findViewById(R.id.btn_enviar).performClick();

        // On success the query screen finishes and starts FinalizarReclamacaoActivity with the
        // protocol.
        esperar(consulta::isFinishing);
        Intent fim = shadowOf(consulta).getNextStartedActivity();
        assertEquals(FinalizarReclamacaoActivity.class.getName(), fim.getComponent().getClassName());
        JsonObject nova = ficha("descricao", "O forno não acende");
        assertEquals(nova.get("protocolo").getAsString(), fim.getStringExtra("Protocolo"));
        assertEquals("102", nova.get("idFornecedor").getAsString());
        // The stored classification is the full path for code 112.
        assertEquals("Produtos | Eletrodomésticos | Fogão", nova.get("classificacao").getAsString());
        assertEquals("05/11/2026", nova.get("dataCompraContratacao").getAsString());
        FinalizarReclamacaoActivity finalizar = abrir(FinalizarReclamacaoActivity.class, fim);
        assertEquals(nova.get("protocolo").getAsString(), texto(finalizar, R.id.tv_protocolo));

        List<HistoricoItem> itens = itens(abrirLista().findViewById(R.id.lv_meus_atend));
        assertEquals(1, itens.size());
        // The new user's list holds only this query, whose type id is expected to be 1.
        assertEquals(1, itens.get(0).getIdTipoAtendimento());
    }

    @Test
    public void consultaSemDescricaoERecusada() {
        entrar(novoUsuario());
        ConsultaActivity consulta = abrir(ConsultaActivity.class, intent(ConsultaActivity.class));
        // Waits until the loading dialog closes or a message appears, then requires that no
        // message appeared.
        esperar(() -> !ShadowDialog.getLatestDialog().isShowing() || AppTest.latestDialogMessage() != null);
        assertNull(AppTest.latestDialogMessage());
        consulta.findViewById(R.id.btn_enviar).performClick();
        // An empty description is caught on the form as a field error, and the screen stays open.
        assertEquals("Preencha a descrição.",
                ((com.google.android.material.textfield.TextInputLayout) consulta.findViewById(R.id.il_descricao)).getError().toString());
        assertFalse(consulta.isFinishing());
    }

    @Test
    public void atendimentoPreferencialPelaIdade() {
        Store.User ana = novoUsuario();
        // Each birth date gets a new consumer record and a new sign-in; only the 1950 date must
        // turn the sw_idoso switch on.
        for (String nascimento : new String[] {"1990-03-15", "1950-03-15"}) {
            JsonObject c = new JsonObject();
            c.addProperty("dataNascimento", nascimento);
            // Adds a consumer to the store and points ana at its generated id, which entrar then
            // stores.
            ana.idConsumidor = LocalServer.store().collection("consumidores").add("idConsumidor", c).get("idConsumidor").getAsInt();
            entrar(ana);
            ConsultaActivity consulta = abrir(ConsultaActivity.class, intent(ConsultaActivity.class));
            esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(nascimento.startsWith("1950"), ((Switch) consulta.findViewById(R.id.sw_idoso)).isChecked());
        }
    }

    @Test
    public void anexosAbremOPdfEOVideo() throws Exception {
        entrar(maria());
        DetalhesAtendimentoActivity detalhe = abrirDetalhe(GELADEIRA);
        tocarBotao(detalhe, "Anexos");
        ExibirAnexoActivity anexos = abrir(ExibirAnexoActivity.class, shadowOf(detalhe).getNextStartedActivity());
        ListView lv = anexos.findViewById(R.id.lv_anexos);
        // maria's complaint has three attachments; the third is a document that shows its type
        // label.
        assertEquals(3, lv.getAdapter().getCount());
        View documento = lv.getAdapter().getView(2, null, lv);
        assertEquals("Carta de Informações Preliminares", ((TextView) documento.findViewById(R.id.tvNome)).getText().toString());
        assertEquals(View.VISIBLE, documento.findViewById(R.id.tvTipo).getVisibility());

        tocar(lv, 0);
        Intent paraPdf = shadowOf(anexos).getNextStartedActivity();
        assertEquals(ExibirPdfActivity.class.getName(), paraPdf.getComponent().getClassName());
        ExibirPdfActivity pdf = abrir(ExibirPdfActivity.class, paraPdf);
        File pasta = new File(pdf.getFilesDir(), "ProconSP/Doc");
        // The PDF is saved under files/ProconSP/Doc. The test waits for a non-empty file and then
        // checks its %PDF header.
        esperar(() -> pasta.listFiles() != null && pasta.listFiles().length > 0 && pasta.listFiles()[0].length() > 0);
        assertTrue(new String(Files.readAllBytes(pasta.listFiles()[0].toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        Bitmap pagina = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        pdf.findViewById(R.id.pdfView).draw(new Canvas(pagina));
        int[] pontos = new int[200 * 100];
        pagina.getPixels(pontos, 0, 200, 0, 0, 200, 100);
        // Draws the PDF view into a 200×100 bitmap and requires at least one opaque pixel with red
        // below 128, so the page is not blank white.
        assertTrue(Arrays.stream(pontos).anyMatch(p -> Color.alpha(p) == 255 && Color.red(p) < 128));

        // The PDF Intent's extras are reused, retargeted to the attachment list, to get a fresh
        // list.
        ExibirAnexoActivity deNovo = abrir(ExibirAnexoActivity.class, paraPdf.setClass(RuntimeEnvironment.getApplication(), ExibirAnexoActivity.class));
        ListView lv2 = deNovo.findViewById(R.id.lv_anexos);
        tocar(lv2, 1);
        Intent paraVideo = shadowOf(deNovo).getNextStartedActivity();
        assertEquals(ExibirVideoActivity.class.getName(), paraVideo.getComponent().getClassName());
        ExibirVideoActivity video = abrir(ExibirVideoActivity.class, paraVideo);
        File videos = new File(video.getFilesDir(), "ProconSP/Video");
        // The video is saved under ProconSP/Video; only the file's arrival is checked.
        esperar(() -> videos.listFiles() != null && videos.listFiles().length > 0);
    }

    @Test
    public void historicoAntigoListaPorTipoMostraECancela() throws Exception {
        Store.User ana = novoUsuario();
        String id = novaConsulta(entrar(ana), "Qual o prazo para reclamar de um vício aparente?");
        HistoricoActivity historico = abrir(HistoricoActivity.class,
                intent(HistoricoActivity.class).putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.CONSULTA));
        ListView lv = historico.findViewById(R.id.lv_historico);
        esperar(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // The old history screen titles itself after the service type in the Intent.
        assertEquals("Consultas", texto(historico, R.id.tv_titulo));
        tocar(lv, 0);
        DetalheHistoricoActivity detalhe = abrir(DetalheHistoricoActivity.class, shadowOf(historico).getNextStartedActivity());
        esperar(() -> !texto(detalhe, R.id.tv_protocolo).isEmpty());
        assertEquals("Eletro Exemplo", texto(detalhe, R.id.tv_nome_fornecedor));
        assertEquals("Produtos | Eletrodomésticos | Fogão | Produto com defeito", texto(detalhe, R.id.tv_classificacao));
        detalhe.findViewById(R.id.btn_calcelar).performClick();
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> "Atendimento cancelado com sucesso.".equals(AppTest.latestDialogMessage()));
        // Cancelling from the old detail sets status code 11 on the server record.
        assertEquals(11, ficha("idFichaAtendimento", id).get("codigoStatus").getAsInt());

        // With consumer id 0, the complaints history sends the user to registration.
        entrar(maria(), 0);
        Intent deReclamacoes = intent(HistoricoActivity.class).putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.RECLAMACAO);
        HistoricoActivity fraco = abrir(HistoricoActivity.class, deReclamacoes);
        assertEquals(CadastroDadosPessoaisActivity.class.getName(), shadowOf(fraco).getNextStartedActivity().getComponent().getClassName());

        // With a nonzero consumer id the complaints history loads, and every row must be of type
        // 2.
        entrar(maria(), 7);
        HistoricoActivity reclamacoes = abrir(HistoricoActivity.class, deReclamacoes);
        ListView lv2 = reclamacoes.findViewById(R.id.lv_historico);
        esperar(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() > 0);
        for (int i = 0; i < lv2.getAdapter().getCount(); i++) {
            assertEquals(2, ((HistoricoItem) lv2.getAdapter().getItem(i)).getIdTipoAtendimento());
        }
    }

    @Test
    public void consultaSemEscolherNaListaNaoLevaOPrimeiroFornecedor() {
        entrar(novoUsuario());
        ConsultaActivity consulta = abrir(ConsultaActivity.class, intent(ConsultaActivity.class));
        ((EditText) consulta.findViewById(R.id.et_fornecedor)).setText("Eletro");
        consulta.findViewById(R.id.fab_fornecedor).performClick();
        esperar(() -> shadowOf(consulta).peekNextStartedActivity() != null);
        Intent paraLista = shadowOf(consulta).getNextStartedActivityForResult().intent;
        lista_fornecedores lista = abrir(lista_fornecedores.class, paraLista);
        // Backing out of the list returns no supplier.
        lista.onBackPressed();
        shadowOf(consulta).receiveResult(paraLista, shadowOf(lista).getResultCode(), shadowOf(lista).getResultIntent());
        consulta.findViewById(R.id.autoCompleteTextView).performClick();
        shadowOf(consulta).receiveResult(shadowOf(consulta).getNextStartedActivityForResult().intent, Activity.RESULT_FIRST_USER,
                new Intent().putExtra("CLASSIFICACAO_PARAM", "Fogão").putExtra("CLASSIFICACAO_COD_PARAM", "112"));
        ((EditText) consulta.findViewById(R.id.et_descricao)).setText("Qual loja da rede troca o fogão com defeito?");
        consulta.findViewById(R.id.btn_enviar).performClick();
        esperar(consulta::isFinishing);
        // The supplier id stays empty when none was picked; the first search result is not sent.
        assertEquals("", ficha("descricao", "Qual loja da rede troca").get("idFornecedor").getAsString());
    }

    @Test
    public void listaDeFornecedoresDevolveOEscolhidoEntreNomesIguais() {
        ArrayList<HashMap<String, String>> fornecedores = new ArrayList<>();
        // Two suppliers share a name but have different codes, so the returned code shows which
        // row was picked.
        for (String codigo : new String[] {"201", "202"}) {
            HashMap<String, String> fornecedor = new HashMap<>();
            fornecedor.put("CODIGO", codigo);
            fornecedor.put("DESCRICAO", "Mercado Exemplo Ltda");
            fornecedores.add(fornecedor);
        }
        // mylist is the extra that lista_fornecedores fills its rows from.
        lista_fornecedores escolha = abrir(lista_fornecedores.class, intent(lista_fornecedores.class).putExtra("mylist", fornecedores));
        ((EditText) escolha.findViewById(R.id.et_fornecedor)).setText("mercado");
        tocar(escolha.findViewById(R.id.lv_fornecedor), 1);
        // Tapping the second row must return 202, so the choice goes by row, not by name.
        assertEquals("202", shadowOf(escolha).getResultIntent().getStringExtra("FORNECEDOR_PARAM"));
    }
}
