/*
 * Plays one help video on YouTube, chosen by an int extra that indexes YouTubeEnum. onCreate shows
 * the chosen entry's title and starts player initialization with the activity itself as the
 * listener. On success the player gets its fullscreen behaviour and then loads or resumes the
 * video. On failure the user sees the library's recovery dialog or a short error toast.
 */
package br.gov.sp.procon.ranking.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.enums.YouTubeEnum;
import br.gov.sp.procon.ranking.util.Constantes;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Neste arquivo serão apresentados os videos de apoio para a utilização do sistema.
 *
 */

public class YouTubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code under which the recovery dialog reports back to this activity.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private YouTubeEnum youTubeEnum;
    private TextView txtYouTubeVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        txtYouTubeVideo = findViewById(R.id.txtYouTubeVideo);

        /* Pega os parâmetros da intent para apresentar um determinado vídeo */
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(Constantes.YOUTUBE_INTENT_PARAMETERS_VIDEO_ID)) {
            // The extra is an ordinal: 0 selects the first constant, and a value outside values()
            // throws ArrayIndexOutOfBoundsException.
            youTubeEnum = YouTubeEnum.values()[bundle.getInt(Constantes.YOUTUBE_INTENT_PARAMETERS_VIDEO_ID)];

            txtYouTubeVideo.setText(youTubeEnum.getTitle());
        }

        /* Inicializa o componente */
        YouTubePlayerView youTubeView = findViewById(R.id.youTubePlayerView);
        youTubeView.initialize("", this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Lets the player control screen orientation and system UI in fullscreen, and switches to
        // fullscreen whenever the device is in landscape.
        player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);

        // Without the extra, youTubeEnum stays null, so the player initializes but loads no video.
        if (youTubeEnum != null) {
            // A restored player already holds the video, so it is resumed instead of being loaded
            // again from the start.
            if (!wasRestored) {
                player.loadVideo(youTubeEnum.getId());
            } else {
                player.play();
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            Toast.makeText(this, "erro", Toast.LENGTH_LONG).show();
        }
    }
}
