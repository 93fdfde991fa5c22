package br.gov.sp.procon.ranking.activity.denuncia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.model.denuncia.EnviarDenuncia;
import br.gov.sp.procon.ranking.support.AppTest;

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
        AppTest.startServer();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Job 1: the campaign is loaded, a report object picked from the campaign's list, a shop chosen. */
    @Test
    public void dadosDaEmpresaEscolheTipoDaCampanha() {
        Intent abrir = new Intent(RuntimeEnvironment.getApplication(), DadosEmpresaActivity.class)
                .putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.DENUNCIACAMPANHA);
        DadosEmpresaActivity dados = start(DadosEmpresaActivity.class, abrir);
        assertEquals("1", dados.getSharedPreferences("denunciaCampanhaID", Context.MODE_PRIVATE)
                .getString("denunciaCampanhaID", null));

        dados.findViewById(R.id.autoTipoTextView).performClick();
        Intent pedido = next(dados);
        ListaClassificacoesDenunciaCampanha lista = start(ListaClassificacoesDenunciaCampanha.class, pedido);
        ListView lv = lista.findViewById(R.id.lv_classificacao);
        AppTest.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertTrue(lista.isFinishing());
        shadowOf(dados).receiveResult(pedido, shadowOf(lista).getResultCode(), shadowOf(lista).getResultIntent());
        assertEquals("Produto com prazo de validade vencido", ((TextView) dados.findViewById(R.id.autoTipoTextView)).getText().toString());

        ((RadioButton) dados.findViewById(R.id.rbFisica)).setChecked(true);
        dados.findViewById(R.id.btnAvancar).performClick();
        Intent endereco = next(dados);
        assertEquals(EnderecoActivity.class.getName(), endereco.getComponent().getClassName());
        EnviarDenuncia denuncia = (EnviarDenuncia) endereco.getSerializableExtra("PARAM_DENUNCIA");
        assertEquals(12, denuncia.getTipoDenuncia());
        assertTrue(denuncia.isEstabelecimentoFisico());
    }

    private static EnviarDenuncia loja() {
        EnviarDenuncia denuncia = new EnviarDenuncia();
        denuncia.setTipoDenuncia(11);
        denuncia.setDescricaoDenuncia("Preço abusivo");
        denuncia.setEstabelecimentoFisico(true);
        return denuncia;
    }

    private static void digita(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Job 2, shop: name, the address from the CEP lookup (token, then CEP service), number -> description step. */
    @Test
    public void enderecoDaLojaPeloCep() {
        EnderecoActivity endereco = start(EnderecoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnderecoActivity.class).putExtra("PARAM_DENUNCIA", loja()));
        digita(endereco, R.id.et_Nome, "Mercado Bom Preço");
        digita(endereco, R.id.et_cep, "01310100");
        assertEquals("01310-100", texto(endereco, R.id.et_cep));
        endereco.findViewById(R.id.btnPesquisaCep).performClick();
        AppTest.waitUntil(() -> texto(endereco, R.id.et_logradouro).equals("Avenida Paulista"));
        assertEquals("Bela Vista", texto(endereco, R.id.et_bairro));
        assertEquals("São Paulo", texto(endereco, R.id.et_cidade));

        endereco.findViewById(R.id.btnAvancar).performClick();
        assertEquals("Informe o número", ((com.google.android.material.textfield.TextInputLayout)
                endereco.findViewById(R.id.il_numero)).getError().toString());
        digita(endereco, R.id.et_numero, "1000");
        endereco.findViewById(R.id.btnAvancar).performClick();
        Intent descricao = next(endereco);
        assertEquals(DescricaoActivity.class.getName(), descricao.getComponent().getClassName());
        EnviarDenuncia denuncia = (EnviarDenuncia) descricao.getSerializableExtra("PARAM_DENUNCIA");
        assertEquals("Mercado Bom Preço", denuncia.getNome());
        assertEquals("Avenida Paulista", denuncia.getLogradouro());
        assertEquals("1000", denuncia.getNumero());
    }

    /** Job 6: "Localizar" -> map search by address -> back in the address step with the place found. */
    @Test
    public void pesquisaNoMapaVoltaAoEndereco() {
        EnderecoActivity endereco = start(EnderecoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnderecoActivity.class).putExtra("PARAM_DENUNCIA", loja()));
        endereco.findViewById(R.id.btnLocalizar).performClick();
        Intent abrirMapa = next(endereco);
        assertTrue(endereco.isFinishing());
        PesquisaMapaActivity mapa = start(PesquisaMapaActivity.class, abrirMapa);
        digita(mapa, R.id.et_pesquisa, "Rua Barão de Jaguara, 1200, Centro, Campinas");
        mapa.findViewById(R.id.btnPesquisar).performClick();
        AppTest.waitUntil(() -> mapa.findViewById(R.id.btnConfirmar).isEnabled());
        mapa.findViewById(R.id.btnConfirmar).performClick();

        EnderecoActivity volta = start(EnderecoActivity.class, next(mapa));
        assertEquals("13015-904", texto(volta, R.id.et_cep));
        assertEquals("Rua Barão de Jaguara", texto(volta, R.id.et_logradouro));
        assertEquals("1200", texto(volta, R.id.et_numero));
        assertEquals("Campinas", texto(volta, R.id.et_cidade));
        digita(volta, R.id.et_Nome, "Loja do Centro");
        volta.findViewById(R.id.btnAvancar).performClick();
        EnviarDenuncia denuncia = (EnviarDenuncia) next(volta).getSerializableExtra("PARAM_DENUNCIA");
        assertEquals("Campinas", denuncia.getMunicipio());
    }
}
