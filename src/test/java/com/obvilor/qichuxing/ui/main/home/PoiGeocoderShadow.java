package com.obvilor.qichuxing.ui.main.home;

import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's Geocoder for tests that travel (Robolectric's own answers nothing unless each
 * Geocoder object is primed): reverse geocoding from the stand-ins' POI data, so the country code
 * and city of a fix are those of the city area it lies in. Use with
 * {@code @Config(shadows = PoiGeocoderShadow.class)}.
 */
@Implements(Geocoder.class)
public class PoiGeocoderShadow {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> out = new ArrayList<>();
        // Outside every known city area this is null, and the result is an empty list, as from a
        // geocoder with no match.
        PoiData.Area area = PoiData.areaAt(RuntimeEnvironment.getApplication(), latitude, longitude);
        // At most one address is returned; maxResults below 1 gives an empty list.
        if (area == null || maxResults < 1) {
            return out;
        }
        Address address = new Address(Locale.getDefault());
        address.setCountryCode(area.country);
        address.setLocality(area.city);
        address.setAdminArea(area.province);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        // The nearest POI is searched only among the area's own city code; without one the line is
        // just the city.
        PoiItem poi = PoiData.nearest(RuntimeEnvironment.getApplication(), latitude, longitude, area.cityCode);
        // The line reads "snippet, district, city", or only the city name when no POI is found.
        address.setAddressLine(0, poi != null ? poi.getSnippet() + ", " + poi.getAdName() + ", " + area.city : area.city);
        out.add(address);
        return out;
    }
}
