// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not served here.
// Written from the app's callers only: a view that initializes at once with a player that renders nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void setFullscreenControlFlags(int flags) {
            }

            @Override
            public void addFullscreenControlFlag(int flag) {
            }

            @Override
            public void loadVideo(String videoId) {
            }

            @Override
            public void play() {
            }
        }, false);
    }
}
