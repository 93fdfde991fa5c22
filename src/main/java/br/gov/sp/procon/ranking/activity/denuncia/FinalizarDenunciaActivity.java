/*
 * Confirmation screen shown at the end of a complaint; its OK button deletes the campaign code
 * stored under the denunciaCampanhaID preference key and closes the screen.
 */
package br.gov.sp.procon.ranking.activity.denuncia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;

public class FinalizarDenunciaActivity extends BaseActivity {

    private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_finalizar_denuncia);

        inflateView();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                removeSharedDC();
                finish();

            }
        });

    }


    private void inflateView() {

        btnOk = (Button) findViewById(R.id.btnOk);

    }


    /**
     * Same removal as in DadosEmpresaActivity: mode 0 is MODE_PRIVATE, and apply writes the
     * deletion to disk in the background.
     */
    public void removeSharedDC(){
        SharedPreferences.Editor editorDC = getApplicationContext().getSharedPreferences("denunciaCampanhaID", 0).edit();
        editorDC.remove("denunciaCampanhaID");
        editorDC.apply();
    }


}
