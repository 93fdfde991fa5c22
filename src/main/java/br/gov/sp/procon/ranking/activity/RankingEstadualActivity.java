/*
 * Shows a read-only list: the state ranking from the Resultado extra goes straight into
 * RankingEstadualAdapter. There is no click handling, and Up finishes the screen.
 */
package br.gov.sp.procon.ranking.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.adapter.RankingEstadualAdapter;
import br.gov.sp.procon.ranking.model.Resultado;

/**
 * Lista as empresas do ranking estadual recebidas no extra "LISTA" (Resultado da pesquisa).
 */
public class RankingEstadualActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking_estadual);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// LISTA must hold a Resultado, because it is cast and used with no null check.
		Resultado resultado = (Resultado) getIntent().getSerializableExtra("LISTA");
		ListView lvRankingEstadual = (ListView) findViewById(R.id.lvRankingEstadual);
		lvRankingEstadual.setAdapter(new RankingEstadualAdapter(this, resultado.getListRankingEstadual()));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up finishes rather than starting a parent screen, so the caller shows again.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
