package backend.routes;

import backend.Data;
import backend.Hosts;
import backend.Reply;
import backend.Router;
import backend.Routes;
import backend.State;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Home area on the base host: the start-up ad (GET /startup, cmd 2040001) from data/startup.json;
 * the home page's banner (GET /index/focus/list, 2040002), hot cars (GET /index/hot/list, 2040003)
 * and notices (GET /car/notice, 2040006) from data/home.json and data/products.json.
 */
public class HomeRoutes implements Routes {

    /** The servers' zone: ad days (from/until) are Beijing days. */
    static final ZoneId SERVER_ZONE = ZoneId.of("Asia/Shanghai");

    @Override
    public void register(Router router, final State state) {
        // WelcomeActivity shows data[0] (img, pm, cm, lp); an empty list means "no ad".
        router.get(Hosts.BASE, "/startup", "2040001", call -> {
            String position = call.query("positionCode");
            if (position == null || position.isEmpty()) {
                return Reply.fail(400, call.english() ? "positionCode required" : "缺少参数 positionCode");
            }
            return Reply.ok(ads(Data.json("startup.json").getAsJsonObject().getAsJsonArray("ads"),
                    position, call.query("cityNo"), state.now()));
        });

        // HomeFragment's banner: data[i].img on page i; pm when shown, cm and lp when tapped.
        router.get(Hosts.BASE, "/index/focus/list", "2040002", call -> {
            String position = call.query("positionCode");
            if (position == null || position.isEmpty()) {
                return Reply.fail(400, call.english() ? "positionCode required" : "缺少参数 positionCode");
            }
            return Reply.ok(banners(position, call.query("cityNo"), call.english(), state.now()));
        });

        // HomeFragment's hot cars: title/titleEn, img, bp (cents a day), tags, activities; pr opens
        // the booking form of that product.
        router.get(Hosts.BASE, "/index/hot/list", "2040003", call -> {
            String position = call.query("positionCode");
            if (position == null || position.isEmpty()) {
                return Reply.fail(400, call.english() ? "positionCode required" : "缺少参数 positionCode");
            }
            return Reply.ok(hotCars(position, call.query("cityNo"), call.english()));
        });

        // The notice row and the activity text; the request names no city, so the one the
        // app's cityCode header names (the located city) is used.
        router.get(Hosts.BASE, "/car/notice", "2040006", call ->
                Reply.ok(notices(call.header("cityCode"), call.english(), state.now())));
    }

    private static JsonObject home() {
        return Data.json("home.json").getAsJsonObject();
    }

    /** The cars of products.json by productId. */
    private static Map<Integer, JsonObject> products() {
        Map<Integer, JsonObject> out = new LinkedHashMap<>();
        for (JsonElement e : Data.json("products.json").getAsJsonObject().getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            out.put(p.get("productId").getAsInt(), p);
        }
        return out;
    }

    /** Banners of a position running in a city today; a banner naming a car shows that car. */
    static JsonArray banners(String position, String cityNo, boolean english, long now) {
        Map<Integer, JsonObject> products = products();
        JsonArray all = new JsonArray();
        for (JsonElement e : home().getAsJsonArray("banners")) {
            JsonObject banner = e.getAsJsonObject();
            if (banner.has("productId")) {
                JsonObject car = products.get(banner.get("productId").getAsInt());
                if (car == null || car.get("productStatus").getAsInt() != 1) {
                    continue;
                }
                if (!banner.has("img")) {
                    banner.addProperty("img", car.get("productPicture").getAsString());
                }
                if (!banner.has("title")) {
                    banner.addProperty("title", car.get("productName").getAsString());
                    banner.addProperty("titleEn", car.get("productNameEn").getAsString());
                }
            }
            all.add(banner);
        }
        JsonArray out = ads(all, position, cityNo, now);
        for (JsonElement e : out) {
            JsonObject b = e.getAsJsonObject();
            for (JsonElement src : all) {
                JsonObject banner = src.getAsJsonObject();
                if (banner.get("mid").getAsInt() == b.get("mid").getAsInt() && banner.has("productId")) {
                    b.addProperty("pr", banner.get("productId").getAsInt());
                }
            }
            if (english && b.get("titleEn").getAsString().length() > 0) {
                b.addProperty("title", b.get("titleEn").getAsString());
            }
        }
        return out;
    }

