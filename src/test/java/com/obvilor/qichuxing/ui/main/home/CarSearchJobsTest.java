package com.obvilor.qichuxing.ui.main.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.login.LoginSupport;
import com.obvilor.qichuxing.ui.main.MainActivity;
import com.obvilor.qichuxing.ui.main.home.keysearch.KeySearchActivity;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.home.orderplace.OrderPlaceActivity;
import com.obvilor.qichuxing.ui.main.home.recommend.CarRecommendActivity;
import com.obvilor.qichuxing.ui.main.home.select.Car;
import com.obvilor.qichuxing.ui.main.home.select.CarSelectActivity;
import com.obvilor.qichuxing.ui.base.BaseRecyclerAdapter;
import com.obvilor.qichuxing.util.HistoryKeywordManager;
import com.obvilor.qichuxing.util.StringUtils;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Car search: Home's times and city → CarSelectActivity (POST /index/search) → a free car opens
 * the booking, a sold-out one the recommendations (POST /index/recommend); the keyword search
 * screen with hot words and history; the two-hour rule, the default times and the paging.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class CarSearchJobsTest {

    private static final String SEARCH = "POST api.sample-app.example/index/search";
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3_600_000L;

    private AppDriver device;

    @Before
    public void setUp() throws Exception {
        device = new AppDriver();
        device.grantRequestedPermissions();
    }

    /** Located in Shanghai: Home's default times → car list → a free car books, a sold-out one recommends. */
    @Test
    public void searchFromHomeBooksOrRecommends() {
        // These coordinates are located as Shanghai, whose city number is "021".
        SearchSupport.placeDeviceAt(31.230405, 121.473658);
        LoginSupport.logIn("13812345678");
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.run(2_000);
        device.tap(device.findShown("tv_car_select"));
        assertTrue(device.runUntil(() -> device.top() instanceof CarSelectActivity, 5_000));
        CarSelectActivity select = (CarSelectActivity) device.top();
        RecyclerView list = select.findViewById(R.id.mRecyclerView);
        // The adapter holds one row more than the data (an empty list counts 1), so more than 1
        // means at least one car.
        assertTrue(device.runUntil(() -> list.getAdapter().getItemCount() > 1, 5_000));

        // The search the app sent: the located city and Home's default times.
        JsonObject bean = Backend.state().requests(SEARCH).get(0).jsonObject();
        assertEquals("021", bean.get("cityNo").getAsString());
        Calendar get = Calendar.getInstance();
        get.setTimeInMillis(bean.get("getTime").getAsLong());
        assertEquals(10, get.get(Calendar.HOUR_OF_DAY));
        // The default return is exactly 24 h after the default 10:00 pick-up.
        assertEquals(24 * HOUR, bean.get("returnTime").getAsLong() - bean.get("getTime").getAsLong());

        // Shanghai's five cars: the free ones cheapest first, the sold-out Buick GL8 last.
        assertEquals("[日产轩逸, 丰田凯美瑞, 特斯拉Model 3, 奔驰E300L, 别克GL8]", names(list));
        assertTrue(SearchSupport.texts(select.getWindow().getDecorView()).contains("日产轩逸"));

        // Recorded instead of started, so the booking intent can be read.
        device.startActivities = false;
        // Row positions are one ahead of the cars: position 1 is the first car (2001), position 5
        // the fifth (the sold-out one, 2004).
        SearchSupport.tapRow(device, list, 1);
        Intent booking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderPlaceActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(2001, ((SearchBean) booking.getSerializableExtra("SearchBean")).productId);

        // Turned back on, so the recommendation screen really opens.
        device.startActivities = true;
        SearchSupport.tapRow(device, list, 5);
        assertTrue(device.runUntil(() -> device.top() instanceof CarRecommendActivity, 5_000));
        device.run(2_000);
        List<Call> recommend = Backend.state().requests("POST api.sample-app.example/index/recommend");
        assertEquals(1, recommend.size());
        assertEquals(2004, recommend.get(0).jsonObject().get("productId").getAsInt());
        // The other free cars of Shanghai, the nearest day price to the GL8's first.
        assertEquals("[特斯拉Model 3, 丰田凯美瑞, 日产轩逸, 奔驰E300L]", names(device.top().findViewById(R.id.mRecyclerView)));
    }

    /** The keyword screen (started with a search): hot words of the city, a typed word, then history. */
    @Test
    public void keywordSearchWithHotWordsAndHistory() {
        SearchSupport.placeDeviceAt(39.908722, 116.459046);
        Activity keys = device.launch(keySearch(tomorrowAt(10)));
        device.run(1_000);
        String shown = SearchSupport.texts(keys.getWindow().getDecorView());
        assertTrue(shown, shown.contains("丰田") && shown.contains("SUV"));
        // Hot words are asked for the city of the SearchBean passed in, here "010".
        assertEquals("010", Backend.state().requests("GET api.sample-app.example/search/hotword").get(0).query("cityNo"));

        EditText input = keys.findViewById(R.id.et_keyword);
        input.setText("SUV");
        // With a word typed, this button sends the search.
        device.tap(keys.findViewById(R.id.tv_cancle));
        assertTrue(device.runUntil(() -> device.top() instanceof CarSelectActivity, 5_000));
        RecyclerView list = device.top().findViewById(R.id.mRecyclerView);
        assertTrue(device.runUntil(() -> list.getAdapter().getItemCount() > 1, 5_000));
        assertEquals("[本田CR-V]", names(list));
        assertEquals("SUV", Backend.state().requests(SEARCH).get(0).jsonObject().get("keyword").getAsString());
        // The newest word comes first in the history.
        assertEquals("SUV", HistoryKeywordManager.getInstance().getHistory().get(0));

        // Back on the keyword screen: the word is in the history and leads the city's hot words.
        Activity again = device.launch(keySearch(tomorrowAt(10)));
        device.run(1_000);
        View history = again.findViewById(R.id.ll_history_search);
        assertEquals(View.VISIBLE, history.getVisibility());
        List<String> texts = AppDriver.visibleTexts(again.findViewById(R.id.ll_hot_search));
        // Index 0 is another visible text in that view, so the leading hot word is at index 1.
        assertEquals(texts.toString(), "SUV", texts.get(1));
    }

    /**
     * Rules: Home refuses a pick-up sooner than two hours; the list pages 20 a time and loads
     * more only while current < pages; the server's refusal of bad times empties the list.
     */
    @Test
    public void twoHourRulePagingAndRefusedTimes() {
        SearchSupport.placeDeviceAt(39.908722, 116.459046);
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.run(1_000);
        View getTime = device.findShown("rl_get_time");
        View returnTime = device.findShown("rl_return_time");
        // Compared in whole minutes, because tomorrowAt keeps the current seconds and
        // milliseconds.
        assertEquals(tomorrowAt(10) / 60_000, (Long) getTime.getTag() / 60_000);
        assertEquals(24 * HOUR, (Long) returnTime.getTag() - (Long) getTime.getTag());
        // 1 h 59 min ahead is under the two-hour minimum: a toast and no search.
        getTime.setTag(System.currentTimeMillis() + HOUR + 59 * 60_000L);
        device.tap(device.findShown("tv_car_select"));
        device.run(500);
        assertEquals(StringUtils.getString(R.string.Str_two_hours_later), ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.state().requests(SEARCH).isEmpty());
        // 2 h 1 min ahead passes the rule; the return is set 3 days later.
        getTime.setTag(System.currentTimeMillis() + 2 * HOUR + 60_000L);
        returnTime.setTag((Long) getTime.getTag() + 3 * 24 * HOUR);
        device.tap(device.findShown("tv_car_select"));
        assertTrue(device.runUntil(() -> device.top() instanceof CarSelectActivity, 5_000));
        device.run(1_000);
        assertEquals(1, Backend.state().requests(SEARCH).size());

        // Paging: six Beijing cars, two a page.
        SearchBean bean = new SearchBean();
        bean.cityNo = "010";
        bean.getTime = tomorrowAt(10);
        bean.returnTime = bean.getTime + 2 * 24 * HOUR;
        // Six cars at 2 a page make 3 pages.
        bean.pageSize = 2;
        Activity paged = device.launch(new Intent(RuntimeEnvironment.getApplication(), CarSelectActivity.class).putExtra("SearchBean", bean));
        RecyclerView list = paged.findViewById(R.id.mRecyclerView);
        SmartRefreshLayout refresh = paged.findViewById(R.id.mSmartRefreshLayout);
        // Two cars plus the extra row give 3; each further page adds 2, giving 5 and then 7.
        assertTrue(device.runUntil(() -> list.getAdapter().getItemCount() == 3, 5_000));
        assertTrue(refresh.autoLoadMore());
        assertTrue(device.runUntil(() -> list.getAdapter().getItemCount() == 5, 5_000));
        assertTrue(refresh.autoLoadMore());
        assertTrue(device.runUntil(() -> list.getAdapter().getItemCount() == 7, 5_000));
        device.run(500);
        // Once the current page equals the page count, no more loading starts.
        assertFalse("page 3 of 3 is the last", refresh.autoLoadMore());
        // Skips the search sent from Home above, leaving only the paged list's requests.
        int[] pages = Backend.state().requests(SEARCH).stream().skip(1).mapToInt(c -> c.jsonObject().get("pageNo").getAsInt()).toArray();
        assertEquals("[1, 2, 3]", java.util.Arrays.toString(pages));

        // A return before the pick-up: the server refuses, the list shows its empty state.
        SearchBean wrong = new SearchBean();
        wrong.cityNo = "010";
        wrong.getTime = tomorrowAt(10);
        // A return an hour before the pick-up, which the server refuses.
        wrong.returnTime = wrong.getTime - HOUR;
        Activity refused = device.launch(new Intent(RuntimeEnvironment.getApplication(), CarSelectActivity.class).putExtra("SearchBean", wrong));
        device.run(1_000);
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_empty).getVisibility());
        // Only the extra row is left: no cars.
        assertEquals(1, ((RecyclerView) refused.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }

    /**
     * Rules of the wheel pickers on the car list: a pick-up sooner than two hours is refused; a
     * pick-up on the half hour sets the return a day later, opens the return picker and searches
     * again; a return sooner than 30 minutes after the pick-up is refused.
     */
    @Test
    public void pickerTimesOnTheCarList() {
        SearchSupport.placeDeviceAt(39.908722, 116.459046);
        SearchBean bean = new SearchBean();
        bean.cityNo = "010";
        bean.getTime = tomorrowAt(10);
        bean.returnTime = bean.getTime + 24 * HOUR;
        Activity select = device.launch(new Intent(RuntimeEnvironment.getApplication(), CarSelectActivity.class).putExtra("SearchBean", bean));
        device.run(1_000);
        assertEquals(1, Backend.state().requests(SEARCH).size());

        device.tap(device.findShown("tv_get_time"));
        device.run(200);
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.HOUR_OF_DAY, 1);
        // Now + 1 h is below the picker's minimum of now + 2 h, so no new search is sent.
        pick(soon, 0);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(StringUtils.getString(R.string.Str_Setting_time_is_min)));
        assertEquals(1, Backend.state().requests(SEARCH).size());

        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 2);
        later.set(Calendar.HOUR_OF_DAY, 14);
        // Minute row 1 gives 14:30 two days on; the return follows one day later and a second
        // search is sent.
        pick(later, 1);
        assertTrue(device.runUntil(() -> Backend.state().requests(SEARCH).size() == 2, 5_000));
        JsonObject sent = Backend.state().requests(SEARCH).get(1).jsonObject();
        Calendar got = Calendar.getInstance();
        got.setTimeInMillis(sent.get("getTime").getAsLong());
        assertEquals(14, got.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, got.get(Calendar.MINUTE));
        assertEquals(24 * HOUR, sent.get("returnTime").getAsLong() - sent.get("getTime").getAsLong());

        // The return picker is open now; 14:00 on the pick-up day is before pick-up + 30 min.
        assertNotNull(device.findShown("pickerview_btn_submit"));
        // 14:00 on the pick-up day is earlier than 14:30 + 30 min, so it is refused and the
        // duration stays one day.
        pick(later, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(StringUtils.getString(R.string.Str_Setting_time_is_min)));
        assertEquals(2, Backend.state().requests(SEARCH).size());
        assertEquals("1天", ((android.widget.TextView) select.findViewById(R.id.tv_duration_day)).getText().toString());
    }

    /**
     * English device: Home's text-date pickers carry the picked pick-up and return times into the
     * weekday shown and the search; the car list's return picker into its day count.
     */
    @Test
    @Config(qualifiers = "en-rUS-w360dp-h640dp-xhdpi")
    public void englishPickersCarryTheChosenTimes() {
        SearchSupport.placeDeviceAt(39.908722, 116.459046);
        Activity main = device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.run(1_000);
        device.tap(device.findShown("rl_get_time"));
        device.run(300);
        turn("wv_minute", 1); // tomorrow 10:30
        device.tap(device.findShown("tv_ok"));
        device.run(300);
        turn("wv_hour", 4); // the return picker opened at a day later, 10:30: 14:30
        device.tap(device.findShown("tv_ok"));
        device.run(300);

        // Tomorrow at 10:30, the pick-up picked above.
        long get = tomorrowAt(10) + HOUR / 2;
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(get);
        assertEquals(com.obvilor.qichuxing.util.DateUtils.getWeek(day.get(Calendar.DAY_OF_WEEK)) + " 10:30",
                ((android.widget.TextView) main.findViewById(R.id.tv_get_time_hour)).getText().toString());
        device.tap(device.findShown("tv_car_select"));
        assertTrue(device.runUntil(() -> device.top() instanceof CarSelectActivity, 5_000));
        device.run(1_000);
        JsonObject sent = Backend.state().requests(SEARCH).get(0).jsonObject();
        assertEquals(get / 60_000, sent.get("getTime").getAsLong() / 60_000);
        // The return picker opened at pick-up + 24 h and was turned 4 hours on: 24 + 4 = 28 h.
        assertEquals((get + 28 * HOUR) / 60_000, sent.get("returnTime").getAsLong() / 60_000);

        device.tap(device.findShown("tv_return_time"));
        device.run(300);
        turn("wv_hour", -4); // a day after the pick-up, 10:30
        device.tap(device.findShown("tv_ok"));
        device.run(300);
        // The text the app shows for one day in English.
        assertEquals("1 days", ((android.widget.TextView) device.top().findViewById(R.id.tv_duration_day)).getText().toString());

        // The same pick-up again puts the return time on it, which its picker refuses.
        device.tap(device.findShown("tv_get_time"));
        device.run(300);
        device.tap(device.findShown("tv_ok"));
        device.run(300);
        device.tap(device.findShown("tv_ok"));
        device.run(300);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(StringUtils.getString(R.string.Str_Setting_time_is_min)));
    }

    /** Drags the shown text-date wheel a row (40dp) at a time: up for later values (rows > 0), down for earlier. */
    private void turn(String wheelId, int rows) {
        View wheel = device.findShown(wheelId);
        // One wheel row in pixels: 40dp at xhdpi (density 2) is 80 px.
        int row = (int) (40 * wheel.getResources().getDisplayMetrics().density);
        // Every drag starts at 2 rows down: moving up to 1 row gives the next later value, moving
        // down to 3 rows the previous one.
        int to = rows > 0 ? row : 3 * row;
        for (int i = 0; i < Math.abs(rows); i++) {
            long t = android.os.SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 10, to, 0));
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 10, to, 0));
            // Lets the wheel settle on its row before the next drag.
            device.run(300);
        }
    }

    /** Sets the shown picker's wheels to the day and hour, the minute wheel to row minuteRow (0 → :00, 1 → :30), then confirms. */
    private void pick(Calendar at, int minuteRow) {
        com.contrarywind.view.WheelView year = (com.contrarywind.view.WheelView) device.findShown("pickerview_year");
        // The year wheel starts at the year of the range's start (pick-up: now + 2 h; return: pick-up + 30 min).
        Calendar first = Calendar.getInstance();
        first.add(Calendar.HOUR_OF_DAY, 2);
        // The year wheel's index is counted from the first allowed year, so it is 0 unless the
        // range crosses into a new year.
        year.setCurrentItem(at.get(Calendar.YEAR) - first.get(Calendar.YEAR));
        ((com.contrarywind.view.WheelView) device.findShown("pickerview_month")).setCurrentItem(at.get(Calendar.MONTH));
        ((com.contrarywind.view.WheelView) device.findShown("pickerview_day")).setCurrentItem(at.get(Calendar.DAY_OF_MONTH) - 1);
        ((com.contrarywind.view.WheelView) device.findShown("pickerview_hour")).setCurrentItem(at.get(Calendar.HOUR_OF_DAY));
        ((com.contrarywind.view.WheelView) device.findShown("min")).setCurrentItem(minuteRow);
        device.tap(device.findShown("pickerview_btn_submit"));
        device.run(500);
    }

    @SuppressWarnings("unchecked")
    static String names(RecyclerView list) {
        List<String> names = new java.util.ArrayList<>();
        for (Car car : ((BaseRecyclerAdapter<Car>) list.getAdapter()).getData()) {
            names.add(car.productName);
        }
        return names.toString();
    }

    private static Intent keySearch(long getTime) {
        SearchBean bean = new SearchBean();
        bean.cityNo = "010";
        bean.getTime = getTime;
        bean.returnTime = getTime + 24 * HOUR;
        return new Intent(RuntimeEnvironment.getApplication(), KeySearchActivity.class).putExtra("SearchBean", bean);
    }

    private static long tomorrowAt(int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        // Seconds and milliseconds are left as they are, so tests compare these times in whole
        // minutes.
        return c.getTimeInMillis();
    }
}
