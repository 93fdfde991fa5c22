/*
 * Search screen that validates the typed text and starts a ranking lookup by document number or by
 * name. Text of three or more characters that TrataDocumento.check accepts is sent as a GRUPO
 * request. Otherwise, text that is all digits after unmasking is rejected as an invalid document,
 * and any other text is sent as a NOME request. Connectivity is checked before each request.
 * onTaskCompletePesquisar opens RankingEstadualActivity with the whole result when it has entries
 * and otherwise reports that nothing was found. Pressing search on the keyboard goes through the
 * same button handler.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.inteface.AsyncTaskListenerPesquisar;
import br.gov.sp.procon.ranking.model.Resultado;
import br.gov.sp.procon.ranking.task.RequestTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Mascara;
import br.gov.sp.procon.ranking.util.ProconHelper;
import br.gov.sp.procon.ranking.util.TrataDocumento;

import java.util.concurrent.ExecutionException;

/**
 * Tela de pesquisa.
 *
 */
public class PesquisarActivity extends BaseActivity implements
		AsyncTaskListenerPesquisar {

	private EditText editText;

	/**
	 * Static, so it outlives this screen; onDestroy clears it only when it still refers to this
	 * instance's button.
	 */
	public static Button searchButton;

	private Toolbar toolbar;

	private RequestTask rt;

	private ProconHelper helper = new ProconHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pesquisar);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		editText = (EditText) findViewById(R.id.edit_text);
		searchButton = (Button) findViewById(R.id.search_button);

		onClickListener();
	}

	private void onClickListener() {
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String consulta = editText.getText().toString();
				// The length is checked before trimming, so spaces count: "ab" is rejected, but "
				// ab" has three characters and passes.
				if (consulta.length() > 2) {
					
					if (TrataDocumento.check(consulta)) {
			            // Faz a busca pelo CPF ou CNPJ.
						if (helper.checaConexao(PesquisarActivity.this)) {
							rt = new RequestTask(PesquisarActivity.this, "GRUPO");
			                rt.execute("https://sistemas.procon.sp.gov.br/rank_estadual4/ws/popup3.php?cl=android&qr=", consulta.trim());
							
						} else {
							Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede", PesquisarActivity.this, Alert.AlertType.WARN);
						}
						
			        } else {
			        	if (helper.checaConexao(PesquisarActivity.this)) {
			        		String apenasNumeros = Mascara.unmask(consulta);
			        		// The pattern is sized to the text, so it matches only when every
			        		// character is a digit: for unmasked text of five characters it
			        		// becomes [0-9]{5}, and matches requires the whole string to fit.
			        		// Digits that failed the document check are reported as invalid
			        		// instead of being searched as a name.
			        		if (apenasNumeros.matches("[0-9]{"+apenasNumeros.length()+"}")) {
			        			Alert.showSimpleDialog("CNPJ/CPF inválido. Por favor, verifique o número digitado!", PesquisarActivity.this, Alert.AlertType.INFO);
			        			
			        		} else {
								// Faz a busca pelo nome da razão social ou
								// fantasia.
								rt = new RequestTask(PesquisarActivity.this, "NOME");
								
								// RequestTask URL-encodes the name.
								String q = consulta.trim();
								rt.execute("https://sistemas.procon.sp.gov.br/rank_estadual4/ws/popup3.php?cl=android&qr=", q);
			        		}
			        	
						} else {
							Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede", PesquisarActivity.this, Alert.AlertType.WARN);
						}
						
					}

				} else {
					Alert.showSimpleDialog("É necessário informar pelo menos um argumento de busca: URL(endereço do site), nome (mínimo de 3 letras)  ou CNPJ/CPF da empresa/prestador de serviço!", PesquisarActivity.this, Alert.AlertType.INFO);
				}
			}
		});
		
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, final int actionId, KeyEvent event) {
	          // Key events other than ACTION_DOWN are dropped, so one Enter press does not start
	          // two searches. The IME search action or Enter then runs the same validation as a
	          // tap on the button.
	          if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
	            return false;
	          } else if ((actionId == EditorInfo.IME_ACTION_SEARCH)
	              || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
	        	  searchButton.performClick();
	        	  return true;
	          }
	          return false;
	        }
	      });
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the static field; comparing with this
		// screen's own view avoids clearing that newer button.
		if (searchButton == findViewById(R.id.search_button)) {
			searchButton = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Only the up button is handled here; it closes the screen and consumes the event, and
		// other items go to super.
		if (id != android.R.id.home) {
			return super.onOptionsItemSelected(item);
		}
		finish();
		return true;
	}

	@Override
	public void onTaskCompletePesquisar(Resultado result)
			throws ExecutionException {
		// A null result is ignored here, with no dialog shown.
		if (result != null) {
			// Trata lista de dados do tipo GRUPO ou NOME
			if (result.getListRankingEstadual().size() > 0) {
				Intent it = new Intent(this, RankingEstadualActivity.class);
				// The whole Resultado is passed under the key LISTA, not just the list.
				it.putExtra("LISTA", result);
				startActivity(it);
			} else
				Alert.showSimpleDialog("Não foi encontrado empresa/prestador de serviço correspondente à busca.", this, Alert.AlertType.INFO);
		}
	}

}
