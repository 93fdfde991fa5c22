/*
 * Shows a list of videos from VideoListAdapter, with an Up button that closes the screen. Tapping
 * a row opens YouTubeActivity and passes the row position as the video id extra, so positions must
 * match the order the adapter uses. The adapter's loaders are released when the screen is
 * destroyed.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.adapter.VideoListAdapter;
import br.gov.sp.procon.ranking.util.Constantes;

public class MidiaActivity extends BaseActivity implements AdapterView.OnItemClickListener 
{
	// Atributos
	private Toolbar toolbar;
	private ListView lvMidias;
	private VideoListAdapter videoListAdapter;
	
	// Métodos
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.midias);
		
		/** Inicializando a Toolbar */
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		ActionBar actionBar = getSupportActionBar();  
		
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		lvMidias = (ListView)findViewById(R.id.lvMidias);
		lvMidias.setOnItemClickListener(this);
		
		videoListAdapter = new VideoListAdapter(this);
		lvMidias.setAdapter(videoListAdapter);
	}

	@Override
	protected void onDestroy()
	{
		// Loaders are released before super.onDestroy while the adapter is still in reach.
		videoListAdapter.releaseLoaders();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Log.d(Constantes.LOG_INFO_CODE_LOG_CAT, "Position: " + position);
		Intent intent = new Intent(this, YouTubeActivity.class);
		// The position itself is sent, not a video id string, so YouTubeActivity has to map it to
		// a video.
		intent.putExtra(Constantes.YOUTUBE_INTENT_PARAMETERS_VIDEO_ID, position);
		startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId())
		{
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
