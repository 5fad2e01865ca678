/*
 * Drives the used-car market screens end to end under Robolectric, with a backend whose state
 * records each request by route. Each test opens MainActivity's market tab through openMarket,
 * taps views through AppDriver and waits with runUntil for screens and requests. It then checks
 * what is shown and what the app sent, read back from Backend.state().requests. Helpers find views
 * by resource-id name, scroll lists until a row stays laid out, and put search bodies into a fixed
 * key order so they can be compared as strings. openMarket sets the market field that onMarket and
 * home read, so it must run first in any test that uses them.
 */
package com.obvilor.qichuxing.ui.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonObject;
import com.obvilor.qichuxing.ui.login.LoginSupport;
import com.obvilor.qichuxing.ui.login.User;
import com.obvilor.qichuxing.ui.main.MainActivity;
import com.obvilor.qichuxing.ui.main.home.city.City;
import com.obvilor.qichuxing.ui.main.my.MyFragment;
import com.obvilor.qichuxing.ui.market.ImagePreView.ImgPreViewActivity;
import com.obvilor.qichuxing.ui.market.attribute.MarketAllAlttributesActivity;
import com.obvilor.qichuxing.ui.market.brand.MarketBrandSelectListActivity;
import com.obvilor.qichuxing.ui.market.calculator.MarketCalculatorActivity;
import com.obvilor.qichuxing.ui.market.calculator.MarketCalculatorBackEntity;
import com.obvilor.qichuxing.ui.market.contact.MarketContactSellerActivity;
import com.obvilor.qichuxing.ui.market.detail.MarketDetailActivity;
import com.obvilor.qichuxing.ui.market.detail.MarketDetailEntity;
import com.obvilor.qichuxing.ui.market.favorite.MarketFavoriteListActivity;
import com.obvilor.qichuxing.ui.market.screening.MarketScreeningActivity;
import com.obvilor.qichuxing.ui.market.search.MarketSearchListActivity;
import com.obvilor.qichuxing.ui.market.selectPrice.MarketPriceSelectActivity;
import com.obvilor.qichuxing.ui.market.selectVehicleSys.MarketVehicleSysSelectActivity;
import com.obvilor.qichuxing.ui.market.selectYrear.MarketYrearSelectActivity;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.widget.RecycleStateView;
import com.obvilor.qichuxing.widget.itemStyle.OptionItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.Call;

/**
 * The used-car market: the home tab and its pickers, search from the box and from the
 * filters (sort, type popups, screening, grid/list), likes and favourites, the detail page with
 * its calculator, specs, photos, map, call and seller enquiry, and the calculator screen the host
 * opens. The stand-in holds the goods of Beijing (the default city), Shanghai, Shenzhen and Los
 * Angeles (data/market.json).
 */
@RunWith(BackendRunner.class)
public class MarketJobsTest {

    /**
     * A fresh driver for each test, since JUnit makes a new instance of the class per test method.
     */
    private final AppDriver device = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until openMarket finds the tab's fragment; onMarket, home and the city-change test read
     * it.
     */
    private MarketFragment market;

    /**
     * Runs before each test; a test that wants another language saves it again before launching
     * anything, as the first test does.
     */
    @Before
    public void setUp() throws Exception {
        device.grantRequestedPermissions();
        SPUtil.getInstance(app).saveLanguage(1);
    }

