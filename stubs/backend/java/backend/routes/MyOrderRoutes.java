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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The user's orders on the base host (OrderActivity / OrderStatusFragment, OrderDetailActivity):
 * <ul>
 * <li>GET /order/list/ing|finished|cancelled (cmd 1010004/1010005/1010006) ?pageNo&pageSize:
 * the orders of one phase, newest first, paged, with the cancel reasons and the hotline;</li>
 * <li>GET /order/penal/sum (cmd 1010014) ?orderNo: data.penalSum, the penalty notice ("" when
 * cancelling costs nothing);</li>
 * <li>POST /order/cancel (cmd 1010003) Reason {orderNo, reasonId, reasonDescription}: cancels the
 * order in OrderStore; data.tip is what the app shows.</li>
 * </ul>
 * Penalty rules and the hotline come from data/myorder.json, the reasons from data/order.json. Every route needs a logged-in user.
 */
public class MyOrderRoutes implements Routes {

    static final long HOUR = 3_600_000L;

    @Override
    public void register(Router router, final State state) {
        router.get(Hosts.BASE, "/order/list/ing", "1010004", call -> list(call, state, OrderStore.PHASE_ING));
        router.get(Hosts.BASE, "/order/list/finished", "1010005", call -> list(call, state, OrderStore.PHASE_FINISHED));
        router.get(Hosts.BASE, "/order/list/cancelled", "1010006", call -> list(call, state, OrderStore.PHASE_CANCELLED));

        router.get(Hosts.BASE, "/order/penal/sum", "1010014", call -> {
            boolean en = call.english();
            String userId = OrderStore.userOf(call);
            if (userId == null) {
                return notLoggedIn(en);
            }
            JsonObject order = ownOrder(state, userId, call.query("orderNo"));
            if (order == null) {
                return Reply.fail(404, en ? "No such order" : "订单不存在");
            }
            JsonObject info = order.getAsJsonObject("orderInfo");
            Reply refused = refusal(info, en);
            if (refused != null) {
                return refused;
            }
            long penalty = penalty(info, state.now());
            JsonObject data = new JsonObject();
            data.addProperty("penalSum", penalty == 0 ? "" : en
                    ? "Pick-up is less than " + rules().get("penaltyHours").getAsInt()
                    + " hours away: cancelling costs a penalty of ¥" + yuan(penalty) + ". Cancel anyway?"
                    : "距取车时间不足" + rules().get("penaltyHours").getAsInt() + "小时，取消订单将收取违约金¥"
                    + yuan(penalty) + "，确定取消吗？");
            return Reply.ok(data);
        });

        router.post(Hosts.BASE, "/order/cancel", "1010003", call -> {
            boolean en = call.english();
            String userId = OrderStore.userOf(call);
            if (userId == null) {
                return notLoggedIn(en);
            }
            JsonObject body = call.jsonObject();
            String orderNo = LongRentRoutes.string(body, "orderNo");
            JsonObject order = ownOrder(state, userId, orderNo);
            if (order == null) {
                return Reply.fail(404, en ? "No such order" : "订单不存在");
            }
            final JsonObject info = order.getAsJsonObject("orderInfo");
            Reply refused = refusal(info, en);
            if (refused != null) {
                return refused;
            }
            final JsonObject reason = reason(order, body);
            if (reason == null) {
                return Reply.fail(400, en ? "Please choose a reason" : "请选择取消原因");
            }
            final long penalty = penalty(info, state.now());
            final long paid = info.get("status").getAsInt() == OrderStore.STATUS_PAID ? paidAmount(info) : 0;
            OrderStore store = OrderStore.of(state);
            store.setStatus(orderNo, OrderStore.STATUS_CANCELLED);
            store.update(orderNo, d -> {
                JsonObject i = d.getAsJsonObject("orderInfo");
                i.add("cancelReason", reason);
                i.addProperty("penalSum", penalty);
                i.addProperty("refundAmount", paid - penalty);
                i.addProperty("cancelTime", state.now());
            });
            String tip;
            if (paid == 0) {
                tip = en ? "Order " + orderNo + " has been cancelled." : "订单" + orderNo + "已取消";
            } else if (penalty == 0) {
                tip = en ? "Order cancelled. ¥" + yuan(paid) + " will be refunded to your account in 3-7 working days."
                        : "订单已取消，¥" + yuan(paid) + "将在3-7个工作日内原路退回";
            } else {
                tip = en ? "Order cancelled. A penalty of ¥" + yuan(penalty) + " was kept; ¥" + yuan(paid - penalty)
                        + " will be refunded in 3-7 working days."
                        : "订单已取消，已扣除违约金¥" + yuan(penalty) + "，¥" + yuan(paid - penalty) + "将在3-7个工作日内原路退回";
            }
            JsonObject data = new JsonObject();
            data.addProperty("tip", tip);
            return Reply.ok(en ? "Cancelled" : "取消成功", data);
        });
    }

