// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not served here.
// Written from the app's callers only: loads a video's thumbnail into its view; here it fetches nothing.
package com.google.android.youtube.player;

public class YouTubeThumbnailLoader {

    public void setVideo(String videoId) {
    }

    public void release() {
    }
}
