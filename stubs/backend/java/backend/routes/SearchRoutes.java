package backend.routes;

import backend.Call;
import backend.Data;
import backend.Hosts;
import backend.Reply;
import backend.Router;
import backend.Routes;
import backend.State;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Cities and the short-rent car search on the base host, from data/cities.json and
 * data/products.json:
 * GET /cities (2020003) → CityData {hots:[City], cities:{prefix:[City]}};
 * POST /index/search (2030001) SearchBean → CarData {current, pages, records[Car], size, total};
 * POST /index/recommend (2030003) SearchBean with the sold-out productId → CarData of the other
 * cars of the city free for the same times, closest first;
 * GET /search/hotword (2040005) ?cityNo → [String], the words searched most in that city, then
 * the brands and kinds of its cars.
 */
public class SearchRoutes implements Routes {

    static final long HOUR = 3_600_000L;
    static final long DAY = 24 * HOUR;
    static final int MAX_PAGE_SIZE = 50;
    static final int HOT_WORDS = 8;

    @Override
    public void register(Router router, final State state) {
        router.get(Hosts.BASE, "/cities", "2020003", call -> Reply.ok(cityData()));

        router.post(Hosts.BASE, "/index/search", "2030001", call -> {
            JsonObject bean = call.jsonObject();
            String error = checkSearch(bean, call.english());
            if (error != null) {
                return Reply.fail(400, error);
            }
            String cityNo = bean.get("cityNo").getAsString();
            String keyword = string(bean, "keyword");
            long get = bean.get("getTime").getAsLong();
            long ret = bean.get("returnTime").getAsLong();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : products(cityNo)) {
                if (matches(p, keyword)) {
                    found.add(car(p, get, ret, call.english()));
                }
            }
            // Cars free for the times first, then the cheaper ones.
            found.sort(Comparator.<JsonObject>comparingInt(c -> c.get("saleable").getAsInt() == 1 ? 0 : 1)
                    .thenComparingInt(c -> c.get("dailyAvePrice").getAsInt())
                    .thenComparingInt(c -> c.get("productId").getAsInt()));
            return Reply.ok(page(found, bean));
        });

