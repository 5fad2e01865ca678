package com.obvilor.qichuxing.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.main.MainActivity;
import com.obvilor.qichuxing.util.SPUtils;
import com.youth.banner.Banner;

import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.State;
import backend.routes.StatisticsRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Show events reach the tracking server once per URL in a run of the app, clicks every time
 * (EventManager -> GET the URL with cmd 1010002).
 */
@RunWith(BackendRunner.class)
public class StatisticsJobsTest {

    private final AppDriver device = new AppDriver();
    private final State server = Backend.state();

    @Test
    public void homeReportsEachShownCarOnceAndEveryBannerTap() throws Exception {
        device.grantRequestedPermissions();
        // Marks the splash as already shown so the launch goes straight to the home screen.
        SPUtils.saveBoolean("SPLASH_SHOWED", true);
        Activity main = device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Banner banner = main.findViewById(R.id.banner);
        ViewPager pages = null;
        // Banner holds its pages in a ViewPager child, found by type.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                pages = (ViewPager) banner.getChildAt(i);
            }
        }
        // An effectively final copy for the lambdas below.
        ViewPager carousel = pages;
        // The first banner (mid 9101) is reported shown as the carousel starts, before it moves on.
        assertTrue(device.runUntil(() -> carousel.getAdapter() != null && carousel.getAdapter().getCount() > 0, 30_000));
        // The wait is only 1,500 ms, which checks that the report comes as the carousel starts.
        assertTrue(device.runUntil(() -> server.statistics("show").stream().anyMatch(e -> e.url.contains("mid=9101&")), 1_500));
        // Beijing: three hot cars, each bound (and shown) possibly more than once.
        assertTrue(device.runUntil(() -> server.statistics("show").size() >= 3, 30_000));
        // Extra time for repeated binds to send any duplicates before the counts are compared.
        device.run(3_000);
        // As many show events as distinct URLs means no URL was reported twice.
        assertEquals(server.statistics("show").toString(),
                server.statistics("show").size(), server.statistics("show").stream().map(e -> e.url).distinct().count());
        assertEquals("1010002", server.requests("GET api.rental.example/statistics/show").get(0).cmd());

        // The user taps a banner page twice (the landing page it opens is left unopened).
        View page = pages.getChildAt(0);
        // Keeps the landing page from opening, so both taps land on the same banner page.
        device.startActivities = false;
        device.tap(page);
        device.tap(page);
        assertTrue(device.runUntil(() -> server.statistics("click").size() == 2, 5_000));
        // Both clicks carry the same URL, so clicks are not deduplicated.
        assertEquals(server.statistics("click").get(0).url, server.statistics("click").get(1).url);

        // A hot car tap reports the car's click URL.
        androidx.recyclerview.widget.RecyclerView hot = main.findViewById(R.id.mRecyclerView);
        // Position 0 is the first hot car, whose click URL carries mid 1001.
        device.tap(hot.getLayoutManager().findViewByPosition(0));
        assertTrue(device.runUntil(() -> server.statistics("click").size() == 3, 5_000));
        assertTrue(server.statistics("click").get(2).url, server.statistics("click").get(2).url.contains("/click?mid=1001&"));
    }

    /** Repeated show URLs are dropped, empty ones ignored, a show that failed may be sent again. */
    @Test
    public void showEventsDeduplicatedUntilDeliveryFails() {
        EventManager events = EventManager.getInstance();
        String shown = StatisticsRoutes.TRACKING + "show?mid=1";
        events.sendShowEvent(shown);
        events.sendShowEvent(shown);
        // An empty URL sends nothing.
        events.sendShowEvent("");
        events.sendClickEvent(StatisticsRoutes.TRACKING + "click?mid=1");
        events.sendClickEvent(StatisticsRoutes.TRACKING + "click?mid=1");
        // 3 is one show plus two clicks. The repeated show and the empty one never arrive.
        assertTrue(device.runUntil(() -> server.statistics.size() == 3, 10_000));
        // Lets any late duplicate arrive before the exact counts are checked.
        device.run(500);
        assertEquals(1, server.statistics("show").size());
        assertEquals(2, server.statistics("click").size());

        // No route answers this one (HTTP 404): it is forgotten, so the next show sends it again.
        String lost = "https://" + backend.Hosts.API + "/statistics/unknown?mid=2";
        events.sendShowEvent(lost);
        assertTrue(device.runUntil(() -> server.requests("GET api.rental.example/statistics/unknown").size() == 1, 10_000));
        // The URL leaves mShowEvents only after the 404 comes back, so the test waits for that
        // before sending again.
        assertTrue(device.runUntil(() -> !events.mShowEvents.contains(lost), 5_000));
        events.sendShowEvent(lost);
        assertTrue(device.runUntil(() -> server.requests("GET api.rental.example/statistics/unknown").size() == 2, 10_000));
    }
}
