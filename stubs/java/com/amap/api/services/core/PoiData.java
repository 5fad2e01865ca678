/*
 * Not a class of any SDK: the shared helper of the map and location stand-ins (AMap search, AMap
 * location, AMap 3D map, Google Maps, fused location and Places compat), which need AMap's or
 * Google's servers, a device or the Play services app that this host lacks.
 *
 * It answers from the POI data the stand-ins ship, res/raw/poi_data.json (R.raw.poi_data): the
 * top-level key "pois" holds the points of interest ({id, name, type, address, district, city,
 * cityCode, province, lat, lng}) and "cities" the city areas ({city, cityCode, province, country,
 * lat, lng, radius in metres}). The device location is the one Android's LocationManager holds
 * (the newest last known location of its providers), which a run or a test sets through
 * Robolectric's ShadowLocationManager or a test provider.
 */
package com.amap.api.services.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.obvilor.qichuxing.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PoiData {

    private static final String TAG = "PoiData";

    /** A city area: a circle around the city centre. */
    public static final class Area {
        public final String city;
        public final String cityCode;
        public final String province;
        public final String country;
        final double lat;
        final double lng;
        final double radius;

        Area(String city, String cityCode, String province, String country, double lat, double lng,
             double radius) {
            this.city = city;
            this.cityCode = cityCode;
            this.province = province;
            this.country = country;
            this.lat = lat;
            this.lng = lng;
            this.radius = radius;
        }
    }

    private static List<PoiItem> sPois;
    private static List<Area> sAreas;
    private static boolean sLoaded;

    private PoiData() {
    }

    /** False when the data file could not be read (the search then answers an error code). */
    public static boolean isAvailable(Context context) {
        load(context);
        return sLoaded;
    }

    /**
     * The POIs that match, best first.
     *
     * @param keyword words that must all occur in the name, address, district or city; empty for
     *                any
     * @param type    AMap categories separated by '|' (a POI matches when its category starts with
     *                one of them); empty for any
     * @param city    city name (with or without the trailing 市), city code, or empty for any; not
     *                used when center is given, as AMap ignores the city for a bounded search
     * @param center  centre of a bounded search, or null; a bounded search keeps the POIs within
     *                radius metres and sorts them by distance
     */
    public static List<PoiItem> search(Context context, String keyword, String type, String city,
                                       LatLonPoint center, int radius) {
        load(context);
        final String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        String[] terms = key.isEmpty() ? new String[0] : key.split("\\s+");
        String[] types = type == null || type.trim().isEmpty() ? new String[0] : type.split("\\|");
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem poi : sPois) {
            if (!matchesTerms(poi, terms) || !matchesType(poi, types)) {
                continue;
            }
            if (center != null) {
                float d = distance(center.getLatitude(), center.getLongitude(),
                        poi.latLonPoint.getLatitude(), poi.latLonPoint.getLongitude());
                if (d > radius) {
                    continue;
                }
            } else if (!matchesCity(poi, city)) {
                continue;
            }
            found.add(poi);
        }
        if (center != null) {
            final double lat = center.getLatitude();
            final double lng = center.getLongitude();
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Float.compare(
                            distance(lat, lng, a.latLonPoint.getLatitude(), a.latLonPoint.getLongitude()),
                            distance(lat, lng, b.latLonPoint.getLatitude(), b.latLonPoint.getLongitude()));
                }
            });
        } else if (!key.isEmpty()) {
            // Stable sort: equal relevance keeps the file order.
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Integer.compare(relevance(a, key), relevance(b, key));
                }
            });
        }
        return found;
    }

    /** The POI nearest to the point among those of the given city code, or null. */
    public static PoiItem nearest(Context context, double lat, double lng, String cityCode) {
        load(context);
        PoiItem best = null;
        float bestDistance = Float.MAX_VALUE;
        for (PoiItem poi : sPois) {
            if (cityCode != null && !cityCode.equals(poi.cityCode)) {
                continue;
            }
            float d = distance(lat, lng, poi.latLonPoint.getLatitude(), poi.latLonPoint.getLongitude());
            if (d < bestDistance) {
                bestDistance = d;
                best = poi;
            }
        }
        return best;
    }

    /** The city area that contains the point (the nearest centre when areas overlap), or null. */
    public static Area areaAt(Context context, double lat, double lng) {
        load(context);
        Area best = null;
        float bestDistance = Float.MAX_VALUE;
        for (Area area : sAreas) {
            float d = distance(lat, lng, area.lat, area.lng);
            if (d <= area.radius && d < bestDistance) {
                bestDistance = d;
                best = area;
            }
        }
        return best;
    }

    /** Distance in metres along the WGS-84 ellipsoid. */
    public static float distance(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }

    public static boolean hasLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The newest last known location of all of LocationManager's providers, or null. */
    public static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        List<String> providers = new ArrayList<>(manager.getAllProviders());
        for (String provider : new String[]{LocationManager.GPS_PROVIDER,
                LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            if (!providers.contains(provider)) {
                providers.add(provider);
            }
        }
        Location best = null;
        for (String provider : providers) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                continue;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private static boolean matchesTerms(PoiItem poi, String[] terms) {
        String text = (poi.title + " " + poi.snippet + " " + poi.adName + " " + poi.cityName)
                .toLowerCase(Locale.ROOT);
        for (String term : terms) {
            if (!text.contains(term)) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesType(PoiItem poi, String[] types) {
        if (types.length == 0) {
            return true;
        }
        for (String t : types) {
            if (!t.trim().isEmpty() && poi.typeDes.startsWith(t.trim())) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesCity(PoiItem poi, String city) {
        if (city == null || city.trim().isEmpty()) {
            return true;
        }
        String c = stripCitySuffix(city.trim());
        return c.equalsIgnoreCase(stripCitySuffix(poi.cityName)) || city.trim().equals(poi.cityCode);
    }

    private static String stripCitySuffix(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** 0 = name equals the keyword, 1 = name starts with it, 2 = name contains it, 3 = elsewhere. */
    private static int relevance(PoiItem poi, String key) {
        String name = poi.title.toLowerCase(Locale.ROOT);
        if (name.equals(key)) {
            return 0;
        }
        if (name.startsWith(key)) {
            return 1;
        }
        return name.contains(key) ? 2 : 3;
    }

    private static synchronized void load(Context context) {
        if (sPois != null) {
            return;
        }
        List<PoiItem> pois = new ArrayList<>();
        List<Area> areas = new ArrayList<>();
        boolean loaded = false;
        try (InputStream in = context.getResources().openRawResource(R.raw.poi_data)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject root = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            JSONArray cities = root.getJSONArray("cities");
            for (int i = 0; i < cities.length(); i++) {
                JSONObject c = cities.getJSONObject(i);
                areas.add(new Area(c.getString("city"), c.getString("cityCode"),
                        c.getString("province"), c.optString("country"), c.getDouble("lat"),
                        c.getDouble("lng"), c.getDouble("radius")));
            }
            JSONArray items = root.getJSONArray("pois");
            for (int i = 0; i < items.length(); i++) {
                JSONObject p = items.getJSONObject(i);
                pois.add(new PoiItem(p.getString("id"), p.getString("name"), p.getString("address"),
                        new LatLonPoint(p.getDouble("lat"), p.getDouble("lng")), p.getString("type"),
                        p.getString("district"), p.getString("city"), p.getString("cityCode"),
                        p.getString("province")));
            }
            loaded = true;
        } catch (Exception e) {
            Log.e(TAG, "cannot read res/raw/poi_data.json", e);
            pois.clear();
            areas.clear();
        }
        sAreas = areas;
        sPois = pois;
        sLoaded = loaded;
    }
}
