/*
 * Checks the launch path. With a location permission, IntroActivity goes straight to MainActivity
 * and finishes, and MainActivity shows three tabs whose height is fixed and whose colours follow
 * the selection. Without a permission, Intro asks, stays open, and still goes on after a denial.
 */
package com.cydenex.weatheralarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static int color(TabWidget tabs, int i) {
        // Each tab's background is expected to be a plain ColorDrawable; any other drawable would
        // make this cast throw.
        return ((ColorDrawable) tabs.getChildAt(i).getBackground()).getColor();
    }

    @Test
    public void introOpensMainWithThreeColouredTabs() {
        // Fine alone is enough, because Intro only asks when both permissions are missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabWidget tabs = main.tabHost.getTabWidget();
        assertEquals(3, tabs.getTabCount());
        // Each tab is expected at 15/180 of the screen height, in whole pixels; for example, 1800
        // px gives 150.
        int height = main.getResources().getDisplayMetrics().heightPixels * 15 / 180;
        for (int i = 0; i < 3; i++) {
            assertEquals(height, tabs.getChildTabViewAt(i).getLayoutParams().height);
        }
        // The first tab's activity must exist before any switch.
        assertTrue(main.getLocalActivityManager().getActivity("tab1") instanceof AlarmActivity);
        // The selected tab is #91C7CE and the others are #EDF0F0.
        assertEquals(Color.parseColor("#91C7CE"), color(tabs, 0));
        assertEquals(Color.parseColor("#EDF0F0"), color(tabs, 1));

        // After switching, tab2 must hold WeatherActivity and the colours must follow the new
        // selection.
        main.tabHost.setCurrentTab(1);
        assertTrue(main.getLocalActivityManager().getActivity("tab2") instanceof WeatherActivity);
        assertEquals(Color.parseColor("#EDF0F0"), color(tabs, 0));
        assertEquals(Color.parseColor("#91C7CE"), color(tabs, 1));
        assertEquals(Color.parseColor("#EDF0F0"), color(tabs, 2));
    }

    @Test
    public void introAsksForLocationThenOpensMain() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        assertFalse(intro.isFinishing());
        // Robolectric records the permission dialog as a started activity, so it is drained before
        // the MainActivity check.
        shadowOf(intro).getNextStartedActivity(); // the permission dialog

        // Both results are -1, PackageManager.PERMISSION_DENIED, and Intro must still open
        // MainActivity.
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