    /** The city's hot cars on sale, cheapest day price first, with the activities they take part in. */
    static JsonArray hotCars(String position, String cityNo, boolean english) {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject p : products().values()) {
            if (p.get("cityNo").getAsString().equals(cityNo) && p.has("hot") && p.get("hot").getAsBoolean()
                    && p.get("productStatus").getAsInt() == 1) {
                cars.add(p);
            }
        }
        cars.sort((a, b) -> Long.compare(a.get("dailyAvePrice").getAsLong(), b.get("dailyAvePrice").getAsLong()));
        JsonArray activities = home().getAsJsonArray("activities");
        JsonArray out = new JsonArray();
        for (JsonObject p : cars) {
            int productId = p.get("productId").getAsInt();
            JsonObject car = new JsonObject();
            car.addProperty("mid", productId);
            car.addProperty("pid", Integer.parseInt(position));
            car.addProperty("pr", productId);
            car.addProperty("title", p.get("productName").getAsString());
            car.addProperty("titleEn", p.get("productNameEn").getAsString());
            car.addProperty("img", p.get("productPicture").getAsString());
            car.addProperty("bp", p.get("dailyAvePrice").getAsLong());
            car.addProperty("lp", "");
            JsonArray tags = new JsonArray();
            for (JsonElement t : p.getAsJsonArray("tags")) {
                JsonObject tag = t.getAsJsonObject();
                JsonObject out1 = new JsonObject();
                out1.addProperty("tagId", tag.get("tagId").getAsInt());
                out1.addProperty("tagName", (english && tag.has("tagNameEn") ? tag.get("tagNameEn") : tag.get("tagName")).getAsString());
                out1.addProperty("description", tag.has("description") ? tag.get("description").getAsString() : "");
                tags.add(out1);
            }
            car.add("tags", tags);
            JsonArray discounts = new JsonArray();
            for (JsonElement a : activities) {
                JsonObject act = a.getAsJsonObject();
                if (!contains(act.getAsJsonArray("cities"), cityNo)
                        || (act.getAsJsonArray("products").size() > 0 && !contains(act.getAsJsonArray("products"), String.valueOf(productId)))) {
                    continue;
                }
                JsonObject d = new JsonObject();
                d.addProperty("activityId", act.get("activityId").getAsInt());
                d.addProperty("activityNo", act.get("activityNo").getAsString());
                d.addProperty("activityName", act.get(english ? "activityNameEn" : "activityName").getAsString());
                d.addProperty("activityDescription", act.get(english ? "activityDescriptionEn" : "activityDescription").getAsString());
                d.addProperty("activityOptimalDiscount", act.get("activityOptimalDiscount").getAsLong());
                discounts.add(d);
            }
            car.add("activities", discounts);
            String params = "mid=" + productId + "&positionCode=" + position + "&cityNo=" + encode(cityNo);
            car.addProperty("pm", StatisticsRoutes.TRACKING + "show?" + params);
            car.addProperty("cm", StatisticsRoutes.TRACKING + "click?" + params);
            out.add(car);
        }
        return out;
    }

    /** NoticeData {notice, activity} of a city (and of every city) on the server's day. */
    static JsonObject notices(String cityNo, boolean english, long now) {
        LocalDate today = Instant.ofEpochMilli(now).atZone(SERVER_ZONE).toLocalDate();
        JsonArray notice = new JsonArray();
        JsonArray activity = new JsonArray();
        for (JsonElement e : home().getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            JsonArray cities = n.getAsJsonArray("cities");
            if (cities.size() > 0 && !contains(cities, cityNo)) {
                continue;
            }
            if ((n.has("from") && today.isBefore(LocalDate.parse(n.get("from").getAsString())))
                    || (n.has("until") && today.isAfter(LocalDate.parse(n.get("until").getAsString())))) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.addProperty("imageUrl", n.has("imageUrl") ? n.get("imageUrl").getAsString() : "");
            out.addProperty("linkUrl", n.get("linkUrl").getAsString());
            out.addProperty("description", n.get(english ? "descriptionEn" : "description").getAsString());
            ("activity".equals(n.get("kind").getAsString()) ? activity : notice).add(out);
        }
        JsonObject data = new JsonObject();
        data.add("notice", notice);
        data.add("activity", activity);
        return data;
    }

    /** True when the list is empty (every city) or holds the value. */
    private static boolean contains(JsonArray list, String value) {
        if (list.size() == 0) {
            return true;
        }
        for (JsonElement e : list) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ads of one position running in a city on the server's day, highest weight first, as
     * HotCar objects with their tracking URLs.
     */
    static JsonArray ads(JsonArray all, String position, String cityNo, long now) {
        LocalDate today = Instant.ofEpochMilli(now).atZone(SERVER_ZONE).toLocalDate();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject ad = e.getAsJsonObject();
            if (!position.equals(ad.get("positionCode").getAsString())) {
                continue;
            }
            JsonArray cities = ad.has("cities") ? ad.getAsJsonArray("cities") : new JsonArray();
            boolean inCity = cities.size() == 0;
            for (JsonElement c : cities) {
                inCity |= c.getAsString().equals(cityNo);
            }
            if (!inCity) {
                continue;
            }
            if (ad.has("from") && today.isBefore(LocalDate.parse(ad.get("from").getAsString()))) {
                continue;
            }
            if (ad.has("until") && today.isAfter(LocalDate.parse(ad.get("until").getAsString()))) {
                continue;
            }
            hits.add(ad);
        }
        hits.sort((a, b) -> Integer.compare(weight(b), weight(a)));
        JsonArray out = new JsonArray();
        for (JsonObject ad : hits) {
            int mid = ad.get("mid").getAsInt();
            JsonObject car = new JsonObject();
            car.addProperty("mid", mid);
            car.addProperty("pid", Integer.parseInt(position));
            car.addProperty("img", ad.get("img").getAsString());
            car.addProperty("lp", ad.has("lp") ? ad.get("lp").getAsString() : "");
            car.addProperty("title", ad.has("title") ? ad.get("title").getAsString() : "");
            car.addProperty("titleEn", ad.has("titleEn") ? ad.get("titleEn").getAsString() : "");
            String params = "mid=" + mid + "&positionCode=" + position + "&cityNo=" + encode(cityNo);
            car.addProperty("pm", StatisticsRoutes.TRACKING + "show?" + params);
            car.addProperty("cm", StatisticsRoutes.TRACKING + "click?" + params);
            out.add(car);
        }
        return out;
    }

    private static int weight(JsonObject ad) {
        return ad.has("weight") ? ad.get("weight").getAsInt() : 0;
    }

    private static String encode(String s) {
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
