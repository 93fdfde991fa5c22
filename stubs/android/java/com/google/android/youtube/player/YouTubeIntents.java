// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not served here.
// Written from the app's callers only: the Intent that opens a YouTube channel (ACTION_VIEW of its address).
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeIntents {

    private YouTubeIntents() {
    }

    public static Intent createChannelIntent(Context context, String channelId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/" + channelId));
    }
}
