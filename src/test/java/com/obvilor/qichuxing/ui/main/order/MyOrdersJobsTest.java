/*
 * Creates orders directly in the order store, with chosen pick-up times and statuses, and then
 * drives the order lists and detail screen against them. Before each test, setUp grants
 * permissions, saves language 1 and logs in; the helpers then share state and user. order() fixes
 * every price, so the amounts shown can be computed. The total of 33600 shows as ¥336, and the
 * penalty of ¥158 matches a dailyAvePrice of 15800, leaving 336 - 158 = 178 to refund. The screen
 * helpers look up views by resource name across all windows. Before reading a row, they scroll the
 * list so that row's view holder is bound.
 */
package com.obvilor.qichuxing.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.obvilor.qichuxing.ui.login.LoginSupport;
import com.obvilor.qichuxing.ui.login.User;
import com.obvilor.qichuxing.ui.main.home.pay.PayActivity;
import com.obvilor.qichuxing.ui.main.my.MyFragment;
import com.obvilor.qichuxing.ui.main.order.charge.ChargeActivity;
import com.obvilor.qichuxing.ui.main.order.detail.OrderDetailActivity;
import com.obvilor.qichuxing.ui.main.order.state.OrderStatesActivity;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.widget.RecycleStateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.OrderStore;
import backend.State;

