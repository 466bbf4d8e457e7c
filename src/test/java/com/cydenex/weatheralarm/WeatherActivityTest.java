/*
 * Runs MyLocation and WeatherActivity against GeocoderStandIn with a fixed last-known network
 * location. currentCode, the address list and the question count are static and would carry over
 * between tests, so every test starts by clearing them. address queues one result whose only line
 * is the given text, and the geocoder returns the whole queue.
 */
package com.cydenex.weatheralarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderStandIn.class)
public class WeatherActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void locate() {
        MyLocation.currentCode = null;
        GeocoderStandIn.asked = 0;
        GeocoderStandIn.addresses.clear();
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(37.5663);
        location.setLongitude(126.9779);
        // Only the network provider gets a location; GeocoderStandIn ignores the coordinates,
        // which only need to reach it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    static void address(String line) {
        Address address = new Address(Locale.KOREA);
        address.setAddressLine(0, line);
        GeocoderStandIn.addresses.add(address);
    }

    @Test
    public void weatherTabShowsAndToastsAddressAndRegionCode() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        address("대한민국 서울특별시 중구 세종대로 110");
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // The expected text drops the leading word "대한민국" but keeps the space after it, which
        // gives the two spaces after the colon.
        String message = "현재 위치를 수집합니다 :  서울특별시 중구 세종대로 110";
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // The label is the same message, then a newline and the code for the 서울특별시 prefix.
        assertEquals(message + "\n1100000000", ((TextView) activity.findViewById(R.id.locationText)).getText().toString());
        assertEquals("1100000000", MyLocation.currentCode);
    }

    @Test
    public void regionAddressMissingAndPermission() {
        // Fine alone must allow the lookup, as coarse alone does in the first test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        address("대한민국 부산광역시 해운대구 우동");
        new MyLocation(app);
        assertEquals("2600000000", MyLocation.currentCode);

        GeocoderStandIn.addresses.clear();
        MyLocation.currentCode = null;
        MyLocation nowhere = new MyLocation(app);
        // An empty answer leaves this fixed message and sets no code.
        assertEquals("Can not find address", nowhere.buffer.toString());
        assertNull(MyLocation.currentCode);

        // Coarse was never granted here, so denying fine leaves no location permission.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        address("대한민국 서울특별시 중구 세종대로 110");
        int asked = GeocoderStandIn.asked;
        MyLocation denied = new MyLocation(app);
        // The unchanged count shows the geocoder was never asked, and buffer stays empty instead
        // of holding the not-found message.
        assertEquals(asked, GeocoderStandIn.asked);
        assertEquals("", denied.buffer.toString());
        assertNull(MyLocation.currentCode);
    }
}
