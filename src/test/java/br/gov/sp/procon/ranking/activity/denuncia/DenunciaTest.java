/*
 * Drives the report ("denúncia") screens under Robolectric against the local test server, which is
 * started before each test, and checks what each step shows, refuses and hands on. Each screen is
 * built on its own with start. The intent it launches is taken with next and fed to the following
 * start, and results are passed back with receiveResult, because activities built this way are not
 * linked to one another. The report travels between screens as a serializable extra under
 * "PARAM_DENUNCIA", and the campaign id travels in the shared preferences file
 * "denunciaCampanhaID". A send is checked by reading the last item the local server stored in its
 * "denuncias" collection.
 */
package br.gov.sp.procon.ranking.activity.denuncia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.Manifest;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.model.denuncia.EnviarDenuncia;
import br.gov.sp.procon.ranking.support.AppTest;

import com.google.gson.JsonObject;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DenunciaTest {

    @Before
    public void setUp() {
        // The local server is started before every test, and servidorForaDoArMostraAviso relies on
        // this call again in its finally block to restore it after pointing the app elsewhere.
        AppTest.startServer();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked as soon as this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Pops the oldest intent the activity started that has not been taken yet, so two calls
        // return different intents. It returns null when there is none, which the tests use to
        // assert that a step did not move on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static EnviarDenuncia loja() {
        // The base report on a shop is type 11 with a physical establishment, and the send tests
        // expect tipoDenuncia 11 to reach the server unchanged.
        EnviarDenuncia denuncia = new EnviarDenuncia();
        denuncia.setTipoDenuncia(11);
        denuncia.setDescricaoDenuncia("Preço abusivo");
        denuncia.setEstabelecimentoFisico(true);
        return denuncia;
    }

    /** The shop's report of campaign 1 as the description step hands it on. */
    private static EnviarDenuncia lojaDescrita() {
        // Stores campaign id "1" in the preferences file before any screen starts.
        // anexaFotoEEnviaDenunciaDaLoja expects it to arrive as "idcampanha" and expects the final
        // screen to remove it. commit writes synchronously, so the value is in place before the
        // next line runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("denunciaCampanhaID", Context.MODE_PRIVATE).edit()
                .putString("denunciaCampanhaID", "1").commit();
        EnviarDenuncia denuncia = loja();
        denuncia.setNome("Mercado Bom Preço");
        denuncia.setLogradouro("Avenida Paulista");
        denuncia.setNumero("1000");
        denuncia.setMunicipio("São Paulo");
        denuncia.setDescricao("Leite vencido na prateleira");
        return denuncia;
    }

    /**
     * setText still fires the field's text watchers, so masks and counters react as they would to
     * typing.
     */
    private static void digita(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    private static String texto(Activity activity, int id) {
        // Works for an EditText too, since EditText extends TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A report on a shop: name, the address from the CEP lookup (token, then CEP service), number -> description step. */
    @Test
    public void enderecoDaLojaPeloCep() {
        EnderecoActivity endereco = start(EnderecoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnderecoActivity.class).putExtra("PARAM_DENUNCIA", loja()));
        digita(endereco, R.id.et_Nome, "Mercado Bom Preço");
        digita(endereco, R.id.et_cep, "01310100");
        // The CEP mask inserts a hyphen after the fifth digit, so 01310100 shows as 01310-100.
        assertEquals("01310-100", texto(endereco, R.id.et_cep));
        endereco.findViewById(R.id.btnPesquisaCep).performClick();
        // The lookup is asynchronous: waitUntil polls until the street arrives from the local
        // server, and only then are the district and city checked.
        AppTest.waitUntil(() -> texto(endereco, R.id.et_logradouro).equals("Avenida Paulista"));
        assertEquals("Bela Vista", texto(endereco, R.id.et_bairro));
        assertEquals("São Paulo", texto(endereco, R.id.et_cidade));

        // The first Avançar, with no number, sets an error on the number's layout and starts
        // nothing, so next is only read after the second Avançar.
        endereco.findViewById(R.id.btnAvancar).performClick();
        assertEquals("Informe o número", ((com.google.android.material.textfield.TextInputLayout)
                endereco.findViewById(R.id.il_numero)).getError().toString());
        digita(endereco, R.id.et_numero, "1000");
        endereco.findViewById(R.id.btnAvancar).performClick();
        Intent descricao = next(endereco);
        assertEquals(DescricaoActivity.class.getName(), descricao.getComponent().getClassName());
        // The report arrives in the description step with the name, the looked-up street and the
        // typed number merged into it.
        EnviarDenuncia denuncia = (EnviarDenuncia) descricao.getSerializableExtra("PARAM_DENUNCIA");
        assertEquals("Mercado Bom Preço", denuncia.getNome());
        assertEquals("Avenida Paulista", denuncia.getLogradouro());
        assertEquals("1000", denuncia.getNumero());
    }

    /** "Localizar" -> map search by address -> back in the address step with the place found and the name typed. */
    @Test
    public void pesquisaNoMapaVoltaAoEndereco() {
        EnderecoActivity endereco = start(EnderecoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnderecoActivity.class).putExtra("PARAM_DENUNCIA", loja()));
        digita(endereco, R.id.et_Nome, "Loja do Centro");
        // Localizar starts the map screen and finishes the address screen. The way back is
        // therefore a new EnderecoActivity built from the map's intent, not a result.
        endereco.findViewById(R.id.btnLocalizar).performClick();
        Intent abrirMapa = next(endereco);
        assertTrue(endereco.isFinishing());
        PesquisaMapaActivity mapa = start(PesquisaMapaActivity.class, abrirMapa);
        digita(mapa, R.id.et_pesquisa, "Rua que não existe, 1");
        mapa.findViewById(R.id.btnPesquisar).performClick();
        // The failure is reported in a dialog shown after the search completes, so the test waits
        // for any dialog message before comparing it.
        AppTest.waitUntil(() -> AppTest.latestDialogMessage() != null);
        assertEquals("Endereço não encontrado. Informe rua, número, bairro e cidade.", AppTest.latestDialogMessage());
        // A search with no result leaves Confirmar disabled, so nothing can be sent back.
        assertFalse(mapa.findViewById(R.id.btnConfirmar).isEnabled());
        digita(mapa, R.id.et_pesquisa, "Rua Barão de Jaguara, 1200, Centro, Campinas");
        mapa.findViewById(R.id.btnPesquisar).performClick();
        AppTest.waitUntil(() -> mapa.findViewById(R.id.btnConfirmar).isEnabled());
        mapa.findViewById(R.id.btnConfirmar).performClick();

        // The name typed before opening the map is expected back here, so it must travel in the
        // intent to the map and back again.
        EnderecoActivity volta = start(EnderecoActivity.class, next(mapa));
        assertEquals("13015-904", texto(volta, R.id.et_cep));
        assertEquals("Rua Barão de Jaguara", texto(volta, R.id.et_logradouro));
        assertEquals("1200", texto(volta, R.id.et_numero));
        assertEquals("Campinas", texto(volta, R.id.et_cidade));
        assertEquals("Loja do Centro", texto(volta, R.id.et_Nome));
        volta.findViewById(R.id.btnAvancar).performClick();
        EnviarDenuncia denuncia = (EnviarDenuncia) next(volta).getSerializableExtra("PARAM_DENUNCIA");
        assertEquals("Campinas", denuncia.getMunicipio());
    }

    /** After a search that finds no address, the address found before can't be confirmed with the new number. */
    @Test
    public void pesquisaNoMapaSemResultadoNaoConfirmaOEnderecoAnterior() {
        PesquisaMapaActivity mapa = start(PesquisaMapaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PesquisaMapaActivity.class).putExtra("PARAM_DENUNCIA", loja()));
        digita(mapa, R.id.et_pesquisa, "Rua Barão de Jaguara, 1200, Centro, Campinas");
        mapa.findViewById(R.id.btnPesquisar).performClick();
        // The first search enables Confirmar. The failed second search must disable it again, or
        // the earlier address could be confirmed under the new text.
        AppTest.waitUntil(() -> mapa.findViewById(R.id.btnConfirmar).isEnabled());
        digita(mapa, R.id.et_pesquisa, "Rua que não existe, 1");
        mapa.findViewById(R.id.btnPesquisar).performClick();
        // This waits for the specific message rather than for any message, because an earlier
        // dialog may already be recorded.
        AppTest.waitUntil(() -> "Endereço não encontrado. Informe rua, número, bairro e cidade.".equals(AppTest.latestDialogMessage()));
        assertFalse(mapa.findViewById(R.id.btnConfirmar).isEnabled());
    }

    /** The 200-character counter; an empty description is refused with the screen's message. */
    @Test
    public void descricaoObrigatoria() {
        EnviarDenuncia denuncia = loja();
        denuncia.setNome("Mercado Bom Preço");
        DescricaoActivity descricao = start(DescricaoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DescricaoActivity.class).putExtra("PARAM_DENUNCIA", denuncia));
        descricao.findViewById(R.id.btnAvancar).performClick();
        // An empty description is refused through a dialog, and next returns null because no step
        // was started.
        assertEquals("O campo Descrição da Denúncia deve ser informado", AppTest.latestDialogMessage());
        assertEquals(null, next(descricao));

        digita(descricao, R.id.edtDescricao, "Leite vencido na prateleira");
        // The counter shows the characters left out of 200: "Leite vencido na prateleira" has 27,
        // so 200 − 27 = 173.
        assertEquals("173 Caracteres", texto(descricao, R.id.txtCaracter));
        descricao.findViewById(R.id.btnAvancar).performClick();
        Intent anexo = next(descricao);
        assertEquals(AnexoActivity.class.getName(), anexo.getComponent().getClassName());
        assertEquals("Leite vencido na prateleira", ((EnviarDenuncia) anexo.getSerializableExtra("PARAM_DENUNCIA")).getDescricao());
    }

    /** Back in the step with a description already written, the counter counts it. */
    @Test
    public void descricaoGuardadaNoContador() {
        DescricaoActivity descricao = start(DescricaoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DescricaoActivity.class).putExtra("PARAM_DENUNCIA", lojaDescrita()));
        // Starting with a description already in the report must count it at once, giving the same
        // 173 as typing it.
        assertEquals("173 Caracteres", texto(descricao, R.id.txtCaracter));
    }

    /** A photo from the camera, Avançar sends the report, the server keeps it, the final screen opens. */
    @Test
    public void anexaFotoEEnviaDenunciaDaLoja() {
        // Permissions are granted up front so the screen does not stop at a runtime permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AnexoActivity anexo = start(AnexoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnexoActivity.class).putExtra("PARAM_DENUNCIA", lojaDescrita()));

        anexo.findViewById(R.id.botaoAnexaFoto).performClick();
        // The photo button opens a choice dialog. The negative button picks the camera and the
        // positive button picks the gallery. idle runs the work the click posts before next is
        // read.
        android.app.AlertDialog escolha = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        escolha.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent camera = next(anexo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result is built by hand as a 40×30 bitmap under "data", the extra in which
        // ACTION_IMAGE_CAPTURE returns a thumbnail when no output file is given.
        Intent foto = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(anexo).receiveResult(camera, Activity.RESULT_OK, foto);
        ListView anexos = anexo.findViewById(R.id.lv_anexos);
        // The attachment reaches the list asynchronously, so the test waits until the adapter
        // exists and holds one row.
        AppTest.waitUntil(() -> anexos.getAdapter() != null && anexos.getAdapter().getCount() == 1);

        anexo.findViewById(R.id.btnAvancar).performClick();
        // Sending finishes the screen once the server has answered, and only then are the next
        // intent and the stored report read.
        AppTest.waitUntil(() -> anexo.isFinishing());
        assertEquals(FinalizarDenunciaActivity.class.getName(), next(anexo).getComponent().getClassName());
        JsonObject salva = ultimaDenuncia();
        assertEquals(11, salva.get("tipoDenuncia").getAsInt());
        assertEquals("1", salva.get("idcampanha").getAsString());
        assertEquals("Avenida Paulista", salva.get("logradouro").getAsString());
        assertEquals("Leite vencido na prateleira", salva.get("descricao").getAsString());
        assertEquals("image", salva.getAsJsonArray("anexosList").get(0).getAsJsonObject().get("TipoArquivo").getAsString());
        // The sent attachment is expected to carry non-empty content in the "anexo" field as well
        // as its entry in anexosList.
        assertFalse(salva.get("anexo").getAsString().isEmpty());

        FinalizarDenunciaActivity fim = start(FinalizarDenunciaActivity.class, new Intent(RuntimeEnvironment.getApplication(), FinalizarDenunciaActivity.class));
        // Ok on the final screen must finish it and remove the campaign id, so a later report does
        // not inherit campaign 1.
        fim.findViewById(R.id.btnOk).performClick();
        assertTrue(fim.isFinishing());
        assertEquals(null, fim.getSharedPreferences("denunciaCampanhaID", Context.MODE_PRIVATE).getString("denunciaCampanhaID", null));
    }

    private static JsonObject ultimaDenuncia() {
        // Takes the most recent report from the local server's store. With an empty collection,
        // get(-1) throws, so call this only after a send.
        java.util.List<JsonObject> denuncias = LocalServer.store().collection("denuncias").items;
        return denuncias.get(denuncias.size() - 1);
    }

    /** The type list returns the picked type and its position. */
    @Test
    public void listaTipoDenunciaDevolveOTipo() {
        ListaTipoDenunciaActivity lista = start(ListaTipoDenunciaActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListaTipoDenunciaActivity.class));
        ListView lv = lista.findViewById(R.id.lv_tipo_denuncia);
        // Clicks the row at position 2. The result carries that row's label and the same number as
        // the type id.
        shadowOf(lv).performItemClick(2);
        assertEquals("Teste2", shadowOf(lista).getResultIntent().getStringExtra("PARAM_TIPO_DENUNCIA"));
        assertEquals(2, shadowOf(lista).getResultIntent().getIntExtra("PARAM_TIPO_DENUNCIA_ID", -1));
    }

    /** The record button starts a recording; the recorded file comes back and becomes the attachment. */
    @Test
    public void gravaVideoEAnexa() throws Exception {
        // Recording also needs RECORD_AUDIO, which the photo tests do not grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AnexoActivity anexo = start(AnexoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnexoActivity.class).putExtra("PARAM_DENUNCIA", loja()));
        anexo.findViewById(R.id.botaoAnexaVideo).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent gravar = next(anexo);
        // For a recording, the app's own VideoActivity is started instead of a system capture
        // intent.
        assertEquals(br.gov.sp.procon.ranking.activity.VideoActivity.class.getName(), gravar.getComponent().getClassName());

        br.gov.sp.procon.ranking.activity.VideoActivity video = start(br.gov.sp.procon.ranking.activity.VideoActivity.class, gravar);
        com.otaliastudios.cameraview.CameraView camera = video.findViewById(R.id.camera);
        video.findViewById(R.id.recordButton).performClick();
        // Advancing the main looper's clock by two seconds lets the countdown run, so the
        // time-left label is filled while recording.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(texto(video, R.id.textTimeLeft).isEmpty());
        // A small file named video.mp4 is written in the app's files directory and passed to
        // GravacaoSimulada.terminar with the camera view. The screen is then expected to finish
        // with RESULT_OK and a result intent.
        java.io.File gravado = new java.io.File(video.getFilesDir(), "video.mp4");
        java.nio.file.Files.write(gravado.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        com.otaliastudios.cameraview.GravacaoSimulada.terminar(camera, gravado);
        AppTest.waitUntil(video::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());

        // The recorder's own result intent is forwarded to the attachments screen, the same route
        // a real result would take.
        shadowOf(anexo).receiveResult(gravar, Activity.RESULT_OK, shadowOf(video).getResultIntent());
        ListView anexos = anexo.findViewById(R.id.lv_anexos);
        assertEquals(1, anexos.getAdapter().getCount());
        // The recorded file becomes the single attachment, typed "video".
        assertEquals("video", ((br.gov.sp.procon.ranking.model.reclamacao.Anexos) anexos.getAdapter().getItem(0)).getTipoArquivo());
        assertEquals("AAAAGGZ0eXA=", ((br.gov.sp.procon.ranking.model.reclamacao.Anexos) anexos.getAdapter().getItem(0)).getArquivoBase64());
    }

    /**
     * A site report, from step 1 to the final screen: the campaign is loaded and one of its report objects
     * picked, and kept on a back from the list; an invalid address is refused; a listed site ends the report; another
     * site goes on and is sent.
     */
    @Test
    public void denunciaDeSiteDoPrimeiroAoUltimoPasso() {
        // Step 1 of a campaign report is opened with TIPO_SERVICO_ENUM_PARAM set to
        // DENUNCIACAMPANHA.
        DadosEmpresaActivity dados = start(DadosEmpresaActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DadosEmpresaActivity.class).putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.DENUNCIACAMPANHA));
        dados.findViewById(R.id.autoTipoTextView).performClick();
        // Tapping the type field starts the classification list for a result. pedido is kept so
        // the result can be matched to the request that started it.
        Intent pedido = next(dados);
        ListaClassificacoesDenunciaCampanha lista = start(ListaClassificacoesDenunciaCampanha.class, pedido);
        ListView lv = lista.findViewById(R.id.lv_classificacao);
        // The list is filled asynchronously from the server, and the local server is expected to
        // return three classifications.
        AppTest.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertTrue(lista.isFinishing());
        // Forwarding the pick saves campaign id "1" in the preferences and shows the picked label
        // in the type field.
        shadowOf(dados).receiveResult(pedido, shadowOf(lista).getResultCode(), shadowOf(lista).getResultIntent());
        assertEquals("1", dados.getSharedPreferences("denunciaCampanhaID", Context.MODE_PRIVATE).getString("denunciaCampanhaID", null));
        assertEquals("Preço abusivo", texto(dados, R.id.autoTipoTextView));
        dados.findViewById(R.id.autoTipoTextView).performClick();
        Intent outroPedido = next(dados);
        ListaClassificacoesDenunciaCampanha outra = start(ListaClassificacoesDenunciaCampanha.class, outroPedido);
        // Leaving a second list with back returns no choice, and the label picked before must
        // remain.
        outra.onBackPressed();
        shadowOf(dados).receiveResult(outroPedido, shadowOf(outra).getResultCode(), shadowOf(outra).getResultIntent());
        assertEquals("Preço abusivo", texto(dados, R.id.autoTipoTextView));
        ((RadioButton) dados.findViewById(R.id.rbVirtual)).setChecked(true);
        dados.findViewById(R.id.btnAvancar).performClick();
        Intent abrir = next(dados);
        EnderecoActivity endereco = start(EnderecoActivity.class, abrir);
        assertEquals("http://", texto(endereco, R.id.et_site));
        digita(endereco, R.id.et_site, "loja sem endereço");
        // Text that is not a web address is refused with an example in the layout's error, and the
        // screen stays open.
        endereco.findViewById(R.id.btnAvancar).performClick();
        assertEquals("Informe um site válido (ex.: http://www.site.com.br)", ((com.google.android.material.textfield.TextInputLayout)
                endereco.findViewById(R.id.il_site)).getError().toString());

        digita(endereco, R.id.et_site, "http://www.megadescontos-online.com.br");
        endereco.findViewById(R.id.btnAvancar).performClick();
        // The site check first shows a ProgressDialog, which extends AlertDialog and so is
        // returned here too. Waiting until the latest dialog is something else means the answer
        // has come.
        AppTest.waitUntil(() -> !(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        android.app.AlertDialog aviso = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A Denúncia não será aberta por se tratar de um site não confiável.",
                shadowOf(aviso).getMessage().toString());
        // For a listed site, OK closes the screen without starting anything, so the report ends
        // there.
        aviso.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(endereco.isFinishing());
        assertEquals(null, next(endereco));

        // The same intent from step 1 starts a fresh address step that carries the same report.
        EnderecoActivity outro = start(EnderecoActivity.class, abrir);
        digita(outro, R.id.et_site, "http://www.lojadebairro.com.br");
        outro.findViewById(R.id.btnAvancar).performClick();
        AppTest.waitUntil(outro::isFinishing);
        DescricaoActivity descricao = start(DescricaoActivity.class, next(outro));
        digita(descricao, R.id.edtDescricao, "Cobrou e não entregou");
        descricao.findViewById(R.id.btnAvancar).performClick();
        // READ_PHONE_STATE, which every send test grants, is granted before the attachment step
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AnexoActivity anexo = start(AnexoActivity.class, next(descricao));
        // With no attachment, Avançar sends the report directly.
        anexo.findViewById(R.id.btnAvancar).performClick();
        AppTest.waitUntil(anexo::isFinishing);
        assertEquals(FinalizarDenunciaActivity.class.getName(), next(anexo).getComponent().getClassName());
        JsonObject salva = ultimaDenuncia();
        assertEquals("http://www.lojadebairro.com.br", salva.get("website").getAsString());
        // Choosing Virtual in step 1 must reach the server as estabelecimentoFisico false.
        assertFalse(salva.get("estabelecimentoFisico").getAsBoolean());
        assertEquals("Cobrou e não entregou", salva.get("descricao").getAsString());
        assertEquals(11, salva.get("tipoDenuncia").getAsInt());
    }

    /** An unreachable server leaves step 1 open with its connection message (the task answers null then). */
    @Test
    public void servidorForaDoArMostraAviso() throws Exception {
        // Binding to port 0 gets a free port, and closing it leaves nothing listening there, so
        // the app's connections to that address are refused.
        java.net.ServerSocket livre = new java.net.ServerSocket(0);
        String porta = String.valueOf(livre.getLocalPort());
        livre.close();
        System.setProperty("procon.server", "http://127.0.0.1:" + porta);
        try {
            DadosEmpresaActivity dados = start(DadosEmpresaActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    DadosEmpresaActivity.class).putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.DENUNCIACAMPANHA));
            // The failing request runs during start, and its message must appear while step 1
            // stays open.
            assertEquals("Problemas de conexão com o servidor, tente novamente.", AppTest.latestDialogMessage());
            assertFalse(dados.isFinishing());
        } finally {
            // The finally block restarts the local server even when an assertion above fails.
            AppTest.startServer();
        }
    }

    /** A photo from the gallery fills the single slot; deleting it clears the slot and its row. */
    @Test
    public void fotoDaGaleriaExcluida() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AnexoActivity anexo = start(AnexoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnexoActivity.class).putExtra("PARAM_DENUNCIA", loja()));
        anexo.findViewById(R.id.botaoAnexaFoto).performClick();
        // The positive button picks the gallery, which opens an ACTION_CHOOSER intent.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent galeria = next(anexo);
        assertEquals(Intent.ACTION_CHOOSER, galeria.getAction());
        // A real 60×40 PNG is written to the cache directory and returned as a file uri, so the
        // screen can read the image and take its file name.
        java.io.File imagem = new java.io.File(anexo.getCacheDir(), "prateleira.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(imagem)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(anexo).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(imagem)));
        ListView anexos = anexo.findViewById(R.id.lv_anexos);
        AppTest.waitUntil(() -> anexos.getAdapter() != null && anexos.getAdapter().getCount() == 1);
        assertEquals("prateleira.png", ((br.gov.sp.procon.ranking.model.reclamacao.Anexos) anexos.getAdapter().getItem(0)).getNomeArquivo());

        // With one attachment already held, any second one, a video included, is refused with a
        // message.
        anexo.findViewById(R.id.botaoAnexaVideo).performClick();
        assertEquals("É permitido apenas um anexo por denúncia.", AppTest.latestDialogMessage());
        // The delete icon on the first photo slot asks for confirmation, and the positive button
        // confirms it.
        anexo.findViewById(R.id.imgExcluirImg01).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, anexos.getAdapter().getCount());
        // Deleting must also clear the slot's tag and image, not only the list row.
        assertEquals(null, anexo.findViewById(R.id.ivFoto1).getTag());
        assertEquals(null, ((android.widget.ImageView) anexo.findViewById(R.id.ivFoto1)).getDrawable());
        // The ListView's child count drops only after the main looper runs its posted work, so the
        // test lets 100 ms pass before checking.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(0, anexos.getChildCount());
    }
    /** Supplier identification (document, name, CEP) goes on to the description step, which takes it as the report. */
    @Test
    public void identificacaoDoFornecedorSegueParaDescricao() {
        // A logged-in user is stored through UserUtil before the identification screen starts.
        br.gov.sp.procon.ranking.model.usuario.Usuario usuario = new br.gov.sp.procon.ranking.model.usuario.Usuario();
        usuario.setEmail("maria@example.com");
        usuario.setIdUsuarioInternet("5");
        usuario.setIdConsumidor("0");
        new br.gov.sp.procon.ranking.util.UserUtil(RuntimeEnvironment.getApplication()).saveUsuarioLogado(usuario);
        IdentificacaoDenunciaActivity identificacao = start(IdentificacaoDenunciaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IdentificacaoDenunciaActivity.class));
        ((RadioButton) identificacao.findViewById(R.id.rb_cnpj)).setChecked(true);
        digita(identificacao, R.id.et_documento, "11222333000182");
        assertEquals("11.222.333/0001-82", texto(identificacao, R.id.et_documento));
        digita(identificacao, R.id.et_nome_social, "Mercado Bom Preço Ltda");
        // Under the standard CNPJ check-digit rule, the digits computed for 112223330001 are 8
        // then 1. The number ending 82 is refused with "CNPJ inválido", and the one ending 81 goes
        // on.
        identificacao.findViewById(R.id.btnAvancar).performClick();
        assertEquals("CNPJ inválido", ((com.google.android.material.textfield.TextInputLayout)
                identificacao.findViewById(R.id.il_documento)).getError().toString());
        assertEquals(null, next(identificacao));

        digita(identificacao, R.id.et_documento, "11222333000181");
        digita(identificacao, R.id.et_cep, "01001000");
        identificacao.findViewById(R.id.btnPesquisaCep).performClick();
        // The CEP lookup for 01001000 fills the street and state asynchronously from the local
        // server.
        AppTest.waitUntil(() -> texto(identificacao, R.id.et_logradouro).equals("Praça da Sé"));
        assertEquals("SP", texto(identificacao, R.id.et_estado));
        digita(identificacao, R.id.et_numero, "10");
        identificacao.findViewById(R.id.btnAvancar).performClick();

        // The description step also takes an IdentificacaoDenuncia and hands it on under the same
        // key with the description added.
        DescricaoActivity descricao = start(DescricaoActivity.class, next(identificacao));
        digita(descricao, R.id.edtDescricao, "Balança adulterada");
        descricao.findViewById(R.id.btnAvancar).performClick();
        br.gov.sp.procon.ranking.model.denuncia.IdentificacaoDenuncia denuncia = (br.gov.sp.procon.ranking.model.denuncia.IdentificacaoDenuncia)
                next(descricao).getSerializableExtra("PARAM_DENUNCIA");
        assertEquals("11222333000181", denuncia.getNumDocumento());
        assertEquals("Mercado Bom Preço Ltda", denuncia.getNomeFornecedor());
        assertEquals("Praça da Sé", denuncia.getLogradouro());
        assertEquals("Balança adulterada", denuncia.getDescricao());
    }

    /** A gallery video over 30 s is refused with the screen's message; a shorter one is attached under its name,
     *  and once its row is deleted the report goes without it. */
    @Test
    public void videoDaGaleria() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AnexoActivity anexo = start(AnexoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnexoActivity.class).putExtra("PARAM_DENUNCIA", lojaDescrita()));
        // The video button goes through the same choice dialog, and its positive button opens the
        // gallery chooser.
        anexo.findViewById(R.id.botaoAnexaVideo).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent galeria = next(anexo);
        assertEquals(Intent.ACTION_CHOOSER, galeria.getAction());

        // 31 000 ms is over the 30-second limit, so this video is refused with a message and not
        // added. The 12 000 ms one is attached under its file name.
        android.net.Uri longo = video(anexo, "fila.mp4", 31_000);
        shadowOf(anexo).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(longo));
        assertEquals("O vídeo deve ter no máximo 30 segundos.", AppTest.latestDialogMessage());
        android.net.Uri curto = video(anexo, "entrega.mp4", 12_000);
        shadowOf(anexo).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(curto));
        ListView anexos = anexo.findViewById(R.id.lv_anexos);
        assertEquals(1, anexos.getAdapter().getCount());
        assertEquals("entrega.mp4", ((br.gov.sp.procon.ranking.model.reclamacao.Anexos) anexos.getAdapter().getItem(0)).getNomeArquivo());

        // A row view is built straight from the adapter and its delete icon clicked. The
        // confirmation is an androidx AlertDialog, not an android.app.AlertDialog, so it is
        // fetched through ShadowDialog.getLatestDialog.
        anexos.getAdapter().getView(0, null, anexos).findViewById(R.id.imgDelete).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        anexo.findViewById(R.id.btnAvancar).performClick();
        AppTest.waitUntil(anexo::isFinishing);
        // After the row is deleted, the sent report must carry an empty anexosList.
        assertEquals(0, ultimaDenuncia().getAsJsonArray("anexosList").size());
    }

    private static android.net.Uri video(Activity activity, String nome, int duracaoMs) throws Exception {
        // Creates a small file in the cache directory and registers duracaoMs with
        // ShadowMediaPlayer for that uri's data source. Under Robolectric, a MediaPlayer opened on
        // the uri then reports that duration without reading the content.
        java.io.File arquivo = new java.io.File(activity.getCacheDir(), nome);
        java.nio.file.Files.write(arquivo.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        android.net.Uri uri = android.net.Uri.fromFile(arquivo);
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(activity, uri),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(duracaoMs, 0));
        return uri;
    }
}
