/*
 * Shows a special-service campaign. onCreate checks connectivity and starts
 * ConsultaAtendimentoEspecialTask; its answer sets the toolbar title and the HTML description and
 * stores the campaign codigo in the AtendimentoEspecial preferences. Three buttons open the query,
 * denuncia and reclamação screens, the last two with a TipoServicoEnum extra. Leaving through back
 * or any options item removes the stored codigo.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.denuncia.DadosEmpresaActivity;
import br.gov.sp.procon.ranking.activity.reclamacao.IdentificacaoActivity;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.task.reclamacao.ConsultaAtendimentoEspecialTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.ConnectionDetector;
import br.gov.sp.procon.ranking.util.ProconHelper;
import br.gov.sp.procon.ranking.util.UserUtil;


import org.json.JSONArray;
import org.json.JSONException;

public class AtendimentoEspecialActivity extends AppCompatActivity implements View.OnClickListener {

	private Toolbar toolbar;

	/**
	 * Both stay null until the task answers, so setToolbar first sets a null title and
	 * onPostExecute sets it again.
	 */
	private String atendimentoEspecialTitulo;
	private String atendimentoEspecialMensagem;

	private TextView etDescricao;
	Button btnDenuncia;
	Button btnConsultar;
	Button btnReclamacao;
	private UserUtil userUtil;

	private ProconHelper proconHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_atendimento_especial);

		inflateView();
		// This must run after inflateView, because its answer writes to etDescricao and the title.
		carregaDadosAtendimentoEspecial();
		// onPostExecute runs later on the main thread, so by then this call has installed the
		// action bar that it retitles.
		setToolbar();
		setListeners();
		instantiateUserUtil();
	}

	private void setToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(atendimentoEspecialTitulo);
	}

	private void inflateView(){
		etDescricao = (TextView) findViewById(R.id.et_descricao);
		btnConsultar = (Button) findViewById(R.id.btn_consultar);
		btnReclamacao = (Button) findViewById(R.id.btn_reclamacao);
		btnDenuncia = (Button) findViewById(R.id.btn_denuncia_ae);
	}

	private void instantiateUserUtil() {
		userUtil = new UserUtil(this);
	}

	public void carregaDadosAtendimentoEspecial(){
		final ConnectionDetector conexao = new ConnectionDetector(this);
		if (conexao.isConnectingToInternet()) {
			// The answer is read in onPostExecute, so onCreate returns without waiting for the server.
			new ConsultaAtendimentoEspecialTask() {
				@Override
				protected void onPostExecute(String temp) {
					try {
						// The task returns this exact text, or null, when it cannot reach the server, and
						// "404" when there is nothing to show. Any other text is parsed as a JSON array.
						if (temp == null || temp.equals("Não foi possível conectar ao servidor. Verifique sua conexão de rede")){
							Alert.showSimpleDialog("Problemas de conexão com o servidor, tente novamente.", AtendimentoEspecialActivity.this, null);
						}else if(!temp.equals("404")) {
							JSONArray json = new JSONArray(temp);
							// Only element 0 is read; an empty array or a missing key throws
							// JSONException, which is caught below and shown as a connection
							// dialog.
							atendimentoEspecialTitulo = json.getJSONObject(0).getString("nome");
							atendimentoEspecialMensagem = json.getJSONObject(0).getString("descricao");
							getSupportActionBar().setTitle(atendimentoEspecialTitulo);
							// The description is wrapped in an html body and rendered by
							// Html.fromHtml, so tags inside descricao show as formatting.
							etDescricao.setText(Html.fromHtml("<html><body>" + atendimentoEspecialMensagem + "</body></html>"));

							SharedPreferences cdcSharedPreferences =  getApplicationContext().getSharedPreferences("AtendimentoEspecial", 0); // 0 - for private mode
							SharedPreferences.Editor editor = cdcSharedPreferences.edit();
							// The codigo stays stored while this screen is open and is deleted by
							// removeSharedAE on leaving.
							editor.putString("codigoAtendimentoEspecial", json.getJSONObject(0).getString("codigo")); // Storing string
							editor.apply(); // commit changes
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Alert.showSimpleDialog("Problemas de conexão com o servidor, tente novamente.", AtendimentoEspecialActivity.this, null);
					}
				}
			}.execute();
		}
		else Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede", this, null);

	}

	private void setListeners(){
		btnDenuncia.setOnClickListener(this);
		btnConsultar.setOnClickListener(this);
		btnReclamacao.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Runs for every options item, not only home, before the home check.
		removeSharedAE();
		if(item.getItemId() == android.R.id.home){
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back also clears the stored codigo and closes the screen instead of using the default
		// back handling.
		removeSharedAE();
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_consultar:
				// Only Consultar checks the connection again before opening its screen; the other
				// two buttons open theirs directly.
				proconHelper = new ProconHelper();
				if (proconHelper.verificarConexao(this)) {
					startActivity(new Intent(this, ConsultaActivity.class));
				} else
					Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede", this, null);
				break;
			case R.id.btn_denuncia_ae:
				Intent denunciaIntent = new Intent(this, DadosEmpresaActivity.class);
				denunciaIntent.putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.DENUNCIACAMPANHA);
				startActivity(denunciaIntent);
				break;
			case R.id.btn_reclamacao:
				Intent reclamacaoIntent = new Intent(this, IdentificacaoActivity.class);
				reclamacaoIntent.putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.ATENDIMENTOESPECIAL);
				startActivity(reclamacaoIntent);
				break;

		}
	}

	/**
	 * apply writes the removal in the background and returns at once.
	 */
	public void removeSharedAE(){
		SharedPreferences cdcSharedPreferences =  getApplicationContext().getSharedPreferences("AtendimentoEspecial", 0); // 0 - for private mode
		SharedPreferences.Editor editor = cdcSharedPreferences.edit();
		editor.remove("codigoAtendimentoEspecial");
		editor.apply();
	}
}
