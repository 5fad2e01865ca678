package backend.routes;

import backend.Call;
import backend.Hosts;
import backend.Reply;
import backend.Router;
import backend.Routes;
import backend.State;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Google's map REST endpoints on maps.googleapis.com, answered from the stand-ins' POI data
 * (stubs/res/raw/poi_data.json): Places nearby search and reverse geocoding, in Google's own
 * answer shape ({"status", "results"}; no envelope). A request without a key is denied, as
 * Google does.
 */
public class GoogleMapsRoutes implements Routes {

    /** The POI file, relative to the project directory (the tests' working directory). */
    static final String POI_FILE = "stubs/res/raw/poi_data.json";
    /** Google answers at most 20 places a page. */
    static final int PAGE = 20;
    static final int MAX_RADIUS = 50_000;

    private static JsonObject poiData;

    @Override
    public void register(Router router, State state) {
        router.get(Hosts.GOOGLE_MAPS, "/maps/api/place/nearbysearch/json", null, call -> {
            // Any non-empty key is accepted here. Google also refuses a key that is not valid,
            // answering REQUEST_DENIED.
            if (isEmpty(call.query("key"))) {
                return denied();
            }
            double[] at = latLng(call.query("location"));
            if (at == null) {
                return invalid("Invalid request. Missing the 'location' parameter.");
            }
            int radius;
            try {
                // A radius is always required here, and rankby is ignored. Google lets a request
                // with rankby=distance go without a radius.
                radius = Integer.parseInt(call.query("radius"));
            } catch (RuntimeException e) {
                return invalid("Invalid request. Missing or bad 'radius' parameter.");
            }
            if (radius <= 0 || radius > MAX_RADIUS) {
                return invalid("Invalid request. 'radius' must be between 1 and " + MAX_RADIUS + ".");
            }
            return Reply.json(nearby(at[0], at[1], radius, call.query("keyword"), call.query("type")));
        });

        router.get(Hosts.GOOGLE_MAPS, "/maps/api/geocode/json", null, call -> {
            if (isEmpty(call.query("key"))) {
                return denied();
            }
            double[] at = latLng(call.query("latlng"));
            if (at == null) {
                return invalid("Invalid request. Missing the 'latlng' parameter.");
            }
            return Reply.json(geocode(at[0], at[1]));
        });
    }

    /** Places within radius metres of the point, nearest first, matching every keyword word. */
    static JsonObject nearby(double lat, double lng, int radius, String keyword, String type) {
        List<JsonObject> found = new ArrayList<>();
        String[] words = isEmpty(keyword) ? new String[0] : keyword.trim().toLowerCase(Locale.ROOT).split("\\s+");
        for (JsonElement e : data().getAsJsonArray("pois")) {
            JsonObject poi = e.getAsJsonObject();
            if (distance(lat, lng, poi.get("lat").getAsDouble(), poi.get("lng").getAsDouble()) > radius) {
                continue;
            }
            String text = (poi.get("name").getAsString() + " " + poi.get("address").getAsString() + " "
                    + poi.get("district").getAsString()).toLowerCase(Locale.ROOT);
            boolean ok = true;
            for (String w : words) {
                ok &= text.contains(w);
            }
            if (ok && (isEmpty(type) || googleTypes(poi).contains(type.trim()))) {
                found.add(poi);
            }
        }
        // Results are always sorted by distance in this stub. Google's default order is by
        // prominence.
        found.sort(Comparator.comparingDouble(p -> distance(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble())));
        JsonArray results = new JsonArray();
        // At most the first 20 matches are returned, and no next_page_token is ever given, so
        // later pages cannot be fetched. Google returns a token when more places match.
        for (JsonObject poi : found.subList(0, Math.min(PAGE, found.size()))) {
            JsonObject r = new JsonObject();
            r.addProperty("place_id", poi.get("id").getAsString());
            r.addProperty("name", poi.get("name").getAsString());
            r.addProperty("vicinity", poi.get("address").getAsString() + ", " + poi.get("district").getAsString());
            r.add("geometry", geometry(poi.get("lat").getAsDouble(), poi.get("lng").getAsDouble()));
            JsonArray types = new JsonArray();
            for (String t : googleTypes(poi)) {
                types.add(t);
            }
            r.add("types", types);
            results.add(r);
        }
        JsonObject out = new JsonObject();
        out.add("html_attributions", new JsonArray());
        out.add("results", results);
        out.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        return out;
    }

