/*
 * Robolectric sends every getFromLocation to this shadow in tests that list it in @Config. The
 * returned list is the static one itself, so tests clear it and reset asked before each run, and
 * compare asked to prove that no lookup happened.
 */
package com.cydenex.weatheralarm;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-side stand-in for the geocoding service, a server that can't be had here. Every Geocoder
 * answers getFromLocation with the addresses a test sets, and counts the questions.
 */
@Implements(Geocoder.class)
public class GeocoderStandIn {
    static List<Address> addresses = new ArrayList<>();
    static int asked;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        asked++;
        return addresses;
    }
}
