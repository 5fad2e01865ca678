/*
 * Drives OrderPlaceActivity and the screens it opens under BackendRunner, whose Backend records
 * each request and keeps placed orders in OrderStore for the assertions to read back. Each test
 * logs in, then reaches the form in one of two ways: directly through openForm with a built
 * SearchBean, or from Home through the car list. It waits until tv_total_fee carries a tag, which
 * holds the total in cents. Documents are fed in through onActivityResult before submit is tapped.
 * Dates come from nextMonday10, so weekday prices and the holiday data in order.json keep the
 * totals fixed.
 */
package com.obvilor.qichuxing.ui.main.home.orderplace;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.main.MainActivity;
import com.obvilor.qichuxing.ui.main.home.SearchSupport;
import com.obvilor.qichuxing.ui.main.home.calender.PriceCalenderActivity;
import com.obvilor.qichuxing.ui.main.home.select.CarSelectActivity;
import com.obvilor.qichuxing.ui.main.home.success.PlaceSuccessActivity;
import com.obvilor.qichuxing.ui.main.order.charge.ChargeActivity;
import com.obvilor.qichuxing.ui.login.LoginSupport;
import com.obvilor.qichuxing.ui.main.ImagePath;
import com.obvilor.qichuxing.ui.main.home.discount.DiscountActivity;
import com.obvilor.qichuxing.ui.main.home.idcard.IdCard;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.home.licence.Licence;
import com.obvilor.qichuxing.ui.main.home.pay.PayActivity;
import com.obvilor.qichuxing.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.List;