    /**
     * The address of a point: the nearest place of the city area it lies in (street, district,
     * city as "locality", province, country). Outside every city area: ZERO_RESULTS.
     */
    static JsonObject geocode(double lat, double lng) {
        // This stub gives at most one result, always typed street_address, and answers
        // ZERO_RESULTS for any point outside the listed city areas. Google's reverse geocoding
        // usually returns several results of widening types (street, locality, region, country)
        // and resolves points anywhere.
        JsonObject area = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : data().getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            double d = distance(lat, lng, c.get("lat").getAsDouble(), c.get("lng").getAsDouble());
            if (d <= c.get("radius").getAsDouble() && d < best) {
                best = d;
                area = c;
            }
        }
        JsonArray results = new JsonArray();
        if (area != null) {
            JsonObject nearest = null;
            double nd = Double.MAX_VALUE;
            for (JsonElement e : data().getAsJsonArray("pois")) {
                JsonObject poi = e.getAsJsonObject();
                if (!poi.get("cityCode").getAsString().equals(area.get("cityCode").getAsString())) {
                    continue;
                }
                double d = distance(lat, lng, poi.get("lat").getAsDouble(), poi.get("lng").getAsDouble());
                if (d < nd) {
                    nd = d;
                    nearest = poi;
                }
            }
            JsonArray components = new JsonArray();
            if (nearest != null) {
                components.add(component(nearest.get("address").getAsString(), "route"));
                components.add(component(nearest.get("district").getAsString(), "sublocality", "political"));
            }
            components.add(component(area.get("city").getAsString(), "locality", "political"));
            components.add(component(area.get("province").getAsString(), "administrative_area_level_1", "political"));
            String country = area.get("country").getAsString();
            JsonObject c = component(new Locale("", country).getDisplayCountry(Locale.ENGLISH), "country", "political");
            c.addProperty("short_name", country);
            components.add(c);
            JsonObject r = new JsonObject();
            r.add("address_components", components);
            StringBuilder formatted = new StringBuilder();
            for (JsonElement comp : components) {
                formatted.append(formatted.length() > 0 ? ", " : "").append(comp.getAsJsonObject().get("long_name").getAsString());
            }
            r.addProperty("formatted_address", formatted.toString());
            r.addProperty("place_id", nearest != null ? nearest.get("id").getAsString() : area.get("cityCode").getAsString());
            r.add("geometry", geometry(lat, lng));
            JsonArray types = new JsonArray();
            types.add("street_address");
            r.add("types", types);
            results.add(r);
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        out.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        return out;
    }

    /** Google place types for the AMap category the POI data carries. */
    static List<String> googleTypes(JsonObject poi) {
        List<String> types = new ArrayList<>();
        String t = poi.get("type").getAsString();
        if (t.startsWith("交通设施服务")) {
            types.add("transit_station");
        } else if (t.startsWith("购物服务")) {
            types.add("shopping_mall");
        } else if (t.startsWith("风景名胜")) {
            types.add("tourist_attraction");
        } else if (t.startsWith("商务住宅")) {
            types.add("premise");
        }
        types.add("point_of_interest");
        types.add("establishment");
        return types;
    }

    private static JsonObject component(String name, String... types) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", name);
        c.addProperty("short_name", name);
        JsonArray t = new JsonArray();
        for (String s : types) {
            t.add(s);
        }
        c.add("types", t);
        return c;
    }

    /**
     * Only location is set here. Google's geometry for places and for geocoding results also
     * carries a viewport.
     */
    private static JsonObject geometry(double lat, double lng) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        return geometry;
    }

    private static Reply denied() {
        JsonObject out = new JsonObject();
        out.addProperty("error_message", "You must use an API key to authenticate each request to Google Maps Platform APIs.");
        out.add("results", new JsonArray());
        out.addProperty("status", "REQUEST_DENIED");
        return Reply.json(out);
    }

    private static Reply invalid(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("error_message", message);
        out.add("results", new JsonArray());
        out.addProperty("status", "INVALID_REQUEST");
        return Reply.json(out);
    }

    /** "lat,lng" as two numbers in range, or null. */
    static double[] latLng(String text) {
        if (isEmpty(text)) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6_371_008.8;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The POI file, read once: from the project directory, else from the class path. */
    static synchronized JsonObject data() {
        if (poiData == null) {
            String text;
            Path file = Paths.get(POI_FILE);
            try {
                if (Files.exists(file)) {
                    text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                } else {
                    InputStream in = GoogleMapsRoutes.class.getClassLoader().getResourceAsStream("raw/poi_data.json");
                    if (in == null) {
                        throw new IllegalStateException("POI data missing: " + file.toAbsolutePath());
                    }
                    try (InputStream s = in) {
                        text = new String(s.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file.toAbsolutePath(), e);
            }
            poiData = JsonParser.parseString(text).getAsJsonObject();
        }
        return poiData;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
