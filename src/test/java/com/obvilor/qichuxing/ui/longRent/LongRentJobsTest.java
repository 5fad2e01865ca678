/*
 * Checks the long-rent flow on a fixed 360x640 dp xhdpi screen. The Chinese test goes from Home to
 * the product list (10 products per page, then 11 after loading more), opens a product, checks
 * that the form refuses the unset time, picks a time and term and sends. It then reads the stored
 * request through LongRentRoutes.requests. The English test opens the list directly, takes the
 * third product, whose three terms show as two in the grid and one apart, and checks that the form
 * reports time, address and contact name in that order. Helpers find views by id name through
 * Resources.getIdentifier and the list through RecycleStateView.
 */
package com.obvilor.qichuxing.ui.longRent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.obvilor.qichuxing.ui.longRent.LR.LongRentListActivity;
import com.obvilor.qichuxing.ui.longRent.LRDetails.LRDetailsActivity;
import com.obvilor.qichuxing.ui.longRent.LRDetails.LRDetailsActivityEn;
import com.obvilor.qichuxing.ui.main.MainActivity;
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
import backend.routes.LongRentRoutes;

/**
 * The city's long-rent products (pages of 10) from Home, the detail screen the language
 * chooses, and the request the stand-in keeps; the form checks and the English screen's odd-list
 * rule.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LongRentJobsTest {

    private final AppDriver device = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Granting permissions up front keeps prompts from covering Home.
        device.grantRequestedPermissions();
    }

    @Test
    public void requestLongRentFromHomeInChinese() {
        // Language 1 gives the Chinese screens, so LRDetailsActivity is expected rather than the
        // English one.
        SPUtil.getInstance(app).saveLanguage(1);
        device.launch(new Intent(app, MainActivity.class));
        device.run(1_000);
        device.tap(device.findShown("iv_long_rental"));
        // Waits for both the list screen and its first page of rows.
        assertTrue(device.runUntil(() -> device.top() instanceof LongRentListActivity && rows().getAdapter().getItemCount() > 0, 20_000));

        // Beijing (the default city) has 11 products on offer: 10 on the first page, 1 on the next.
        assertEquals(10, rows().getAdapter().getItemCount());
        assertTrue(texts().contains("别克GL8 商务车"));
        ((RecycleStateView) device.findShown("mRecycleStateView")).getRefreshLayout().autoLoadMore();
        // The next page adds the one remaining product: 10 + 1 = 11.
        assertTrue(device.runUntil(() -> rows().getAdapter().getItemCount() == 11, 20_000));

        device.tap(row(0).findViewById(id("itemBgImg")));
        // The first product has three terms, all shown in the grid.
        assertTrue(device.runUntil(() -> device.top() instanceof LRDetailsActivity && grid().getChildCount() == 3, 20_000));

        // The time field starts with its prompt, which the form's time check refuses.
        type("etGetAddrAddrContent", "朝阳区建国路88号");
        type("etGetContactContent", "王先生");
        type("tvGetContactPhoneContact", "13912345678");
        device.run(1_600);
        device.tap(device.findShown("btnCommit"));
        // The toast reports the missing time even though address, contact and phone are filled.
        assertTrue(device.runUntil(() -> "请选择用车时间".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // The refused form neither sent a request nor left one stored.
        assertEquals(0, Backend.state().requests("POST api.rental.example/add_long_rent_product").size());
        assertEquals(0, LongRentRoutes.requests(Backend.state()).size());

        // The picker opens on tomorrow 10:00 but allows from 10:30 on: the user turns the hour
        // wheel to 11, picks the quarterly term and sends.
        device.tap(device.findShown("rlGetTime"));
        device.run(300);
        ((WheelView) device.findShown("pickerview_hour")).setCurrentItem(11);
        device.tap(device.findShown("pickerview_btn_submit"));
        device.run(300);
        // Grid child 1 is the second term, the quarterly one, which is sent as rentType "2".
        device.tap(grid().getChildAt(1).findViewById(id("llLongRentItemParent")));
        device.run(1_600);
        device.tap(device.findShown("btnCommit"));
        // Leaving the detail screen marks success; the latest toast is the failure text if it does
        // not happen.
        assertTrue(ShadowToast.getTextOfLatestToast(), device.runUntil(() -> !(device.top() instanceof LRDetailsActivity), 20_000));
        assertEquals("提交成功，客服将尽快与您联系", ShadowToast.getTextOfLatestToast());

        List<LongRentRoutes.Request> kept = LongRentRoutes.requests(Backend.state());
        assertEquals(1, kept.size());
        LongRentRoutes.Request r = kept.get(0);
        assertEquals("LR1001", r.get("productNo"));
        assertEquals("2", r.get("rentType"));
        // "010" is the city code of Beijing, the default city.
        assertEquals("010", r.get("cityId"));
        assertEquals("朝阳区建国路88号", r.get("getCarlocation"));
        assertEquals("王先生", r.get("contactPerson"));
        assertEquals("13912345678", r.get("contactPhone"));
        // The date depends on the day of the run, so only the format and the chosen 11:00 are
        // checked.
        assertTrue(r.get("getCarTime"), r.get("getCarTime").matches("\\d{4}-\\d{2}-\\d{2} 11:00"));
    }

    /**
     * English screen: an odd list of three terms shows two in the grid and the last one apart;
     * choosing that one sends its own rent type. The form checks stop at the first empty field.
     */
    @Test
    public void englishDetailOddListAndFormChecks() {
        SPUtil.getInstance(app).saveLanguage(3);
        // The location extra picks Beijing when the list is opened without Home.
        device.launch(new Intent(app, LongRentListActivity.class).putExtra("location", "Beijing"));
        assertTrue(device.runUntil(() -> rows().getAdapter().getItemCount() > 2, 20_000));
        // LR1003 (monthly, quarterly, half-year) is the third product.
        assertEquals("Mercedes-Benz E300L", ((TextView) row(2).findViewById(
                id("itemNameTV"))).getText().toString());
        device.tap(row(2).findViewById(id("itemBgImg")));
        // With three terms the English grid holds only two; the third goes to llEndItem.
        assertTrue(device.runUntil(() -> device.top() instanceof LRDetailsActivityEn && grid().getChildCount() == 2, 20_000));
        View end = device.findShown("llEndItem");
        assertNotNull("the odd last term is not shown apart", end);
        assertEquals("Half-year", ((TextView) end.findViewById(id("tvName"))).getText().toString());

        type("tvGetContactPhoneContact", "13912345678");
        device.run(1_600);
        device.tap(device.findShown("btnCommit"));
        // Every field is empty but the phone, and the time is reported first.
        assertEquals("Please choose the pick-up time", ShadowToast.getTextOfLatestToast());
        device.tap(device.findShown("rlGetTime"));
        device.run(300);
        // tv_ok accepts the picker's first offered time as it stands.
        device.tap(device.findShown("tv_ok"));
        device.run(1_600);
        device.tap(device.findShown("btnCommit"));
        // With the time set, the address is the next empty field.
        assertEquals("Please enter the address", ShadowToast.getTextOfLatestToast());
        type("etGetAddrAddrContent", "1 Chaoyang Road");
        device.run(1_600);
        device.tap(device.findShown("btnCommit"));
        assertEquals("Please enter the contact name", ShadowToast.getTextOfLatestToast());
        type("etGetContactContent", "Ms Li");
        // Choosing the term shown apart selects Half-year.
        device.tap(end);
        device.run(1_600);
        device.tap(device.findShown("btnCommit"));
        assertTrue(device.runUntil(() -> !(device.top() instanceof LRDetailsActivityEn), 20_000));

        LongRentRoutes.Request r = LongRentRoutes.requests(Backend.state()).get(0);
        assertEquals("LR1003", r.get("productNo"));
        // Half-year is sent as rentType "3", the quarterly term as "2".
        assertEquals("3", r.get("rentType"));
    }

    private RecyclerView rows() {
        return ((RecycleStateView) device.findShown("mRecycleStateView")).getRecyclerView();
    }

    /** The list row at a position, scrolled into view. */
    private View row(int position) {
        // Scrolling first binds the row, since findViewHolderForAdapterPosition returns null for
        // rows not laid out.
        rows().scrollToPosition(position);
        device.run(200);
        return rows().findViewHolderForAdapterPosition(position).itemView;
    }

    private int id(String name) {
        // Resolves a view id from its resource name; getIdentifier returns 0 when no such id
        // exists.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private GridView grid() {
        return (GridView) device.findShown("noSlideGrideView");
    }

    private void type(String id, String text) {
        ((EditText) device.findShown(id)).setText(text);
    }

    private List<String> texts() {
        // Collects visible text from the whole window of the top screen.
        return AppDriver.visibleTexts(device.top().getWindow().getDecorView());
    }
}
