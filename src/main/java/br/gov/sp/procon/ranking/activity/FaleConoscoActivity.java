/*
 * Menu of service channels. Each of the two buttons starts its own activity on top of this one, so
 * leaving a channel lands here again.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;

/**
 * "Canais de Atendimento": opens the in-person or the electronic service channels.
 */
public class FaleConoscoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fale_conosco);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.btnAtendPessoal).setOnClickListener(this);
        findViewById(R.id.btnAtendEletronico).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in onCreate reach this switch; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.btnAtendPessoal:
                startActivity(new Intent(this, FaleConoscoAtendPessoalActivity.class));
                break;
            case R.id.btnAtendEletronico:
                startActivity(new Intent(this, FaleConoscoAtendEletronicoActivity.class));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up only finishes, which returns to whatever screen started this one.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
