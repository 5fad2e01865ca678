package backend.routes;

import backend.Call;
import backend.Data;
import backend.Hosts;
import backend.OrderStore;
import backend.Reply;
import backend.Router;
import backend.Routes;
import backend.State;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Car room and garage on the bare api host (routed by cmd):
 * <ul>
 * <li>POST cmd 2030010 {cityNo, pageNo, pageSize}: the city's feed (CarRoomFragment) as RecordData:
 * its on-sale cars from products.json (hot ones first) with the image materials of
 * data/room.json at their places, each car marked collected 2 (in the user's garage) or 1;</li>
 * <li>POST cmd 2030005 / 2030006 {productId}: puts a car into / takes it out of the user's
 * garage;</li>
 * <li>GET cmd 2030009: the cities with cars in the user's garage {cities:[{cityName, cityId}]}
 * (GarageActivity, one tab each);</li>
 * <li>GET cmd 2030004 ?cityId&amp;pageNo&amp;pageSize: the garage cars of one city, last
 * collected first, as GarageData (CityFragment).</li>
 * </ul>
 * The feed answers anyone; the garage needs a logged-in user.
 */
public class CarRoomRoutes implements Routes {

    /** user id -> product ids in the garage, in the order they were put in. */
    private static final Map<String, LinkedHashSet<Integer>> GARAGES = new HashMap<>();

    /** The product ids in a user's garage (a copy), in the order they were put in. */
    public static synchronized List<Integer> garage(State state, String userId) {
        Set<Integer> ids = GARAGES.get(userId);
        return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }

    /** Puts a car into a user's garage, as cmd 2030005 does. */
    public static synchronized void collect(State state, String userId, int productId) {
        GARAGES.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(productId);
    }

    private static synchronized boolean uncollect(State state, String userId, int productId) {
        Set<Integer> ids = GARAGES.get(userId);
        return ids != null && ids.remove(productId);
    }

    private static synchronized void clear() {
        GARAGES.clear();
    }

    @Override
    public void register(Router router, final State state) {
        // A fresh server (State.reset()) has empty garages.
        state.onReset(CarRoomRoutes::clear);
        router.post(Hosts.API, "/", "2030010", call -> {
            JsonObject body = call.jsonObject();
            String cityNo = LongRentRoutes.string(body, "cityNo");
            int pageNo = LongRentRoutes.number(body, "pageNo", 1);
            int pageSize = LongRentRoutes.number(body, "pageSize", 20);
            if (cityNo == null || cityNo.isEmpty()) {
                return Reply.fail(400, call.english() ? "cityNo required" : "缺少城市编号");
            }
            if (pageNo < 1 || pageSize < 1) {
                return Reply.fail(400, call.english() ? "Wrong page" : "页码错误");
            }
            String userId = OrderStore.userOf(call);
            Set<Integer> mine = new LinkedHashSet<>(userId == null ? new ArrayList<>() : garage(state, userId));
            return Reply.ok(LongRentRoutes.page(feed(cityNo, mine, call.english()), pageNo, pageSize));
        });

        router.post(Hosts.API, "/", "2030005", call -> {
            String userId = OrderStore.userOf(call);
            if (userId == null) {
                return MyOrderRoutes.notLoggedIn(call.english());
            }
            JsonObject car = product(productId(call));
            if (car == null) {
                return Reply.fail(404, call.english() ? "No such car" : "车辆不存在");
            }
            collect(state, userId, car.get("productId").getAsInt());
            return Reply.ok(call.english() ? "Added to your garage" : "入库成功", null);
        });

        router.post(Hosts.API, "/", "2030006", call -> {
            String userId = OrderStore.userOf(call);
            if (userId == null) {
                return MyOrderRoutes.notLoggedIn(call.english());
            }
            Integer id = productId(call);
            if (id == null || !uncollect(state, userId, id)) {
                return Reply.fail(404, call.english() ? "This car is not in your garage" : "该车辆不在车库中");
            }
            return Reply.ok(call.english() ? "Removed from your garage" : "出库成功", null);
        });

        router.get(Hosts.API, "/", "2030009", call -> {
            String userId = OrderStore.userOf(call);
            if (userId == null) {
                return MyOrderRoutes.notLoggedIn(call.english());
            }
            // Cities in the order of cities.json, each once, when the garage holds one of its cars.
            Set<String> used = new LinkedHashSet<>();
            for (int id : garage(state, userId)) {
                JsonObject car = product(id);
                if (car != null) {
                    used.add(car.get("cityNo").getAsString());
                }
            }
            JsonArray cities = new JsonArray();
            for (JsonElement e : Data.json("cities.json").getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject c = e.getAsJsonObject();
                if (used.contains(c.get("cityNo").getAsString())) {
                    JsonObject city = new JsonObject();
                    city.addProperty("cityId", c.get("cityId").getAsString());
                    city.addProperty("cityName", c.get(call.english() ? "cityNameEn" : "cityName").getAsString());
                    cities.add(city);
                }
            }
            JsonObject data = new JsonObject();
            data.add("cities", cities);
            return Reply.ok(data);
        });

        router.get(Hosts.API, "/", "2030004", call -> {
            String userId = OrderStore.userOf(call);
            if (userId == null) {
                return MyOrderRoutes.notLoggedIn(call.english());
            }
            String cityId = call.query("cityId");
            int pageNo = LongRentRoutes.number(query(call), "pageNo", 1);
            int pageSize = LongRentRoutes.number(query(call), "pageSize", 20);
            if (cityId == null || cityId.isEmpty()) {
                return Reply.fail(400, call.english() ? "cityId required" : "缺少城市");
            }
            if (pageNo < 1 || pageSize < 1) {
                return Reply.fail(400, call.english() ? "Wrong page" : "页码错误");
            }
            List<Integer> ids = garage(state, userId);
            Collections.reverse(ids);
            List<JsonObject> cars = new ArrayList<>();
            for (int id : ids) {
                JsonObject p = product(id);
                if (p != null && cityId.equals(p.get("cityNo").getAsString())) {
                    cars.add(car(p, true, call.english()));
                }
            }
            return Reply.ok(LongRentRoutes.page(cars, pageNo, pageSize));
        });
    }

    /** The city's feed: its on-sale cars, hot ones first, with the materials at their places. */
    static List<JsonObject> feed(String cityNo, Set<Integer> collected, boolean english) {
        List<JsonObject> cars = new ArrayList<>();
        List<JsonObject> hot = new ArrayList<>();
        for (JsonElement e : Data.json("products.json").getAsJsonObject().getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (!cityNo.equals(p.get("cityNo").getAsString()) || p.get("productStatus").getAsInt() != 1) {
                continue;
            }
            int id = p.get("productId").getAsInt();
            JsonObject record = new JsonObject();
            record.addProperty("materialId", id);
            record.addProperty("type", 1);
            tracking(record, id, cityNo);
            record.add("product", car(p, collected.contains(id), english));
            (p.has("hot") && p.get("hot").getAsBoolean() ? hot : cars).add(record);
        }
        List<JsonObject> feed = new ArrayList<>(hot);
        feed.addAll(cars);
        List<JsonObject> materials = new ArrayList<>();
        for (JsonElement e : Data.json("room.json").getAsJsonObject().getAsJsonArray("materials")) {
            JsonObject m = e.getAsJsonObject();
            JsonArray cities = m.getAsJsonArray("cities");
            // The app (CarRoomAdapter) has rows for cars (1) and images (2) only; the servers
            // leave word materials (3) out of its feed.
            if (m.get("type").getAsInt() != 2 || (cities.size() > 0 && !LongRentRoutes.contains(cities, cityNo))) {
                continue;
            }
            materials.add(m);
        }
        materials.sort((a, b) -> Integer.compare(a.get("position").getAsInt(), b.get("position").getAsInt()));
        for (JsonObject m : materials) {
            int id = m.get("materialId").getAsInt();
            JsonObject record = new JsonObject();
            record.addProperty("materialId", id);
            record.addProperty("type", 2);
            tracking(record, id, cityNo);
            JsonObject image = new JsonObject();
            image.addProperty("imageUrl", m.get("imageUrl").getAsString());
            image.addProperty("landingPage", m.get("landingPage").getAsString());
            record.add("imageMaterial", image);
            feed.add(Math.min(m.get("position").getAsInt(), feed.size()), record);
        }
        return feed;
    }

    /** A products.json entry as the app's Car, in the request's language. */
    static JsonObject car(JsonObject p, boolean collected, boolean english) {
        JsonObject c = new JsonObject();
        for (String name : new String[]{"productId", "productName", "productNameEn", "productPicture", "productIcon",
                "picture", "productStatus", "saleable", "dailyAvePrice", "activities"}) {
            if (p.has(name)) {
                c.add(name, p.get(name));
            }
        }
        c.addProperty("description", p.get(english && p.has("descriptionEn") ? "descriptionEn" : "description").getAsString());
        JsonArray tags = new JsonArray();
        if (p.has("tags")) {
            for (JsonElement e : p.getAsJsonArray("tags")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                if (english && t.has("tagNameEn")) {
                    t.add("tagName", t.get("tagNameEn"));
                }
                t.remove("tagNameEn");
                tags.add(t);
            }
        }
        c.add("tags", tags);
        c.addProperty("collected", collected ? 2 : 1);
        return c;
    }

    private static void tracking(JsonObject record, int materialId, String cityNo) {
        String params = "materialId=" + materialId + "&positionCode=room&cityNo="
                + URLEncoder.encode(cityNo, StandardCharsets.UTF_8);
        record.addProperty("impressionUrl", StatisticsRoutes.TRACKING + "show?" + params);
        record.addProperty("clickUrl", StatisticsRoutes.TRACKING + "click?" + params);
    }

    static JsonObject product(Integer productId) {
        if (productId == null) {
            return null;
        }
        for (JsonElement e : Data.json("products.json").getAsJsonObject().getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("productId").getAsInt() == productId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Integer productId(Call call) {
        String id = LongRentRoutes.string(call.jsonObject(), "productId");
        try {
            return id == null ? null : (int) Double.parseDouble(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject query(Call call) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : new LinkedHashMap<>(call.query).entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }
}
