/*
 * Shows a descriptive text and a list of videos, and opens YouTubeActivity for the tapped row.
 * onCreateView inflates the same midias layout used by the audio tab and calls inflateComponentes
 * to bind the title, the click listener and a VideoListAdapter built from the hosting activity.
 * onDestroyView tells the adapter to release its loaders before the view hierarchy is torn down.
 */
package br.gov.sp.procon.ranking.fragments.midias;

import android.content.Intent;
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
import br.gov.sp.procon.ranking.activity.YouTubeActivity;
import br.gov.sp.procon.ranking.adapter.VideoListAdapter;
import br.gov.sp.procon.ranking.util.Constantes;

public class MidiasTabBarVideosFragment extends Fragment implements AdapterView.OnItemClickListener {
    private TextView txtTituloInformativo;
    private ListView lvMidias;
    private VideoListAdapter videoListAdapter;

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
        this.txtTituloInformativo.setText(this.getActivity().getApplicationContext().getString(R.string.midias_texto_descritivo_midia_video));

        //ListView - lista de videos
        this.lvMidias = (ListView) view.findViewById(R.id.lvMidias);
        this.lvMidias.setOnItemClickListener(this);

        //custom adapter
        this.videoListAdapter = new VideoListAdapter(this.getActivity());
        this.lvMidias.setAdapter(this.videoListAdapter);
    }
	
	@Override
	public void onDestroyView() {
		// The adapter field is set only in inflateComponentes, so this relies on onCreateView
		// having run first; without the call, whatever loaders the adapter holds stay alive after
		// the view is gone.
		this.videoListAdapter.releaseLoaders();
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Log.d(Constantes.LOG_INFO_CODE_LOG_CAT, "Position: " + position);
		
		Intent intent = new Intent(this.getActivity(), YouTubeActivity.class);
	    // The extra carries the int list position (0 for the first row), not a video identifier
	    // string.
	    intent.putExtra(Constantes.YOUTUBE_INTENT_PARAMETERS_VIDEO_ID, position);
	    startActivity(intent);		
	}
}
