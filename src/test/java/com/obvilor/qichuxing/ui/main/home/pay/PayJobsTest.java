/*
 * Tests PayActivity under BackendRunner. placeOrder builds a quote and an order through the app's
 * Retrofit API service and submits it; the test then opens the pay screen with that order. It
 * drives Alipay's unpaid answer, the leave dialog, the order-placed screen with its fee breakdown,
 * and finally a paid answer set with PayTask.setNextResultForTest. Order status is read from
 * OrderStore after each step. PayRoutes.alipayNotify sends Alipay's notice to the servers while
 * the app's next activity start is held back.
 */
package com.obvilor.qichuxing.ui.main.home.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.login.LoginSupport;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.home.orderplace.BooKData;
import com.obvilor.qichuxing.ui.main.home.success.PlaceSuccessActivity;
import com.obvilor.qichuxing.ui.main.order.bean.Driver;
import com.obvilor.qichuxing.ui.main.order.bean.Order;
import com.obvilor.qichuxing.ui.main.order.bean.OrderDetail;
import com.obvilor.qichuxing.ui.main.order.bean.ServiceItem;
import com.obvilor.qichuxing.ui.main.order.charge.ChargeActivity;
import com.obvilor.qichuxing.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.OrderStore;
import backend.routes.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying an order placed by the form, the unpaid answer of Alipay, leaving to the
 * order-placed screen, and the paid path when Alipay (the test) says so.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class PayJobsTest {

    /**
     * A new driver for each test, which the test uses to launch, tap and let time pass.
     */
    private AppDriver device;

    @Before
    public void setUp() throws Exception {
        device = new AppDriver();
        device.grantRequestedPermissions();
    }

    @After
    public void tearDown() {
        // Clears the login so it does not carry into the next test.
        UserManager.getInstance().reset();
    }

    /** Places an order as OrderPlaceActivity does (quote, then submit with the required services). */
    public static Order placeOrder(int productId) {
        SearchBean bean = new SearchBean();
        bean.productId = productId;
        // blockingFirst waits on the calling thread for the first reply; this SearchBean sets only
        // the product.
        HttpResult<BooKData> quote = RetrofitManager.getInstance().getApiService().getAdvanceBooks(bean).blockingFirst();
        assertEquals(quote.getMsg(), 200, quote.code);
        BooKData b = quote.data;
        // Rounds the rental up to whole days. For example, 25 hours is (90000000 + 86399999) /
        // 86400000 = 2 days.
        long days = (b.orderInfo.returnTime - b.orderInfo.getTime + 86_400_000L - 1) / 86_400_000L;
        OrderDetail detail = new OrderDetail();
        detail.productId = b.product.productId;
        detail.orderInfo = new Order();
        detail.orderInfo.totalRentFee = b.orderInfo.totalRentFee;
        detail.orderInfo.getTime = b.orderInfo.getTime;
        detail.orderInfo.returnTime = b.orderInfo.returnTime;
        detail.orderInfo.getLocation = b.orderInfo.getLocation;
        detail.orderInfo.returnLocation = b.orderInfo.returnLocation;
        detail.orderInfo.poundage = b.poundage;
        // activityId is 0 when the quote has no optimal activity.
        detail.orderInfo.activityId = b.optimalActivity == null ? 0 : b.optimalActivity.activityId;
        long total = b.orderInfo.totalRentFee + b.poundage - (b.optimalActivity == null ? 0 : b.optimalActivity.activityOptimalDiscount);
        detail.serviceItems = new ArrayList<>();
        for (ServiceItem s : b.serviceItems) {
            // Only requisite services are ticked and sent. A service with unit 1 is charged per
            // day and any other once, so fee 2000 with unit 1 over 3 days adds 6000.
            if (s.requisite == 1) {
                s.isCheck = true;
                detail.serviceItems.add(s);
                total += s.unit == 1 ? s.fee * days : s.fee;
            }
        }
        // Floored at 0 in case the discount exceeds the sum.
        detail.orderInfo.totalFee = Math.max(0, total);
        Driver d = new Driver();
        d.name = "王五";
        d.mobile = "13600002222";
        d.idNumber = "110101198001013456";
        d.idFrontImage = "idcard/f.png";
        d.idBackImage = "idcard/b.png";
        // The licence number equals the ID number, and the licence ends a year after the return.
        d.licenseNumber = d.idNumber;
        d.licenseImage = "licence/l.png";
        d.licenseEndDate = b.orderInfo.returnTime + 365 * 86_400_000L;
        detail.driver = d;
        HttpResult<OrderDetail> placed = RetrofitManager.getInstance().getApiService().submitOrder(detail).blockingFirst();
        assertEquals(placed.getMsg(), 200, placed.code);
        // Returns the order as the servers stored it, with its orderNo and actualAmount.
        return placed.data.orderInfo;
    }

    private void tap(String idName) {
        // Unlike the form test's tap, this one does not assert that the view was found.
        device.tap(device.findShown(idName));
        device.run(1_100);
    }

    private String texts() {
        return AppDriver.visibleTexts(device.top().getWindow().getDecorView()).toString();
    }

    /**
     * From placing: the pay screen shows the order's amount and no WeChat (not installed); Alipay
     * answers unpaid, so the order stays unpaid and the screen stays; leaving asks first and opens
     * the order-placed screen with the order from the servers; paying again from there, with
     * Alipay saying paid (this test's call), opens the payment result.
     */
    @Test
    public void payAfterPlacing() {
        LoginSupport.logIn("13600002222");
        Order order = placeOrder(2002);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("Order", order).putExtra("isFromPlace", true);
        PayActivity pay = (PayActivity) device.launch(intent);
        device.run(500);
        assertEquals(View.GONE, pay.findViewById(R.id.ll_wechat).getVisibility());
        // Cents to two decimals with a dot whatever the default locale; for example, 12345 becomes
        // 123.45.
        String amount = String.format(java.util.Locale.US, "%.2f", order.actualAmount / 100.0);
        assertTrue(texts(), texts().contains("¥ " + amount));

        tap("tv_pay");
        // The first Alipay call is answered unpaid, so the pay screen stays on top.
        assertTrue(device.runUntil(() -> Backend.state().requests("POST pay.rental.example/alipay/pay").size() == 1, 5_000));
        device.run(1_000);
        assertTrue(device.top() == pay);
        assertEquals(OrderStore.STATUS_UNPAID, OrderStore.of(Backend.state()).byNo(order.orderNo)
                .getAsJsonObject("orderInfo").get("status").getAsInt());
        assertTrue(texts(), texts().contains(StringUtils.getString(R.string.Str_Tv_To_be_paid)));

        // Back asks first; the negative button leaves to the order-placed screen.
        pay.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(device.runUntil(() -> device.top() instanceof PlaceSuccessActivity, 5_000));
        assertTrue(device.runUntil(() -> texts().contains(order.orderNo), 5_000));
        assertTrue(texts(), texts().contains("¥ " + amount));
        // Its fee breakdown shows the promotion (Shanghai's new-user offer).
        tap("tv_Details_of_Charges");
        assertTrue(device.top() instanceof ChargeActivity);
        // The promotion appears as a negative line formatted with moeyGen.
        assertTrue(order.activityAmount > 0 && texts().contains("-¥ " + StringUtils.moeyGen(order.activityAmount, false)));
        device.top().finish();
        device.run(300);

        // The next PayTask call returns result status 9000 together with this order's number.
        PayTask.setNextResultForTest("9000", "", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + order.orderNo + "\"}}");
        tap("payContinue");
        assertTrue(device.top() instanceof PayActivity);
        PayActivity again = (PayActivity) device.top();
        // Alipay's notice to the servers comes before the app shows the result: the app's next
        // screen is held until the test (as Alipay) has told the servers
        device.startActivities = false;
        device.tap(device.findShown("tv_pay"));
        // Waits until the app has asked to start its result screen, then sends the notice.
        assertTrue(device.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5_000));
        assertEquals(2, Backend.state().requests("POST pay.rental.example/alipay/pay").size());
        // The first notice returns true and is recorded.
        assertTrue(PayRoutes.alipayNotify(Backend.state(), order.orderNo));
        device.startActivities = true;
        // Releasing the held start lets the pay screen finish and the result screen open.
        assertTrue(device.runUntil(() -> again.isFinishing() || again.isDestroyed(), 5_000));
        device.runUntil(() -> texts().contains(StringUtils.getString(R.string.Str_Payment_Results)), 5_000);
        assertTrue(device.top() + " " + texts(), texts().contains(StringUtils.getString(R.string.Str_Payment_Results)));
        assertTrue(texts(), texts().contains("¥ " + amount));
        JsonObject info = OrderStore.of(Backend.state()).byNo(order.orderNo).getAsJsonObject("orderInfo");
        assertEquals(OrderStore.STATUS_PAID, info.get("status").getAsInt());
        // payChannel is stored as 1 on this Alipay path.
        assertEquals(1, info.get("payChannel").getAsInt());
        // A second notice for an order already paid returns false.
        assertFalse(PayRoutes.alipayNotify(Backend.state(), order.orderNo));
    }
}
