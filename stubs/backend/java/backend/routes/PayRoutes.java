package backend.routes;

import backend.Call;
import backend.Hosts;
import backend.OrderStore;
import backend.Reply;
import backend.Router;
import backend.Routes;
import backend.State;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Pay server on pay.rental.example: POST /alipay/pay and /weixin/pay take a text/plain body
 * that util/EncryptUtil made (Base64 of AES/CBC/PKCS5Padding over the JSON {"orderNo"[,
 * "terminalType"]} with the shared key and IV) and answer the parameters the app hands to the
 * Alipay SDK ({payStr}) or the WeChat SDK ({appid, partnerid, prepayid, package, noncestr,
 * timestamp, sign}). Only an unpaid order of the caller, within its pay window, gets them; a
 * late one is cancelled.
 * Payment itself is confirmed by the payment provider's notice (POST /alipay/notify, or
 * {@link #alipayNotify(State, String)}), which marks the order paid; nothing else does.
 */
public class PayRoutes implements Routes {

    /** The key and IV util/EncryptUtil encrypts with (the protocol both sides share). */
    private static final byte[] KEY = "Qcx@Pay#2019Key!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "0102030405060708".getBytes(StandardCharsets.UTF_8);
    /** The servers' signing secret for the order strings they issue. */
    private static final byte[] SIGN_SECRET = "pay-stand-in-signing".getBytes(StandardCharsets.UTF_8);
    static final String ALIPAY_APP_ID = "2019000000000000";
    /** The WeChat app id the app registers (WxPayManager.APP_ID). */
    static final String WX_APP_ID = "YOUR_WX_APP_ID";
    static final String WX_PARTNER_ID = "1500000000";

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Per stand-in: orderNo -> amount (yuan) of the last Alipay order string issued. */
    private static final Map<State, Map<String, String>> ISSUED = new java.util.WeakHashMap<>();

    @Override
    public void register(Router router, final State state) {
        router.post(Hosts.PAY, "/alipay/pay", null, call -> {
            Object checked = payable(state, call);
            if (checked instanceof Reply) {
                return (Reply) checked;
            }
            JsonObject detail = (JsonObject) checked;
            JsonObject info = detail.getAsJsonObject("orderInfo");
            synchronized (ISSUED) {
                ISSUED.computeIfAbsent(state, k -> new HashMap<>()).put(info.get("orderNo").getAsString(), yuan(amount(info)));
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("payStr", alipayOrderString(info.get("orderNo").getAsString(), amount(info),
                    detail.getAsJsonObject("product").get("productName").getAsString(), state.now()));
            return Reply.ok(data);
        });

        router.post(Hosts.PAY, "/weixin/pay", null, call -> {
            Object checked = payable(state, call);
            if (checked instanceof Reply) {
                return (Reply) checked;
            }
            JsonObject info = ((JsonObject) checked).getAsJsonObject("orderInfo");
            Map<String, String> data = new LinkedHashMap<>();
            data.put("appid", WX_APP_ID);
            data.put("partnerid", WX_PARTNER_ID);
            data.put("prepayid", "wx" + info.get("orderNo").getAsString() + Long.toHexString(state.now()));
            data.put("package", "Sign=WXPay");
            data.put("noncestr", Long.toHexString(RANDOM.nextLong()));
            data.put("timestamp", String.valueOf(state.now() / 1000));
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> e : data.entrySet()) {
                signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            data.put("sign", sign(signed.toString()));
            return Reply.ok(data);
        });

        // Alipay's asynchronous notice: form fields of the paid order string.
        router.post(Hosts.PAY, "/alipay/notify", null, call -> {
            Map<String, String> form = form(call.bodyText());
            boolean ok = "TRADE_SUCCESS".equals(form.get("trade_status"))
                    && markPaid(state, form.get("out_trade_no"), form.get("total_amount"), 1);
            return Reply.bytes("text/plain", (ok ? "success" : "failure").getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * What Alipay's servers tell the pay server once the user has paid: the order is marked paid
     * (by Alipay) with the amount of the last order string the servers issued for it, when it is
     * still unpaid. For tests, which play the part of Alipay; false when no order string was
     * issued or the order is not payable.
     */
    public static boolean alipayNotify(State state, String orderNo) {
        String amount;
        synchronized (ISSUED) {
            Map<String, String> issued = ISSUED.get(state);
            amount = issued == null ? null : issued.get(orderNo);
        }
        return markPaid(state, orderNo, amount, 1);
    }

    static boolean markPaid(State state, String orderNo, String amountYuan, int channel) {
        OrderStore store = OrderStore.of(state);
        JsonObject detail = store.byNo(orderNo);
        if (detail == null || amountYuan == null) {
            return false;
        }
        JsonObject info = detail.getAsJsonObject("orderInfo");
        if (info.get("status").getAsInt() != OrderStore.STATUS_UNPAID || !yuan(amount(info)).equals(amountYuan)) {
            return false;
        }
        store.update(orderNo, d -> d.getAsJsonObject("orderInfo").addProperty("payChannel", channel));
        return store.setStatus(orderNo, OrderStore.STATUS_PAID);
    }

    /** The stored order when the body decrypts and the caller may pay it now; else the refusal. */
    private static Object payable(State state, Call call) {
        boolean en = call.english();
        String user = OrderStore.userOf(call);
        if (user == null) {
            return OrderPlaceRoutes.notLoggedIn(call);
        }
        String orderNo;
        try {
            JsonObject params = JsonParser.parseString(decrypt(call.bodyText().trim())).getAsJsonObject();
            orderNo = params.get("orderNo").getAsString();
        } catch (Exception e) {
            return Reply.fail(400, en ? "Invalid payment request" : "支付参数错误");
        }
        OrderStore store = OrderStore.of(state);
        JsonObject detail = store.byNo(orderNo);
        if (detail == null || !user.equals(store.ownerOf(orderNo))) {
            return Reply.fail(404, en ? "Order not found" : "订单不存在");
        }
        JsonObject info = detail.getAsJsonObject("orderInfo");
        if (info.get("status").getAsInt() != OrderStore.STATUS_UNPAID) {
            return Reply.fail(409, en ? "This order does not need paying" : "该订单无需支付");
        }
        if (state.now() > info.get("planPayTime").getAsLong()) {
            store.setStatus(orderNo, OrderStore.STATUS_CANCELLED);
            return Reply.fail(410, en ? "Payment time is over, the order was cancelled" : "支付超时，订单已取消");
        }
        return detail;
    }

    /** The inverse of EncryptUtil.aesEncrypt. */
    static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    static long amount(JsonObject info) {
        long actual = info.has("actualAmount") ? info.get("actualAmount").getAsLong() : 0;
        return actual == 0 ? info.get("totalFee").getAsLong() : actual;
    }

    static String yuan(long cents) {
        return String.format(java.util.Locale.US, "%d.%02d", cents / 100, cents % 100);
    }

    /** An Alipay app-pay order string, signed by the servers. */
    static String alipayOrderString(String orderNo, long cents, String subject, long now) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", orderNo);
        biz.addProperty("total_amount", yuan(cents));
        biz.addProperty("subject", subject);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        biz.addProperty("timeout_express", "30m");
        Map<String, String> p = new LinkedHashMap<>();
        p.put("app_id", ALIPAY_APP_ID);
        p.put("biz_content", biz.toString());
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("notify_url", "https://pay.rental.example/alipay/notify");
        p.put("sign_type", "RSA2");
        p.put("timestamp", String.valueOf(now / 1000));
        p.put("version", "1.0");
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(enc(e.getValue()));
        }
        String unsigned = s.toString();
        return unsigned + "&sign=" + enc(sign(unsigned));
    }

    static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_SECRET, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> form(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null) {
            return out;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                try {
                    out.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } catch (Exception ignored) {
                    // skipped
                }
            }
        }
        return out;
    }
}
