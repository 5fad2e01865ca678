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

import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The used-car market (data/market.json): brands and series (store-api), the home slots, search,
 * detail, calculator table, likes, favourites and enquiries to sellers (store-cms), and the spec
 * table of a model (oms-data). Likes and enquiries are kept here, per user, for one run of the
 * servers; the user of a request is the one whose session token it carries (State.tokens).
 */
public class MarketRoutes implements Routes {

    static final ZoneId SERVER_ZONE = ZoneId.of("Asia/Shanghai");
    private static final long DAY = 24L * 3600 * 1000;

    /** userId -> goodsId -> when it was liked (server ms); newest like last. */
    public final Map<String, LinkedHashMap<Integer, Long>> likes = new LinkedHashMap<>();
    /** Every enquiry sent to a seller (connetSale bodies with the sender's user and time). */
    public final List<JsonObject> enquiries = Collections.synchronizedList(new ArrayList<JsonObject>());

    private final JsonObject data = Data.json("market.json").getAsJsonObject();

    @Override
    public void register(Router router, final State state) {
        state.onReset(this::clear);
        router.post(Hosts.STORE_API, "/search/loadBrand", null, call -> {
            List<JsonObject> brands = objects(data.getAsJsonArray("brands"));
            brands.sort(Comparator.comparing((JsonObject b) -> str(b, "brandPrefix"))
                    .thenComparing(b -> str(b, "brandNameEn")));
            JsonArray out = new JsonArray();
            for (JsonObject b : brands) {
                JsonObject o = new JsonObject();
                o.addProperty("brandId", b.get("brandId").getAsInt());
                o.addProperty("brandName", text(b, "brandName", call));
                o.addProperty("brandPrefix", str(b, "brandPrefix"));
                out.add(o);
            }
            return Reply.ok(out);
        });

        router.post(Hosts.STORE_API, "/search/loadSeries", null, call -> {
            Integer brandId = intParam(call.bodyString("brandId"));
            if (brandId == null) {
                return Reply.fail(400, call.english() ? "brandId required" : "缺少参数 brandId");
            }
            JsonArray out = new JsonArray();
            for (JsonObject s : objects(data.getAsJsonArray("series"))) {
                if (s.get("brandId").getAsInt() == brandId) {
                    JsonObject o = new JsonObject();
                    o.addProperty("seriesId", s.get("seriesId").getAsInt());
                    o.addProperty("seriesName", text(s, "seriesName", call));
                    o.addProperty("brandId", brandId);
                    out.add(o);
                }
            }
            return Reply.ok(out);
        });

        router.post(Hosts.STORE_CMS, "/sellGoods/getFirstGoods", null, call -> {
            String slot = call.bodyString("slotId");
            String cityId = call.bodyString("cityId");
            JsonObject city = cityId == null ? null : obj(data.getAsJsonObject("cities"), cityId);
            JsonObject out = new JsonObject();
            JsonArray fill = new JsonArray();
            if ("1".equals(slot)) {
                out.addProperty("type", 1);
                if (city != null) {
                    for (JsonObject b : objects(city.getAsJsonArray("banners"))) {
                        fill.add(b.deepCopy());
                    }
                }
            } else if ("2".equals(slot)) {
                out.addProperty("type", 2);
                if (city != null && city.get("image").isJsonObject()) {
                    fill.add(city.getAsJsonObject("image").deepCopy());
                }
            } else if ("3".equals(slot)) {
                out.addProperty("type", city == null ? 3 : city.get("feedType").getAsInt());
                int index = Math.max(1, orDefault(intParam(call.bodyString("index")), 1));
                int size = Math.max(1, orDefault(intParam(call.bodyString("pageSize")), 10));
                List<JsonObject> feed = new ArrayList<>();
                for (JsonObject g : objects(data.getAsJsonArray("goods"))) {
                    if (str(g, "cityId").equals(cityId) && g.get("recommend").getAsBoolean()) {
                        feed.add(g);
                    }
                }
                feed.sort(Comparator.comparing((JsonObject g) -> str(g, "onlineTime")).reversed());
                for (JsonObject g : page(feed, (index - 1) * size, size)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("goodsId", g.get("goodsId").getAsInt());
                    o.addProperty("goodsName", goodsName(g, call));
                    o.addProperty("goodsUrl", str(g, "goodsUrl"));
                    o.addProperty("imgUrl", str(g, "goodsUrl"));
                    o.addProperty("linkUrl", "");
                    o.addProperty("showPrice", g.get("showPrice").getAsInt());
                    o.addProperty("moneyUnitName", unitName(g, call));
                    o.addProperty("years", regYear(g));
                    o.addProperty("mileage", g.get("mileage").getAsInt());
                    o.addProperty("modelName", text(model(g), "modelName", call));
                    fill.add(o);
                }
            } else {
                return Reply.fail(400, call.english() ? "unknown slotId" : "slotId 不正确");
            }
            out.add("fill", fill);
            return Reply.ok(out);
        });

        router.post(Hosts.STORE_CMS, "/sellGoods/firstForSearch", null, call -> search(call, state));

        router.post(Hosts.STORE_CMS, "/sellGoods/getDetail", null, call -> {
            JsonObject g = goods(call.bodyString("goodId"));
            if (g == null) {
                return missingGoods(call);
            }
            String user = user(call, state);
            JsonObject m = model(g);
            JsonObject s = series(m);
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", g.get("goodsId").getAsInt());
            o.addProperty("goodsName", goodsName(g, call));
            o.addProperty("showTitle", text(brand(s), "brandName", call) + " " + goodsName(g, call));
            o.addProperty("goodsUrl", str(g, "goodsUrl"));
            o.add("goodsUrlList", g.getAsJsonArray("goodsUrlList").deepCopy());
            o.addProperty("showPrice", g.get("showPrice").getAsInt());
            o.addProperty("moneyUnitId", g.get("moneyUnitId").getAsInt());
            o.addProperty("moneyUnitName", unitName(g, call));
            o.addProperty("brandName", text(brand(s), "brandName", call));
            o.addProperty("seriesName", text(s, "seriesName", call));
            o.addProperty("modelName", text(m, "modelName", call));
            o.addProperty("modelId", m.get("modelId").getAsInt());
            o.addProperty("years", regYear(g));
            o.addProperty("mileage", g.get("mileage").getAsInt());
            o.addProperty("color", text(g, "color", call));
            o.addProperty("carFrom", carFrom(g, call));
            o.addProperty("days", days(g, call, state));
            o.addProperty("onlineTime", str(g, "onlineTime"));
            o.addProperty("carIdentifieNum", str(g, "carIdentifieNum"));
            o.addProperty("remark", text(g, "remark", call));
            o.addProperty("address", text(g, "address", call));
            o.addProperty("latitude", str(g, "latitude"));
            o.addProperty("longitude", str(g, "longitude"));
            o.addProperty("mobile", str(g, "mobile"));
            o.addProperty("isLike", liked(user, g, state) ? 1 : 0);
            o.addProperty("isWanted", enquired(user, g) ? 1 : 0);
            return Reply.ok(o);
        });

        router.post(Hosts.STORE_CMS, "/sellGoods/getProceeds", null, call -> {
            JsonObject g = goods(call.bodyString("goodsId"));
            if (g == null) {
                return missingGoods(call);
            }
            // The table of the city where the car is; the app's city (the one it shows) otherwise.
            String cityId = str(g, "cityId");
            if (obj(data.getAsJsonObject("cities"), cityId) == null && call.bodyString("cityId") != null) {
                cityId = call.bodyString("cityId");
            }
            JsonObject city = obj(data.getAsJsonObject("cities"), cityId);
            JsonArray list = new JsonArray();
            if (city != null && !(g.has("noProceeds") && g.get("noProceeds").getAsBoolean())) {
                list = city.getAsJsonArray("proceeds").deepCopy();
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", list.size());
            o.add("list", list);
            return Reply.ok(o);
        });

        router.post(Hosts.STORE_CMS, "/sellGoods/doLike", null, call -> {
            String user = user(call, state);
            if (user == null) {
                return Reply.fail(401, call.english() ? "Please log in first" : "请先登录");
            }
            JsonObject g = goods(call.bodyString("goodId"));
            if (g == null) {
                return missingGoods(call);
            }
            String isLike = call.bodyString("isLike");
            int id = g.get("goodsId").getAsInt();
            synchronized (this) {
                LinkedHashMap<Integer, Long> mine = likes.computeIfAbsent(user, k -> new LinkedHashMap<>());
                if ("1".equals(isLike)) {
                    mine.remove(id);
                    mine.put(id, state.now());
                    return Reply.ok(call.english() ? "Added to favourites" : "收藏成功");
                } else if ("0".equals(isLike)) {
                    mine.remove(id);
                    return Reply.ok(call.english() ? "Removed from favourites" : "已取消收藏");
                }
            }
            return Reply.fail(400, call.english() ? "isLike must be 0 or 1" : "isLike 只能是 0 或 1");
        });

        router.post(Hosts.STORE_CMS, "/sellGoodsLikes/list", null, call -> {
            String user = user(call, state);
            if (user == null) {
                return Reply.fail(401, call.english() ? "Please log in first" : "请先登录");
            }
            int index = Math.max(1, orDefault(intParam(call.bodyString("index")), 1));
            int size = Math.max(1, orDefault(intParam(call.bodyString("size")), 10));
            List<Integer> ids;
            synchronized (this) {
                ids = new ArrayList<>(likes.getOrDefault(user, new LinkedHashMap<Integer, Long>()).keySet());
            }
            Collections.reverse(ids);
            JsonArray out = new JsonArray();
            for (Integer id : page(ids, (index - 1) * size, size)) {
                JsonObject g = goods(String.valueOf(id));
                JsonObject m = model(g);
                JsonObject s = series(m);
                JsonObject o = new JsonObject();
                o.addProperty("goodsId", id);
                o.addProperty("goodsName", goodsName(g, call));
                o.addProperty("showTitle", text(brand(s), "brandName", call) + " " + goodsName(g, call));
                o.addProperty("showName", showName(g, call));
                o.addProperty("goodsUrl", str(g, "goodsUrl"));
                o.addProperty("showPrice", g.get("showPrice").getAsInt());
                o.addProperty("moneyUnitId", g.get("moneyUnitId").getAsInt());
                o.addProperty("moneyUnitName", unitName(g, call));
                o.addProperty("brandName", text(brand(s), "brandName", call));
                o.addProperty("seriesName", text(s, "seriesName", call));
                o.addProperty("modelName", text(m, "modelName", call));
                o.addProperty("doors", m.get("doors").getAsInt());
                o.addProperty("years", regYear(g));
                o.addProperty("mileage", g.get("mileage").getAsInt());
                o.addProperty("carFrom", carFrom(g, call));
                o.addProperty("days", days(g, call, state));
                o.addProperty("onlineTime", str(g, "onlineTime"));
                o.addProperty("remark", text(g, "remark", call));
                o.addProperty("address", text(g, "address", call));
                o.addProperty("isLike", 1);
                out.add(o);
            }
            return Reply.ok(out);
        });

        router.post(Hosts.STORE_CMS, "/sellGoods/connetSale", null, call -> {
            JsonObject g = goods(call.bodyString("goodId"));
            if (g == null) {
                return missingGoods(call);
            }
            for (String key : new String[]{"buyName", "buySurname", "email", "tel", "remark"}) {
                String v = call.bodyString(key);
                if (v == null || v.trim().isEmpty()) {
                    return Reply.fail(400, call.english() ? key + " required" : "请填写 " + key);
                }
            }
            JsonObject e = call.jsonObject().deepCopy();
            String user = user(call, state);
            e.addProperty("sender", user == null ? "" : user);
            e.addProperty("time", state.now());
            synchronized (this) {
                enquiries.add(e);
            }
            return Reply.ok(call.english() ? "Sent. The seller will contact you soon." : "提交成功，卖家会尽快与您联系");
        });

        router.get(Hosts.OMS, "/model/detail", null, call -> {
            Integer modelId = intParam(call.query("modelId"));
            if (modelId == null) {
                return Reply.fail(400, call.english() ? "modelId required" : "缺少参数 modelId");
            }
            JsonObject m = byId(data.getAsJsonArray("models"), "modelId", modelId);
            if (m == null) {
                return Reply.fail(404, call.english() ? "No such model" : "车型不存在");
            }
            JsonObject s = series(m);
            JsonObject o = new JsonObject();
            o.addProperty("brandName", text(brand(s), "brandName", call));
            o.addProperty("seriesName", text(s, "seriesName", call));
            o.addProperty("modelName", text(m, "modelName", call));
            o.addProperty("guidePrice", text(m, "guidePrice", call));
            JsonArray types = new JsonArray();
            for (JsonObject t : objects(m.getAsJsonArray("attributes"))) {
                JsonObject type = new JsonObject();
                int dataId = t.get("dataId").getAsInt();
                type.addProperty("dataId", dataId);
                type.addProperty("dataName", text(t, "dataName", call));
                JsonArray elements = new JsonArray();
                for (JsonObject el : objects(t.getAsJsonArray("elements"))) {
                    JsonObject e = new JsonObject();
                    e.addProperty("elementId", el.get("elementId").getAsInt());
                    e.addProperty("elementName", text(el, "elementName", call));
                    e.addProperty("dataId", dataId);
                    e.addProperty("elementType", str(el, "elementType"));
                    e.addProperty("elementValue", text(el, "elementValue", call));
                    elements.add(e);
                }
                type.add("vehicleDataElements", elements);
                types.add(type);
            }
            o.add("vehicleDataTypes", types);
            return Reply.ok(o);
        });
    }

    /**
     * firstForSearch: the goods that match every key the app sent (cityId, brandId, seriesId,
     * keyWord, moneyStart/moneyEnd in 万 as [start, end), start/end car age in years as
     * [start, end)), sorted by isDesc (1 newest first, 2 oldest first, 3 price high to low,
     * 4 price low to high; default 1), page `index` (from 0) of `size`; count = all matches.
     */
    private Reply search(Call call, State state) {
        JsonObject b = call.jsonObject();
        String cityId = call.bodyString("cityId");
        String keyWord = call.bodyString("keyWord");
        Integer brandId;
        Integer seriesId;
        Double moneyStart;
        Double moneyEnd;
        Double ageStart;
        Double ageEnd;
        int index;
        int size;
        try {
            brandId = b.has("brandId") ? Integer.valueOf(call.bodyString("brandId").trim()) : null;
            seriesId = b.has("seriesId") ? Integer.valueOf(call.bodyString("seriesId").trim()) : null;
            moneyStart = b.has("moneyStart") ? Double.valueOf(call.bodyString("moneyStart").trim()) : null;
            moneyEnd = b.has("moneyEnd") ? Double.valueOf(call.bodyString("moneyEnd").trim()) : null;
            ageStart = b.has("start") ? Double.valueOf(call.bodyString("start").trim()) : null;
            ageEnd = b.has("end") ? Double.valueOf(call.bodyString("end").trim()) : null;
            index = b.has("index") ? Integer.parseInt(call.bodyString("index").trim()) : 0;
            size = b.has("size") ? Integer.parseInt(call.bodyString("size").trim()) : 10;
        } catch (RuntimeException e) {
            return Reply.fail(400, call.english() ? "Invalid search parameter" : "搜索参数不正确");
        }
        if (index < 0 || size < 1) {
            return Reply.fail(400, call.english() ? "Invalid page" : "分页参数不正确");
        }
        String sort = call.bodyString("isDesc");
        String user = user(call, state);
        String key = keyWord == null ? "" : keyWord.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : objects(data.getAsJsonArray("goods"))) {
            JsonObject m = model(g);
            JsonObject s = series(m);
            if (cityId != null && !cityId.isEmpty() && !cityId.equals(str(g, "cityId"))) {
                continue;
            }
            if (brandId != null && s.get("brandId").getAsInt() != brandId) {
                continue;
            }
            if (seriesId != null && s.get("seriesId").getAsInt() != seriesId) {
                continue;
            }
            double wan = priceWan(g);
            if ((moneyStart != null && wan < moneyStart) || (moneyEnd != null && wan >= moneyEnd)) {
                continue;
            }
            double age = ageYears(g, state);
            if ((ageStart != null && age < ageStart) || (ageEnd != null && age >= ageEnd)) {
                continue;
            }
            if (!key.isEmpty()) {
                JsonObject br = brand(s);
                String all = (str(br, "brandName") + " " + str(br, "brandNameEn") + " " + str(s, "seriesName") + " "
                        + str(s, "seriesNameEn") + " " + str(m, "modelName") + " " + str(m, "modelNameEn"))
                        .toLowerCase(Locale.ROOT);
                if (!all.contains(key)) {
                    continue;
                }
            }
            hits.add(g);
        }
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject g) -> str(g, "onlineTime")).reversed();
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(MarketRoutes.this::priceWan);
        if ("2".equals(sort)) {
            hits.sort(newest.reversed());
        } else if ("3".equals(sort)) {
            hits.sort(byPrice.reversed().thenComparing(newest));
        } else if ("4".equals(sort)) {
            hits.sort(byPrice.thenComparing(newest));
        } else {
            hits.sort(newest);
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : page(hits, index * size, size)) {
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", g.get("goodsId").getAsInt());
            o.addProperty("goodsName", goodsName(g, call));
            o.addProperty("goodsNameEn", str(series(model(g)), "seriesNameEn") + " " + str(model(g), "modelNameEn"));
            o.addProperty("goodsUrl", str(g, "goodsUrl"));
            o.addProperty("isLike", liked(user, g, state) ? 1 : 0);
            o.addProperty("showPrice", g.get("showPrice").getAsInt());
            o.addProperty("showName", showName(g, call));
            o.addProperty("moneyUnitName", unitName(g, call));
            o.addProperty("carFrom", carFrom(g, call));
            o.addProperty("days", days(g, call, state));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", hits.size());
        out.add("list", list);
        return Reply.ok(out);
    }

    // ---- the user and the per-run store

    /** The user whose session the request carries (its token), or null. */
    private static String user(Call call, State state) {
        String token = call.token();
        return token.isEmpty() ? null : state.tokens.get(token);
    }

    /** Forgets the likes and enquiries of an earlier server run (on State.reset()). */
    private synchronized void clear() {
        likes.clear();
        enquiries.clear();
    }

    private synchronized boolean liked(String user, JsonObject g, State state) {
        LinkedHashMap<Integer, Long> mine = user == null ? null : likes.get(user);
        return mine != null && mine.containsKey(g.get("goodsId").getAsInt());
    }

    private synchronized boolean enquired(String user, JsonObject g) {
        if (user == null) {
            return false;
        }
        for (JsonObject e : enquiries) {
            if (user.equals(str(e, "sender")) && String.valueOf(g.get("goodsId").getAsInt()).equals(str(e, "goodId"))) {
                return true;
            }
        }
        return false;
    }

    // ---- the data

    private JsonObject goods(String id) {
        Integer goodsId = intParam(id);
        return goodsId == null ? null : byId(data.getAsJsonArray("goods"), "goodsId", goodsId);
    }

    private JsonObject model(JsonObject g) {
        return byId(data.getAsJsonArray("models"), "modelId", g.get("modelId").getAsInt());
    }

    private JsonObject series(JsonObject m) {
        return byId(data.getAsJsonArray("series"), "seriesId", m.get("seriesId").getAsInt());
    }

    private JsonObject brand(JsonObject s) {
        return byId(data.getAsJsonArray("brands"), "brandId", s.get("brandId").getAsInt());
    }

    private static Reply missingGoods(Call call) {
        return Reply.fail(404, call.english() ? "This car is no longer listed" : "该车辆已下架");
    }

    private String goodsName(JsonObject g, Call call) {
        JsonObject m = model(g);
        return text(series(m), "seriesName", call) + " " + text(m, "modelName", call);
    }

    private String unitName(JsonObject g, Call call) {
        return text(data.getAsJsonObject("units").getAsJsonObject(str(g, "moneyUnitId")), "name", call);
    }

    /** The price in 万 CNY (the unit of the price filter). */
    private double priceWan(JsonObject g) {
        double perUnit = data.getAsJsonObject("units").getAsJsonObject(str(g, "moneyUnitId")).get("perWan").getAsDouble();
        return g.get("showPrice").getAsInt() * perUnit / 10000.0;
    }

    private static int regYear(JsonObject g) {
        return YearMonth.parse(str(g, "regDate")).getYear();
    }

    /** Age in years (months since registration / 12) on the server's day. */
    private static double ageYears(JsonObject g, State state) {
        LocalDate today = Instant.ofEpochMilli(state.now()).atZone(SERVER_ZONE).toLocalDate();
        long months = ChronoUnit.MONTHS.between(YearMonth.parse(str(g, "regDate")), YearMonth.from(today));
        return months / 12.0;
    }

    private static String carFrom(JsonObject g, Call call) {
        boolean dealer = g.get("carFrom").getAsInt() == 2;
        if (call.english()) {
            return dealer ? "Dealer" : "Private seller";
        }
        return dealer ? "商家车源" : "个人车源";
    }

    /** How long ago the car was listed, from onlineTime to the server's day. */
    private static String days(JsonObject g, Call call, State state) {
        LocalDate today = Instant.ofEpochMilli(state.now()).atZone(SERVER_ZONE).toLocalDate();
        long n = Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(str(g, "onlineTime")), today));
        if (call.english()) {
            return n == 0 ? "Listed today" : "Listed " + n + (n == 1 ? " day ago" : " days ago");
        }
        return n == 0 ? "今天发布" : n + "天前发布";
    }

    /** Year and mileage, e.g. "2019年 | 3.2万公里" or "2019 | 32,000 km". */
    private static String showName(JsonObject g, Call call) {
        int km = g.get("mileage").getAsInt();
        if (call.english()) {
            return regYear(g) + " | " + String.format(Locale.US, "%,d km", km);
        }
        return regYear(g) + "年 | " + String.format(Locale.US, "%.1f", km / 10000.0) + "万公里";
    }

    /** The English text (key + "En") when the app asked for English and there is one. */
    private static String text(JsonObject o, String key, Call call) {
        if (call.english() && o.has(key + "En")) {
            return str(o, key + "En");
        }
        return str(o, key);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonObject byId(JsonArray all, String key, int id) {
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static <T> List<T> page(List<T> all, int from, int size) {
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Integer intParam(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int orDefault(Integer v, int d) {
        return v == null ? d : v;
    }
}
