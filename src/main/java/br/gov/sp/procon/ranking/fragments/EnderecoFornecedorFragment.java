/*
 * Builds a view-pager page with address text fields and a state spinner, then validates them on
 * request. onCreateView inflates the layout and binds the views in inflateView. It then attaches
 * input masks and error-clearing watchers in setListeners, and starts EstadosTask with this
 * fragment as its delegate. The task reports back through onEstadosResult, which fills the spinner
 * from the returned descriptions or shows a dialog. The fields are bound before the other steps
 * run because both the listeners and the spinner callback use them.
 */
package br.gov.sp.procon.ranking.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.inteface.EstadosDelegate;
import br.gov.sp.procon.ranking.model.Estados;
import br.gov.sp.procon.ranking.model.reclamacao.Reclamacao;
import br.gov.sp.procon.ranking.res.EstadosRes;
import br.gov.sp.procon.ranking.task.EstadosTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.Mask;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class EnderecoFornecedorFragment extends
				AbstractViewPagerFragment implements EstadosDelegate {

	public Reclamacao reclamacao;

	private EditText etCep;
	private EditText etLogradouro;
	private EditText etNumero;
	private EditText etComplemento;
	private EditText etBairro;
	private EditText etCidade;

	private Spinner spEstado;

	private TextInputLayout ilCep;
	private TextInputLayout ilLogradouro;
	private TextInputLayout ilNumero;
	private TextInputLayout ilComplemento;
	private TextInputLayout ilCidade;
	private TextInputLayout ilBairro;

	/**
	 * The single argument handed to EstadosTask.execute; nothing in this class reassigns it.
	 */
	private String paramBusca = "";

	/**
	 * Backing list for the spinner adapter; it is cleared before each successful refill, so a
	 * repeated result does not duplicate entries.
	 */
	private List<String> mylist = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself; attaching here as well would add it twice.
		View view = inflater.inflate(R.layout.fragment_endereco_fornecedor,
						container, false);

		// Must run first: setListeners dereferences the bound fields, and onEstadosResult later
		// needs spEstado.
		inflateView(view);
		setListeners();
		carregaEstados();

		return view;
	}

	@Override
	public boolean isValidInformaion() {

		// Every field is checked even after one fails, so all error messages appear together
		// rather than one per attempt.
		boolean valido = true;

		// A field is checked only when FildValidationUtil.isRequired accepts its view tag from the
		// layout; otherwise its error is cleared. The postal code also fails unless its text is
		// exactly 9 characters, the length the "#####-###" mask produces (5 digits, hyphen, 3
		// digits, e.g. "01310-100").
		if (FildValidationUtil.isRequired(getActivity(), etCep.getTag()
						.toString())
						&& (FildValidationUtil
										.haveInalidInformationInEditText(etCep) || !FildValidationUtil
										.haveValidLenth(etCep.getText()
														.toString(), 9))) {
			ilCep.setError(getResources().getString(R.string.msg_preencha_cep));
			ilCep.setErrorEnabled(true);
			valido = false;
		} else {
			// Clearing the error here removes a message left over from an earlier failed check
			// once the field passes or stops being required.
			ilCep.setErrorEnabled(false);
		}

		if (FildValidationUtil.isRequired(getActivity(), etLogradouro.getTag()
						.toString())
						&& FildValidationUtil
										.haveInalidInformationInEditText(etLogradouro)) {
			ilLogradouro.setError(getResources().getString(
							R.string.msg_preencha_logradouro));
			ilLogradouro.setErrorEnabled(true);
			valido = false;
		} else {
			ilLogradouro.setErrorEnabled(false);
		}

		if (FildValidationUtil.isRequired(getActivity(), etNumero.getTag()
						.toString())
						&& FildValidationUtil
										.haveInalidInformationInEditText(etNumero)) {
			ilNumero.setError(getResources().getString(
							R.string.msg_preencha_numero));
			ilNumero.setErrorEnabled(true);
			valido = false;
		} else {
			ilNumero.setErrorEnabled(false);
		}

		if (FildValidationUtil.isRequired(getActivity(), etComplemento.getTag()
						.toString())
						&& FildValidationUtil
										.haveInalidInformationInEditText(etComplemento)) {
			ilComplemento.setError(getResources().getString(
							R.string.msg_preencha_complemento));
			ilComplemento.setErrorEnabled(true);
			valido = false;
		} else {
			ilComplemento.setErrorEnabled(false);
		}

		if (FildValidationUtil.isRequired(getActivity(), etCidade.getTag()
						.toString())
						&& FildValidationUtil
										.haveInalidInformationInEditText(etCidade)) {
			ilCidade.setError(getResources().getString(
							R.string.msg_preencha_cidade));
			ilCidade.setErrorEnabled(true);
			valido = false;
		} else {
			ilCidade.setErrorEnabled(false);
		}

		if (FildValidationUtil.isRequired(getActivity(), etBairro.getTag()
						.toString())
						&& FildValidationUtil
										.haveInalidInformationInEditText(etBairro)) {
			ilBairro.setError(getResources().getString(
							R.string.msg_preencha_bairro));
			ilBairro.setErrorEnabled(true);
			valido = false;
		} else {
			ilBairro.setErrorEnabled(false);
		}

		return valido;
	}

	@Override
	public Object getObjectReference() {
		return null;
	}

	private void setListeners() {
		// Only this field gets a format mask; the others get only a watcher from
		// Mask.addTextWatcherToErrorValidation.
		Mask.addMaskWithErrorValidation("#####-###", etCep, ilCep);
		Mask.addTextWatcherToErrorValidation(etLogradouro, ilLogradouro);
		Mask.addTextWatcherToErrorValidation(etNumero, ilNumero);
		Mask.addTextWatcherToErrorValidation(etComplemento, ilComplemento);
		Mask.addTextWatcherToErrorValidation(etCidade, ilCidade);
		Mask.addTextWatcherToErrorValidation(etBairro, ilBairro);

	}

	private void inflateView(View view) {
		ilCep = (TextInputLayout) view.findViewById(R.id.il_cep);
		ilLogradouro = (TextInputLayout) view.findViewById(R.id.il_logradouro);
		ilNumero = (TextInputLayout) view.findViewById(R.id.il_numero);
		ilComplemento = (TextInputLayout) view
						.findViewById(R.id.il_complemento);
		ilCidade = (TextInputLayout) view.findViewById(R.id.il_cidade);
		ilBairro = (TextInputLayout) view.findViewById(R.id.il_bairro);

		etCep = (EditText) view.findViewById(R.id.et_cep);
		etLogradouro = (EditText) view.findViewById(R.id.et_logradouro);
		etNumero = (EditText) view.findViewById(R.id.et_numero);
		etComplemento = (EditText) view.findViewById(R.id.et_complemento);
		etCidade = (EditText) view.findViewById(R.id.et_cidade);
		etBairro = (EditText) view.findViewById(R.id.et_bairro);

		spEstado = (Spinner) view.findViewById(R.id.sp_estado);
	}

	@Override
	public void onEstadosResult(EstadosRes result) {
		if (result != null) {
			if (result.getStatusCode() == 200) {
				mylist.clear();
				for (int i = 0; i < result.getEstadosArrayList().size(); i++) {
					// Each entry of the result list is cast to Estados and only its description
					// text is kept, so the spinner shows plain strings.
					mylist.add(((Estados) result.getEstadosArrayList().get(i))
									.getDescricao());
				}

				// A new adapter is built on each success, using the custom item layout with
				// txtDescricao as the text view that shows each string.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								getActivity(),
								R.layout.list_item_custom,
								R.id.txtDescricao, mylist);

				spEstado.setAdapter(adapter);

			} else {
				Alert.showSimpleDialog(result.getMensagem(), getActivity(),
								null);
			}
		} else {
			Alert.showSimpleDialog(
							getResources().getString(R.string.msg_problema_login),
							getActivity(), null);
		}
	}

	private void carregaEstados() {
		// Passing this as the delegate is what routes the task's outcome into onEstadosResult.
		EstadosTask estadosTask = new EstadosTask(getActivity(), this);

		estadosTask.execute(paramBusca);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
