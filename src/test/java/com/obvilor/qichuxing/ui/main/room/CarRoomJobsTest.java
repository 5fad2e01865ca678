package com.obvilor.qichuxing.ui.main.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.login.LoginActivity;
import com.obvilor.qichuxing.ui.login.LoginSupport;
import com.obvilor.qichuxing.ui.base.DynamicFragmentAdapter;
import com.obvilor.qichuxing.ui.login.User;
import com.obvilor.qichuxing.ui.main.MainActivity;
import com.obvilor.qichuxing.ui.main.garage.GarageActivity;
import com.obvilor.qichuxing.ui.main.garage.city.CityFragment;
import com.obvilor.qichuxing.ui.main.home.orderplace.OrderPlaceActivity;
import com.obvilor.qichuxing.ui.main.home.recommend.CarRecommendActivity;
import com.obvilor.qichuxing.ui.main.my.MyFragment;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.widget.RecycleStateView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.State;
import backend.routes.CarRoomRoutes;

/**
 * The car-room tab (the city's feed of cars and images; a long press puts a car into the
 * garage or takes it out) and the garage (one tab per city with saved cars; taking out a city's
 * last car removes its tab; a tap opens booking or the alternatives by the car's status).
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarRoomJobsTest {

    private final AppDriver device = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();
    private State state;
    private User user;

    @Before
    public void setUp() throws Exception {
        device.grantRequestedPermissions();
        SPUtil.getInstance(app).saveLanguage(1);
        state = Backend.state();
        user = LoginSupport.logIn("13800138021");
    }

    @Test
    public void collectAndUncollectInCarRoomFeed() {
        device.launch(new Intent(app, MainActivity.class));
        device.tap(device.findShown("rb_room"));
        assertTrue(device.runUntil(() -> feed() != null && feed().getAdapter().getItemCount() > 0, 20_000));
        // The tab loads its feed when made and again when shown: let the last page land before a
        // long press picks a row of it.
        device.run(1_000);

        // Beijing: six cars on sale (hot ones first) and two images at their places.
        assertEquals(8, feed().getAdapter().getItemCount());
        int[] types = new int[8];
        for (int i = 0; i < 8; i++) {
            types[i] = feed().getAdapter().getItemViewType(i);
        }
        assertEquals("[1, 1, 2, 1, 1, 2, 1, 1]", Arrays.toString(types));
        assertEquals("丰田卡罗拉", text(row(0), "tv_product"));

        row(0).performLongClick();
        device.run(200);
        tapDialogButton(android.R.id.button1);
        assertTrue(device.runUntil(() -> CarRoomRoutes.garage(state, user.userId).contains(1001), 20_000));
        assertTrue(device.runUntil(() -> row(0).findViewById(id("tv_is_warehousing")).getVisibility() == View.VISIBLE, 5_000));

        row(0).performLongClick();
        device.run(200);
        tapDialogButton(android.R.id.button1);
        assertTrue(device.runUntil(() -> CarRoomRoutes.garage(state, user.userId).isEmpty(), 20_000));
        assertTrue(device.runUntil(() -> row(0).findViewById(id("tv_is_warehousing")).getVisibility() == View.GONE, 5_000));

        // A tap on a car on sale books it.
        device.startActivities = false;
        device.tap(row(0));
        device.run(200);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderPlaceActivity.class.getName(), next.getComponent().getClassName());

        // Logged out, confirming a long press leads to the login instead.
        UserManager.getInstance().reset();
        row(1).performLongClick();
        device.run(200);
        tapDialogButton(android.R.id.button1);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(CarRoomRoutes.garage(state, user.userId).isEmpty());
    }

    @Test
    public void garageTabsPerCityAndLastCarRemovesTab() {
        CarRoomRoutes.collect(state, user.userId, 1001);
        CarRoomRoutes.collect(state, user.userId, 1004);
        CarRoomRoutes.collect(state, user.userId, 2001);

        openGarage(() -> cars(1) != null && cars(1).getAdapter().getItemCount() == 1 && cars(0).getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("北京市", "上海市"), tabs());

        // Beijing, last saved first: the sold-out Model 3 offers alternatives, the Corolla booking.
        device.startActivities = false;
        device.tap(car(0, 0));
        device.run(200);
        assertEquals(CarRecommendActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        device.tap(car(0, 1));
        device.run(200);
        assertEquals(OrderPlaceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Take out Shanghai's only car: its tab goes.
        takeOut(1, 0);
        assertTrue(device.runUntil(() -> tabs().size() == 1, 20_000));
        assertEquals(Arrays.asList("北京市"), tabs());
        assertEquals(Arrays.asList(1001, 1004), CarRoomRoutes.garage(state, user.userId));

        // A later page answered with code 200 and no data, as the presenter hands it on: the
        // tab keeps its cars.
        ViewPager pager = (ViewPager) device.top().findViewById(id("mViewPager"));
        ((CityFragment) ((DynamicFragmentAdapter) pager.getAdapter()).getItem(0))
                .onLoadMore(null, new LoadingResult(LoadingState.STATE_SUCCESS, "empty"));
        assertEquals(2, cars(0).getAdapter().getItemCount());
    }

    /** Taking out the first city's last car: the tabs after it move up, each on its own cars. */
    @Test
    public void removingTheFirstCityKeepsEachTabOnItsOwnCars() {
        CarRoomRoutes.collect(state, user.userId, 1001);
        CarRoomRoutes.collect(state, user.userId, 2001);
        CarRoomRoutes.collect(state, user.userId, 3001);
        openGarage(() -> cars(0) != null && cars(0).getAdapter().getItemCount() == 1);

        takeOut(0, 0);
        assertTrue(device.runUntil(() -> tabs().size() == 2, 20_000));
        assertEquals(Arrays.asList("上海市", "深圳市"), tabs());
        assertTrue(device.runUntil(() -> cars(1) != null && cars(1).getAdapter().getItemCount() == 1, 20_000));
    }

    /** The car-room tab's list (MainActivity's second page). */
    private RecyclerView feed() {
        ViewPager pager = (ViewPager) device.top().findViewById(id("mViewPager"));
        View root = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        return root == null ? null : ((RecycleStateView) root.findViewById(id("mRecycleStateView"))).getRecyclerView();
    }

    private View row(int position) {
        feed().scrollToPosition(position);
        device.run(100);
        return feed().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the garage from the personal centre and waits for its tabs' cars. */
    private void openGarage(java.util.function.BooleanSupplier loaded) {
        device.launch(new Intent(app, MyFragment.class));
        device.tap(device.findShown("rl_garage"));
        assertTrue(device.runUntil(() -> device.top() instanceof GarageActivity && loaded.getAsBoolean(), 20_000));
    }

    /** Long-presses a garage car and confirms taking it out. */
    private void takeOut(int page, int position) {
        car(page, position).performLongClick();
        device.run(200);
        tapDialogButton(android.R.id.button1);
    }

    /** The car list of a garage tab. */
    private RecyclerView cars(int page) {
        ViewPager pager = (ViewPager) device.top().findViewById(id("mViewPager"));
        if (pager.getAdapter() == null || pager.getAdapter().getCount() <= page) {
            return null;
        }
        View root = ((DynamicFragmentAdapter) pager.getAdapter()).getItem(page).getView();
        return root == null ? null : ((RecycleStateView) root.findViewById(id("mRecycleStateView"))).getRecyclerView();
    }

    private View car(int page, int position) {
        cars(page).scrollToPosition(position);
        device.run(100);
        return cars(page).findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> tabs() {
        return AppDriver.visibleTexts(device.top().findViewById(id("tl_tabs")));
    }

    private void tapDialogButton(int buttonId) {
        List<View> roots = device.windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View b = roots.get(i).findViewById(buttonId);
            if (b instanceof Button && b.isShown()) {
                b.performClick();
                device.run(200);
                return;
            }
        }
        throw new AssertionError("no dialog button");
    }

    private String text(View row, String idName) {
        return ((TextView) row.findViewById(id(idName))).getText().toString();
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