/**
 * The three order lists from the personal centre and an order's detail (its step timeline,
 * fees, and cancelling with a reason and the penalty notice) against the orders the
 * stand-in keeps; the rules of the row button (pay / cancel / hidden), the phase labels and the
 * penalty branches.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyOrdersJobsTest {

    /**
     * One hour in milliseconds, used to place pick-up times relative to the store clock.
     */
    private static final long HOUR = 3_600_000L;

    private final AppDriver device = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp and shared by the order and status helpers.
     */
    private State state;
    private User user;

    @Before
    public void setUp() throws Exception {
        device.grantRequestedPermissions();
        // The language preference is saved before login and before any screen launches.
        SPUtil.getInstance(app).saveLanguage(1);
        state = Backend.state();
        user = LoginSupport.logIn("13800138011");
    }

    @Test
    public void listOrdersFromPersonalCentrePayAndCancel() {
        // Pick-up offsets in hours: positive is ahead, negative is already past. At -96 both
        // pick-up and the return 48 h later lie in the past.
        String unpaid = order("丰田卡罗拉", 72, OrderStore.STATUS_UNPAID);
        String paid = order("本田CR-V", 72, OrderStore.STATUS_PAID);
        String done = order("别克GL8", -96, OrderStore.STATUS_FINISHED);
        String gone = order("日产轩逸", 48, OrderStore.STATUS_CANCELLED);

        device.launch(new Intent(app, MyFragment.class));
        device.tap(device.findShown("tv_order_ing"));
        // Waits until OrderActivity is on top and all three pages have loaded: 2 in progress
        // (unpaid and paid), 1 cancelled and 1 finished.
        assertTrue(device.runUntil(() -> device.top() instanceof OrderActivity && rows(1).getAdapter().getItemCount() == 2
                && rows(0).getAdapter().getItemCount() == 1 && rows(2).getAdapter().getItemCount() == 1, 20_000));
        // Opening from tv_order_ing starts the pager on page 1, the in-progress list.
        assertEquals(1, ((ViewPager) device.findShown("mViewPager")).getCurrentItem());
        assertEquals("20", state.requests("GET api.sample-app.example/order/list/ing").get(0).query("pageSize"));

        // In progress, newest first: the paid order offers "cancel", the unpaid one "pay now".
        assertEquals(paid, orderNoOf(row(1, 0)));
        assertEquals("取消订单", text(row(1, 0), "btn_cancel_order"));
        assertEquals(unpaid, orderNoOf(row(1, 1)));
        assertEquals("立即支付", text(row(1, 1), "btn_cancel_order"));
        assertEquals(gone, orderNoOf(row(0, 0)));
        assertEquals(done, orderNoOf(row(2, 0)));

        // Cancel the paid order: pick a reason; three days before pick-up it costs nothing, so
        // the cancel goes at once and the row leaves with the refund tip.
        device.tap(row(1, 0).findViewById(id("btn_cancel_order")));
        device.run(300);
        device.tap(reason("行程有变"));
        assertTrue(device.runUntil(() -> dialogMessage() != null, 20_000));
        // 72 h before pick-up there is no penalty, so the whole 33600, shown as ¥336, is refunded.
        assertEquals("订单已取消，¥336将在3-7个工作日内原路退回", dialogMessage());
        // The penalty sum is requested exactly once before the cancel is sent.
        assertEquals(1, state.requests("GET api.sample-app.example/order/penal/sum").size());
        assertEquals(OrderStore.STATUS_CANCELLED, status(paid));
        // The cancelled order leaves the in-progress page, taking it from 2 rows to 1.
        assertEquals(1, rows(1).getAdapter().getItemCount());
        // button1 is the alert's positive button; tapping it closes the refund notice.
        tapDialogButton(android.R.id.button1);

        // Pay the unpaid one.
        device.tap(row(1, 0).findViewById(id("btn_cancel_order")));
        device.run(300);
        assertTrue(device.top() instanceof PayActivity);
    }

    @Test
    public void orderDetailTimelineFeesAndCancelWithPenalty() throws Exception {
        // Pick-up in 5 h falls inside the 24-hour window where a penalty applies.
        String orderNo = order("本田CR-V", 5, OrderStore.STATUS_PAID);
        // payChannel 1 selects the payment name checked in the shown texts below.
        OrderStore.of(state).update(orderNo, d -> d.getAsJsonObject("orderInfo").addProperty("payChannel", 1));
        // One service item with a fee of 5000 and unit 1; the reloaded detail must list it once in
        // the fees and once in the guarantees.
        JsonObject service = new JsonObject();
        service.addProperty("termContent", "基本保障服务");
        service.addProperty("fee", 5000);
        service.addProperty("unit", 1);
        OrderStore.of(state).update(orderNo, d -> d.getAsJsonArray("serviceItems").add(service));

        // Index 1 opens OrderActivity directly on the in-progress page.
        device.launch(new Intent(app, OrderActivity.class).putExtra("index", 1));
        assertTrue(device.runUntil(() -> rows(1).getAdapter().getItemCount() == 1, 20_000));
        device.tap(row(1, 0).findViewById(id("btn_detail")));
        assertTrue(device.runUntil(() -> device.top() instanceof OrderDetailActivity
                && "进行中".equals(text(device.findShown("tv_order_type"))), 20_000));
        // allTexts walks every visible view, including rows scrolled off screen, so fields far
        // down the detail are found.
        List<String> shown = new java.util.ArrayList<>();
        allTexts(device.top().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), text(device.findShown("tv_order_curState")).endsWith("待取车"));
        assertTrue(shown.toString(), shown.contains("支付宝"));
        // A total of 33600 is shown as ¥ 336.
        assertTrue(shown.toString(), shown.contains("¥ 336"));
        assertTrue(shown.toString(), shown.contains("首都机场店"));

        // The timeline screen must list the current phase before it is closed again.
        device.tap(device.findShown("tv_order_moreState"));
        device.run(300);
        assertTrue(device.top() instanceof OrderStatesActivity);
        assertTrue(texts().toString(), texts().contains("待取车"));
        device.top().finish();
        device.run(300);
        device.tap(device.findShown("tvDetailsOfCharges"));
        device.run(300);
        assertTrue(device.top() instanceof ChargeActivity);
        device.top().finish();
        device.run(300);

        // Five hours before pick-up: the penalty notice, whose confirm button waits 5 s.
        device.tap(device.findShown("tv_cancle_order"));
        device.run(300);
        device.tap(reason("其他原因"));
        assertTrue(device.runUntil(() -> dialogMessage() != null, 20_000));
        // The penalty ¥158 matches one day's dailyAvePrice of 15800.
        assertEquals("距取车时间不足24小时，取消订单将收取违约金¥158，确定取消吗？", dialogMessage());
        // button2 is the negative-button id; in this notice it is the confirm, and it starts
        // disabled.
        Button confirm = dialogButton(android.R.id.button2);
        assertFalse(confirm.isEnabled());
        // While the countdown runs, the order stays paid.
        assertEquals(OrderStore.STATUS_PAID, status(orderNo));
        // Up to 60 s of driver time is allowed for the 5 s countdown to enable the button.
        assertTrue(device.runUntil(confirm::isEnabled, 60_000));
        confirm.performClick();
        assertTrue(device.runUntil(() -> dialogMessage() != null && dialogMessage().contains("已扣除违约金"), 20_000));
        // The refund is 336 - 158 = 178.
        assertEquals("订单已取消，已扣除违约金¥158，¥178将在3-7个工作日内原路退回", dialogMessage());
        assertEquals(OrderStore.STATUS_CANCELLED, status(orderNo));
        // The reason picked above is sent as reasonId "4".
        assertEquals("4", state.requests("POST api.sample-app.example/order/cancel").get(0).bodyString("reasonId"));
        assertTrue(device.runUntil(() -> "已取消".equals(text(device.findShown("tv_order_type"))), 20_000));
        // The reloaded detail lists its one service once, in the fees and in the guarantees.
        assertEquals(1, ((ViewGroup) device.findShown("ll_order_service_list")).getChildCount());
        ViewGroup ensure = (ViewGroup) device.findShown("ll_car_ensure");
        // Only rows with a tag are counted, and exactly one such row, the service, is expected
        // among the guarantees.
        int serviceRows = 0;
        for (int i = 0; i < ensure.getChildCount(); i++) {
            serviceRows += ensure.getChildAt(i).getTag() != null ? 1 : 0;
        }
        assertEquals(1, serviceRows);
    }

    /**
     * Row button: pay only for status 1 with apiVersion &gt;= "1.1.0" compared as text; otherwise
     * cancel, hidden when allowCancel is 3; an in-use order (allowCancel 2) sends the user to the
     * hotline. The detail's phase label is phase - 1 of [in progress, finished, cancelled].
     */
    @Test
    public void rowButtonRulesAndPhaseLabels() {
        String old = order("丰田卡罗拉", 72, OrderStore.STATUS_UNPAID);
        // Versions are compared as text. "1.0.9" is below "1.1.0" because '0' < '1' at the third
        // character, so this unpaid order shows cancel.
        apiVersion(old, "1.0.9");
        String newer = order("日产轩逸", 72, OrderStore.STATUS_UNPAID);
        // "1.10.0" matches "1.1.0" up to "1.1", then '0' (0x30) beats '.' (0x2E), so it counts as
        // newer and shows pay.
        apiVersion(newer, "1.10.0");
        String locked = order("别克GL8", 72, OrderStore.STATUS_PAID);
        // allowCancel 3 hides the row button.
        OrderStore.of(state).update(locked, d -> d.getAsJsonObject("orderInfo").addProperty("allowCancel", 3));
        // Pick-up was 2 h ago, so the car is out and the order is in use.
        String inUse = order("本田CR-V", -2, OrderStore.STATUS_IN_USE);
        String done = order("奔驰E300L", -96, OrderStore.STATUS_FINISHED);

        device.launch(new Intent(app, OrderActivity.class).putExtra("index", 1));
        // The finished order is not on page 1, so four rows show. Newest-first gives inUse,
        // locked, newer, old.
        assertTrue(device.runUntil(() -> rows(1).getAdapter().getItemCount() == 4, 20_000));
        assertEquals(inUse, orderNoOf(row(1, 0)));
        assertEquals("取消订单", text(row(1, 0), "btn_cancel_order"));
        assertEquals(locked, orderNoOf(row(1, 1)));
        assertEquals(View.GONE, row(1, 1).findViewById(id("btn_cancel_order")).getVisibility());
        assertEquals(newer, orderNoOf(row(1, 2)));
        assertEquals("立即支付", text(row(1, 2), "btn_cancel_order"));
        assertEquals(old, orderNoOf(row(1, 3)));
        assertEquals("取消订单", text(row(1, 3), "btn_cancel_order"));

        // Cancelling the car that is out goes by phone.
        device.tap(row(1, 0).findViewById(id("btn_cancel_order")));
        device.run(300);
        // Cancelling an in-use order shows the hotline notice instead of the reason sheet.
        assertEquals("该订单需致电客服取消", dialogMessage());
        tapDialogButton(android.R.id.button1);
        device.launch(new Intent(app, OrderDetailActivity.class).putExtra("orderNo", done));
        assertTrue(device.runUntil(() -> "已完成".equals(text(device.findShown("tv_order_type"))), 20_000));
        // A finished order's detail has no pay view, while the unpaid newer one below has one.
        assertNull(device.findShown("tv_pay"));
        device.launch(new Intent(app, OrderDetailActivity.class).putExtra("orderNo", newer));
        assertTrue(device.runUntil(() -> "进行中".equals(text(device.findShown("tv_order_type"))), 20_000));
        assertNotNull(device.findShown("tv_pay"));
    }

    // ------------------------------------------------------------------ orders the stand-in keeps

    /** An order of the user, picked up the given hours from now, for 2 days, moved to a status. */
    private String order(String car, long hoursToPickUp, int status) {
        // Pick-up time counts from the store's clock, not the device's, and the return is 48 h
        // after pick-up.
        long get = state.now() + hoursToPickUp * HOUR;
        JsonObject info = new JsonObject();
        info.addProperty("productName", car);
        info.addProperty("productNameEn", car);
        info.addProperty("productId", 1003);
        info.addProperty("getTime", get);
        info.addProperty("returnTime", get + 48 * HOUR);
        info.addProperty("getLocation", "北京首都国际机场T3航站楼");
        info.addProperty("returnLocation", "北京首都国际机场T3航站楼");
        info.addProperty("getKeeperName", "首都机场店");
        info.addProperty("getKeeperMobile", "01064590000");
        info.addProperty("returnKeeperName", "首都机场店");
        info.addProperty("returnKeeperMobile", "01064590000");
        // Two days at 15800 give 31600; adding poundage of 2000 gives the total of 33600.
        info.addProperty("dailyAvePrice", 15800);
        info.addProperty("totalRentFee", 31600);
        info.addProperty("poundage", 2000);
        info.addProperty("totalFee", 33600);
        info.addProperty("actualAmount", 33600);
        info.addProperty("carDeposit", 300000);
        info.addProperty("violationDeposit", 200000);
        JsonObject product = new JsonObject();
        product.addProperty("productId", 1003);
        product.addProperty("productName", car);
        product.addProperty("productNameEn", car);
        product.addProperty("description", "SUV 1.5T 自动 5座");
        product.addProperty("productPicture", "https://img.rental.example/images/car_crv.png");
        JsonObject driver = new JsonObject();
        driver.addProperty("name", "王小明");
        driver.addProperty("mobile", "13800138011");
        driver.addProperty("licenseImage", "https://img.rental.example/images/car_crv.png");
        driver.addProperty("idFrontImage", "https://img.rental.example/images/car_crv.png");
        driver.addProperty("idBackImage", "https://img.rental.example/images/car_crv.png");
        JsonObject detail = new JsonObject();
        detail.add("orderInfo", info);
        detail.add("product", product);
        detail.add("driver", driver);
        detail.add("serviceItems", new com.google.gson.JsonArray());
        detail.addProperty("hotline", "4000000000");
        OrderStore store = OrderStore.of(state);
        // create assigns the order number, which is read back from the returned detail.
        String orderNo = store.create(user.userId, detail).getAsJsonObject("orderInfo").get("orderNo").getAsString();
        // Every status above paid except cancelled is reached through paid first. For example,
        // finished goes unpaid → paid → finished, while cancelled is set straight from unpaid.
        if (status >= OrderStore.STATUS_PAID && status != OrderStore.STATUS_CANCELLED) {
            store.setStatus(orderNo, OrderStore.STATUS_PAID);
        }
        // An unpaid order keeps the status it was created with.
        if (status != OrderStore.STATUS_UNPAID) {
            store.setStatus(orderNo, status);
        }
        return orderNo;
    }

    private void apiVersion(String orderNo, String version) {
        OrderStore.of(state).update(orderNo, d -> d.getAsJsonObject("orderInfo").addProperty("apiVersion", version));
    }

    private int status(String orderNo) {
        // Reads the status the store holds now, after any cancel sent by the app.
        return OrderStore.of(state).byNo(orderNo).getAsJsonObject("orderInfo").get("status").getAsInt();
    }

    // ------------------------------------------------------------------ screen

    /** The list of the order page at a position (0 cancelled, 1 in progress, 2 finished). */
    private RecyclerView rows(int page) {
        ViewPager pager = (ViewPager) device.top().findViewById(id("mViewPager"));
        View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return ((RecycleStateView) root.findViewById(id("mRecycleStateView"))).getRecyclerView();
    }

    private View row(int page, int position) {
        RecyclerView list = rows(page);
        // Scrolling and then running 100 ms lets the list lay out and bind the holder for that
        // position before it is read.
        list.scrollToPosition(position);
        device.run(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String orderNoOf(View row) {
        String t = text(row, "tv_order_id");
        // Keeps only the digits of the order-id text, so any label around the number is dropped.
        return t.replaceAll("\\D", "");
    }

    /** The reason row of the cancel sheet with this text. */
    private View reason(String text) {
        // The cancel sheet lives in its own window, so every window is searched. The first shown
        // ll_content is used, and the test fails if no row there has this text.
        for (View root : device.windows()) {
            View list = root.findViewById(id("ll_content"));
            if (list != null && list.isShown()) {
                for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
                    View item = ((android.view.ViewGroup) list).getChildAt(i);
                    if (text.equals(text(item, "tv_reason"))) {
                        return item;
                    }
                }
            }
        }
        throw new AssertionError("no reason " + text);
    }

    /** The message of the top-most shown alert dialog, or null. */
    private String dialogMessage() {
        List<View> roots = device.windows();
        // Windows are searched from the end of the list, and the first shown message view found is
        // returned.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View m = roots.get(i).findViewById(android.R.id.message);
            if (m instanceof TextView && m.isShown()) {
                return ((TextView) m).getText().toString();
            }
        }
        return null;
    }

    private Button dialogButton(int id) {
        List<View> roots = device.windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View b = roots.get(i).findViewById(id);
            if (b instanceof Button && b.isShown()) {
                return (Button) b;
            }
        }
        // Fails the test outright instead of returning null.
        throw new AssertionError("no dialog button");
    }

    private void tapDialogButton(int id) {
        dialogButton(id).performClick();
        // 200 ms lets the dialog close and the work triggered by the click run.
        device.run(200);
    }

    private String text(View row, String idName) {
        return text(row.findViewById(id(idName)));
    }

    private static String text(View v) {
        // A missing view gives null, so checks such as "literal".equals(text(...)) stay false
        // until the view appears.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Texts of the shown TextViews, on screen or scrolled away. */
    private static void allTexts(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                allTexts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private List<String> texts() {
        return AppDriver.visibleTexts(device.top().getWindow().getDecorView());
    }

    private int id(String name) {
        // Resolves an id by resource name; it returns 0 when no such id exists.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
