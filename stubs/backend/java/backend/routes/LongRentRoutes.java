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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * Long rent on the api host (LongRentListActivity, LRDetailsActivity / LRDetailsActivityEn):
 * <ul>
 * <li>POST /protal/get_long_rent_product_list (cmd 2030012) {cityNo, pageNo, pageSize}: the city's
 * products on offer, paged; each row's dayPrice is the lowest day price of its terms;</li>
 * <li>POST /protal/get_long_rent_product (cmd 2030013) {productNo}: the product with one option
 * per rent term (price and day price computed from data/longrent.json);</li>
 * <li>POST /add_long_rent_product (cmd 1010015): checks and keeps the rent request; data is the
 * text the app toasts.</li>
 * </ul>
 * All values of the request bodies are strings, as the app sends them.
 */
public class LongRentRoutes implements Routes {

    /** One long-rent request the servers accepted. */
    public static final class Request {
        public final String userId;
        public final JsonObject body;
        public final long time;

        Request(String userId, JsonObject body, long time) {
            this.userId = userId;
            this.body = body;
            this.time = time;
        }

        public String get(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    private static final List<Request> REQUESTS = Collections.synchronizedList(new ArrayList<>());

    /** The requests kept since the stand-in's state was last reset, oldest first. */
    public static List<Request> requests(State state) {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    @Override
    public void register(Router router, final State state) {
        // A fresh server (State.reset()) has no requests yet.
        state.onReset(REQUESTS::clear);
        router.post(Hosts.API, "/protal/get_long_rent_product_list", "2030012", call -> {
            JsonObject body = call.jsonObject();
            String cityNo = string(body, "cityNo");
            int pageNo = number(body, "pageNo", 1);
            int pageSize = number(body, "pageSize", 10);
            if (cityNo == null || cityNo.isEmpty()) {
                return Reply.fail(400, call.english() ? "cityNo required" : "缺少城市编号");
            }
            if (pageNo < 1 || pageSize < 1) {
                return Reply.fail(400, call.english() ? "Wrong page" : "页码错误");
            }
            JsonObject data = Data.json("longrent.json").getAsJsonObject();
            JsonObject types = data.getAsJsonObject("rentTypes");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("productStatus").getAsInt() != 1 || !contains(p.getAsJsonArray("cities"), cityNo)) {
                    continue;
                }
                long lowest = Long.MAX_VALUE;
                for (JsonElement t : p.getAsJsonArray("terms")) {
                    lowest = Math.min(lowest, option(p, types, t.getAsString()).get("dayPrice").getAsLong());
                }
                JsonObject row = new JsonObject();
                row.addProperty("productNo", p.get("productNo").getAsString());
                row.addProperty("name", p.get("name").getAsString());
                row.addProperty("nameEn", p.get("nameEn").getAsString());
                row.addProperty("productPicture", p.get("productPicture").getAsString());
                row.addProperty("dayPrice", String.valueOf(lowest));
                rows.add(row);
            }
            return Reply.ok(page(rows, pageNo, pageSize));
        });

        router.post(Hosts.API, "/protal/get_long_rent_product", "2030013", call -> {
            String productNo = string(call.jsonObject(), "productNo");
            JsonObject data = Data.json("longrent.json").getAsJsonObject();
            JsonObject p = product(data, productNo);
            if (p == null) {
                return Reply.fail(404, call.english() ? "No such product" : "产品不存在");
            }
            JsonObject types = data.getAsJsonObject("rentTypes");
            JsonArray lists = new JsonArray();
            for (JsonElement t : p.getAsJsonArray("terms")) {
                lists.add(option(p, types, t.getAsString()));
            }
            JsonObject out = new JsonObject();
            out.add("lists", lists);
            out.addProperty("productName", call.english() ? p.get("nameEn").getAsString() : p.get("name").getAsString());
            out.addProperty("productNo", p.get("productNo").getAsString());
            out.addProperty("productPicture", p.get("productPicture").getAsString());
            out.addProperty("productStatus", p.get("productStatus").getAsInt());
            return Reply.ok(out);
        });

        router.post(Hosts.API, "/add_long_rent_product", "1010015", call -> {
            boolean en = call.english();
            JsonObject body = call.jsonObject();
            JsonObject data = Data.json("longrent.json").getAsJsonObject();
            JsonObject p = product(data, string(body, "productNo"));
            if (p == null || p.get("productStatus").getAsInt() != 1) {
                return refuse(en ? "This car is no longer offered" : "该车型已下架");
            }
            String rentType = string(body, "rentType");
            if (rentType == null || !contains(p.getAsJsonArray("terms"), rentType)) {
                return refuse(en ? "Please choose a rent term" : "请选择租期");
            }
            String cityId = string(body, "cityId");
            if (cityId == null || !contains(p.getAsJsonArray("cities"), cityId)) {
                return refuse(en ? "This car is not offered in the city" : "该城市暂无此车型");
            }
            String time = string(body, "getCarTime");
            Long when = parseTime(time);
            if (when == null || when < state.now()) {
                return refuse(en ? "Please choose the pick-up time" : "请选择用车时间");
            }
            if (blank(string(body, "getCarlocation"))) {
                return refuse(en ? "Please enter the address" : "请输入用车地址");
            }
            if (blank(string(body, "contactPerson"))) {
                return refuse(en ? "Please enter the contact" : "请输入联系人");
            }
            String phone = string(body, "contactPhone");
            if (phone == null || !phone.matches("\\+?[0-9][0-9 \\-]{4,19}")) {
                return refuse(en ? "Please enter a valid phone number" : "请输入正确的联系电话");
            }
            String token = call.token();
            REQUESTS.add(new Request(token.isEmpty() ? null : state.tokens.get(token), body, state.now()));
            String text = en ? "Submitted. Our service staff will call you soon."
                    : "提交成功，客服将尽快与您联系";
            return Reply.ok(text, text);
        });
    }