        router.post(Hosts.BASE, "/index/recommend", "2030003", call -> {
            JsonObject bean = call.jsonObject();
            String error = checkSearch(bean, call.english());
            if (error != null) {
                return Reply.fail(400, error);
            }
            String cityNo = bean.get("cityNo").getAsString();
            long get = bean.get("getTime").getAsLong();
            long ret = bean.get("returnTime").getAsLong();
            int productId = bean.has("productId") ? bean.get("productId").getAsInt() : 0;
            JsonObject wanted = null;
            List<JsonObject> all = products(cityNo);
            for (JsonObject p : all) {
                if (p.get("productId").getAsInt() == productId) {
                    wanted = p;
                }
            }
            if (wanted == null) {
                return Reply.fail(404, call.english() ? "This car is not offered in the city" : "该城市没有此车型");
            }
            final String level = wanted.getAsJsonObject("model").get("level").getAsString();
            final String seats = wanted.getAsJsonObject("model").get("seats").getAsString();
            final int price = wanted.get("dailyAvePrice").getAsInt();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : all) {
                if (p.get("productId").getAsInt() == productId) {
                    continue;
                }
                JsonObject car = car(p, get, ret, call.english());
                if (car.get("saleable").getAsInt() == 1) {
                    car.add("model", p.getAsJsonObject("model"));
                    found.add(car);
                }
            }
            // Same class first, then as many seats, then the nearest day price.
            found.sort(Comparator.<JsonObject>comparingInt(c -> level.equals(model(c, "level")) ? 0 : 1)
                    .thenComparingInt(c -> seats.equals(model(c, "seats")) ? 0 : 1)
                    .thenComparingInt(c -> Math.abs(c.get("dailyAvePrice").getAsInt() - price))
                    .thenComparingInt(c -> c.get("productId").getAsInt()));
            for (JsonObject c : found) {
                c.remove("model");
            }
            return Reply.ok(page(found, bean));
        });

        router.get(Hosts.BASE, "/search/hotword", "2040005", call -> {
            String cityNo = call.query("cityNo");
            if (cityNo == null || cityNo.isEmpty()) {
                return Reply.fail(400, call.english() ? "cityNo required" : "缺少参数 cityNo");
            }
            return Reply.ok(hotWords(state, cityNo, call.english()));
        });
    }

    /** The cities file as CityData: the hot ones, and all of them by index prefix (sorted). */
    static JsonObject cityData() {
        JsonArray hots = new JsonArray();
        Map<String, JsonArray> byPrefix = new TreeMap<>();
        for (JsonElement e : Data.json("cities.json").getAsJsonObject().getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject city = new JsonObject();
            for (String f : new String[]{"city", "cityName", "cityPrefix", "cityNo", "cityId", "address", "lat", "lng"}) {
                city.add(f, c.get(f));
            }
            if (c.has("hot") && c.get("hot").getAsBoolean()) {
                hots.add(city);
            }
            byPrefix.computeIfAbsent(c.get("cityPrefix").getAsString(), k -> new JsonArray()).add(city);
        }
        JsonObject cities = new JsonObject();
        for (Map.Entry<String, JsonArray> en : byPrefix.entrySet()) {
            cities.add(en.getKey(), en.getValue());
        }
        JsonObject data = new JsonObject();
        data.add("hots", hots);
        data.add("cities", cities);
        return data;
    }

    /** Null when the bean can be searched, else the message the servers answer. */
    static String checkSearch(JsonObject bean, boolean english) {
        if (string(bean, "cityNo") == null || string(bean, "cityNo").isEmpty()) {
            return english ? "Please choose a city" : "请选择城市";
        }
        if (!bean.has("getTime") || bean.get("getTime").isJsonNull()
                || !bean.has("returnTime") || bean.get("returnTime").isJsonNull()) {
            return english ? "Please choose the pick-up and return times" : "请选择取还车时间";
        }
        if (bean.get("returnTime").getAsLong() <= bean.get("getTime").getAsLong()) {
            return english ? "The return time must be after the pick-up time" : "还车时间须晚于取车时间";
        }
        return null;
    }

    /** The products of a city (cityNo as the app sends it: a code, or a city name abroad). */
    static List<JsonObject> products(String cityNo) {
        String code = cityNo;
        for (JsonElement e : Data.json("cities.json").getAsJsonObject().getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("city").getAsString().equalsIgnoreCase(cityNo)
                    || c.get("cityNameEn").getAsString().equalsIgnoreCase(cityNo)) {
                code = c.get("cityNo").getAsString();
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Data.json("products.json").getAsJsonObject().getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("cityNo").getAsString().equals(code) && p.get("productStatus").getAsInt() == 1) {
                out.add(p);
            }
        }
        return out;
    }

    /** Every word of the keyword occurs in the names, description, tags or keywords. */
    static boolean matches(JsonObject p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        StringBuilder text = new StringBuilder();
        for (String f : new String[]{"productName", "productNameEn", "description", "descriptionEn", "keywords"}) {
            if (p.has(f)) {
                text.append(p.get(f).getAsString()).append(' ');
            }
        }
        for (JsonElement t : p.getAsJsonArray("tags")) {
            text.append(t.getAsJsonObject().get("tagName").getAsString()).append(' ')
                    .append(t.getAsJsonObject().get("tagNameEn").getAsString()).append(' ');
        }
        String hay = text.toString().toLowerCase(Locale.ROOT);
        for (String w : keyword.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!hay.contains(w)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A product as the app's Car for the times asked: saleable 2 when it is sold out or every car
     * is booked on a day of the rental, dailyAvePrice the average of its day prices over the rental
     * days (weekend days at the weekend price).
     */
    static JsonObject car(JsonObject p, long getTime, long returnTime, boolean english) {
        JsonObject car = new JsonObject();
        int id = p.get("productId").getAsInt();
        car.addProperty("productId", id);
        car.addProperty("productName", p.get("productName").getAsString());
        car.addProperty("productNameEn", p.get("productNameEn").getAsString());
        car.addProperty("productPicture", p.get("productPicture").getAsString());
        car.addProperty("productIcon", p.get("productIcon").getAsString());
        car.addProperty("picture", p.get("picture").getAsString());
        car.addProperty("description", p.get(english ? "descriptionEn" : "description").getAsString());
        car.addProperty("productStatus", p.get("productStatus").getAsInt());
        car.addProperty("saleable", free(p, getTime, returnTime) ? 1 : 2);
        car.addProperty("dailyAvePrice", averageDayPrice(p, getTime, returnTime));
        car.addProperty("collected", 1);
        JsonArray tags = new JsonArray();
        for (JsonElement t : p.getAsJsonArray("tags")) {
            JsonObject src = t.getAsJsonObject();
            JsonObject tag = new JsonObject();
            tag.addProperty("tagId", src.get("tagId").getAsInt());
            tag.addProperty("tagName", src.get(english ? "tagNameEn" : "tagName").getAsString());
            tag.addProperty("description", src.get("description").getAsString());
            tags.add(tag);
        }
        car.add("tags", tags);
        car.add("activities", p.has("activities") ? p.get("activities") : new JsonArray());
        String params = "productId=" + id + "&cityNo=" + p.get("cityNo").getAsString();
        car.addProperty("impressionUrl", StatisticsRoutes.TRACKING + "show?" + params);
        car.addProperty("clickUrl", StatisticsRoutes.TRACKING + "click?" + params);
        return car;
    }

    /** The rental days as server (Beijing) dates: from the pick-up day, one per started day. */
    static List<LocalDate> rentalDays(long getTime, long returnTime) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate first = Instant.ofEpochMilli(getTime).atZone(HomeRoutes.SERVER_ZONE).toLocalDate();
        long n = Math.max(1, (returnTime - getTime + DAY - 1) / DAY);
        for (int i = 0; i < n; i++) {
            days.add(first.plusDays(i));
        }
        return days;
    }

    static boolean free(JsonObject p, long getTime, long returnTime) {
        if (p.get("saleable").getAsInt() != 1 || p.get("stock").getAsInt() <= 0) {
            return false;
        }
        LocalDate from = Instant.ofEpochMilli(getTime).atZone(HomeRoutes.SERVER_ZONE).toLocalDate();
        LocalDate until = Instant.ofEpochMilli(returnTime).atZone(HomeRoutes.SERVER_ZONE).toLocalDate();
        for (JsonElement e : p.getAsJsonArray("booked")) {
            LocalDate bFrom = LocalDate.parse(e.getAsJsonObject().get("from").getAsString());
            LocalDate bUntil = LocalDate.parse(e.getAsJsonObject().get("until").getAsString());
            if (!from.isAfter(bUntil) && !until.isBefore(bFrom)) {
                return false;
            }
        }
        return true;
    }

    static int averageDayPrice(JsonObject p, long getTime, long returnTime) {
        int day = p.get("dailyAvePrice").getAsInt();
        int weekend = p.has("weekendPrice") ? p.get("weekendPrice").getAsInt() : day;
        List<LocalDate> days = rentalDays(getTime, returnTime);
        long sum = 0;
        for (LocalDate d : days) {
            boolean isWeekend = d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY;
            sum += isWeekend ? weekend : day;
        }
        return (int) Math.round(sum / (double) days.size());
    }

    /** One page of the list as CarData; pageNo from 1, pageSize 1..50 (20 when absent). */
    static JsonObject page(List<JsonObject> all, JsonObject bean) {
        int size = bean.has("pageSize") ? bean.get("pageSize").getAsInt() : 20;
        if (size <= 0) {
            size = 20;
        }
        size = Math.min(size, MAX_PAGE_SIZE);
        int pageNo = Math.max(1, bean.has("pageNo") ? bean.get("pageNo").getAsInt() : 1);
        int pages = (all.size() + size - 1) / size;
        JsonArray records = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) {
            records.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("current", pageNo);
        data.addProperty("pages", pages);
        data.addProperty("size", size);
        data.addProperty("total", all.size());
        data.add("records", records);
        return data;
    }

    /**
     * The words searched most in the city (first pages of searches that found cars, from the
     * requests the servers answered) first, then its cars' brands and kinds, hot cars first.
     */
    static List<String> hotWords(State state, String cityNo, boolean english) {
        List<String> words = new ArrayList<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Call c : state.requests("POST " + Hosts.BASE + "/index/search")) {
            JsonObject bean = c.jsonObject();
            String keyword = string(bean, "keyword");
            if (keyword == null || keyword.trim().isEmpty() || !cityNo.equals(string(bean, "cityNo"))
                    || (bean.has("pageNo") && bean.get("pageNo").getAsInt() > 1)) {
                continue;
            }
            boolean found = false;
            for (JsonObject p : products(cityNo)) {
                found |= matches(p, keyword);
            }
            if (found) {
                counts.merge(keyword.trim(), 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> top = new ArrayList<>(counts.entrySet());
        top.sort((a, b) -> b.getValue() - a.getValue());
        for (Map.Entry<String, Integer> en : top) {
            add(words, en.getKey());
        }
        List<JsonObject> products = products(cityNo);
        products.sort(Comparator.comparingInt(p -> p.has("hot") && p.get("hot").getAsBoolean() ? 0 : 1));
        for (JsonObject p : products) {
            String name = p.get(english ? "productNameEn" : "productName").getAsString();
            add(words, english ? name.split(" ")[0] : p.get("keywords").getAsString().split(" ")[0]);
        }
        for (JsonObject p : products) {
            for (JsonElement t : p.getAsJsonArray("tags")) {
                add(words, t.getAsJsonObject().get(english ? "tagNameEn" : "tagName").getAsString());
            }
        }
        return words.size() > HOT_WORDS ? new ArrayList<>(words.subList(0, HOT_WORDS)) : words;
    }

    private static void add(List<String> words, String w) {
        for (String have : words) {
            if (have.equalsIgnoreCase(w)) {
                return;
            }
        }
        words.add(w);
    }

    private static String model(JsonObject car, String field) {
        return car.getAsJsonObject("model").get(field).getAsString();
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
