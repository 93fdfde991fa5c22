/*
 * Inflates activity_ouvidoria and loads the bundled Ouvidoria.html asset into its WebView through
 * ProconHelper.loadFileAssets, once per view creation.
 */
package br.gov.sp.procon.ranking.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.util.ProconHelper;

public class OuvidoriaFragment extends Fragment {

	private WebView	wvConteudo;
	private ProconHelper helper = new ProconHelper();

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.activity_ouvidoria, container, false);
		this.inflateComponentes(rootView);
		return rootView;
	}

	private void inflateComponentes(final View rootView) {
		this.wvConteudo = (WebView) rootView.findViewById(R.id.wvConteudo);
		// The field is reassigned with the WebView returned by the helper, which receives the root
		// view and the id.
		this.wvConteudo = this.helper.loadFileAssets(
				"Ouvidoria.html", rootView, R.id.wvConteudo);
	}
}