import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.OrderStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The booking form against the stand-in's quote, promotion choice, services, the submit
 * checks and placing the order; the pass-word gate, the price calendar and the fee breakdown;
 * and the whole way from Home's "Book now" to the order-placed screen, twice.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class OrderPlaceJobsTest {

    /**
     * Times are epoch milliseconds, as in SearchBean and in the stored orders, so a rental of n
     * days ends at get + n * DAY.
     */
    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;

    /**
     * A new AppDriver for each test; it launches activities, taps views and lets time pass with
     * run and runUntil.
     */
    private AppDriver device;

    @Before
    public void setUp() throws Exception {
        device = new AppDriver();
        // Granted up front so screens that request permissions carry on without a prompt.
        device.grantRequestedPermissions();
    }

    @After
    public void tearDown() {
        // Clears the login that each test makes through LoginSupport, so it does not carry into
        // the next test.
        UserManager.getInstance().reset();
    }

    /** A Monday 10:00 at least two days ahead, whose week has no holiday of the stand-in's data. */
    public static long nextMonday10() {
        // Starts two days out and steps forward a day at a time. For example, a Sunday today gives
        // Tuesday first, then the Monday six days later, unless that week overlaps a holiday; in
        // that case the loop moves on to the following Monday.
        LocalDate d = LocalDate.now().plusDays(2);
        while (d.getDayOfWeek() != DayOfWeek.MONDAY || inHolidays(d)) {
            d = d.plusDays(1);
        }
        // Fixed at 10:00 in the default zone, the same zone the Calendar checks in
        // bookFromHomeTwice use.
        return d.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static boolean inHolidays(LocalDate monday) {
        // Reads the holidays array of order.json from backend.Data on every call; each entry holds
        // ISO from and until dates.
        for (com.google.gson.JsonElement e : backend.Data.json("order.json").getAsJsonObject().getAsJsonArray("holidays")) {
            LocalDate from = LocalDate.parse(e.getAsJsonObject().get("from").getAsString());
            LocalDate until = LocalDate.parse(e.getAsJsonObject().get("until").getAsString());
            // Tests whether Monday to Friday overlaps from to until, with both ends inclusive: a
            // holiday that ends on the Monday or starts on the Friday still counts.
            if (!monday.plusDays(4).isBefore(from) && !monday.isAfter(until)) {
                return true;
            }
        }
        return false;
    }

    OrderPlaceActivity openForm(int productId, String cityNo, Long getTime, Long returnTime) {
        return openForm(device, productId, cityNo, getTime, returnTime);
    }

    /** The booking form of a car as a car list opens it, with the quote shown. */
    public static OrderPlaceActivity openForm(AppDriver device, int productId, String cityNo, Long getTime, Long returnTime) {
        // Only product, city and times are set, as a car list passes them; every other field keeps
        // its default.
        SearchBean bean = new SearchBean();
        bean.productId = productId;
        bean.cityNo = cityNo;
        bean.getTime = getTime;
        bean.returnTime = returnTime;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPlaceActivity.class);
        intent.putExtra("SearchBean", bean);
        final OrderPlaceActivity form = (OrderPlaceActivity) device.launch(intent);
        // A non-null tag marks the quote as loaded, and its value is the total in cents (67400
        // shows as 674). The assertion fails after 10 seconds without it.
        assertTrue("quote shown", device.runUntil(() -> form.tv_total_fee.getTag() != null, 10_000));
        // A further half second lets the views filled from the quote settle before callers look
        // them up.
        device.run(500);
        return form;
    }

    /** A result of a screen the form started (1000: done), as the system hands it back. */
    public static void handBack(OrderPlaceActivity form, int requestCode, Intent data) {
        // Calls onActivityResult directly, so a result can be fed in without starting the other
        // screen; 1000 is the result code the form treats as done.
        form.onActivityResult(requestCode, 1000, data);
    }

    /** What IdCardActivity and LicenceActivity hand back after OCR and upload. */
    static void giveDocuments(OrderPlaceActivity form, String idNum, String licenceExpiry) {
        // Every card field and both images are filled; OrderRulesTest shows that a missing back
        // image or a one-letter name fails checkOcrResult.
        IdCard card = new IdCard();
        card.name = "张三";
        card.idNum = idNum;
        card.address = "北京市朝阳区建国路1号";
        card.birthday = "19900101";
        card.startDay = "20200101";
        card.endDay = "20400101";
        card.gender = "男";
        card.nation = "汉";
        card.signOrganization = "北京市公安局朝阳分局";
        card.front = image("idcard/front.png");
        card.back = image("idcard/back.png");
        // The card travels under the extra key idcard with request code 0xC9, and the licence
        // under licence with 0xCA.
        form.onActivityResult(0xC9, 1000, new Intent().putExtra("idcard", card));
        Licence licence = new Licence();
        // The licence number is set equal to the ID number, because the card check fails when the
        // two differ.
        licence.licenceId = idNum;
        licence.name = "张三";
        licence.address = "北京市朝阳区建国路1号";
        licence.carType = "C1";
        licence.firstTime = "20120101";
        licence.signDate = "20180101";
        // A yyyyMMdd date; submitChecksInOrder passes one that runs out before the return day to
        // reach the expiry message.
        licence.expiryDate = licenceExpiry;
        licence.mLicenceImg = image("licence/licence.png");
        form.onActivityResult(0xCA, 1000, new Intent().putExtra("licence", licence));
    }

    static ImagePath image(String path) {
        ImagePath p = new ImagePath();
        p.imagePath = path;
        p.imageUrl = "https://img.rental.example/upload/" + path;
        return p;
    }

    /** The quote the form holds (what the stand-in answered, with the user's choices). */
    static BooKData booKData(OrderPlaceActivity form) {
        // Reflection returns the form's own BooKData object rather than a copy, so changes made
        // through it, such as ticking a service or lowering the rent, alter what the form submits.
        return org.robolectric.util.ReflectionHelpers.getField(form, "mBooKData");
    }

    void tap(String idName) {
        // findShown gives null when no shown view has that id name, hence the assertion.
        View v = device.findShown(idName);
        assertNotNull(idName + " shown", v);
        device.tap(v);
        // The 1.1 seconds after the tap give click handlers, replies and activity starts time to
        // complete.
        device.run(1_100);
    }

    /**
     * The booking form from a car list's SearchBean: Beijing Corolla, Monday to Friday (4 weekdays at 158):
     * rent 632 + poundage 20 + basic service 40/day + preparation 20 − best promotion ("rent 3, 1
     * free": 158) = 674, first-order invitation field shown; choosing "no promotion" gives 832,
     * ticking the child seat (20/day) 912; submit asks about the recommended cover, "not buy"
     * places the order the stand-in stores, and the pay screen opens.
     */
    @Test
    public void placeOrderFromCarList() {
        LoginSupport.logIn("13912345678");
        long get = nextMonday10();
        OrderPlaceActivity form = openForm(1001, "010", get, get + 4 * DAY);
        // In cents: 632 + 20 + 4 × 40 + 20 − 158 = 674 yuan, which is 67400.
        assertEquals(67400L, form.tv_total_fee.getTag());
        assertTrue(form.tv_total_fee.getText().toString().contains("674"));
        assertEquals(View.VISIBLE, form.ll_invite_code.getVisibility());
        assertEquals("租三送一", ((TextView) device.findShown("tv_discount")).getText().toString());

        tap("tv_discount");
        assertTrue(device.top() instanceof DiscountActivity);
        DiscountActivity discounts = (DiscountActivity) device.top();
        RecyclerView list = discounts.findViewById(R.id.recyclerView);
        device.run(500);
        // Row 0 of the promotion list is the no-promotion choice; tapping it returns to the form.
        assertEquals(StringUtils.getString(R.string.Str_No_Preferential_Activities),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_discount_title)).getText().toString());
        device.tap(list.getChildAt(0));
        assertTrue(device.runUntil(() -> device.top() == form, 3_000));
        // 674 + 158: without the promotion's discount the total rises to 832 yuan.
        assertEquals(83200L, form.tv_total_fee.getTag());

        // The service rows in ll_car_ensure follow serviceItems in order after one leading child,
        // hence i + 1. Ticking serviceTermId 4 adds 20 a day over 4 days, so 832 + 80 = 912.
        for (int i = 0; i < booKData(form).serviceItems.size(); i++) {
            if (booKData(form).serviceItems.get(i).serviceTermId == 4) {
                View row = ((android.view.ViewGroup) device.findShown("ll_car_ensure")).getChildAt(i + 1);
                ((CheckBox) row.findViewById(R.id.cb_service)).setChecked(true);
                break;
            }
        }
        assertEquals(91200L, form.tv_total_fee.getTag());

        form.cb_agreement.setChecked(true);
        form.et_driver_phone.setText("13912345678");
        form.et_invite_code.setText("FRIEND2026");
        giveDocuments(form, "110101199001011234", "20300101");
        tap("tv_submit_order");
        // The dialog only appears once every submit check has passed; when it is missing, the
        // latest toast in the message names the failed check.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("recommended cover asked; toast: " + ShadowToast.getTextOfLatestToast(), dialog);
        // The negative button declines the recommended cover and places the order without it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(device.runUntil(() -> device.top() instanceof PayActivity, 10_000));

        // Backend's tokens map the login token to the user the orders are stored under.
        String user = Backend.state().tokens.get(UserManager.getInstance().getToken());
        List<JsonObject> orders = OrderStore.of(Backend.state()).byUser(user);
        assertEquals(1, orders.size());
        JsonObject info = orders.get(0).getAsJsonObject("orderInfo");
        assertEquals(91200, info.get("actualAmount").getAsLong());
        // The stored activityId is -1 because the no-promotion choice was made.
        assertEquals(-1, info.get("activityId").getAsInt());
        assertEquals("FRIEND2026", info.get("firstOrderInvitationCode").getAsString());
        assertEquals(3, orders.get(0).getAsJsonArray("serviceItems").size());
        String payTexts = AppDriver.visibleTexts(device.top().getWindow().getDecorView()).toString();
        // The pay screen shows the amount with two decimals, where the form showed 912.
        assertTrue(payTexts, payTexts.contains("912.00"));
    }

    /**
     * The submit checks, in the code's order (agreement, phone, its form, ID card, licence,
     * licence expiry after return), each with its own message; a form passing them all but
     * holding a stale quote gets 504 and the quote is fetched again.
     */
    @Test
    public void submitChecksInOrder() {
        LoginSupport.logIn("13700001111");
        long get = nextMonday10();
        OrderPlaceActivity form = openForm(1003, "010", get, get + 2 * DAY);
        // the recommended cover ticked, so no question before submitting
        for (com.obvilor.qichuxing.ui.main.order.bean.ServiceItem s : booKData(form).serviceItems) {
            // serviceTermId 3 is the recommended cover; with it already ticked, submit asks
            // nothing, so every tap ends in a toast.
            if (s.serviceTermId == 3) {
                s.isCheck = true;
            }
        }
        String[] expected = {
                StringUtils.getString(R.string.Str_agree_contact),
                StringUtils.getString(R.string.Str_enter_moblie_number),
                StringUtils.getString(R.string.Str_enter_moblie_number_correct),
                StringUtils.getString(R.string.Str_upload_ID_card),
                StringUtils.getString(R.string.Str_upload_driver_license),
                StringUtils.getString(R.string.Str_time_is_out_warring),
        };
        // Each step clears the fault named by the previous toast and leaves the next one in place.
        // Step 0 changes nothing; the phone is first empty, then malformed, then valid; a partial
        // ID card comes next; last come full documents with an early licence.
        for (int step = 0; step < expected.length; step++) {
            if (step == 1) {
                form.cb_agreement.setChecked(true);
            } else if (step == 2) {
                form.et_driver_phone.setText("12345678901");
            } else if (step == 3) {
                form.et_driver_phone.setText("13700001111");
            } else if (step == 5) {
                // ID card and licence, the licence running out before the return day
                String expiry = com.obvilor.qichuxing.util.DateUtils.formatLicence(get + DAY);
                giveDocuments(form, "110101198505052345", expiry);
            }
            if (step == 4) {
                IdCard card = new IdCard();
                card.name = "李四";
                card.idNum = "110101198505052345";
                card.front = image("a.png");
                card.back = image("b.png");
                form.onActivityResult(0xC9, 1000, new Intent().putExtra("idcard", card));
            }
            tap("tv_submit_order");
            assertEquals("step " + step, expected[step], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused taps reached order/submit: each check ran in the app.
        assertEquals(0, Backend.state().requests("POST api.sample-app.example/order/submit").size());

        // Fresh documents with a licence valid to 2030 pass every check.
        giveDocuments(form, "110101198505052345", "20300101");
        // the servers' price changed since the quote: the form still shows the old one
        booKData(form).orderInfo.totalRentFee -= 100;
        int confirms = Backend.state().requests("POST api.sample-app.example/order/confirm").size();
        tap("tv_submit_order");
        // Waits for a new order/confirm request, the quote fetched again after the refusal; the
        // assertions below decide the outcome.
        device.runUntil(() -> Backend.state().requests("POST api.sample-app.example/order/confirm").size() > confirms, 5_000);
        device.run(1_000);
        assertEquals(1, Backend.state().requests("POST api.sample-app.example/order/submit").size());
        assertTrue(device.top() == form);
        assertTrue(Backend.state().requests("POST api.sample-app.example/order/confirm").size() > confirms);
        // The refused submit stored no order, and the form stays open.
        assertEquals(0, OrderStore.of(Backend.state()).all().size());
    }

    private String texts() {
        return SearchSupport.texts(device.top().getWindow().getDecorView());
    }

    private String shownText(String idName) {
        return ((TextView) device.findShown(idName)).getText().toString();
    }

    /**
     * A car that needs a pass-word (Beijing E300L): only the pass-word card shows until the
     * servers accept one (a wrong one is refused with their message); then the price calendar
     * shows the quote's days and prices, and the fee breakdown the quote's rent, services,
     * poundage, promotion and total.
     */
    @Test
    public void commandGateCalendarAndCharges() {
        LoginSupport.logIn("13522223333");
        long get = nextMonday10();
        OrderPlaceActivity form = openForm(1006, "010", get, get + 2 * DAY);
        // checkCommand 1 marks a car that needs a pass-word; until one is accepted, the submit
        // button is not shown.
        assertEquals(1, booKData(form).checkCommand);
        assertNotNull(device.findShown("et_command_content"));
        assertEquals(null, device.findShown("tv_submit_order"));
        ((TextView) device.findShown("et_command_content")).setText("VIP2025");
        tap("tv_command_commit");
        // The refusal text comes from the servers' reply and is shown as a toast.
        assertEquals("口令无效", ShadowToast.getTextOfLatestToast());
        assertEquals(null, device.findShown("tv_submit_order"));
        ((TextView) device.findShown("et_command_content")).setText(" qcxvip2026 ");
        tap("tv_command_commit");
        assertNotNull(device.findShown("tv_submit_order"));
        assertEquals("qcxvip2026", shownText("tv_command_content_unclock"));
        assertEquals("qcxvip2026", Backend.state().requests("POST api.sample-app.example/command/check").get(1).jsonObject().get("command").getAsString());

        // the price calendar: this month's days at the quote's prices
        BooKData.PriceCalendar calendar = booKData(form).priceCalendar;
        tap("tv_more");
        assertTrue(device.top() instanceof PriceCalenderActivity);
        device.run(500);
        View firstMonth = ((RecyclerView) device.findShown("mRecyclerView")).getChildAt(0);
        // allTexts collects every visible TextView of the month, including those not on screen.
        String monthTexts = allTexts(firstMonth, new StringBuilder()).toString();
        com.obvilor.qichuxing.ui.main.home.calender.Month month = calendar.priceList.get(0);
        // monthInYear is zero-based, so 0 is shown as 1月.
        assertTrue(monthTexts, monthTexts.contains(month.year + "年" + (month.monthInYear + 1) + "月"));
        int days = 0;
        for (com.obvilor.qichuxing.ui.main.home.calender.Date d : month.prices) {
            // Only days with status 0 or 1 are expected to show a price; moeyGen with true drops
            // the decimals, so 158000 becomes 1,580.
            if (d.status == 0 || d.status == 1) {
                assertTrue(d.dayInMonth + " " + monthTexts, monthTexts.contains("¥ " + StringUtils.moeyGen(d.price, true)));
                days++;
            }
        }
        assertTrue(days > 0);
        device.top().onBackPressed();
        assertTrue(device.runUntil(() -> device.top() == form, 2_000));

        // the fee breakdown of the quote
        BooKData b = booKData(form);
        long discount = b.optimalActivity.activityOptimalDiscount;
        assertTrue(discount > 0);
        tap("tv_charge");
        assertTrue(device.top() instanceof ChargeActivity);
        assertEquals("2天", shownText("tv_duration"));
        assertEquals("¥ " + StringUtils.moeyGen(b.orderInfo.totalRentFee, false), shownText("tv_rentfee"));
        // 100 and 20 yuan are the 10000 and 2000 cents added in the total check below.
        assertEquals("¥ 100", shownText("tv_total_service_charge"));
        assertEquals("¥ 20", shownText("tv_poundage"));
        assertEquals("-¥ " + StringUtils.moeyGen(discount, false), shownText("tv_discount"));
        assertEquals("¥ " + StringUtils.moeyGen((Long) form.tv_total_fee.getTag(), false), shownText("tv_actual"));
        // The total in cents is rent + services 10000 + poundage 2000 − discount.
        assertEquals(b.orderInfo.totalRentFee + 10000 + 2000 - discount, (long) (Long) form.tv_total_fee.getTag());
    }

    /** The texts of the shown TextViews under the view, also those scrolled off the screen. */
    private static StringBuilder allTexts(View v, StringBuilder out) {
        // A view that is not VISIBLE is skipped along with its whole subtree; whether it lies on
        // screen does not matter.
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.append(((TextView) v).getText()).append(" | ");
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    allTexts(((android.view.ViewGroup) v).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    /** Sets the shown wheel picker to the day and hour (minute row 0 → :00, 1 → :30) and confirms. */
    private void pick(Calendar at, int minuteRow) {
        // The year wheel's row 0 is taken to be the year two hours from now, so the row is the
        // year offset from that. Month rows are the zero-based month, day rows the day minus 1,
        // and hour rows the hour itself.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.HOUR_OF_DAY, 2);
        ((com.contrarywind.view.WheelView) device.findShown("pickerview_year")).setCurrentItem(at.get(Calendar.YEAR) - first.get(Calendar.YEAR));
        ((com.contrarywind.view.WheelView) device.findShown("pickerview_month")).setCurrentItem(at.get(Calendar.MONTH));
        ((com.contrarywind.view.WheelView) device.findShown("pickerview_day")).setCurrentItem(at.get(Calendar.DAY_OF_MONTH) - 1);
        ((com.contrarywind.view.WheelView) device.findShown("pickerview_hour")).setCurrentItem(at.get(Calendar.HOUR_OF_DAY));
        ((com.contrarywind.view.WheelView) device.findShown("min")).setCurrentItem(minuteRow);
        // Confirms the picker, then waits for it to close.
        device.tap(device.findShown("pickerview_btn_submit"));
        device.run(500);
    }

    /**
     * Search, booking and paying as a user goes: Home (Beijing) → times → "Book now" → a free
     * car → the form → the order placed → pay screen → leave → the order-placed screen; first with
     * Home's default times and the cheapest car, then back to Home, with picked times (three
     * days from 14:30) and the second car.
     */
    @Test
    public void bookFromHomeTwice() {
        SearchSupport.placeDeviceAt(39.908722, 116.459046);
        LoginSupport.logIn("13633334444");
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.run(2_000);
        String user = Backend.state().tokens.get(UserManager.getInstance().getToken());
        for (int run = 0; run < 2; run++) {
            // In run 0, get is only used for the day check, since Home's default times are kept.
            Calendar get = Calendar.getInstance();
            if (run == 1) {
                // Three days on at 14:00; minute row 1 in pick makes it 14:30.
                get.add(Calendar.DAY_OF_MONTH, 3);
                get.set(Calendar.HOUR_OF_DAY, 14);
                // rl_get_time opens the picker; pick is called twice, first for pick-up and then
                // for return.
                device.tap(device.findShown("rl_get_time"));
                device.run(300);
                pick(get, 1);
                Calendar back = (Calendar) get.clone();
                back.add(Calendar.DAY_OF_MONTH, 3);
                // The return is three days after pick-up, which the 3 * DAY check below expects.
                pick(back, 1);
            }
            device.tap(device.findShown("tv_car_select"));
            assertTrue(device.runUntil(() -> device.top() instanceof CarSelectActivity, 5_000));
            RecyclerView list = device.top().findViewById(R.id.mRecyclerView);
            assertTrue(device.runUntil(() -> list.getAdapter().getItemCount() > 2, 5_000));
            // Row index run + 1 picks a different car on each run.
            SearchSupport.tapRow(device, list, run + 1);
            assertTrue(device.runUntil(() -> device.top() instanceof OrderPlaceActivity, 5_000));
            OrderPlaceActivity form = (OrderPlaceActivity) device.top();
            assertTrue(device.runUntil(() -> form.tv_total_fee.getTag() != null, 10_000));
            device.run(500);
            String car = ((TextView) device.findShown("tv_product")).getText().toString();
            long total = (Long) form.tv_total_fee.getTag();
            form.cb_agreement.setChecked(true);
            form.et_driver_phone.setText("13633334444");
            giveDocuments(form, "110101199001011234", "20300101");
            tap("tv_submit_order");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertTrue(device.runUntil(() -> device.top() instanceof PayActivity, 10_000));
            List<JsonObject> orders = OrderStore.of(Backend.state()).byUser(user);
            assertEquals(run + 1, orders.size());
            // Orders are listed newest first, so index 0 is the one just placed.
            JsonObject placed = orders.get(0).getAsJsonObject("orderInfo"); // newest first
            assertEquals(total, placed.get("actualAmount").getAsLong());
            long days = run == 0 ? 1 : 3;
            assertEquals(days * DAY, placed.get("returnTime").getAsLong() - placed.get("getTime").getAsLong());
            Calendar placedGet = Calendar.getInstance();
            placedGet.setTimeInMillis(placed.get("getTime").getAsLong());
            // Home's default pick-up is 10:00 on the next day, so run 0 expects hour 10 and the
            // day of the year plus 1. For example, today at day 100 means day 101. Run 1 expects
            // the picked 14:00 on the same day.
            assertEquals(run == 0 ? 10 : 14, placedGet.get(Calendar.HOUR_OF_DAY));
            assertEquals(get.get(Calendar.DAY_OF_YEAR) + (run == 0 ? 1 : 0), placedGet.get(Calendar.DAY_OF_YEAR));

            // Leaving the pay screen asks first; the negative button opens PlaceSuccessActivity.
            device.top().onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertTrue(device.runUntil(() -> device.top() instanceof PlaceSuccessActivity, 5_000));
            String orderNo = placed.get("orderNo").getAsString();
            // The order number appears once the screen has loaded the order from the servers.
            assertTrue(device.runUntil(() -> texts().contains(orderNo), 5_000));
            assertTrue(texts(), texts().contains(car));
            // Two backs return to Home, ready for the next run.
            device.top().onBackPressed();
            device.run(300);
            device.top().onBackPressed();
            assertTrue(device.runUntil(() -> device.top() instanceof MainActivity, 3_000));
            device.run(500);
        }
    }
}
