/*
 * Robolectric tests that drive the complaint screens against a local server, from the home banner
 * through identification, purchase details, complaint text, attachments and review to the final
 * screen. Before each test, entrar starts the server, finds or creates one consumer in its store,
 * issues a token and saves that user as logged in. Tests open screens with abrir, take each intent
 * a screen starts with proxima, and hand a finished child's result back to its parent with
 * devolve. Drafts are created straight on the server through chamar, and assertions check both the
 * views and the records held in the server's store.
 */
package br.gov.sp.procon.ranking.reclamacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Collections;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.ActionBarDrawerActivity;
import br.gov.sp.procon.ranking.activity.AtendimentoEspecialActivity;
import br.gov.sp.procon.ranking.activity.ConsultaActivity;
import br.gov.sp.procon.ranking.activity.MeusAtendimentosActivity;
import br.gov.sp.procon.ranking.activity.ReclamacaoViewPagerActivity;
import br.gov.sp.procon.ranking.activity.denuncia.DadosEmpresaActivity;
import br.gov.sp.procon.ranking.activity.lista_fornecedores;
import br.gov.sp.procon.ranking.activity.reclamacao.AnexosActivity;
import br.gov.sp.procon.ranking.activity.reclamacao.FinalizarReclamacaoActivity;
import br.gov.sp.procon.ranking.activity.reclamacao.IdentificacaoActivity;
import br.gov.sp.procon.ranking.activity.reclamacao.ListaClassificacoesAtendimentoEspecial;
import br.gov.sp.procon.ranking.activity.reclamacao.ListaPedidos;
import br.gov.sp.procon.ranking.activity.reclamacao.MontarQuestoesActivity;
import br.gov.sp.procon.ranking.activity.reclamacao.ReclamacaoActivity;
import br.gov.sp.procon.ranking.activity.reclamacao.RegistroAtendimento;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.fragments.IdentificacaoFragment;
import br.gov.sp.procon.ranking.model.Cep;
import br.gov.sp.procon.ranking.model.HistoricoItem;
import br.gov.sp.procon.ranking.model.reclamacao.Anexos;
import br.gov.sp.procon.ranking.model.reclamacao.DetalhesReclamacao;
import br.gov.sp.procon.ranking.model.reclamacao.Identificacao;
import br.gov.sp.procon.ranking.model.reclamacao.IdentificacaoResultado;
import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.res.CepRes;
import br.gov.sp.procon.ranking.ui.QuestaoUI;
import br.gov.sp.procon.ranking.util.UserUtil;
import br.gov.sp.procon.ranking.support.AppTest;
import localserver.LocalServer;
import localserver.Store;

