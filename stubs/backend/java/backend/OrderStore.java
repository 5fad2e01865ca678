package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

/**
 * The short-rent orders the servers keep: one OrderDetail-shaped JSON object per order
 * ({"orderInfo":Order, "product":Product, "serviceItems":[ServiceItem], "driver":Driver,
 * "productId", "totalRentFee", "command", "cancelReasons", "hotline"}), owned by one user.
 * Made by POST /order/submit (OrderPlaceRoutes), paid by PayRoutes, listed, shown and cancelled
 * by the order routes. Order numbers are digits (the app's Message.orderNo is a long); placing,
 * paying and cancelling an order leave its owner a message (AccountStore) that opens it.
 *
 * API (stable):
 * <ul>
 * <li>{@link #of(State)}: the store of a running stand-in; emptied when the State is reset;</li>
 * <li>{@link #userOf(Call)}: the user id of the request's session token (null: not logged in);</li>
 * <li>{@link #create(String, JsonObject)}: stores a new order, fills orderNo, submitTime, status 1
 * (awaiting payment), phase, planPayTime, allowCancel, apiVersion, orderResume;</li>
 * <li>{@link #byUser(String)}: the user's orders, newest first (copies); {@link #all()} everyone's;</li>
 * <li>{@link #byNo(String)}: one order (a copy) or null; {@link #ownerOf(String)} its user;</li>
 * <li>{@link #setStatus(String, int)}: moves an order to a status (phase, allowCancel and the
 * step list follow); {@link #update(String, Consumer)} changes other fields in place.</li>
 * </ul>
 * Order.status: 1 awaiting payment, 2 paid (awaiting pick-up), 3 in use, 4 finished,
 * 5 cancelled. Order.phase (the app's 1-based index): 1 in progress, 2 finished, 3 cancelled.
 */
public final class OrderStore {

    public static final int STATUS_UNPAID = 1;
    public static final int STATUS_PAID = 2;
    public static final int STATUS_IN_USE = 3;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_CANCELLED = 5;

    public static final int PHASE_ING = 1;
    public static final int PHASE_FINISHED = 2;
    public static final int PHASE_CANCELLED = 3;

    /** Time left to pay after submitting. */
    public static final long PAY_WINDOW_MILLIS = 30 * 60 * 1000L;
    /** The api version the servers stamp on new orders (the app shows "pay" from 1.1.0 on). */
    public static final String API_VERSION = "1.1.0";

    private static final Map<State, OrderStore> STORES = new WeakHashMap<>();

    private final State state;
    /** orderNo -> order, in creation order. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** orderNo -> user id. */
    private final Map<String, String> owners = new LinkedHashMap<>();
    private int sequence;

    private OrderStore(State state) {
        this.state = state;
        // The servers start fresh (State.reset()): the orders go too.
        state.onReset(this::clear);
    }

    public static OrderStore of(State state) {
        synchronized (STORES) {
            OrderStore s = STORES.get(state);
            if (s == null) {
                s = new OrderStore(state);
                STORES.put(state, s);
            }
            return s;
        }
    }

    /** The user id of the request's token, or null when it carries none the servers know. */
    public static String userOf(Call call) {
        String token = call.token();
        return token.isEmpty() ? null : call.state.tokens.get(token);
    }

    private synchronized void clear() {
        orders.clear();
        owners.clear();
    }

    /**
     * Stores a new order of a user. detail must carry "orderInfo"; the store sets its orderNo,
     * submitTime, status, phase, planPayTime, allowCancel, apiVersion, payChannel and orderResume.
     * Returns a copy of what was stored.
     */
    public synchronized JsonObject create(String userId, JsonObject detail) {
        JsonObject d = detail.deepCopy();
        JsonObject info = d.has("orderInfo") && d.get("orderInfo").isJsonObject()
                ? d.getAsJsonObject("orderInfo") : new JsonObject();
        d.add("orderInfo", info);
        long now = state.now();
        String orderNo;
        do {
            sequence++;
            orderNo = String.format("%tY%<tm%<td%04d", now, sequence);
        } while (orders.containsKey(orderNo));
        info.addProperty("orderNo", orderNo);
        info.addProperty("submitTime", now);
        info.addProperty("planPayTime", now + PAY_WINDOW_MILLIS);
        info.addProperty("apiVersion", API_VERSION);
        info.addProperty("payChannel", 0);
        orders.put(orderNo, d);
        owners.put(orderNo, userId);
        applyStatus(info, STATUS_UNPAID);
        tellOwner(orderNo, STATUS_UNPAID);
        return d.deepCopy();
    }

