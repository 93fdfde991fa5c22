/*
 * Shows a descriptive text and a list of audio entries, and opens the chosen audio's URL in
 * another app when a row is tapped. onCreateView inflates the shared midias layout and hands the
 * root view to inflateComponentes, which binds the title, registers this fragment as the list's
 * click listener and attaches an AudioListAdapter fed by ProconHelper.audioEnumToAudioList().
 * onItemClick maps the tapped row position back to an AudioEnum constant by index, so the list
 * order and the enum's declaration order have to stay in step.
 */
package br.gov.sp.procon.ranking.fragments.midias;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.adapter.AudioListAdapter;
import br.gov.sp.procon.ranking.enums.AudioEnum;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

public class MidiasTabBarAudiosFragment extends Fragment implements AdapterView.OnItemClickListener{
    private TextView txtTituloInformativo;
    private ListView lvAudios;
    private AudioListAdapter audioListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//Set  layout xml
		View view = inflater.inflate(R.layout.midias, container, false);
        
        //Inflate componentes da UI
        this.inflateComponentes(view);
        
        return view;
	}

    /**
     * Inflate os componentes utilizados na view
     *
     * @param view
     */
    private void inflateComponentes(View view) {
        //TextView - texto informativo
        this.txtTituloInformativo = (TextView) view.findViewById(R.id.txtTituloInformativo);
        // The text is read through the activity's application context, so getActivity() must be
        // non-null, which holds while the view is being created.
        this.txtTituloInformativo.setText(this.getActivity().getApplicationContext().getString(R.string.midias_texto_descritivo_midia_audio));

        //ListView - lista de audios
        this.lvAudios = (ListView) view.findViewById(R.id.lvMidias);
        // Registering this fragment routes every row tap to onItemClick below.
        this.lvAudios.setOnItemClickListener(this);

        //custom adapter
        this.audioListAdapter = new AudioListAdapter(this.getActivity().getApplicationContext(), R.layout.audio_row_layout, ProconHelper.audioEnumToAudioList());
        this.lvAudios.setAdapter(this.audioListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        Log.d(Constantes.LOG_INFO_CODE_LOG_CAT, "Position: " + position);

        //Intent (action_view)
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // The row position indexes AudioEnum.values() directly, so tapping the third row (position
        // 2) opens the URL of the third declared constant; a list longer than the enum would throw
        // ArrayIndexOutOfBoundsException here.
        intent.setData(Uri.parse(AudioEnum.values()[position].getUrl()));
        // If no installed activity can handle the ACTION_VIEW and BROWSABLE intent for that URI,
        // startActivity throws ActivityNotFoundException.
        startActivity(intent);
    }	
}
