/*
 * Shows Consumer Code text, passed as a serializable Cdc extra, as HTML in a transparent WebView;
 * obterConteudo decides what markup is built from the Cdc's articles or its own content.
 */
package br.gov.sp.procon.ranking.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.model.Artigo;
import br.gov.sp.procon.ranking.model.Cdc;

public class ConteudoCdcActivity extends BaseActivity {

    private Toolbar toolbar;
    private WebView wvConteudo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conteudo_cdc);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        wvConteudo = (WebView) findViewById(R.id.wvConteudo);

        Bundle bundle = getIntent().getExtras();

        // Without extras the WebView stays empty.
        if (bundle != null) {
            Cdc cdc = (Cdc) bundle.getSerializable(getString(R.string.param_cdc));

            wvConteudo.loadData(obterConteudo(cdc), getString(R.string.mime_type), null);
            wvConteudo.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Adds each article's content in order, with the description as an h2 heading only when there
     * is exactly one article. Without articles, only the "sobre" code shows the Cdc's own content;
     * any other case gives "".
     */
    private String obterConteudo(Cdc cdc) {
        StringBuilder stringBuilder = new StringBuilder();

        if (cdc != null && cdc.getArtigos() != null && !cdc.getArtigos().isEmpty()) {
            for (Artigo artigo : cdc.getArtigos()) {
                if (cdc.getArtigos().size() == 1) {
                    stringBuilder.append("<h2>" + artigo.getDescricao() + "</h2>");
                }
            
                if (artigo.getConteudo() != null) {
                    stringBuilder.append(artigo.getConteudo());
                }
            }
        } else if (cdc != null && "sobre".equals(cdc.getCodigo())) {
            stringBuilder.append(cdc.getConteudo());
        }

        return stringBuilder.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