    @Test
    public void homeSlotsAndEnglishPickersLeadToAFilteredSearch() {
        // Saved before MainActivity starts, so the pickers open in this language and give the
        // English descriptions checked below.
        SPUtil.getInstance(app).saveLanguage(3);
        openMarket();
        // Beijing: banner, image, title and its 4 recommended cars in the grid.
        assertEquals(7, home().getAdapter().getItemCount());
        // Three home-slot requests, each sent with cityId 010 because no city has been picked yet.
        List<Call> slots = Backend.state().requests("POST store-cms.rental.example/sellGoods/getFirstGoods");
        assertEquals(3, slots.size());
        for (Call c : slots) {
            assertEquals("010", c.bodyString("cityId"));
        }

        // pick counts picker rows from 0; price row 1 gives moneyStart 5 and moneyEnd 8, and age
        // row 4 gives start 5 and end 10 in the search body below.
        pick("itemCarOldPrice", MarketPriceSelectActivity.class, 1, "itemSelectPrice");   // 5-8万
        pick("itemCarOldYears", MarketYrearSelectActivity.class, 4, "itemSelectYears");  // 5-10年
        assertEquals(" 50K-80K", ((OptionItemView) onMarket("itemCarOldPrice")).getDesc());
        assertEquals("5-10 years", ((OptionItemView) onMarket("itemCarOldYears")).getDesc());

        device.tap(onMarket("tvCarSearch"));
        assertTrue(device.runUntil(() -> device.top() instanceof MarketSearchListActivity && list().getChildCount() > 0, 20_000));
        // Compared through sorted, so the order in which the app's map writes the keys does not
        // matter.
        assertEquals("{\"cityId\":\"010\",\"moneyStart\":\"5\",\"moneyEnd\":\"8\",\"start\":\"5\",\"end\":\"10\","
                + "\"isDesc\":\"1\",\"index\":\"0\",\"size\":\"10\"}", sorted(lastSearch()));
        // Only the 2017 Corolla at ¥68,000 is in that band; its English name is shown.
        assertEquals(1, list().getAdapter().getItemCount());
        assertTrue(texts().contains("Corolla 2017 1.2T CVT Pioneer"));
    }

