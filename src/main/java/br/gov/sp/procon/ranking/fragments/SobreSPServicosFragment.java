/*
 * Shows two string resources, joined by a blank-line separator, as HTML in a transparent WebView.
 */
package br.gov.sp.procon.ranking.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import br.gov.sp.procon.ranking.R;

public class SobreSPServicosFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sobre_spservicos,container,false);
        webView = (WebView)v.findViewById(R.id.wvSobreSPSevicos);
        // The text is loaded as HTML, so the "\n\n" separator collapses to a single space when
        // rendered rather than starting a new paragraph.
        webView.loadData(getStrTexto(), "text/html; charset=UTF-8", null);
        // A transparent background lets the layout behind the WebView show through.
        webView.setBackgroundColor(Color.TRANSPARENT);
        return v;
    }

    private String getStrTexto() {
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.sobre_spservicos_msg_1)).append("\n\n");
        builder.append(getString(R.string.sobre_spservicos_msg_2));
        return builder.toString();
    }
}
