package br.gov.sp.procon.ranking.activity.denuncia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
}
