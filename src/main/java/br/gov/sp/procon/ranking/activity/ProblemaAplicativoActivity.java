/*
 * Shows a fixed help message from a string resource inside a WebView, with an up button that
 * closes the screen. The MIME type also comes from resources, and the encoding argument is null.
 */
package br.gov.sp.procon.ranking.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;

public class ProblemaAplicativoActivity extends BaseActivity {

    private WebView wvConteudo;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problema_aplicativo);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        wvConteudo = (WebView) findViewById(R.id.wvConteudo);
        wvConteudo.loadData(getResources().getString(R.string.msg_problema_aplicativo), getString(R.string.mime_type), null);
        // Zero alpha makes the WebView transparent, so the layout's own background shows behind
        // the text.
        wvConteudo.setBackgroundColor(0x00);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation finishes the screen, and the item is still passed on to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
