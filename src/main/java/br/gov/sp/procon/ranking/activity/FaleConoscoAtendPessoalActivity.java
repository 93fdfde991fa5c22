/*
 * Shows the in-person service-channels page from the bundled HTML asset
 * CanalAtendimentoPessoal.html in a WebView under a toolbar. The up arrow finishes the screen, and
 * the other overrides only pass through to the superclass.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.util.ProconHelper;

public class FaleConoscoAtendPessoalActivity extends BaseActivity {

    private Toolbar toolbar;
    private WebView wvConteudo;
    private ProconHelper helper = new ProconHelper();
    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the electronic-channel screen; only the HTML asset loaded
        // differs.
        setContentView(R.layout.activity_faleconosco_atendimento);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inflateComponentes();

    }

    private void inflateComponentes() {
        wvConteudo = findViewById(R.id.wvConteudo);
        // The WebView returned by ProconHelper for the content root and this view id replaces the
        // one found just above.
        wvConteudo = helper.loadFileAssets("CanalAtendimentoPessoal.html", findViewById(android.R.id.content), R.id.wvConteudo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen and returns true; other items fall through to the superclass.
        switch(item.getItemId()){
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