    /** The user's orders, newest first. */
    public synchronized List<JsonObject> byUser(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : orders.entrySet()) {
            if (userId != null && userId.equals(owners.get(e.getKey()))) {
                out.add(e.getValue().deepCopy());
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** Every user's orders, oldest first (copies). */
    public synchronized List<JsonObject> all() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            out.add(o.deepCopy());
        }
        return out;
    }

    /** One order (a copy), or null. */
    public synchronized JsonObject byNo(String orderNo) {
        JsonObject d = orderNo == null ? null : orders.get(orderNo);
        return d == null ? null : d.deepCopy();
    }

    /** The user who placed the order, or null. */
    public synchronized String ownerOf(String orderNo) {
        return orderNo == null ? null : owners.get(orderNo);
    }

    /** Moves an order to a status; false when there is no such order. */
    public synchronized boolean setStatus(String orderNo, int status) {
        JsonObject d = orderNo == null ? null : orders.get(orderNo);
        if (d == null) {
            return false;
        }
        applyStatus(d.getAsJsonObject("orderInfo"), status);
        if (status == STATUS_PAID || status == STATUS_CANCELLED) {
            tellOwner(orderNo, status);
        }
        return true;
    }

    /** Leaves the owner a message about the order (placed, paid or cancelled) that opens it. */
    private void tellOwner(String orderNo, int status) {
        String[] text = status == STATUS_UNPAID
                ? new String[]{"订单已提交", "请在30分钟内完成支付", "Order placed", "Please pay within 30 minutes"}
                : status == STATUS_PAID
                ? new String[]{"订单已支付", "请按时取车", "Order paid", "Please pick up the car on time"}
                : new String[]{"订单已取消", "订单已取消", "Order cancelled", "The order is cancelled"};
        AccountStore.of(state).addMessage(owners.get(orderNo), AccountStore.MSG_ORDER, Long.parseLong(orderNo),
                text[0], "订单 " + orderNo + "：" + text[1], text[2], "Order " + orderNo + ": " + text[3]);
    }

    /** Changes the stored order in place (other fields than the status); false when absent. */
    public synchronized boolean update(String orderNo, Consumer<JsonObject> change) {
        JsonObject d = orderNo == null ? null : orders.get(orderNo);
        if (d == null) {
            return false;
        }
        change.accept(d);
        return true;
    }

    public static int phaseOf(int status) {
        if (status == STATUS_CANCELLED) {
            return PHASE_CANCELLED;
        }
        return status == STATUS_FINISHED ? PHASE_FINISHED : PHASE_ING;
    }

    /**
     * Status, phase, allowCancel (1 in the app before pick-up, 2 by the hotline once the car is
     * out, 3 none) and the step list: every step up to the status with the time it was reached.
     */
    private void applyStatus(JsonObject info, int status) {
        info.addProperty("status", status);
        info.addProperty("phase", phaseOf(status));
        int allowCancel = status <= STATUS_PAID ? 1 : status == STATUS_IN_USE ? 2 : 3;
        info.addProperty("allowCancel", allowCancel);
        JsonArray old = info.has("orderResume") && info.get("orderResume").isJsonArray()
                ? info.getAsJsonArray("orderResume") : new JsonArray();
        JsonArray steps = new JsonArray();
        int[] path = status == STATUS_CANCELLED
                ? new int[]{STATUS_UNPAID, STATUS_CANCELLED}
                : new int[]{STATUS_UNPAID, STATUS_PAID, STATUS_IN_USE, STATUS_FINISHED};
        for (int s : path) {
            JsonObject step = new JsonObject();
            step.addProperty("state", s);
            step.addProperty("stateDesc", stepName(s));
            long at = 0;
            for (int i = 0; i < old.size(); i++) {
                JsonObject o = old.get(i).getAsJsonObject();
                if (o.get("state").getAsInt() == s && o.has("executeTime")) {
                    at = o.get("executeTime").getAsLong();
                }
            }
            if (s == status && at == 0) {
                at = state.now();
            }
            step.addProperty("executeTime", at);
            steps.add(step);
        }
        info.add("orderResume", steps);
    }

    /** The step names the servers send (Chinese; the app shows them as they come). */
    static String stepName(int status) {
        switch (status) {
            case STATUS_UNPAID:
                return "待支付";
            case STATUS_PAID:
                return "待取车";
            case STATUS_IN_USE:
                return "用车中";
            case STATUS_FINISHED:
                return "已完成";
            default:
                return "已取消";
        }
    }
}