    @Test
    public void keywordSearchSortsAndSwitchesToGrid() {
        openMarket();
        // An empty box searches nothing.
        device.tap(onMarket("ivSearch"));
        // A fixed wait instead of runUntil, because the check is that nothing happens:
        // MainActivity must still be on top afterwards.
        device.run(500);
        assertTrue(device.top() instanceof MainActivity);

        ((EditText) onMarket("et_poi_key")).setText("丰田");
        device.tap(onMarket("ivSearch"));
        // The body has keyWord and no price or age keys, since no picker was used in this test.
        assertTrue(device.runUntil(() -> device.top() instanceof MarketSearchListActivity && list().getChildCount() == 2, 20_000));
        assertEquals("{\"cityId\":\"010\",\"keyWord\":\"丰田\",\"isDesc\":\"1\",\"index\":\"0\",\"size\":\"10\"}", sorted(lastSearch()));
        assertEquals("凯美瑞 2019款 2.5G 豪华版", firstRowName());   // newest first

        sortBy("tvItem2");                                          // price low to high
        assertTrue(device.runUntil(() -> "卡罗拉 2017款 1.2T CVT 先锋版".equals(firstRowName()), 20_000));
        assertEquals("4", lastSearch().bodyString("isDesc"));

        // Only the layout manager changes to a staggered grid; the adapter keeps the same two
        // rows.
        device.tap(device.findShown("sortQIQI"));
        device.run(500);
        assertTrue(list().getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void sortMappingAndTypePopupsAndScreening() {
        openMarket();
        device.tap(onMarket("tvCarSearch"));
        assertTrue(device.runUntil(() -> device.top() instanceof MarketSearchListActivity && list().getAdapter().getItemCount() == 5 && list().getChildCount() > 0, 20_000));

        // OrderByPopup items 2..5 send isDesc 4, 3, 1, 2; item 1 goes back to the default, 1.
        String[][] cases = {{"tvItem3", "3", "E级"}, {"tvItem5", "2", "轩逸"}, {"tvItem1", "1", "Model 3"},
                {"tvItem4", "1", "Model 3"}, {"tvItem2", "4", "轩逸"}};
        // Each case counts requests first, so the wait ends only on the new search and not on the
        // previous list, which already holds 5 rows.
        for (String[] c : cases) {
            int before = searches();
            sortBy(c[0]);
            assertTrue(c[0], device.runUntil(() -> searches() > before && list().getAdapter().getItemCount() == 5 && list().getChildCount() > 0, 20_000));
            assertEquals(c[0], c[1], lastSearch().bodyString("isDesc"));
            // Lets the refreshed rows bind before the first row's name is read.
            device.run(300);
            assertTrue(c[0] + " first row " + firstRowName(), firstRowName().startsWith(c[2]));
        }

        // Age popup: "小于1年" matches no car in Beijing.
        device.tap(device.findShown("tvQiQiOld"));
        device.run(300);
        // Age row 1 sends end 1; no Beijing car is that young, so the list empties.
        tapRow(popupList(), 1, "tv_item");
        device.tap(device.findShown("btnMakeSure"));
        assertTrue(device.runUntil(() -> "1".equals(lastSearch().bodyString("end")), 20_000));
        assertTrue(device.runUntil(() -> list().getAdapter().getItemCount() == 0, 20_000));

        // Screening: price 20-30万 (with the age reset) leaves the Model 3 at ¥229,000.
        device.tap(device.findShown("llChooseTab"));
        // Waits until the screening screen has drawn its three parent rows.
        assertTrue(device.runUntil(() -> device.top() instanceof MarketScreeningActivity
                && ((android.widget.ListView) device.findShown("lv_parent")).getChildCount() == 3, 20_000));
        android.widget.ListView parents = (android.widget.ListView) device.findShown("lv_parent");
        // Parent row 1 fills lv_child, and child 4 is the band read back below as moneyStart 20
        // and moneyEnd 30.
        parents.getChildAt(1).findViewById(id("llPRoot")).performClick();
        device.run(300);
        android.widget.ListView children = (android.widget.ListView) device.findShown("lv_child");
        children.getChildAt(4).performClick();
        device.tap(device.findShown("tvCommit"));
        device.run(600);
        assertTrue(device.runUntil(() -> list().getAdapter().getItemCount() == 1, 20_000));
        JsonObject body = lastSearch().jsonObject();
        assertEquals("20", body.get("moneyStart").getAsString());
        assertEquals("30", body.get("moneyEnd").getAsString());
        // No start or end shows that screening dropped the age picked in the popup, and no brandId
        // shows that no brand was carried over.
        assertFalse(body.has("start") || body.has("end") || body.has("brandId"));
    }

    @Test
    public void cityChangeClearsTheFiltersAndSeriesNeedsABrand() {
        openMarket();
        // No brand yet: the series row only asks for one.
        device.tap(onMarket("itemCarOldModel"));
        // Without a brand the series row opens no picker, so MainActivity stays on top.
        device.run(300);
        assertTrue(device.top() instanceof MainActivity);

        // Brands come A–Z by their index letter, "All" first; Toyota (T) then its series.
        device.tap(onMarket("itemCarOldBrand"));
        assertTrue(device.runUntil(() -> device.top() instanceof MarketBrandSelectListActivity && recycler("mRecyclerView").getChildCount() > 5, 20_000));
        // texts() reads the whole window, so its first text is skipped and the next four are
        // compared.
        assertEquals(Arrays.asList("全部", "别克", "本田", "奔驰"), texts().subList(1, 5));
        // indexOfRowWith scrolls row by row, so the two indexes compare the brands' places in the
        // list and check the letter order.
        int toyota = indexOfRowWith(recycler("mRecyclerView"), "丰田");
        assertTrue(toyota > indexOfRowWith(recycler("mRecyclerView"), "福特"));
        tapRow(recycler("mRecyclerView"), toyota, "llItemRoot");
        device.run(600);
        pick("itemCarOldModel", MarketVehicleSysSelectActivity.class, 1, "itemSelectVhhicleSys");
        // The series list is requested with the brand just picked.
        assertEquals("101", Backend.state().requests("POST store-api.rental.example/search/loadSeries").get(0).bodyString("brandId"));
        pick("itemCarOldPrice", MarketPriceSelectActivity.class, 3, "itemSelectPrice");   // 15-20万

        device.tap(onMarket("tvCarSearch"));
        assertTrue(device.runUntil(() -> device.top() instanceof MarketSearchListActivity && list().getChildCount() == 1, 20_000));
        assertEquals("{\"cityId\":\"010\",\"brandId\":\"101\",\"seriesId\":\"1011\",\"moneyStart\":\"15\",\"moneyEnd\":\"20\","
                + "\"isDesc\":\"1\",\"index\":\"0\",\"size\":\"10\"}", sorted(lastSearch()));
        // Closing the search list goes back to the market tab, which still holds the brand, series
        // and price filters.
        device.top().finish();
        device.run(300);

        // Shanghai: all four filters go, the home slots reload for the new city.
        City shanghai = new City();
        shanghai.city = "上海市";
        shanghai.cityName = "上海市";
        shanghai.cityNo = "021";
        shanghai.cityId = "021";
        // Sends the city back through the fragment's onActivityResult directly, without opening
        // the city screen; the home then reloads to 5 items.
        market.onActivityResult(1003, 1000, new Intent().putExtra("city", shanghai));
        assertTrue(device.runUntil(() -> home().getAdapter() != null && home().getAdapter().getItemCount() == 5, 20_000));
        device.tap(onMarket("tvCarSearch"));
        assertTrue(device.runUntil(() -> device.top() instanceof MarketSearchListActivity
                && list().getAdapter().getItemCount() == 3 && list().getChildCount() > 0, 20_000));
        // Only cityId and the defaults are left: brand, series and price were all cleared by the
        // city change.
        assertEquals("{\"cityId\":\"021\",\"isDesc\":\"1\",\"index\":\"0\",\"size\":\"10\"}", sorted(lastSearch()));
    }

    @Test
    public void likeInTheListUnlikeInDetailAndFavourites() {
        // Logged in first, so the like requests carry this user's id.
        User user = LoginSupport.logIn("13700000020");
        openMarket();
        device.tap(onMarket("tvCarSearch"));
        assertTrue(device.runUntil(() -> device.top() instanceof MarketSearchListActivity && list().getAdapter().getItemCount() == 5 && list().getChildCount() > 0, 20_000));

        // Like the first two cars (newest: 2004 Model 3, 2003 E 300) in the list.
        tapRow(list(), 0, "ivIsLike");
        // Waits for the heart to turn selected before tapping the next row, so the second tap
        // lands on a list that has settled.
        assertTrue(device.runUntil(() -> list().getLayoutManager().findViewByPosition(0).findViewById(id("ivIsLike")).isSelected(), 20_000));
        tapRow(list(), 1, "ivIsLike");
        assertTrue(device.runUntil(() -> list().getLayoutManager().findViewByPosition(1).findViewById(id("ivIsLike")).isSelected(), 20_000));
        // The first doLike request comes from row 0, the newest car.
        Call like = Backend.state().requests("POST store-cms.rental.example/sellGoods/doLike").get(0);
        assertEquals("2004", like.bodyString("goodId"));
        assertEquals("1", like.bodyString("isLike"));
        assertEquals(user.userId, like.bodyString("userId"));

        // The detail knows it is liked; unliking there comes back to the list.
        tapRow(list(), 0, "llItemListRoot");
        assertTrue(device.runUntil(() -> device.top() instanceof MarketDetailActivity && device.findShown("ivHeartDetail") != null
                && device.findShown("ivHeartDetail").isSelected(), 20_000));
        Activity detail = device.top();
        device.tap(device.findShown("llHeartDetail"));
        // Three requests in all: two likes in the list and the unlike on the detail page.
        assertTrue(device.runUntil(() -> Backend.state().requests("POST store-cms.rental.example/sellGoods/doLike").size() == 3, 20_000));
        // Back from the detail page; the two waits let the list refresh its hearts before they are
        // read.
        detail.onBackPressed();
        device.run(600);
        device.run(300);
        assertFalse(list().getLayoutManager().findViewByPosition(0).findViewById(id("ivIsLike")).isSelected());
        assertTrue(list().getLayoutManager().findViewByPosition(1).findViewById(id("ivIsLike")).isSelected());

        // My page → favourites: the E 300 only; unliking it empties the list.
        device.launch(new Intent(app, MyFragment.class));
        device.tap(device.findShown("rl_favorite"));
        assertTrue(device.runUntil(() -> device.top() instanceof MarketFavoriteListActivity
                && recycler("mRecycleStateView").getChildCount() == 1, 20_000));
        assertTrue(texts().contains("E级 2018款 E 300 L 豪华型"));
        // The favourites list asks for index 1, while the search list starts at index 0.
        assertEquals("1", Backend.state().requests("POST store-cms.rental.example/sellGoodsLikes/list").get(0).bodyString("index"));
        tapRow(recycler("mRecycleStateView"), 0, "tvCancelLike");
        assertTrue(device.runUntil(() -> recycler("mRecycleStateView").getAdapter().getItemCount() == 0, 20_000));
        device.top().finish();
        // A fresh favourites screen checks that the empty list comes back from the backend, not
        // only from removing the row on screen.
        device.launch(new Intent(app, MarketFavoriteListActivity.class));
        device.run(2_000);
        assertEquals(0, recycler("mRecycleStateView").getAdapter().getItemCount());
    }

    @Test
    public void detailCalculatorSpecsPhotosMapCallAndContact() {
        openMarket();
        // The first car of the Beijing feed (newest): the Model 3 at ¥229,000.
        tapRow(home(), 3, "llItemGVRootBG");
        // Home positions 0 to 2 are the banner, image and title, so position 3 is the first car.
        assertTrue(device.runUntil(() -> device.top() instanceof MarketDetailActivity
                && ((TextView) device.findShown("tvCalculatorTotal")).getText().length() > 0, 20_000));
        JsonObject proceeds = Backend.state().requests("POST store-cms.rental.example/sellGoods/getProceeds").get(0).jsonObject();
        assertEquals("2004", proceeds.get("goodsId").getAsString());
        // 229000 × 6 / 100 × 1 year; then the picker's 3 years at 8%.
        assertEquals("¥  13740.0", text("tvCalculatorTotal"));
        // Wheel item 2 is the three-year period at 8%: 229000 × 8 / 100 × 3 = 54960.
        device.tap(device.findShown("RLCalculatorPeriod"));
        device.run(300);
        // The period picker is drawn in the activity's window, so the search starts at its decor
        // view.
        com.contrarywind.view.WheelView wheel = findWheel(device.top().getWindow().getDecorView());
        wheel.setCurrentItem(2);
        device.tap(device.findShown("tv_finish"));
        device.run(300);
        assertEquals("¥  54960.0", text("tvCalculatorTotal"));
        assertEquals("8%", text("tvCalculatorYield"));
        assertEquals(View.VISIBLE, device.findShown("rlGDMap").getVisibility());

        // Call the seller: the dialer gets the seller's number.
        device.startActivities = false;
        device.tap(device.findShown("tvMarketDetailPhoneQuest"));
        device.run(300);
        device.tap(device.findShown("tvTitleInfo"));
        // With activity starts held back, the dial intent can be read from the shadow application
        // without launching anything.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals("tel:13800138004", dial.getDataString());
        // The cancel button is clicked only if the sheet is still showing.
        if (device.findShown("btn_cancel") != null) {
            device.findShown("btn_cancel").performClick();
        }

        // Photos and specs.
        device.tap(device.findShown("tvJumpPreView"));
        assertEquals(ImgPreViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Starts are allowed again so that the specs screen really opens and loads.
        device.startActivities = true;
        device.tap(device.findShown("itemDetailAllAttr"));
        assertTrue(device.runUntil(() -> device.top() instanceof MarketAllAlttributesActivity
                && !Backend.state().requests("GET oms-data.rental.example/model/detail").isEmpty(), 20_000));
        // The spec request carries the car's model id in its query string.
        assertEquals("10411", Backend.state().requests("GET oms-data.rental.example/model/detail").get(0).query("modelId"));
        device.run(1_000);
        assertTrue(texts().toString(), texts().contains("动力"));
        device.top().finish();
        device.run(300);

        // Contact the seller: every field is needed; the remark is checked last.
        device.tap(device.findShown("tvMarketDetailQuery"));
        assertTrue(device.runUntil(() -> device.top() instanceof MarketContactSellerActivity, 5_000));
        type("itemNameFirstET", "小明");
        type("itemNameSecondET", "王");
        type("itemMailET", "wang@example.com");
        type("itemPhoneET", "13912345678");
        device.tap(device.findShown("btnCommit"));
        // With the other four fields filled, the remark is the only one left to check, so its
        // message shows and no enquiry is sent.
        device.run(300);
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.state().requests("POST store-cms.rental.example/sellGoods/connetSale").isEmpty());
        type("etSparecontent", "周末看车");
        device.tap(device.findShown("itemStatus"));
        device.run(300);
        // Wheel item 1 shows the status text checked next and sends flagId 2 in the body.
        findWheel(device.top().getWindow().getDecorView()).setCurrentItem(1);
        device.tap(device.findShown("tv_finish"));
        assertEquals("预约看车", text("tvStatusContent"));
        Activity contact = device.top();
        device.tap(device.findShown("btnCommit"));
        // The wait ends when the form is finishing or another screen is on top.
        assertTrue(device.runUntil(() -> contact.isFinishing() || device.top() != contact, 20_000));
        assertEquals("提交成功，卖家会尽快与您联系", ShadowToast.getTextOfLatestToast());
        JsonObject sent = Backend.state().requests("POST store-cms.rental.example/sellGoods/connetSale").get(0).jsonObject();
        assertEquals("2004", sent.get("goodId").getAsString());
        assertEquals("2", sent.get("flagId").getAsString());
        assertEquals("王", sent.get("buySurname").getAsString());

        // A car in Los Angeles: the Google map, no earnings table; a car no longer listed: a message.
        device.launch(new Intent(app, MarketDetailActivity.class).putExtra("market_detail_intent_ex", "2301"));
        // The detail is opened straight from a goods id; the visible no-calculator block shows the
        // page has loaded.
        assertTrue(device.runUntil(() -> onTop("llNotShowCalculator").getVisibility() == View.VISIBLE, 20_000));
        assertEquals(View.VISIBLE, onTop("rlGoogleMap").getVisibility());
        assertEquals(View.GONE, onTop("rlGDMap").getVisibility());
        assertEquals(View.GONE, onTop("llIsShowCalculator").getVisibility());
        device.launch(new Intent(app, MarketDetailActivity.class).putExtra("market_detail_intent_ex", "9999"));
        assertTrue(device.runUntil(() -> "该车辆已下架".equals(ShadowToast.getTextOfLatestToast()), 20_000));

        // Contacting the seller of a car taken off the list: the server's message shows and the
        // form stays open.
        Activity gone = device.launch(new Intent(app, MarketContactSellerActivity.class).putExtra("market_detail_to_seller",
                new com.google.gson.Gson().fromJson("{\"goodsId\":9999}", MarketDetailEntity.class)));
        for (String field : new String[]{"itemNameFirstET", "itemNameSecondET", "itemMailET", "itemPhoneET", "etSparecontent"}) {
            type(field, "x");
        }
        // Cleared so that the same toast from the earlier detail page cannot satisfy the wait
        // below.
        ShadowToast.reset();
        device.tap(device.findShown("btnCommit"));
        assertTrue(device.runUntil(() -> "该车辆已下架".equals(ShadowToast.getTextOfLatestToast()), 20_000));
        // A failed enquiry leaves the form open for another try.
        assertFalse(gone.isFinishing());
    }

    @Test
    public void theHostOpensTheCalculatorScreenWithItsExtras() {
        // What the detail page holds: the car and its table of periods, as the servers send them.
        MarketDetailEntity car = new com.google.gson.Gson().fromJson(
                "{\"goodsId\":9,\"showPrice\":150000,\"moneyUnitName\":\"¥\"}", MarketDetailEntity.class);
        // A two-row table: 1 year at 5% and 3 years at 7%.
        MarketCalculatorBackEntity table = new com.google.gson.Gson().fromJson(
                "{\"count\":2,\"list\":[{\"year\":1,\"proceeds\":5},{\"year\":3,\"proceeds\":7}]}", MarketCalculatorBackEntity.class);
        device.launch(new Intent(app, MarketCalculatorActivity.class)
                .putExtra("market_detail_to_calculator", car)
                .putExtra("market_detail_to_calculator_data", table));
        // The first row is chosen by default: 150000 × 5 / 100 × 1 = 7500.
        assertEquals("¥  7500.0", text("tvCalculatorTotal"));
        device.tap(device.findShown("rlCalulatorPeriod"));
        device.run(300);
        findWheel(device.top().getWindow().getDecorView()).setCurrentItem(1);
        device.tap(device.findShown("tv_finish"));
        assertEquals("¥  31500.0", text("tvCalculatorTotal"));   // 150000 × 7 / 100 × 3
        assertEquals("7%", text("tvCalculatorYield"));
        // Confirming the wheel closes the picker, so its finish button is no longer shown.
        assertNull(device.findShown("tv_finish"));
    }

    // ---- helpers

    private MarketFragment openMarket() {
        device.launch(new Intent(app, MainActivity.class));
        device.run(500);
        device.tap(device.findShown("rb_market"));
        // Looks through every fragment of the activity for the market tab; if there were several,
        // the last one would be kept.
        for (androidx.fragment.app.Fragment f : ((MainActivity) device.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MarketFragment) {
                market = (MarketFragment) f;
            }
        }
        assertNotNull("no market tab", market);
        assertTrue("market home did not render", device.runUntil(() -> home().getAdapter() != null
                && home().getAdapter().getItemCount() > 1 && home().getChildCount() > 0, 20_000));
        // The home is drawn anew when its last section answers and a second after loading began,
        // each time with the default filter texts: let both draws pass before using it.
        assertTrue(device.runUntil(() -> Backend.state().requests("POST store-cms.rental.example/sellGoods/getFirstGoods").size() >= 3, 20_000));
        device.run(1_000);
        return market;
    }

    /** A view of the market tab (the other tabs share some id names). */
    private View onMarket(String idName) {
        // Returns null when the id is not in the tab's layout.
        return market.getView().findViewById(id(idName));
    }

    /** Taps a home filter row, then row `position` of the picker it opens, and brings the answer back. */
    private void pick(String row, Class<? extends Activity> picker, int position, String itemId) {
        // The tap opens the picker; the wait needs more than position rows, and the final pause
        // lets the picker close and its result reach the home rows.
        device.tap(onMarket(row));
        assertTrue(device.runUntil(() -> picker.isInstance(device.top()) && recycler("mRecyclerView").getChildCount() > position, 20_000));
        tapRow(recycler("mRecyclerView"), position, itemId);
        device.run(900);
    }

    /**
     * Opens the sort popup, selects the item and confirms; the caller waits for the search it
     * sends.
     */
    private void sortBy(String item) {
        device.tap(device.findShown("tvQiQiPrice"));
        device.run(300);
        device.findShown(item).performClick();
        device.tap(device.findShown("btnMakeSure"));
    }

    private RecyclerView home() {
        return ((RecycleStateView) onMarket("mRecycleStateView")).getRecyclerView();
    }

    /**
     * findShown picks the list that is visible on the top screen, which is the search list once it
     * has opened.
     */
    private RecyclerView list() {
        return ((RecycleStateView) device.findShown("mRecycleStateView")).getRecyclerView();
    }

    /**
     * Takes either a RecycleStateView, unwrapping its list, or a plain RecyclerView with that id.
     */
    private RecyclerView recycler(String idName) {
        View v = device.findShown(idName);
        return v instanceof RecycleStateView ? ((RecycleStateView) v).getRecyclerView() : (RecyclerView) v;
    }

    private RecyclerView popupList() {
        return (RecyclerView) device.findShown("mRecyclerView");
    }

    private void tapRow(RecyclerView rv, int position, String idName) {
        // The row may still be on its way (a list page that has not come back yet, or a reload
        // that puts the list back at its top): scroll to it until it stays on screen.
        View row = null;
        // Up to five rounds, each waiting up to 5 seconds plus 200 ms, so about 26 seconds at
        // worst before the assertion fails.
        for (int i = 0; i < 5 && row == null; i++) {
            device.runUntil(() -> {
                if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > position) {
                    rv.scrollToPosition(position);
                }
                return rv.getLayoutManager().findViewByPosition(position) != null;
            }, 5_000);
            device.run(200);
            row = rv.getLayoutManager().findViewByPosition(position);
        }
        assertNotNull("no row " + position, row);
        // idName may name the row's own root or a view inside it.
        View target = row.getId() == id(idName) ? row : row.findViewById(id(idName));
        target.performClick();
        device.run(300);
    }

    /**
     * Scrolls to each position in turn, because only laid-out rows can be searched; throws if no
     * row shows the text.
     */
    private int indexOfRowWith(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            device.run(100);
            View row = rv.getLayoutManager().findViewByPosition(i);
            if (row != null && AppDriver.visibleTexts(row).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private String firstRowName() {
        View row = list().getLayoutManager().findViewByPosition(0);
        // Returns an empty string when position 0 has no view, so a caller's name check fails by
        // mismatch rather than with a NullPointerException.
        return row == null ? "" : ((TextView) row.findViewById(id("tv_product"))).getText().toString();
    }

    private View onTop(String idName) {
        return device.top().findViewById(id(idName));
    }

    /**
     * getIdentifier returns 0 when no id has that name.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private String text(String idName) {
        return ((TextView) device.findShown(idName)).getText().toString();
    }

    /**
     * Some fields are wrappers around an inner suggest_content EditText, which gets the text
     * instead.
     */
    private void type(String idName, String s) {
        View v = device.findShown(idName);
        if (!(v instanceof EditText)) {
            v = v.findViewById(id("suggest_content"));
        }
        ((EditText) v).setText(s);
    }

    private List<String> texts() {
        // Every visible text in the top activity's window, dialogs excluded.
        return AppDriver.visibleTexts(device.top().getWindow().getDecorView());
    }

    private int searches() {
        // The number of search requests so far, used to tell a new search from one already
        // answered.
        return Backend.state().requests("POST store-cms.rental.example/sellGoods/firstForSearch").size();
    }

    private Call lastSearch() {
        // Fails when no search was sent, rather than throwing on an empty list.
        List<Call> all = Backend.state().requests("POST store-cms.rental.example/sellGoods/firstForSearch");
        assertFalse("no search sent", all.isEmpty());
        return all.get(all.size() - 1);
    }

    /** The body's keys in a fixed order (the app's HashMap has none). */
    private static String sorted(Call call) {
        // For example, a body of size then cityId comes out as cityId then size.
        JsonObject in = call.jsonObject();
        JsonObject out = new JsonObject();
        for (String k : new String[]{"cityId", "brandId", "seriesId", "keyWord", "moneyStart", "moneyEnd", "start", "end",
                "userId", "isDesc", "index", "size"}) {
            if (in.has(k)) {
                out.add(k, in.get(k));
            }
        }
        // A key missing from the list above is not copied, so the sizes differ and the assertion
        // names the full body.
        assertEquals("unexpected keys in " + in, in.size(), out.size());
        return out.toString();
    }

    /**
     * Depth first, walking children from last to first, so among siblings the one drawn on top is
     * found first; a wheel that is not shown is skipped.
     */
    private static com.contrarywind.view.WheelView findWheel(View v) {
        if (v instanceof com.contrarywind.view.WheelView && v.isShown()) {
            return (com.contrarywind.view.WheelView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                com.contrarywind.view.WheelView w = findWheel(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
