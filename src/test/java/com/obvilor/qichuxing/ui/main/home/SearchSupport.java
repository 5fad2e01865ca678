package com.obvilor.qichuxing.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import backend.AppDriver;

import static org.robolectric.Shadows.shadowOf;

/**
 * Device-side steps the search, city and map jobs share: put the device at a place (Android's
 * LocationManager, which the location stand-ins read) and tap a list row.
 */
public final class SearchSupport {

    private SearchSupport() {
    }

    /** The device's fix, as the system holds it: a network fix, then a newer GPS one. */
    public static void placeDeviceAt(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        long now = System.currentTimeMillis();
        // Network first, then GPS, so GPS is the newer fix (now against now - 1000 ms) and the
        // more accurate one (10 m against 40 m).
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setAccuracy(LocationManager.GPS_PROVIDER.equals(provider) ? 10 : 40);
            fix.setTime(LocationManager.GPS_PROVIDER.equals(provider) ? now : now - 1_000);
            shadowOf(manager).simulateLocation(fix);
        }
    }

    /** Taps the list row of an adapter position (header rows count). */
    public static void tapRow(AppDriver device, RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds bound rows, so the row is scrolled in and
        // laid out first.
        list.scrollToPosition(position);
        device.run(200);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // Fails the test with the position instead of tapping nothing.
            throw new AssertionError("row " + position + " is not on screen");
        }
        device.tap(holder.itemView);
    }

    public static String texts(View root) {
        return String.join(" | ", AppDriver.visibleTexts(root));
    }
}
