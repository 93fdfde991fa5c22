/*
 * Shows two strings from the extras and closes: Mensagem and Protocolo fill the two text views,
 * and OK finishes the activity.
 */
package br.gov.sp.procon.ranking.activity.reclamacao;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;

/**
 * Tela final da reclamação ou consulta: mostra a mensagem do servidor e o protocolo; OK fecha.
 */
public class FinalizarReclamacaoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalizar_reclamacao);

        Bundle extras = getIntent().getExtras();
        // Without extras, both views keep the layout's text; a missing key gives null, which a
        // TextView shows as empty.
        if (extras != null) {
            ((TextView) findViewById(R.id.tv_mensagem)).setText(extras.getString("Mensagem"));
            ((TextView) findViewById(R.id.tv_protocolo)).setText(extras.getString("Protocolo"));
        }

        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
