/*
 * Displays the HTML answer of a ListaDocumentos received under the param_lista_documentos extra,
 * with links in the text handled by CustomLinkMovementMethod; the Up button closes the screen.
 */
package br.gov.sp.procon.ranking.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.model.ListaDocumentos;
import br.gov.sp.procon.ranking.util.CustomLinkMovementMethod;

public class FaqItemActivity extends AppCompatActivity {

    private TextView txtDescricao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_item);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtDescricao = (TextView) findViewById(R.id.txtDescricao);

        // When the extra is missing, the text view keeps whatever the layout defines.
        if (getIntent() != null && getIntent().getSerializableExtra(getString(R.string.param_lista_documentos)) != null) {

            ListaDocumentos listaDocumentos = (ListaDocumentos) getIntent().getSerializableExtra(getString(R.string.param_lista_documentos));

            txtDescricao.setText(Html.fromHtml(listaDocumentos.getResposta()));
            // A movement method is needed for the link spans created by Html.fromHtml to react to
            // taps; without it they are only drawn.
            txtDescricao.setMovementMethod(CustomLinkMovementMethod.getInstance(this));

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
