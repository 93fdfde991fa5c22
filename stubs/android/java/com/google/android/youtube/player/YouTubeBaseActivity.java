// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not served here.
// Written from the app's callers only: the Activity base class that hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
