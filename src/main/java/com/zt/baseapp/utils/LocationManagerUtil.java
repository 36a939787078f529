/*
 * Finds a street address for the device from the newest location fix the system already holds
 * across its enabled providers, then reverse-geocodes it; no fresh fix is requested, so the result
 * depends only on what is cached.
 */
package com.zt.baseapp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Current address from the last known location of the device.
 */
public class LocationManagerUtil {

    private LocationManagerUtil() {
    }

    /**
     * Reverse-geocodes the newest last known location of any enabled provider. Null without
     * location permission, without a fix, or when geocoding finds nothing.
     */
    public static Address getCurAddress(Context context) {
        // Either fine or coarse permission is enough; only when both are denied does the lookup
        // stop before touching LocationManager.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        // getProviders(true) lists enabled providers only; the fix with the larger timestamp wins,
        // e.g. a network fix at time 2000 replaces a GPS fix at 1000 even if the GPS fix is more
        // precise.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null || !Geocoder.isPresent()) return null;
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
