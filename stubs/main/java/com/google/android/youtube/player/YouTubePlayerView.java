// Stand-in for the YouTube Android Player API's YouTubePlayerView (not served): no YouTube service, so the player only takes the video id it is given.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    private String videoId;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A new player is never a restored one. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, id -> videoId = id, false);
    }

    /** The id last cued in this view's player, or null. */
    public String getVideoId() {
        return videoId;
    }
}
