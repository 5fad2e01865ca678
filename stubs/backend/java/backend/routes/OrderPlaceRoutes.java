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

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Booking on the base and api hosts: the quote (POST /order/confirm, cmd 1010001), the
 * user's order count (GET api host, cmd 1010012), the command gate (POST /command/check,
 * cmd 1010002), placing the order (POST /order/submit, cmd 1010007) and one order's detail
 * (GET /order/detail, cmd 1010008). Cars come from data/products.json and cities.json; services,
 * promotions, holidays, commands, poundage and tips from data/order.json; orders live in
 * {@link OrderStore}.
 */
public class OrderPlaceRoutes implements Routes {

    /**
     * Day boundaries of prices and of the calendar: the device's zone (the app matches calendar
     * days by their yyyy-MM-dd text in its own zone, and device and servers share this machine).
     */
    static ZoneId zone() {
        return ZoneId.systemDefault();
    }

    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;
    static final String MOBILE = "^(1[3-9])\\d{9}$";

    /** A refusal: business code and message (Chinese / English). */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, boolean english, String zh, String en) {
            super(english ? en : zh);
            this.code = code;
        }
    }

    @Override
    public void register(Router router, final State state) {
        router.post(Hosts.BASE, "/order/confirm", "1010001", call -> {
            try {
                return Reply.ok(quote(state, call.jsonObject(), OrderStore.userOf(call), call.english()).booKData);
            } catch (Refusal r) {
                return Reply.fail(r.code, r.getMessage());
            }
        });

        // {orderCount}: the orders the user has not cancelled (0 = a first order, with the
        // invitation code field).
        router.get(Hosts.API, "/", "1010012", call -> {
            String user = OrderStore.userOf(call);
            if (user == null) {
                return notLoggedIn(call);
            }
            int count = 0;
            for (JsonObject o : OrderStore.of(state).byUser(user)) {
                if (o.getAsJsonObject("orderInfo").get("status").getAsInt() != OrderStore.STATUS_CANCELLED) {
                    count++;
                }
            }
            Map<String, Integer> data = new HashMap<>();
            data.put("orderCount", count);
            return Reply.ok(data);
        });

        router.post(Hosts.BASE, "/command/check", "1010002", call -> {
            String command = call.bodyString("command");
            if (command == null || command.trim().isEmpty()) {
                return Reply.fail(400, call.english() ? "Please enter the pass-word" : "请输入口令");
            }
            if (findCommand(command.trim(), -1, state.now()) == null) {
                return Reply.fail(403, call.english() ? "The pass-word is not valid" : "口令无效");
            }
            return Reply.ok(call.english() ? "Pass-word accepted" : "口令验证成功", null);
        });

        router.post(Hosts.BASE, "/order/submit", "1010007", call -> {
            String user = OrderStore.userOf(call);
            if (user == null) {
                return notLoggedIn(call);
            }
            try {
                JsonObject detail = submit(state, call.jsonObject(), user, call.english());
                return Reply.ok(call.english() ? "Order placed" : "下单成功", detail);
            } catch (Refusal r) {
                return Reply.fail(r.code, r.getMessage());
            }
        });

        router.get(Hosts.BASE, "/order/detail", "1010008", call -> {
            String user = OrderStore.userOf(call);
            if (user == null) {
                return notLoggedIn(call);
            }
            String orderNo = call.query("orderNo");
            JsonObject detail = OrderStore.of(state).byNo(orderNo);
            if (detail == null || !user.equals(OrderStore.of(state).ownerOf(orderNo))) {
                return Reply.fail(404, call.english() ? "Order not found" : "订单不存在");
            }
            return Reply.ok(detailForApp(detail, call.english()));
        });
    }

    static Reply notLoggedIn(Call call) {
        return Reply.fail(401, call.english() ? "Please log in first" : "请先登录");
    }

    // ------------------------------------------------------------------ quote

    /** A computed quote: the BooKData the app gets, and the sums submit compares. */
    static final class Quote {
        JsonObject booKData;
        JsonObject product;
        JsonObject city;
        long getTime;
        long returnTime;
        int days;
        long rent;
        long poundage;
        /** Server fees by serviceTermId. */
        Map<Integer, JsonObject> services = new LinkedHashMap<>();
        JsonObject optimal;
        boolean needsCommand;
        int saleable;
    }

    /** The quote for a SearchBean-shaped request (productId, getTime, returnTime, places, activityId). */
    static Quote quote(State state, JsonObject req, String userId, boolean en) throws Refusal {
        JsonObject data = Data.json("order.json").getAsJsonObject();
        Quote q = new Quote();
        int productId = intOf(req, "productId", 0);
        q.product = product(productId);
        if (q.product == null) {
            throw new Refusal(404, en, "车辆不存在", "This car does not exist");
        }
        String cityNo = q.product.get("cityNo").getAsString();
        JsonObject cityData = city(cityNo);
        q.city = cityRules(data, cityNo);
        long now = state.now();

        long get = longOf(req, "getTime", 0);
        long ret = longOf(req, "returnTime", 0);
        if (get <= 0) {
            // No times (hot car, car room, garage): tomorrow 10:00 to the day after, as Home does.
            get = LocalDate.now(zone()).plusDays(1).atTime(LocalTime.of(10, 0)).atZone(zone()).toInstant().toEpochMilli();
            ret = 0;
        }
        if (ret <= 0) {
            ret = get + DAY;
        }
        if (get < now + 2 * HOUR - 60_000L) {
            throw new Refusal(400, en, "取车时间需在当前时间两小时之后", "Pick-up must be at least 2 hours from now");
        }
        if (ret <= get) {
            throw new Refusal(400, en, "还车时间需晚于取车时间", "Return must be after pick-up");
        }
        q.getTime = get;
        q.returnTime = ret;
        q.days = (int) ((ret - get + DAY - 1) / DAY);

        // Rent: the price of each rental day.
        List<Long> dayPrices = new ArrayList<>();
        JsonArray holidays = data.getAsJsonArray("holidays");
        int holidayPercent = data.get("holidayPercent").getAsInt();
        for (int i = 0; i < q.days; i++) {
            LocalDate day = Instant.ofEpochMilli(get + i * DAY).atZone(zone()).toLocalDate();
            long p = dayPrice(q.product, day, holidays, holidayPercent)[0];
            dayPrices.add(p);
            q.rent += p;
        }
        q.poundage = q.city.get("poundage").getAsLong();
        q.saleable = saleable(state, q.product, get, ret);
        q.needsCommand = findCommand(null, productId, now) != null;

        JsonObject b = new JsonObject();
        // Services
        JsonArray services = new JsonArray();
        JsonObject recommend = null;
        for (JsonElement e : data.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            int id = s.get("serviceTermId").getAsInt();
            item.addProperty("serviceTermId", id);
            item.addProperty("fee", s.get("fee").getAsInt());
            item.addProperty("productId", productId);
            item.addProperty("unit", s.get("unit").getAsInt());
            item.addProperty("requisite", s.get("requisite").getAsInt());
            item.addProperty("termContent", text(s, "termContent", en));
            item.addProperty("termDescription", text(s, "termDescription", en));
            services.add(item);
            q.services.put(id, item);
            if (s.has("recommend") && s.get("recommend").getAsBoolean()) {
                recommend = new JsonObject();
                recommend.addProperty("recommendServiceItemId", id);
                recommend.addProperty("recommendTitle", text(s, "recommendTitle", en));
                recommend.addProperty("recommendMessage", text(s, "recommendMessage", en));
            }
        }
        b.add("serviceItems", services);
        b.add("recommendServiceItem", recommend);

        // Promotions
        JsonArray available = activities(state, data, q, dayPrices, userId, en);
        int wanted = intOf(req, "activityId", 0);
        JsonObject optimal = null;
        if (available.size() > 0) {
            if (wanted == -1) {
                optimal = new JsonObject();
                optimal.addProperty("activityId", -1);
                optimal.addProperty("activityName", "");
                optimal.addProperty("activityDescription", "");
                optimal.addProperty("activityNo", "");
                optimal.addProperty("activityOptimalDiscount", 0);
            } else {
                for (JsonElement e : available) {
                    JsonObject a = e.getAsJsonObject();
                    if (wanted != 0 && a.get("activityId").getAsInt() == wanted) {
                        optimal = a;
                        break;
                    }
                }
                if (optimal == null) {
                    // None asked for, or the asked one no longer applies: the best one.
                    for (JsonElement e : available) {
                        JsonObject a = e.getAsJsonObject();
                        if (optimal == null || a.get("activityOptimalDiscount").getAsLong()
                                > optimal.get("activityOptimalDiscount").getAsLong()) {
                            optimal = a;
                        }
                    }
                }
            }
        }
        q.optimal = optimal;
        b.add("optimalActivity", optimal == null ? null : optimal.deepCopy());
        b.add("availableActivities", available);

        // Product (Car)
        JsonObject car = new JsonObject();
        car.addProperty("productId", productId);
        car.addProperty("productName", q.product.get("productName").getAsString());
        car.addProperty("productNameEn", q.product.get("productNameEn").getAsString());
        car.addProperty("description", text(q.product, "description", en));
        car.addProperty("productPicture", q.product.get("productPicture").getAsString());
        car.addProperty("productIcon", q.product.get("productIcon").getAsString());
        car.addProperty("picture", q.product.get("picture").getAsString());
        car.addProperty("productStatus", q.product.get("productStatus").getAsInt());
        car.addProperty("saleable", q.saleable);
        car.addProperty("dailyAvePrice", Math.round((double) q.rent / q.days));
        car.add("tags", tags(q.product, en));
        car.add("activities", available.deepCopy());
        car.addProperty("collected", 0);
        b.add("product", car);

        b.add("priceCalendar", priceCalendar(state, data, q.product));

        // Order (times, places, rent)
        JsonObject info = new JsonObject();
        info.addProperty("productId", productId);
        info.addProperty("productName", q.product.get("productName").getAsString());
        info.addProperty("productNameEn", q.product.get("productNameEn").getAsString());
        info.addProperty("getTime", get);
        info.addProperty("returnTime", ret);
        info.addProperty("getLocation", place(req, "getLocation", cityData, en));
        info.addProperty("returnLocation", place(req, "returnLocation", cityData, en));
        double[] point = point(req, "mGetPoint", cityData);
        info.addProperty("lat", String.valueOf(point[0]));
        info.addProperty("lng", String.valueOf(point[1]));
        info.addProperty("totalRentFee", q.rent);
        info.addProperty("dailyAvePrice", Math.round((double) q.rent / q.days));
        info.addProperty("poundage", q.poundage);
        info.addProperty("carDeposit", q.product.get("carDeposit").getAsLong());
        info.addProperty("violationDeposit", q.product.get("violationDeposit").getAsLong());
        info.addProperty("getKeeperName", q.city.get("keeperName").getAsString());
        info.addProperty("getKeeperMobile", q.city.get("keeperMobile").getAsString());
        info.addProperty("returnKeeperName", q.city.get("keeperName").getAsString());
        info.addProperty("returnKeeperMobile", q.city.get("keeperMobile").getAsString());
        info.addProperty("activityId", optimal == null ? 0 : optimal.get("activityId").getAsInt());
        info.addProperty("apiVersion", OrderStore.API_VERSION);
        b.add("orderInfo", info);

        b.addProperty("checkCommand", q.needsCommand ? 1 : 0);
        b.addProperty("poundage", q.poundage);
        JsonArray tips = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tips")) {
            JsonObject t = new JsonObject();
            t.addProperty("title", text(e.getAsJsonObject(), "title", en));
            t.addProperty("details", text(e.getAsJsonObject(), "details", en));
            tips.add(t);
        }
        b.add("tips", tips);
        q.booKData = b;
        return q;
    }

    /** The payable sum for the services chosen: rent + poundage + services − discount, at least 0. */
    static long total(Quote q, List<Integer> serviceIds) {
        long total = q.rent + q.poundage;
        for (Integer id : serviceIds) {
            JsonObject s = q.services.get(id);
            if (s != null) {
                total += s.get("unit").getAsInt() == 1 ? s.get("fee").getAsLong() * q.days : s.get("fee").getAsLong();
            }
        }
        total -= q.optimal == null ? 0 : q.optimal.get("activityOptimalDiscount").getAsLong();
        return Math.max(0, total);
    }

    /** [price, dateType]: weekday price (0), weekend price (1), holiday price (2). */
    static long[] dayPrice(JsonObject product, LocalDate day, JsonArray holidays, int holidayPercent) {
        long weekend = product.has("weekendPrice") ? product.get("weekendPrice").getAsLong() : product.get("dailyAvePrice").getAsLong();
        for (JsonElement e : holidays) {
            JsonObject h = e.getAsJsonObject();
            if (!day.isBefore(LocalDate.parse(h.get("from").getAsString()))
                    && !day.isAfter(LocalDate.parse(h.get("until").getAsString()))) {
                return new long[]{Math.round(weekend * holidayPercent / 100.0), 2};
            }
        }
        if (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            return new long[]{weekend, 1};
        }
        return new long[]{product.get("dailyAvePrice").getAsLong(), 0};
    }

    /** 1 when a car is free for the whole range, else 2 (sold out, booked days, or all cars taken). */
    static int saleable(State state, JsonObject product, long get, long ret) {
        if (product.get("saleable").getAsInt() != 1 || product.get("productStatus").getAsInt() != 1) {
            return 2;
        }
        LocalDate first = Instant.ofEpochMilli(get).atZone(zone()).toLocalDate();
        LocalDate last = Instant.ofEpochMilli(ret).atZone(zone()).toLocalDate();
        if (product.has("booked")) {
            for (JsonElement e : product.getAsJsonArray("booked")) {
                JsonObject r = e.getAsJsonObject();
                if (!last.isBefore(LocalDate.parse(r.get("from").getAsString()))
                        && !first.isAfter(LocalDate.parse(r.get("until").getAsString()))) {
                    return 2;
                }
            }
        }
        int taken = 0;
        long id = product.get("productId").getAsLong();
        for (JsonObject o : OrderStore.of(state).all()) {
            JsonObject info = o.getAsJsonObject("orderInfo");
            int status = info.get("status").getAsInt();
            if (status == OrderStore.STATUS_CANCELLED || status == OrderStore.STATUS_FINISHED
                    || !info.has("productId") || info.get("productId").getAsLong() != id) {
                continue;
            }
            if (info.get("getTime").getAsLong() < ret && info.get("returnTime").getAsLong() > get) {
                taken++;
            }
        }
        return taken >= product.get("stock").getAsInt() ? 2 : 1;
    }

    /** The promotions that apply, each with the discount it gives this rental (never above the rent). */
    static JsonArray activities(State state, JsonObject data, Quote q, List<Long> dayPrices, String userId, boolean en) {
        JsonArray out = new JsonArray();
        String cityNo = q.product.get("cityNo").getAsString();
        LocalDate pickDay = Instant.ofEpochMilli(q.getTime).atZone(zone()).toLocalDate();
        for (JsonElement e : data.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            JsonArray cities = a.getAsJsonArray("cities");
            boolean inCity = cities.size() == 0;
            for (JsonElement c : cities) {
                inCity |= c.getAsString().equals(cityNo);
            }
            if (!inCity || q.days < intOf(a, "minDays", 1)) {
                continue;
            }
            if (a.has("from") && pickDay.isBefore(LocalDate.parse(a.get("from").getAsString()))) {
                continue;
            }
            if (a.has("until") && pickDay.isAfter(LocalDate.parse(a.get("until").getAsString()))) {
                continue;
            }
            long discount;
            switch (a.get("kind").getAsString()) {
                case "firstOrder":
                    if (userId == null || hasOrders(state, userId) || q.rent < a.get("threshold").getAsLong()) {
                        continue;
                    }
                    discount = a.get("amount").getAsLong();
                    break;
                case "freeDay":
                    long min = Long.MAX_VALUE;
                    for (Long p : dayPrices) {
                        min = Math.min(min, p);
                    }
                    discount = min;
                    break;
                case "rentPercent":
                    discount = Math.min(q.rent * a.get("percent").getAsLong() / 100, a.get("max").getAsLong());
                    break;
                case "minus":
                    if (q.rent < a.get("threshold").getAsLong()) {
                        continue;
                    }
                    discount = a.get("amount").getAsLong();
                    break;
                default:
                    continue;
            }
            JsonObject d = new JsonObject();
            d.addProperty("activityId", a.get("activityId").getAsInt());
            d.addProperty("activityNo", a.get("activityNo").getAsString());
            d.addProperty("activityName", text(a, "activityName", en));
            d.addProperty("activityDescription", text(a, "activityDescription", en));
            d.addProperty("activityOptimalDiscount", Math.min(discount, q.rent));
            out.add(d);
        }
        return out;
    }

    static boolean hasOrders(State state, String userId) {
        for (JsonObject o : OrderStore.of(state).byUser(userId)) {
            if (o.getAsJsonObject("orderInfo").get("status").getAsInt() != OrderStore.STATUS_CANCELLED) {
                return true;
            }
        }
        return false;
    }

    /**
     * {today, priceList:[Month{year, monthInYear (0-based), month, prices:[Date]}]} from today for
     * calendarDays days; a day is selectable (status 1) when a car is free that day, today is 0.
     */
    static JsonObject priceCalendar(State state, JsonObject data, JsonObject product) {
        long now = state.now();
        LocalDate today = Instant.ofEpochMilli(now).atZone(zone()).toLocalDate();
        JsonArray holidays = data.getAsJsonArray("holidays");
        int holidayPercent = data.get("holidayPercent").getAsInt();
        JsonArray months = new JsonArray();
        JsonObject month = null;
        for (int i = 0; i < data.get("calendarDays").getAsInt(); i++) {
            LocalDate day = today.plusDays(i);
            if (month == null || month.get("monthInYear").getAsInt() != day.getMonthValue() - 1) {
                month = new JsonObject();
                month.addProperty("year", day.getYear());
                month.addProperty("monthInYear", day.getMonthValue() - 1);
                month.addProperty("month", day.withDayOfMonth(1).atStartOfDay(zone()).toInstant().toEpochMilli());
                month.add("prices", new JsonArray());
                months.add(month);
            }
            long start = day.atStartOfDay(zone()).toInstant().toEpochMilli();
            long[] price = dayPrice(product, day, holidays, holidayPercent);
            JsonObject d = new JsonObject();
            d.addProperty("date", start);
            d.addProperty("price", price[0]);
            d.addProperty("dateType", price[1]);
            d.addProperty("dayInMonth", day.getDayOfMonth());
            d.addProperty("dayInWeek", day.getDayOfWeek().getValue() % 7 + 1);
            d.addProperty("status", i == 0 ? 0 : saleable(state, product, start, start + DAY) == 1 ? 1 : -1);
            month.getAsJsonArray("prices").add(d);
        }
        JsonObject c = new JsonObject();
        c.addProperty("today", now);
        c.add("priceList", months);
        return c;
    }

    // ------------------------------------------------------------------ submit

    /**
     * Places the order of an OrderDetail-shaped body: checks the driver and the command, quotes
     * again and refuses with 504 when the client's sums differ from the servers' (stale quote).
     */
    static JsonObject submit(State state, JsonObject body, String userId, boolean en) throws Refusal {
        JsonObject info = body.has("orderInfo") && body.get("orderInfo").isJsonObject()
                ? body.getAsJsonObject("orderInfo") : null;
        if (info == null) {
            throw new Refusal(400, en, "订单信息不完整", "The order is incomplete");
        }
        JsonObject req = new JsonObject();
        req.addProperty("productId", intOf(body, "productId", 0));
        req.addProperty("getTime", longOf(info, "getTime", 0));
        req.addProperty("returnTime", longOf(info, "returnTime", 0));
        req.addProperty("activityId", intOf(info, "activityId", 0));
        copy(info, req, "getLocation");
        copy(info, req, "returnLocation");
        if (longOf(info, "getTime", 0) <= 0 || longOf(info, "returnTime", 0) <= 0) {
            throw new Refusal(400, en, "请选择取还车时间", "Please choose the pick-up and return times");
        }
        Quote q = quote(state, req, userId, en);
        if (q.saleable != 1) {
            throw new Refusal(409, en, "该车型在所选时间已租满", "This car is fully booked for these dates");
        }
        if (q.needsCommand) {
            String command = body.has("command") && !body.get("command").isJsonNull() ? body.get("command").getAsString() : null;
            if (command == null || findCommand(command, intOf(body, "productId", 0), state.now()) == null) {
                throw new Refusal(403, en, "请输入有效口令", "Please enter a valid pass-word");
            }
        }
        JsonObject driver = body.has("driver") && body.get("driver").isJsonObject() ? body.getAsJsonObject("driver") : new JsonObject();
        String mobile = str(driver, "mobile");
        if (mobile == null || !mobile.matches(MOBILE)) {
            throw new Refusal(400, en, "请输入正确的驾驶人手机号", "Please enter the driver's correct mobile number");
        }
        if (str(driver, "idNumber") == null || str(driver, "idFrontImage") == null || str(driver, "idBackImage") == null) {
            throw new Refusal(400, en, "请上传驾驶人身份证", "Please upload the driver's ID card");
        }
        if (str(driver, "licenseNumber") == null || str(driver, "licenseImage") == null) {
            throw new Refusal(400, en, "请上传驾驶人驾驶证", "Please upload the driver's licence");
        }
        if (!str(driver, "licenseNumber").equalsIgnoreCase(str(driver, "idNumber"))) {
            throw new Refusal(400, en, "驾驶证与身份证不符", "The licence does not match the ID card");
        }
        if (longOf(driver, "licenseEndDate", 0) < q.returnTime) {
            throw new Refusal(400, en, "驾驶证在还车前已过期", "The licence expires before the return time");
        }

        // Services: the required ones always, the others as chosen, at the servers' fees.
        List<Integer> chosen = new ArrayList<>();
        JsonArray items = new JsonArray();
        JsonArray sent = body.has("serviceItems") && body.get("serviceItems").isJsonArray() ? body.getAsJsonArray("serviceItems") : new JsonArray();
        boolean stale = false;
        for (JsonElement e : sent) {
            JsonObject s = e.getAsJsonObject();
            JsonObject mine = q.services.get(intOf(s, "serviceTermId", -1));
            if (mine == null || intOf(s, "fee", -1) != mine.get("fee").getAsInt()) {
                stale = true;
                continue;
            }
            if (!chosen.contains(mine.get("serviceTermId").getAsInt())) {
                chosen.add(mine.get("serviceTermId").getAsInt());
            }
        }
        for (JsonObject s : q.services.values()) {
            if (s.get("requisite").getAsInt() == 1 && !chosen.contains(s.get("serviceTermId").getAsInt())) {
                stale = true;
            }
        }
        for (Integer id : chosen) {
            JsonObject s = q.services.get(id).deepCopy();
            s.addProperty("isCheck", true);
            items.add(s);
        }
        long total = total(q, chosen);
        long discount = q.optimal == null ? 0 : q.optimal.get("activityOptimalDiscount").getAsLong();
        int activityId = q.optimal == null ? 0 : q.optimal.get("activityId").getAsInt();
        if (stale || longOf(info, "totalRentFee", -1) != q.rent || longOf(info, "poundage", -1) != q.poundage
                || longOf(info, "totalFee", -1) != total || intOf(info, "activityId", 0) != activityId) {
            throw new Refusal(504, en, "价格已更新，请确认后重新提交", "The price has changed, please check and submit again");
        }

        JsonObject order = q.booKData.getAsJsonObject("orderInfo").deepCopy();
        order.addProperty("totalRentFee", q.rent);
        order.addProperty("poundage", q.poundage);
        order.addProperty("activityAmount", discount);
        order.addProperty("discountAmount", discount);
        order.addProperty("actualAmount", total);
        order.addProperty("totalFee", total + discount);
        order.addProperty("activityId", activityId);
        order.addProperty("activityName", q.optimal == null || activityId == -1 ? "" : q.optimal.get("activityName").getAsString());
        String invite = str(info, "firstOrderInvitationCode");
        order.addProperty("firstOrderInvitationCode", invite == null ? "" : invite);

        JsonObject product = new JsonObject();
        product.addProperty("productId", q.product.get("productId").getAsLong());
        product.addProperty("productName", q.product.get("productName").getAsString());
        product.addProperty("productNameEn", q.product.get("productNameEn").getAsString());
        product.addProperty("description", q.product.get("description").getAsString());
        product.addProperty("descriptionEn", q.product.get("descriptionEn").getAsString());
        product.addProperty("productPicture", q.product.get("productPicture").getAsString());
        product.addProperty("picture", q.product.get("picture").getAsString());
        product.addProperty("productIcon", q.product.get("productIcon").getAsString());
        product.add("model", q.product.get("model").deepCopy());

        JsonObject detail = new JsonObject();
        detail.add("orderInfo", order);
        detail.add("product", product);
        detail.add("serviceItems", items);
        detail.add("driver", driver.deepCopy());
        detail.addProperty("productId", q.product.get("productId").getAsInt());
        detail.addProperty("totalRentFee", q.rent);
        detail.addProperty("hotline", q.city.get("hotline").getAsString());
        if (body.has("command") && !body.get("command").isJsonNull()) {
            detail.addProperty("command", body.get("command").getAsString());
        }
        JsonObject stored = OrderStore.of(state).create(userId, detail);
        return detailForApp(stored, en);
    }

    /** A stored order as the app reads it: names and descriptions in the asked language, cancel reasons. */
    public static JsonObject detailForApp(JsonObject stored, boolean en) {
        JsonObject d = stored.deepCopy();
        JsonObject product = d.getAsJsonObject("product");
        if (product != null && en && product.has("descriptionEn")) {
            product.addProperty("description", product.get("descriptionEn").getAsString());
        }
        JsonArray reasons = new JsonArray();
        for (JsonElement e : Data.json("order.json").getAsJsonObject().getAsJsonArray("cancelReasons")) {
            JsonObject r = new JsonObject();
            r.addProperty("orderNo", d.getAsJsonObject("orderInfo").get("orderNo").getAsString());
            r.addProperty("reasonId", e.getAsJsonObject().get("reasonId").getAsInt());
            r.addProperty("reasonDescription", text(e.getAsJsonObject(), "reasonDescription", en));
            reasons.add(r);
        }
        d.add("cancelReasons", reasons);
        return d;
    }

    // ------------------------------------------------------------------ data helpers

    static JsonObject product(int productId) {
        for (JsonElement e : Data.json("products.json").getAsJsonObject().getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("productId").getAsInt() == productId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject city(String cityNo) {
        for (JsonElement e : Data.json("cities.json").getAsJsonObject().getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("cityNo").getAsString().equals(cityNo)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    static JsonObject cityRules(JsonObject data, String cityNo) {
        JsonObject other = null;
        for (JsonElement e : data.getAsJsonArray("cities")) {
            String no = e.getAsJsonObject().get("cityNo").getAsString();
            if (no.equals(cityNo)) {
                return e.getAsJsonObject();
            }
            if (no.equals("*")) {
                other = e.getAsJsonObject();
            }
        }
        return other;
    }

    /**
     * The command entry matching the given command (null: any) and product (-1: any), valid on
     * the day of now; null when none.
     */
    static JsonObject findCommand(String command, int productId, long now) {
        LocalDate today = Instant.ofEpochMilli(now).atZone(zone()).toLocalDate();
        for (JsonElement e : Data.json("order.json").getAsJsonObject().getAsJsonArray("commands")) {
            JsonObject c = e.getAsJsonObject();
            if (command != null && !c.get("command").getAsString().equalsIgnoreCase(command)) {
                continue;
            }
            if (c.has("until") && today.isAfter(LocalDate.parse(c.get("until").getAsString()))) {
                continue;
            }
            if (productId == -1) {
                return c;
            }
            for (JsonElement p : c.getAsJsonArray("productIds")) {
                if (p.getAsInt() == productId) {
                    return c;
                }
            }
        }
        return null;
    }

    static JsonArray tags(JsonObject product, boolean en) {
        JsonArray out = new JsonArray();
        if (product.has("tags")) {
            for (JsonElement e : product.getAsJsonArray("tags")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject tag = new JsonObject();
                tag.addProperty("tagId", t.get("tagId").getAsInt());
                tag.addProperty("tagName", text(t, "tagName", en));
                tag.addProperty("description", t.has("description") ? t.get("description").getAsString() : "");
                out.add(tag);
            }
        }
        return out;
    }

    /** The place the request names, else the city's default pick-up place. */
    static String place(JsonObject req, String name, JsonObject city, boolean en) {
        String p = str(req, name);
        if (p != null) {
            return p;
        }
        return city.has("address") ? city.get("address").getAsString() : "";
    }

    static double[] point(JsonObject req, String name, JsonObject city) {
        if (req.has(name) && req.get(name).isJsonObject()) {
            JsonObject p = req.getAsJsonObject(name);
            double lat = p.has("lat") ? p.get("lat").getAsDouble() : 0;
            double lng = p.has("lng") ? p.get("lng").getAsDouble() : 0;
            if (lat != 0 || lng != 0) {
                return new double[]{lat, lng};
            }
        }
        double lat = city.has("lat") ? Double.parseDouble(city.get("lat").getAsString()) : 0;
        double lng = city.has("lng") ? Double.parseDouble(city.get("lng").getAsString()) : 0;
        return new double[]{lat, lng};
    }

    /** The English text (name + "En") when asked and present, else the Chinese one. */
    static String text(JsonObject o, String name, boolean en) {
        if (en && o.has(name + "En") && !o.get(name + "En").isJsonNull()) {
            return o.get(name + "En").getAsString();
        }
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static String str(JsonObject o, String name) {
        if (o == null || !o.has(name) || o.get(name).isJsonNull()) {
            return null;
        }
        String s = o.get(name).getAsString().trim();
        return s.isEmpty() ? null : s;
    }

    static void copy(JsonObject from, JsonObject to, String name) {
        if (from.has(name)) {
            to.add(name, from.get(name));
        }
    }

    static int intOf(JsonObject o, String name, int fallback) {
        try {
            return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static long longOf(JsonObject o, String name, long fallback) {
        try {
            return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsLong() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