    /**
     * A refused request: the Chinese screen toasts msg, the English one toasts data, so both
     * carry the text.
     */
    private static Reply refuse(String text) {
        return Reply.envelope(400, text, text);
    }

    /** One rent option of a product: price for the term and per day, in whole yuan. */
    static JsonObject option(JsonObject product, JsonObject types, String rentType) {
        JsonObject type = types.getAsJsonObject(rentType);
        int days = type.get("days").getAsInt();
        long price = Math.round(product.get("monthPrice").getAsLong() * (days / 30.0) * type.get("rate").getAsDouble());
        JsonObject o = new JsonObject();
        o.addProperty("rentType", Integer.parseInt(rentType));
        o.addProperty("name", type.get("name").getAsString());
        o.addProperty("nameEn", type.get("nameEn").getAsString());
        o.addProperty("price", price);
        o.addProperty("dayPrice", Math.round(price / (double) days));
        return o;
    }

    static JsonObject product(JsonObject data, String productNo) {
        if (productNo == null) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (productNo.equals(e.getAsJsonObject().get("productNo").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A page {records,total,size,current,pages}; pages count from 1, a page past the end is empty. */
    static JsonObject page(List<? extends JsonElement> all, int pageNo, int pageSize) {
        JsonArray records = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) {
            records.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("records", records);
        out.addProperty("total", all.size());
        out.addProperty("size", pageSize);
        out.addProperty("current", pageNo);
        out.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
        return out;
    }

    /** "yyyy-MM-dd HH:mm" in the server's zone, or null when the text is not a time. */
    private static Long parseTime(String text) {
        if (text == null || !text.trim().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setLenient(false);
        f.setTimeZone(TimeZone.getTimeZone(HomeRoutes.SERVER_ZONE));
        try {
            return f.parse(text.trim()).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    static boolean contains(JsonArray values, String value) {
        for (JsonElement e : values) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int number(JsonObject o, String name, int fallback) {
        String s = string(o, name);
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
