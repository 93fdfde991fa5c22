package br.gov.sp.procon.ranking.reclamacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import br.gov.sp.procon.ranking.R;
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
import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.ui.QuestaoUI;
import br.gov.sp.procon.ranking.util.UserUtil;
import localserver.LocalServer;
import localserver.Store;

/** Complaint flows (area C) against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ReclamacaoTest {

    private static final String TEXTO = "Comprei a geladeira em outubro e ela parou de gelar na primeira semana de uso.";

    private Store.User maria;

    @Before
    public void entrar() {
        System.setProperty("procon.server", LocalServer.start());
        Store store = LocalServer.store();
        maria = store.userByEmail("maria@exemplo.com.br");
        maria.idConsumidor = 7;
        Usuario usuario = new Usuario();
        usuario.setEmail(maria.email);
        usuario.setSenha(maria.senha);
        usuario.setName(maria.nome);
        usuario.setIdUsuarioInternet(String.valueOf(maria.idUsuarioInternet));
        usuario.setIdConsumidor("7");
        usuario.setTokenType("bearer");
        usuario.setAccessToken(store.issueToken(maria));
        new UserUtil(RuntimeEnvironment.getApplication()).saveUsuarioLogado(usuario);
    }

    /** From the banner's "Prosseguir" to the final screen: identification, purchase details, text, photo, send. */
    @Test
    public void reclamacaoDoAtendimentoEspecialAteOFinal() throws Exception {
        Intent doBanner = new Intent(RuntimeEnvironment.getApplication(), IdentificacaoActivity.class);
        doBanner.putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.ATENDIMENTOESPECIAL);
        IdentificacaoActivity identificacao = abrir(IdentificacaoActivity.class, doBanner);

        identificacao.findViewById(R.id.cbTitular).performClick();
        assertEquals(View.VISIBLE, identificacao.findViewById(R.id.ll_dados).getVisibility());
        escolheClassificacao(identificacao, 0, 1, 0, 1);
        assertEquals("Cobrança de seguro não contratado",
                ((TextView) identificacao.findViewById(R.id.actvClassificacaoFilha3)).getText().toString());

        ((EditText) identificacao.findViewById(R.id.et_nome_fornecedor)).setText("eletro");
        identificacao.findViewById(R.id.frmPesquisaNome).performClick();
        Intent lista = proxima(identificacao);
        assertEquals(lista_fornecedores.class.getName(), lista.getComponent().getClassName());
        Activity fornecedores = abrir(lista_fornecedores.class, lista);
        clica((ListView) fornecedores.findViewById(R.id.lv_fornecedor), 1);
        devolve(fornecedores, identificacao, lista);
        esperar(() -> !((EditText) identificacao.findViewById(R.id.et_nome_fornecedor)).isEnabled());
        assertEquals("45997418000153", ((EditText) identificacao.findViewById(R.id.et_documento)).getText().toString().replaceAll("\\D", ""));

        identificacao.findViewById(R.id.btnAvancar).performClick();
        Intent detalhes = proxima(identificacao);
        assertEquals(MontarQuestoesActivity.class.getName(), detalhes.getComponent().getClassName());
        JsonObject ficha = LocalServer.store().collection("fichas").items.get(LocalServer.store().collection("fichas").items.size() - 1);
        assertEquals("BF2026", ficha.get("codigoAtendimentoEspecial").getAsString());
        assertEquals(1212, ficha.get("idClassificacao").getAsInt());

        MontarQuestoesActivity questoes = abrir(MontarQuestoesActivity.class, detalhes);
        LinearLayout perguntas = questoes.findViewById(R.id.linearLayoutPerguntas);
        esperar(() -> perguntas.getChildCount() == 4 && ((Spinner) questoes.findViewById(R.id.sp_forma_aquisicao)).getAdapter() != null);
        ((Spinner) questoes.findViewById(R.id.sp_forma_aquisicao)).setSelection(2);
        ((QuestaoUI) perguntas.getChildAt(0)).getEdtRespostaText().setText("Seguro do celular");
        ((QuestaoUI) perguntas.getChildAt(1)).getEdtRespostaRespostaData().setText("03/11/2026");
        ((QuestaoUI) perguntas.getChildAt(2)).getEdtRespostaText().setText("19990");
        ((QuestaoUI) perguntas.getChildAt(3)).getSpnResposta().setSelection(2);
        questoes.findViewById(R.id.btnAvancar).performClick();
        Intent texto = proxima(questoes);

        ReclamacaoActivity reclamacao = abrir(ReclamacaoActivity.class, texto);
        reclamacao.findViewById(R.id.autoCompleteTextView).performClick();
        Intent pedidos = proxima(reclamacao);
        ListaPedidos listaPedidos = abrir(ListaPedidos.class, pedidos);
        clica((ListView) listaPedidos.findViewById(R.id.lv_pedido), 2);
        devolve(listaPedidos, reclamacao, pedidos);
        ((EditText) reclamacao.findViewById(R.id.et_detalhe_reclamacao)).setText(TEXTO);
        reclamacao.findViewById(R.id.btnAvancar).performClick();
        Intent anexos = proxima(reclamacao);
        assertEquals("Cancelamento da cobrança", ficha.get("descricaoPedido").getAsString());
        assertEquals("Internet", ficha.get("descricaoFormaAquisicao").getAsString());

        AnexosActivity anexosActivity = abrir(AnexosActivity.class, anexos);
        anexosActivity.findViewById(R.id.fab_attach_file).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent galeria = proxima(anexosActivity);
        Intent foto = new Intent().setData(Uri.fromFile(imagem()));
        shadowOf(anexosActivity).receiveResult(galeria, Activity.RESULT_OK, foto);
        ListView listaAnexos = anexosActivity.findViewById(R.id.lv_anexos);
        esperar(() -> listaAnexos.getAdapter().getCount() == 1);
        assertEquals(1, LocalServer.store().collection("anexos").where("idFicha", ficha.get("idFichaAtendimento").getAsString()).size());
        anexosActivity.findViewById(R.id.btnAvancar).performClick();
        Intent registro = proxima(anexosActivity);

        RegistroAtendimento revisao = abrir(RegistroAtendimento.class, registro);
        TextView protocolo = revisao.findViewById(R.id.tv_protocolo);
        esperar(() -> protocolo.getText().toString().contains(ficha.get("protocolo").getAsString()));
        revisao.findViewById(R.id.btnEnviar).performClick();
        Intent fim = proxima(revisao);
        assertEquals(FinalizarReclamacaoActivity.class.getName(), fim.getComponent().getClassName());
        assertTrue(fim.getStringExtra("Mensagem").contains(ficha.get("protocolo").getAsString()));
        assertEquals("pendente", fim.getStringExtra("Acao"));
        assertEquals(1, ficha.get("codigoStatus").getAsInt());
    }

    /** A complaint under 50 characters is refused with the screen's own message and nothing is sent. */
    @Test
    public void reclamacaoCurtaERecusada() {
        // TODO
    }

    private void escolheClassificacao(IdentificacaoActivity identificacao, int... posicoes) throws Exception {
        identificacao.findViewById(R.id.actvClassificacao).performClick();
        Intent pedido = proxima(identificacao);
        assertEquals(ListaClassificacoesAtendimentoEspecial.class.getName(), pedido.getComponent().getClassName());
        Activity lista = abrir(ListaClassificacoesAtendimentoEspecial.class, pedido);
        ListView lv = lista.findViewById(R.id.lv_classificacao);
        Object[] anterior = {null};
        for (int posicao : posicoes) {
            esperar(() -> lv.getAdapter().getCount() > posicao && lv.getAdapter().getItem(0) != anterior[0]);
            anterior[0] = lv.getAdapter().getItem(0);
            clica(lv, posicao);
        }
        devolve(lista, identificacao, pedido);
    }

    private static <T extends Activity> T abrir(Class<T> tela, Intent intent) {
        T activity = Robolectric.buildActivity(tela, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void clica(ListView lista, int posicao) {
        shadowOf(lista).performItemClick(posicao);
    }

    /** Hands the result of a finished screen to the one that started it. */
    private static void devolve(Activity filha, Activity mae, Intent pedido) throws Exception {
        esperar(filha::isFinishing);
        shadowOf(mae).receiveResult(pedido, shadowOf(filha).getResultCode(), shadowOf(filha).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent proxima(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        esperar(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds (the tasks talk to the server on their own threads). */
    private static void esperar(BooleanSupplier condicao) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DEBUG dialogs " + ShadowDialog.getShownDialogs());
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { System.out.println("DEBUG THREAD " + e.getKey().getName()); for (StackTraceElement el : e.getValue()) System.out.println("DEBUG    " + el); }
        TextView msg = d == null ? null : d.findViewById(android.R.id.message);
        throw new AssertionError("tempo esgotado" + (msg == null ? "" : "; diálogo: " + msg.getText()));
    }

    private static File imagem() throws Exception {
        File f = File.createTempFile("foto", ".jpg");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