/** Complaint flows against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ReclamacaoTest {

    /**
     * TEXTO is 78 characters long, over the 50-character minimum that reclamacaoCurtaERecusada
     * shows being enforced, so the tests that must reach the attachments step reuse it.
     */
    private static final String TEXTO = "Comprei a geladeira em outubro e ela parou de gelar na primeira semana de uso.";

    /**
     * The store's record for the consumer every test acts as; entrar fills the saved Usuario from
     * it and issues the token for it.
     */
    private Store.User rosa;
    /**
     * Bearer token issued in entrar; chamar sends it on direct calls, and
     * semClassificacaoERecusada removes it from the store so the app meets an expired token.
     */
    private String token;

    @Before
    public void entrar() {
        // This runs before each test, so every test starts with the server up and the same user
        // signed in.
        AppTest.startServer();
        Store store = LocalServer.store();
        // a consumer of her own, so the other areas' users stay as they are
        rosa = store.userByEmail("rosa.reclamante@exemplo.com.br");
        // The store may already hold this user, so it is created only when missing; the consumer
        // id is set only in that case.
        if (rosa == null) {
            rosa = store.addUser("Rosa Reclamante", "rosa.reclamante@exemplo.com.br", "senha123");
            rosa.idConsumidor = 70;
        }
        // Usuario keeps its ids as strings, hence String.valueOf on the numeric store fields
        // below.
        Usuario usuario = new Usuario();
        usuario.setEmail(rosa.email);
        usuario.setSenha(rosa.senha);
        usuario.setName(rosa.nome);
        usuario.setIdUsuarioInternet(String.valueOf(rosa.idUsuarioInternet));
        usuario.setIdConsumidor(String.valueOf(rosa.idConsumidor));
        usuario.setTokenType("bearer");
        // The same token goes into the field chamar reads and onto the saved user, so direct calls
        // and the app act as one consumer.
        token = store.issueToken(rosa);
        usuario.setAccessToken(token);
        // Saving the user as logged in lets the screens opened afterwards act as this consumer
        // without a sign-in step.
        new UserUtil(RuntimeEnvironment.getApplication()).saveUsuarioLogado(usuario);
    }

    /** From the banner's "Prosseguir" to the final screen: identification, purchase details, text, photo, review (date as typed), send. */
    @Test
    public void reclamacaoDoAtendimentoEspecialAteOFinal() throws Exception {
        // An IdentificacaoActivity started with the ATENDIMENTOESPECIAL type is the intent the
        // home banner sends, as bannerDoAtendimentoEspecial checks.
        Intent doBanner = new Intent(RuntimeEnvironment.getApplication(), IdentificacaoActivity.class);
        doBanner.putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.ATENDIMENTOESPECIAL);
        IdentificacaoActivity identificacao = abrir(IdentificacaoActivity.class, doBanner);

        // The assertion below checks that ticking cbTitular reveals ll_dados before the rest of
        // the form is filled.
        identificacao.findViewById(R.id.cbTitular).performClick();
        assertEquals(View.VISIBLE, identificacao.findViewById(R.id.ll_dados).getVisibility());
        // Each number is the row tapped at one level of the classification list, top level first;
        // the fourth tap fills the leaf label checked next.
        escolheClassificacao(identificacao, 0, 1, 0, 1);
        assertEquals("Cobrança de seguro não contratado",
                ((TextView) identificacao.findViewById(R.id.actvClassificacaoFilha3)).getText().toString());

        ((EditText) identificacao.findViewById(R.id.et_nome_fornecedor)).setText("eletro");
        // Searching by name starts lista_fornecedores; row 1 is tapped there and the result is
        // handed back through devolve.
        identificacao.findViewById(R.id.frmPesquisaNome).performClick();
        Intent lista = proxima(identificacao);
        assertEquals(lista_fornecedores.class.getName(), lista.getComponent().getClassName());
        Activity fornecedores = abrir(lista_fornecedores.class, lista);
        clica((ListView) fornecedores.findViewById(R.id.lv_fornecedor), 1);
        devolve(fornecedores, identificacao, lista);
        // The name field turning disabled marks that the chosen supplier was applied; only then is
        // the document read, with replaceAll dropping the mask so only the 14 digits are compared.
        esperar(() -> !((EditText) identificacao.findViewById(R.id.et_nome_fornecedor)).isEnabled());
        assertEquals("45997418000153", ((EditText) identificacao.findViewById(R.id.et_documento)).getText().toString().replaceAll("\\D", ""));

        identificacao.findViewById(R.id.btnAvancar).performClick();
        Intent detalhes = proxima(identificacao);
        assertEquals(MontarQuestoesActivity.class.getName(), detalhes.getComponent().getClassName());
        // items.size() - 1 picks the newest record, the one the Avançar tap just created; with
        // three records already stored it reads index 3. Later checks read fields from this same
        // object as the flow goes on.
        JsonObject ficha = LocalServer.store().collection("fichas").items.get(LocalServer.store().collection("fichas").items.size() - 1);
        assertEquals("BF2026", ficha.get("codigoAtendimentoEspecial").getAsString());
        assertEquals(1212, ficha.get("idClassificacao").getAsInt());

        MontarQuestoesActivity questoes = abrir(MontarQuestoesActivity.class, detalhes);
        LinearLayout perguntas = questoes.findViewById(R.id.linearLayoutPerguntas);
        // Waits for the four question rows and for the purchase-form spinner's adapter; a
        // selection or text set before they exist would fail or be lost.
        esperar(() -> perguntas.getChildCount() == 4 && ((Spinner) questoes.findViewById(R.id.sp_forma_aquisicao)).getAdapter() != null);
        ((Spinner) questoes.findViewById(R.id.sp_forma_aquisicao)).setSelection(2);
        ((QuestaoUI) perguntas.getChildAt(0)).getEdtRespostaText().setText("Seguro do celular");
        ((QuestaoUI) perguntas.getChildAt(1)).getEdtRespostaRespostaData().setText("03/11/2026");
        ((QuestaoUI) perguntas.getChildAt(2)).getEdtRespostaText().setText("19990");
        ((QuestaoUI) perguntas.getChildAt(3)).getSpnResposta().setSelection(2);
        // The fields above hold, in order, a text answer, a date, a value and a spinner choice;
        // purchase-form position 2 is expected to end as "Internet" on the record.
        questoes.findViewById(R.id.btnAvancar).performClick();
        Intent texto = proxima(questoes);

        ReclamacaoActivity reclamacao = abrir(ReclamacaoActivity.class, texto);
        // Request row 2 is what the record later shows as "Cancelamento da cobrança".
        escolhePedido(reclamacao, 2);
        ((EditText) reclamacao.findViewById(R.id.et_detalhe_reclamacao)).setText(TEXTO);
        reclamacao.findViewById(R.id.btnAvancar).performClick();
        Intent anexos = proxima(reclamacao);
        // The request and purchase-form descriptions are checked only after Avançar on the text
        // screen, the step expected to save them.
        assertEquals("Cancelamento da cobrança", ficha.get("descricaoPedido").getAsString());
        assertEquals("Internet", ficha.get("descricaoFormaAquisicao").getAsString());

        AnexosActivity anexosActivity = abrir(AnexosActivity.class, anexos);
        // The attach button opens a dialog whose positive button starts a picker; receiveResult
        // answers that picker with a temporary JPEG file.
        anexosActivity.findViewById(R.id.fab_attach_file).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent galeria = proxima(anexosActivity);
        Intent foto = new Intent().setData(Uri.fromFile(imagem()));
        shadowOf(anexosActivity).receiveResult(galeria, Activity.RESULT_OK, foto);
        ListView listaAnexos = anexosActivity.findViewById(R.id.lv_anexos);
        // One adapter row plus one store attachment linked to this record's id show the photo was
        // both listed and uploaded.
        esperar(() -> listaAnexos.getAdapter().getCount() == 1);
        assertEquals(1, LocalServer.store().collection("anexos").where("idFicha", ficha.get("idFichaAtendimento").getAsString()).size());
        anexosActivity.findViewById(R.id.btnAvancar).performClick();
        Intent registro = proxima(anexosActivity);

        RegistroAtendimento revisao = abrir(RegistroAtendimento.class, registro);
        TextView protocolo = revisao.findViewById(R.id.tv_protocolo);
        // The review fills the protocol after loading, so the test waits until the label contains
        // the record's protocol.
        esperar(() -> protocolo.getText().toString().contains(ficha.get("protocolo").getAsString()));
        revisao.findViewById(R.id.btnDetalhes).performClick();
        ArrayList<View> data = new ArrayList<>();
        // btnDetalhes opened llDetalhes; exactly one view in it holding the typed date shows the
        // date comes back as typed on the details screen.
        revisao.findViewById(R.id.llDetalhes).findViewsWithText(data, "03/11/2026", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, data.size());
        // Sending is expected to finish with the "pendente" action, a message carrying the
        // protocol and status code 1 on the record.
        revisao.findViewById(R.id.btnEnviar).performClick();
        Intent fim = proxima(revisao);
        assertEquals(FinalizarReclamacaoActivity.class.getName(), fim.getComponent().getClassName());
        assertTrue(fim.getStringExtra("Mensagem").contains(ficha.get("protocolo").getAsString()));
        assertEquals("pendente", fim.getStringExtra("Acao"));
        assertEquals(1, ficha.get("codigoStatus").getAsInt());

        // The list of the user's services is opened with the CONSULTA type, and the protocol just
        // sent must appear among its rows.
        Intent meusAtendimentos = new Intent(RuntimeEnvironment.getApplication(), MeusAtendimentosActivity.class)
                .putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.CONSULTA);
        ListView atendimentos = abrir(MeusAtendimentosActivity.class, meusAtendimentos).findViewById(R.id.lv_meus_atend);
        esperar(() -> atendimentos.getAdapter() != null && atendimentos.getAdapter().getCount() > 0);
        boolean listada = false;
        // The |= keeps listada true once any row matches, so the loop scans every row with no
        // early exit.
        for (int i = 0; i < atendimentos.getAdapter().getCount(); i++) {
            listada |= ficha.get("protocolo").getAsString().equals(((HistoricoItem) atendimentos.getAdapter().getItem(i)).getProtocolo());
        }
        assertTrue(listada);
    }

    /** The supplier's address is filled from its CEP. */
    @Test
    public void enderecoPeloCep() {
        Intent doBanner = new Intent(RuntimeEnvironment.getApplication(), IdentificacaoActivity.class);
        doBanner.putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.ATENDIMENTOESPECIAL);
        IdentificacaoActivity identificacao = abrir(IdentificacaoActivity.class, doBanner);
        identificacao.findViewById(R.id.cbTitular).performClick();
        ((EditText) identificacao.findViewById(R.id.et_cep)).setText("01310100");
        identificacao.findViewById(R.id.frmPesquisaCep).performClick();
        EditText logradouro = identificacao.findViewById(R.id.et_logradouro);
        esperar(() -> "Avenida Paulista".equals(logradouro.getText().toString()));
        assertEquals("São Paulo", ((EditText) identificacao.findViewById(R.id.et_cidade)).getText().toString());
        assertEquals("SP", ((EditText) identificacao.findViewById(R.id.et_estado)).getText().toString());
    }

    /** A draft opened from "Meus atendimentos" comes back with its classification path and supplier, and goes on. */
    @Test
    public void rascunhoRetomado() {
        // The draft is created straight on the server so the screen opens on an existing record.
        JsonObject rascunho = rascunho();
        Intent deMeusAtendimentos = new Intent(RuntimeEnvironment.getApplication(), IdentificacaoActivity.class);
        // ID_FICHA_ATEND makes the screen reload that record; the leaf classification label
        // filling in marks that loading is done.
        deMeusAtendimentos.putExtra("ID_FICHA_ATEND", rascunho.get("idFichaAtendimento").getAsString());
        deMeusAtendimentos.putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.CONSULTA);
        IdentificacaoActivity identificacao = abrir(IdentificacaoActivity.class, deMeusAtendimentos);

        TextView folha = identificacao.findViewById(R.id.actvClassificacaoFilha3);
        esperar(() -> "Produto com defeito".equals(folha.getText().toString()));
        assertEquals("Produtos", ((TextView) identificacao.findViewById(R.id.actvClassificacao)).getText().toString());
        assertEquals("Loja Exemplo Eletro Ltda", ((EditText) identificacao.findViewById(R.id.et_nome_fornecedor)).getText().toString());
        ((EditText) identificacao.findViewById(R.id.et_email)).setText("atendimento@eletroexemplo.com.br");
        identificacao.findViewById(R.id.btnAvancar).performClick();
        Intent detalhes = proxima(identificacao);
        assertEquals(MontarQuestoesActivity.class.getName(), detalhes.getComponent().getClassName());
        assertEquals(rascunho.get("idFichaAtendimento").getAsInt(), detalhes.getIntExtra("ID_FICHA_ATEND", 0));
        assertEquals("atendimento@eletroexemplo.com.br", ficha(rascunho).get("email").getAsString());
    }

    /** A complaint under 50 characters is refused with the screen's own message and nothing is sent. */
    @Test
    public void reclamacaoCurtaERecusada() {
        JsonObject rascunho = rascunho();
        // ReclamacaoActivity opens straight from the extras deMontarQuestoes builds, skipping the
        // earlier steps.
        ReclamacaoActivity reclamacao = abrir(ReclamacaoActivity.class, deMontarQuestoes(rascunho, ReclamacaoActivity.class));
        ((EditText) reclamacao.findViewById(R.id.et_detalhe_reclamacao)).setText("A geladeira parou de gelar.");
        // The text typed just before is 27 characters, under the 50 limit, so Avançar must show
        // the screen's limit message.
        reclamacao.findViewById(R.id.btnAvancar).performClick();
        // The dialog is shown through the main looper, so it is idled before the latest dialog
        // message is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reclamacao.getString(R.string.msg_limite_detalhes_reclamacao), AppTest.latestDialogMessage());
        // No next screen and no descricaoReclamacao on the record together show nothing was sent.
        assertNull(shadowOf(reclamacao).getNextStartedActivity());
        assertFalse(ficha(rascunho).has("descricaoReclamacao"));
    }

    /**
     * Without the four classification levels the identification is refused and no complaint is made. The supplier
     * search before it meets an expired token: it is repeated after a new sign-in, and the identification is not sent.
     */
    @Test
    public void semClassificacaoERecusada() {
        // Record count before the flow; it is compared after the supplier search and again after
        // the refused Avançar, so neither may add a record.
        int fichas = LocalServer.store().collection("fichas").items.size();
        Intent doBanner = new Intent(RuntimeEnvironment.getApplication(), IdentificacaoActivity.class);
        doBanner.putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.ATENDIMENTOESPECIAL);
        IdentificacaoActivity identificacao = abrir(IdentificacaoActivity.class, doBanner);
        identificacao.findViewById(R.id.cbTitular).performClick();
        // rb_cnpj switches the document field to a CNPJ before the number is typed.
        identificacao.findViewById(R.id.rb_cnpj).performClick();
        ((EditText) identificacao.findViewById(R.id.et_documento)).setText("11222333000181");
        // With its token gone from the store, the next request fails authentication; the search is
        // expected to go through after a new sign-in, seen by the supplier name filling in.
        LocalServer.store().tokens.remove(token);
        identificacao.findViewById(R.id.frmPesquisaDoc).performClick();
        EditText nome = identificacao.findViewById(R.id.et_nome_fornecedor);
        esperar(() -> "Loja Exemplo Eletro Ltda".equals(nome.getText().toString()));
        assertEquals(fichas, LocalServer.store().collection("fichas").items.size());

        // No classification was chosen, so Avançar must show the classification message and start
        // no screen.
        identificacao.findViewById(R.id.btnAvancar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Por favor, selecione todas as classificações", AppTest.latestDialogMessage());
        assertNull(shadowOf(identificacao).getNextStartedActivity());
        assertEquals(fichas, LocalServer.store().collection("fichas").items.size());
    }

    /** A sent attachment is deleted from its row after the confirmation. */
    @Test
    public void anexoExcluido() {
        JsonObject rascunho = rascunho();
        // The attachment is uploaded through the API first, so it exists on the server with an
        // idAnexo before the screen opens.
        JsonObject anexo = chamar("POST", "/api/atendimento/reclamacoes/" + rascunho.get("idFichaAtendimento") + "/anexos",
                "{\"NomeArquivo\":\"nota.jpg\",\"TipoArquivo\":\"image\",\"ArquivoBase64\":\"/9j/4AAQ\"}");
        Intent intent = deMontarQuestoes(rascunho, AnexosActivity.class);
        // The intent's IdentificacaoResultado gets a one-item list with the attachment marked sent
        // and carrying the server's id, and is put back on the intent before the screen opens.
        IdentificacaoResultado resultado = (IdentificacaoResultado) intent.getSerializableExtra("PARAM_IDENTIFICACAO");
        Anexos enviado = new Anexos();
        enviado.setIdAnexo(anexo.get("idAnexo").getAsLong());
        enviado.setNomeArquivo("nota.jpg");
        enviado.setTipoArquivo("image");
        enviado.setEnviado(true);
        resultado.setListAnexos(new ArrayList<>(Collections.singletonList(enviado)));
        intent.putExtra("PARAM_IDENTIFICACAO", resultado);
        AnexosActivity anexos = abrir(AnexosActivity.class, intent);

        ListView lista = anexos.findViewById(R.id.lv_anexos);
        // getView builds the first row straight from the adapter, so its "Enviado" label and
        // delete icon can be used without a layout pass.
        View linha = lista.getAdapter().getView(0, null, lista);
        assertEquals("Enviado", ((TextView) linha.findViewById(R.id.tvEnviado)).getText().toString());
        // Delete asks for confirmation, and the dialog's positive button confirms it.
        linha.findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the adapter empties, 100 ms of looper time lets pending view updates run before
        // checking that no child row is left.
        esperar(() -> lista.getAdapter().getCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, lista.getChildCount());
        // The server keeps the attachment record and marks its status "excluido".
        assertEquals("excluido", LocalServer.store().collection("anexos").find("idAnexo", anexo.get("idAnexo")).get("status").getAsString());
    }

    /** Back from the attachments, the request type picked again replaces the one saved before, and Back from the list keeps it. */
    @Test
    public void pedidoTrocadoNaVoltaDosAnexos() {
        JsonObject rascunho = rascunho();
        ReclamacaoActivity reclamacao = abrir(ReclamacaoActivity.class, deMontarQuestoes(rascunho, ReclamacaoActivity.class));
        // Row 0 on the first pass is expected to save idTipoPedidoConsumidor 1 once Avançar runs.
        escolhePedido(reclamacao, 0);
        ((EditText) reclamacao.findViewById(R.id.et_detalhe_reclamacao)).setText(TEXTO);
        reclamacao.findViewById(R.id.btnAvancar).performClick();
        AnexosActivity anexos = abrir(AnexosActivity.class, proxima(reclamacao));
        assertEquals(1, ficha(rascunho).get("idTipoPedidoConsumidor").getAsInt());
        // Back from the attachments starts ReclamacaoActivity again, opened here from the intent
        // that was sent.
        anexos.onBackPressed();
        ReclamacaoActivity volta = abrir(ReclamacaoActivity.class, proxima(anexos));
        // Row 1 replaces the first choice; the list is then opened once more and left with Back,
        // and devolve hands that result back, so the test shows Back keeps the row-1 choice.
        escolhePedido(volta, 1);
        volta.findViewById(R.id.autoCompleteTextView).performClick();
        Intent pedidos = proxima(volta);
        ListaPedidos lista = abrir(ListaPedidos.class, pedidos);
        lista.onBackPressed();
        devolve(lista, volta, pedidos);
        volta.findViewById(R.id.btnAvancar).performClick();
        // proxima only waits for the next screen here; the store is then expected to hold row 1's
        // request with id 2.
        proxima(volta);
        assertEquals("Devolução do valor pago", ficha(rascunho).get("descricaoPedido").getAsString());
        assertEquals(2, ficha(rascunho).get("idTipoPedidoConsumidor").getAsInt());
    }

    /** "Descartar" on the review closes the draft as discarded. */
    @Test
    public void rascunhoDescartado() {
        JsonObject rascunho = rascunho();
        // The review opens from deMontarQuestoes extras; Descartar must finish with "cancelado",
        // the discard message and status code 6.
        RegistroAtendimento revisao = abrir(RegistroAtendimento.class, deMontarQuestoes(rascunho, RegistroAtendimento.class));
        revisao.findViewById(R.id.btnDescartar).performClick();
        Intent fim = proxima(revisao);
        assertEquals("cancelado", fim.getStringExtra("Acao"));
        assertEquals("Reclamação descartada.", fim.getStringExtra("Mensagem"));
        assertEquals(6, ficha(rascunho).get("codigoStatus").getAsInt());
    }

    /** The home screen's banner shows the special service and "Prosseguir" starts its complaint. */
    @Test
    public void bannerDoAtendimentoEspecial() {
        ActionBarDrawerActivity inicio = abrir(ActionBarDrawerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActionBarDrawerActivity.class));
        View banner = inicio.findViewById(R.id.id_atendimento_especial_banner);
        // The banner shows only once the special-service data arrives, so the test waits for
        // VISIBLE before tapping it.
        esperar(() -> banner.getVisibility() == View.VISIBLE);
        banner.performClick();
        // The banner tap shows a dialog whose Prosseguir starts IdentificacaoActivity with the
        // ATENDIMENTOESPECIAL type.
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertEquals("Black Friday 2026", ((TextView) dialogo.findViewById(R.id.atendimento_especial_titulo)).getText().toString());
        assertTrue(((TextView) dialogo.findViewById(R.id.atendimento_especial_msg)).getText().toString().contains("Black Friday"));
        dialogo.findViewById(R.id.btn_prosseguir_dialog).performClick();
        Intent reclamacao = proxima(inicio);
        assertEquals(IdentificacaoActivity.class.getName(), reclamacao.getComponent().getClassName());
        assertEquals(TipoServicoEnum.ATENDIMENTOESPECIAL, reclamacao.getSerializableExtra("TIPO_SERVICO_ENUM_PARAM"));
    }

    /** The special-service screen shows the service and its three buttons open query, report and complaint. */
    @Test
    public void telaDoAtendimentoEspecial() {
        AtendimentoEspecialActivity tela = abrir(AtendimentoEspecialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AtendimentoEspecialActivity.class));
        // The title is set after loading, so a null title means the service has not loaded yet.
        esperar(() -> tela.getSupportActionBar().getTitle() != null);
        assertEquals("Black Friday 2026", tela.getSupportActionBar().getTitle().toString());
        assertTrue(((TextView) tela.findViewById(R.id.et_descricao)).getText().toString().contains("Black Friday"));
        // The screen keeps the service code in the "AtendimentoEspecial" preferences, read back
        // here in private mode (0).
        assertEquals("BF2026", tela.getSharedPreferences("AtendimentoEspecial", 0).getString("codigoAtendimentoEspecial", null));

        // Each tap is followed by proxima, which takes the next started intent, so the three
        // checks see their own intents in tap order.
        tela.findViewById(R.id.btn_consultar).performClick();
        assertEquals(ConsultaActivity.class.getName(), proxima(tela).getComponent().getClassName());
        tela.findViewById(R.id.btn_denuncia_ae).performClick();
        Intent denuncia = proxima(tela);
        assertEquals(DadosEmpresaActivity.class.getName(), denuncia.getComponent().getClassName());
        assertEquals(TipoServicoEnum.DENUNCIACAMPANHA, denuncia.getSerializableExtra("TIPO_SERVICO_ENUM_PARAM"));
        tela.findViewById(R.id.btn_reclamacao).performClick();
        Intent reclamacao = proxima(tela);
        assertEquals(IdentificacaoActivity.class.getName(), reclamacao.getComponent().getClassName());
        assertEquals(TipoServicoEnum.ATENDIMENTOESPECIAL, reclamacao.getSerializableExtra("TIPO_SERVICO_ENUM_PARAM"));
    }

    /** The home menu, the special-service screens and the report's first step open without waiting for the server's answer. */
    @Test
    public void telasNaoEsperamOServidor() throws Exception {
        // The latch holds the server's answers until countDown; respondidas counts the answers
        // given.
        CountDownLatch libera = new CountDownLatch(1);
        AtomicInteger respondidas = AppTest.holdServer(libera);
        ActionBarDrawerActivity inicio = abrir(ActionBarDrawerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActionBarDrawerActivity.class));
        abrir(AtendimentoEspecialActivity.class, new Intent(RuntimeEnvironment.getApplication(), AtendimentoEspecialActivity.class));
        abrir(IdentificacaoActivity.class, new Intent(RuntimeEnvironment.getApplication(), IdentificacaoActivity.class)
                .putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.ATENDIMENTOESPECIAL));
        abrir(DadosEmpresaActivity.class, new Intent(RuntimeEnvironment.getApplication(), DadosEmpresaActivity.class));
        // Zero answers after all four screens opened shows none of them waited on a response.
        assertEquals(0, respondidas.get());
        libera.countDown();
        View banner = inicio.findViewById(R.id.id_atendimento_especial_banner);
        // Once the answers go out, the banner ends INVISIBLE; the test waits for that before
        // restarting the server.
        esperar(() -> banner.getVisibility() == View.INVISIBLE);
        // The server is restarted after the hold so its held state does not carry into later
        // tests.
        AppTest.startServer();
    }

    /**
     * The old pager opens with its four pages: the questions load, its pages can be left and "Finalizar" tapped before
     * the complaint has an id, and the document field takes a CNPJ.
     */
    @Test
    public void pagerAntigoAbre() {
        ReclamacaoViewPagerActivity pager = abrir(ReclamacaoViewPagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReclamacaoViewPagerActivity.class));
        ViewPager paginas = pager.findViewById(R.id.pager);
        // The adapter reports four pages before any fragment exists; the wait below is for all
        // four fragments.
        assertEquals(4, paginas.getAdapter().getCount());
        esperar(() -> pager.getSupportFragmentManager().getFragments().size() == 4);
        assertNotNull(pager.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.et_nome_fornecedor));
        Spinner pedidos = pager.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.sp_pedido);
        // Five rows in the request spinner mark that its list has loaded, the same count
        // escolhePedido waits for.
        esperar(() -> pedidos.getAdapter() != null && pedidos.getAdapter().getCount() == 5);
        paginas.setCurrentItem(1);
        LinearLayout perguntas = pager.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.linearLayoutPerguntas);
        esperar(() -> perguntas.getChildCount() > 0);
        paginas.setCurrentItem(2);
        paginas.setCurrentItem(3);
        // Finalizar is tapped while no complaint id is set; the test goes on to check the document
        // field on the first page.
        pager.findViewById(R.id.tv_finalizar).performClick();
        EditText documento = pager.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.et_documento);
        documento.setText("11222333000181");
        // Typing 14 digits shows the CNPJ mask: 11222333000181 becomes 11.222.333/0001-81.
        assertEquals("11.222.333/0001-81", documento.getText().toString());
    }

    /** On the old pager's last page, "Finalizar" sends the draft. */
    @Test
    public void pagerAntigoFinaliza() {
        JsonObject rascunho = rascunho();
        // The complaint text is written straight into the stored record, so the draft has a
        // description without using the text page.
        ficha(rascunho).addProperty("descricaoReclamacao", TEXTO);
        ReclamacaoViewPagerActivity pager = abrir(ReclamacaoViewPagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReclamacaoViewPagerActivity.class));
        // The pager's own IdentificacaoResultado gets the draft's id, which ties Finalizar to that
        // record.
        pager.getInIdentificacaoResultado().setIdFichaAtendimento(rascunho.get("idFichaAtendimento").getAsLong());
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(3);
        // Page 3 is the last of four; Finalizar there is expected to move the record's status code
        // to 1.
        pager.findViewById(R.id.tv_finalizar).performClick();
        esperar(() -> ficha(rascunho).get("codigoStatus").getAsInt() == 1);
    }

    /** The older copy of the purchase-details screen opens with the identification it is given. */
    @Test
    public void montarQuestoesAntigaAbre() {
        // The fully qualified name picks the MontarQuestoesActivity in the activity package, since
        // the imported one shares its simple name.
        Class<br.gov.sp.procon.ranking.activity.MontarQuestoesActivity> antiga = br.gov.sp.procon.ranking.activity.MontarQuestoesActivity.class;
        LinearLayout perguntas = abrir(antiga, deMontarQuestoes(rascunho(), antiga)).findViewById(R.id.linearLayoutPerguntas);
        esperar(() -> perguntas.getChildCount() == 4);
    }

    /** A draft as the identification step leaves it (POST reclamacoes/identificacao). */
    private JsonObject rascunho() {
        // The body fields start with capitals; the parsed response carries the new
        // idFichaAtendimento that every caller reads.
        return chamar("POST", "/api/atendimento/reclamacoes/identificacao", "{\"Titular\":1,\"IdClassificacao\":1111,"
                + "\"Classificacao\":\"Produto com defeito\",\"NomeFornecedor\":\"Loja Exemplo Eletro Ltda\",\"Nome\":\"Eletro Exemplo\","
                + "\"EhCNPJ\":1,\"NumDocumento\":\"11222333000181\",\"IdFornecedor\":101,\"Email\":\"sac@eletroexemplo.com.br\"}");
    }

    /** The extras a screen after the purchase details gets for the draft (IdentificacaoResultado with details). */
    private static Intent deMontarQuestoes(JsonObject rascunho, Class<?> tela) {
        // Only the fields later screens read are set: supplier name, classification, an empty
        // question list, purchase form 1, request type 0 and ProcurouFornecedor false.
        Identificacao identificacao = new Identificacao();
        identificacao.setNomeFornecedor("Loja Exemplo Eletro Ltda");
        identificacao.setClassificacao("Produto com defeito");
        identificacao.setMyList(new ArrayList<>());
        DetalhesReclamacao detalhes = new DetalhesReclamacao();
        detalhes.setIdMeioAquisicao(1L);
        detalhes.setIdTipoPedidoConsumidor(0L);
        detalhes.setProcurouFornecedor(false);
        IdentificacaoResultado resultado = new IdentificacaoResultado();
        resultado.setIdentificacao(identificacao);
        resultado.setDetalhesReclamacao(detalhes);
        // The id ties each screen opened from these extras to the draft rascunho created.
        resultado.setIdFichaAtendimento(rascunho.get("idFichaAtendimento").getAsLong());
        resultado.setIdClassificacao(1111L);
        return new Intent(RuntimeEnvironment.getApplication(), tela).putExtra("PARAM_IDENTIFICACAO", resultado);
    }

    private static JsonObject ficha(JsonObject rascunho) {
        // Looks the record up by id in the store, so it shows changes the app made after rascunho
        // returned.
        return LocalServer.store().collection("fichas").find("idFichaAtendimento", rascunho.get("idFichaAtendimento"));
    }

    /** A call to the local server as the signed-in user. */
    private JsonObject chamar(String metodo, String caminho, String json) {
        try {
            // The base URL comes from the procon.server system property.
            HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("procon.server") + caminho).openConnection();
            conn.setRequestMethod(metodo);
            conn.setRequestProperty("Authorization", "bearer " + token);
            // setDoOutput is needed to write a body, and every call here sends one.
            conn.setDoOutput(true);
            conn.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            // getInputStream sends the request and throws IOException on an error status; the
            // catch turns that into an AssertionError so the test fails.
            return JsonParser.parseString(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private void escolheClassificacao(IdentificacaoActivity identificacao, int... posicoes) {
        // The classification list opens once and one row is tapped per level inside it, then the
        // final result is handed back.
        identificacao.findViewById(R.id.actvClassificacao).performClick();
        Intent pedido = proxima(identificacao);
        assertEquals(ListaClassificacoesAtendimentoEspecial.class.getName(), pedido.getComponent().getClassName());
        Activity lista = abrir(ListaClassificacoesAtendimentoEspecial.class, pedido);
        ListView lv = lista.findViewById(R.id.lv_classificacao);
        // A one-element array lets the lambda read the first item of the previous level, since a
        // captured local must be effectively final.
        Object[] anterior = {null};
        for (int posicao : posicoes) {
            // A new level counts as loaded only when it has enough rows for the position and its
            // first item differs from the last level's; tapping 1 waits for at least 2 rows of a
            // new list.
            esperar(() -> lv.getAdapter().getCount() > posicao && lv.getAdapter().getItem(0) != anterior[0]);
            anterior[0] = lv.getAdapter().getItem(0);
            clica(lv, posicao);
        }
        devolve(lista, identificacao, pedido);
    }

    private static void escolhePedido(ReclamacaoActivity reclamacao, int posicao) {
        reclamacao.findViewById(R.id.autoCompleteTextView).performClick();
        Intent pedidos = proxima(reclamacao);
        ListaPedidos listaPedidos = abrir(ListaPedidos.class, pedidos);
        ListView lvPedidos = listaPedidos.findViewById(R.id.lv_pedido);
        // The request list has five rows once loaded; tapping before then would hit an empty list.
        esperar(() -> lvPedidos.getAdapter() != null && lvPedidos.getAdapter().getCount() == 5);
        clica(lvPedidos, posicao);
        devolve(listaPedidos, reclamacao, pedidos);
    }

    private static <T extends Activity> T abrir(Class<T> tela, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idling the main
        // looper then runs what those steps posted.
        T activity = Robolectric.buildActivity(tela, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void clica(ListView lista, int posicao) {
        // performItemClick fires the list's item click listener for the position without needing a
        // laid-out row.
        shadowOf(lista).performItemClick(posicao);
    }

    /** Hands the result of a finished screen to the one that started it, as it stood when finish() ran. */
    private static void devolve(Activity filha, Activity mae, Intent pedido) {
        // The result is read only after finish() ran; if the tap has not finished the screen yet,
        // the helper waits for it.
        if (!filha.isFinishing()) {
            esperar(filha::isFinishing);
        }
        // a device sends the result parcelled at finish(); a later change to its objects does not travel
        Parcel parcel = Parcel.obtain();
        // Writing the result intent into a Parcel and reading it back gives the parent a copy, so
        // later changes to objects in the child's extras are not seen.
        shadowOf(filha).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The starting intent identifies the request; the copy and the child's result code go to
        // the parent's onActivityResult.
        shadowOf(mae).receiveResult(pedido, shadowOf(filha).getResultCode(), Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        // Idling here lets work posted by onActivityResult finish before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent proxima(Activity activity) {
        // The array holds the intent found inside the lambda; getNextStartedActivity removes each
        // intent it returns, so successive calls see successive screens.
        Intent[] next = new Intent[1];
        esperar(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void esperar(BooleanSupplier condicao) {
        // Every wait in this class goes through AppTest.waitUntil with the given condition.
        AppTest.waitUntil(condicao);
    }

    private static File imagem() throws Exception {
        File f = File.createTempFile("foto", ".jpg");
        // A 40 by 30 bitmap compressed as JPEG at quality 90 gives a small real image file to
        // attach.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Back with no purchase form chosen, the details screen opens again with the answers given before. */
    @Test
    public void detalhesVoltamSemFormaDeAquisicao() {
        // The spinner is left at position 0, the case where no purchase form is chosen.
        MontarQuestoesActivity questoes = abrir(MontarQuestoesActivity.class, deMontarQuestoes(rascunho(), MontarQuestoesActivity.class));
        LinearLayout perguntas = questoes.findViewById(R.id.linearLayoutPerguntas);
        esperar(() -> perguntas.getChildCount() == 4 && ((Spinner) questoes.findViewById(R.id.sp_forma_aquisicao)).getAdapter() != null);
        ((Spinner) questoes.findViewById(R.id.sp_forma_aquisicao)).setSelection(0);
        ((QuestaoUI) perguntas.getChildAt(0)).getEdtRespostaText().setText("Geladeira");
        // Back starts the previous screen; its extras are copied onto a new MontarQuestoesActivity
        // intent to open the details screen again.
        questoes.onBackPressed();
        Intent volta = new Intent(RuntimeEnvironment.getApplication(), MontarQuestoesActivity.class).putExtras(proxima(questoes));
        MontarQuestoesActivity denovo = abrir(MontarQuestoesActivity.class, volta);
        LinearLayout outras = denovo.findViewById(R.id.linearLayoutPerguntas);
        esperar(() -> outras.getChildCount() == 4);
        // The first answer typed before Back must be shown again on the reopened screen.
        assertEquals("Geladeira", ((QuestaoUI) outras.getChildAt(0)).getEdtRespostaText().getText().toString());
    }

    /** On the old pager's identification page, a CEP found fills the address and keeps the house number typed. */
    @Test
    public void cepDoPagerMantemNumero() {
        ReclamacaoViewPagerActivity pager = abrir(ReclamacaoViewPagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReclamacaoViewPagerActivity.class));
        // Waits for all four fragments; fragment 0 is the identification page.
        esperar(() -> pager.getSupportFragmentManager().getFragments().size() == 4);
        IdentificacaoFragment pagina = (IdentificacaoFragment) pager.getSupportFragmentManager().getFragments().get(0);
        ((EditText) pagina.getView().findViewById(R.id.et_numero)).setText("1578");
        Cep cep = new Cep();
        cep.setEndereco("Avenida Paulista");
        cep.setNumeroIBGE(3550308);
        CepRes achado = new CepRes();
        // The result is built by hand, status 202 with one Cep, and given straight to onCepResult,
        // so no lookup request is made.
        achado.setStatusCode(202);
        achado.setCep(Collections.singletonList(cep));
        pagina.onCepResult(achado);
        assertEquals("Avenida Paulista", ((EditText) pagina.getView().findViewById(R.id.et_logradouro)).getText().toString());
        // The street is filled in while the number typed before stays as it was.
        assertEquals("1578", ((EditText) pagina.getView().findViewById(R.id.et_numero)).getText().toString());
    }
}