    /** One page of the user's orders in a phase, as OrderData. */
    private Reply list(Call call, State state, int phase) {
        boolean en = call.english();
        String userId = OrderStore.userOf(call);
        if (userId == null) {
            return notLoggedIn(en);
        }
        int pageNo = page(call.query("pageNo"), 1);
        int pageSize = page(call.query("pageSize"), 20);
        if (pageNo < 1 || pageSize < 1) {
            return Reply.fail(400, en ? "Wrong page" : "页码错误");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : OrderStore.of(state).byUser(userId)) {
            JsonObject info = d.getAsJsonObject("orderInfo");
            if (info.get("phase").getAsInt() != phase) {
                continue;
            }
            // The list row shows the product's names; older orders may carry them only in product.
            JsonObject product = d.has("product") && d.get("product").isJsonObject() ? d.getAsJsonObject("product") : null;
            for (String name : new String[]{"productName", "productNameEn", "productId"}) {
                if (!info.has(name) && product != null && product.has(name)) {
                    info.add(name, product.get(name));
                }
            }
            info.remove("cancelReason");
            rows.add(info);
        }
        JsonObject data = LongRentRoutes.page(rows, pageNo, pageSize);
        data.add("cancelReasons", reasons(en));
        data.addProperty("hotline", rules().get("hotline").getAsString());
        return Reply.ok(data);
    }

    /** The cancel reasons the servers offer (data/order.json, shared with the order detail), in the request's language. */
    public static JsonArray reasons(boolean english) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.json("order.json").getAsJsonObject().getAsJsonArray("cancelReasons")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("reasonId", r.get("reasonId").getAsInt());
            o.addProperty("reasonDescription", r.get(english && r.has("reasonDescriptionEn") ? "reasonDescriptionEn" : "reasonDescription").getAsString());
            out.add(o);
        }
        return out;
    }

    /** The customer hotline the order screens offer. */
    public static String hotline() {
        return rules().get("hotline").getAsString();
    }

    /**
     * The penalty in cents for cancelling now: a paid order less than penaltyHours before pick-up
     * pays penaltyDays days of its day price (at most what was paid); otherwise 0.
     */
    public static long penalty(JsonObject info, long now) {
        if (info.get("status").getAsInt() != OrderStore.STATUS_PAID) {
            return 0;
        }
        JsonObject rules = rules();
        long getTime = info.has("getTime") && !info.get("getTime").isJsonNull() ? info.get("getTime").getAsLong() : 0;
        if (getTime - now >= rules.get("penaltyHours").getAsLong() * HOUR) {
            return 0;
        }
        long day = info.has("dailyAvePrice") ? info.get("dailyAvePrice").getAsLong() : 0;
        return Math.min(day * rules.get("penaltyDays").getAsLong(), paidAmount(info));
    }

    /** What the user paid: actualAmount, or totalFee when that is 0 (as the app shows it). */
    static long paidAmount(JsonObject info) {
        long actual = info.has("actualAmount") ? info.get("actualAmount").getAsLong() : 0;
        return actual != 0 ? actual : info.has("totalFee") ? info.get("totalFee").getAsLong() : 0;
    }

    /** Why the order cannot be cancelled in the app, or null when it can. */
    private static Reply refusal(JsonObject info, boolean en) {
        int allowCancel = info.has("allowCancel") ? info.get("allowCancel").getAsInt() : 3;
        if (allowCancel == 2) {
            return Reply.fail(400, en ? "Please call " + hotline() + " to cancel this order"
                    : "该订单请致电" + hotline() + "取消");
        }
        if (allowCancel != 1) {
            return Reply.fail(400, en ? "This order cannot be cancelled" : "该订单不能取消");
        }
        return null;
    }

    /** The chosen reason, if it is one the servers offered (with the order or in general). */
    private static JsonObject reason(JsonObject order, JsonObject body) {
        String id = LongRentRoutes.string(body, "reasonId");
        if (id == null) {
            return null;
        }
        JsonArray offered = reasons(false);
        if (order.has("cancelReasons") && order.get("cancelReasons").isJsonArray()) {
            offered.addAll(order.getAsJsonArray("cancelReasons"));
        }
        for (JsonElement e : offered) {
            JsonObject r = e.getAsJsonObject();
            if (r.has("reasonId") && r.get("reasonId").getAsString().equals(id)) {
                JsonObject chosen = new JsonObject();
                chosen.addProperty("reasonId", r.get("reasonId").getAsInt());
                String text = LongRentRoutes.string(body, "reasonDescription");
                chosen.addProperty("reasonDescription", text != null ? text : r.get("reasonDescription").getAsString());
                return chosen;
            }
        }
        return null;
    }

    private static JsonObject ownOrder(State state, String userId, String orderNo) {
        OrderStore store = OrderStore.of(state);
        if (orderNo == null || !userId.equals(store.ownerOf(orderNo))) {
            return null;
        }
        return store.byNo(orderNo);
    }

    static Reply notLoggedIn(boolean en) {
        return Reply.fail(401, en ? "Please log in first" : "请先登录");
    }

    private static JsonObject rules() {
        return Data.json("myorder.json").getAsJsonObject();
    }

    private static int page(String value, int fallback) {
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Cents as yuan: "158" or "158.50". */
    static String yuan(long cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format(Locale.US, "%.2f", cents / 100.0);
    }
}
