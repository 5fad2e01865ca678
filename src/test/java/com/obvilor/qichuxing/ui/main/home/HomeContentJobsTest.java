/*
 * Drives the app from a cold start through the home tab. It checks the selected city's hot cars,
 * banners, notices and activity text, then changes the city in the city list and checks that the
 * content reloads. Last, it taps a hot car logged out and then logged in. The static helpers read
 * the live view tree: `texts` flattens the shown text for ordered and substring checks, and
 * `findText` plus `clickableParent` turn a visible label into a tappable row. `bannerSize` reads
 * the list the banner view keeps as its tag.
 */
package com.obvilor.qichuxing.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.login.User;
import com.obvilor.qichuxing.ui.main.MainActivity;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.util.SPUtils;

import java.util.List;

import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The home tab's banner, hot cars and notices for the selected city, reloaded when the user
 * picks another city; a hot car opens the booking form after login.
 */
@RunWith(BackendRunner.class)
public class HomeContentJobsTest {

    private final AppDriver device = new AppDriver();
    private final State server = Backend.state();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeShowsCityContentReloadsOnCityChangeAndHotCarNeedsLogin() throws Exception {
        // Permissions are granted and the splash flag is saved before launch, so `MainActivity`
        // opens straight on the home tab.
        device.grantRequestedPermissions();
        SPUtils.saveBoolean("SPLASH_SHOWED", true);
        Activity main = device.launch(new Intent(app, MainActivity.class));

        // Beijing: hot cars cheapest first, day prices from cents; two banners of its cars and the
        // nationwide one; its notice and the nationwide one; its activity text.
        assertTrue("no hot cars; screen shows " + texts(main),
                device.runUntil(() -> texts(main).contains("Toyota Corolla"), 30_000));
        // One snapshot serves all the order checks. Comparing `indexOf` positions works because
        // `collect` appends text in depth-first view order, which is the on-screen list order.
        String shown = texts(main);
        assertTrue(shown, shown.indexOf("Toyota Corolla") < shown.indexOf("Honda CR-V"));
        assertTrue(shown, shown.indexOf("Honda CR-V") < shown.indexOf("Mercedes-Benz E300L"));
        assertTrue(shown, shown.contains("158") && shown.contains("268") && shown.contains("888"));
        // Three means two Beijing banners plus the nationwide one. While the banner has no tag
        // yet, `bannerSize` returns -1 and `runUntil` keeps waiting.
        assertTrue(device.runUntil(() -> bannerSize(main) == 3, 5_000));
        assertTrue(device.runUntil(() -> texts(main).contains("New store at Beijing Capital T3"), 5_000));
        assertTrue(texts(main).contains("Electric cars now bookable"));
        assertTrue(((TextView) main.findViewById(R.id.tv_activity)).getText().toString().contains("Beijing spring rental"));

        // Pick Shanghai in the city list.
        device.tap(main.findViewById(R.id.tv_location));
        // The short run lets `CityActivity` start, so `top()` returns it rather than
        // `MainActivity`.
        device.run(300);
        Activity cities = device.top();
        assertEquals("CityActivity", cities.getClass().getSimpleName());
        assertTrue(device.runUntil(() -> findText(cities.getWindow().getDecorView(), "上海市") != null, 10_000));
        // The city label itself may have no listener, so `clickableParent` climbs to the row that
        // handles the tap.
        device.tap(clickableParent(findText(cities.getWindow().getDecorView(), "上海市")));
        device.run(300);
        assertTrue(cities.isFinishing());

        // Both parts of the condition are needed: a Shanghai car must appear, and the Beijing-only
        // E300L must be gone. This shows the list was replaced and not appended to.
        assertTrue("hot cars not reloaded; screen shows " + texts(main),
                device.runUntil(() -> texts(main).contains("Tesla Model 3") && !texts(main).contains("Mercedes-Benz E300L"), 10_000));
        List<backend.Call> hot = server.requests("GET api.sample-app.example/index/hot/list");
        // Only the latest hot-list request is checked, because the first one was made for Beijing
        // at launch.
        assertEquals("021", hot.get(hot.size() - 1).query("cityNo"));
        assertTrue(device.runUntil(() -> bannerSize(main) == 2, 5_000));

        // A hot car asks for login first ...
        View firstCar = clickableParent(findText(main.getWindow().getDecorView(), "Nissan Sylphy"));
        device.tap(firstCar);
        device.run(300);
        assertEquals("LoginActivity", device.top().getClass().getSimpleName());
        // Closing the login screen returns `MainActivity` to the top, so the same `firstCar` view
        // can be tapped again.
        device.top().finish();
        device.run(300);

        // ... and once logged in opens the booking form of that car in the selected city.
        User user = new User();
        user.userId = "u-home";
        user.token = "token-home";
        // The token is registered on the server and the user is set in `UserManager`, so both the
        // app and the backend treat the session as logged in without going through the login
        // screen.
        server.tokens.put(user.token, user.userId);
        UserManager.getInstance().setUser(user);
        // The next tap is not followed into the form. Its intent is read back from Robolectric's
        // record of started activities instead.
        device.startActivities = false;
        device.tap(firstCar);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("OrderPlaceActivity", next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        SearchBean bean = (SearchBean) next.getSerializableExtra("SearchBean");
        // `productId` 2001 and city "021" show that the booking form gets the tapped car and the
        // newly selected city.
        assertEquals(2001, bean.productId);
        assertEquals("021", bean.cityNo);
    }

    private static int bannerSize(Activity main) {
        Object tag = main.findViewById(R.id.banner).getTag();
        // Returns -1 while no list is attached, so a wait on a positive count cannot pass early.
        return tag == null ? -1 : ((List<?>) tag).size();
    }

    /** Texts of the shown TextViews, also those the user scrolls to. */
    private static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // `isShown` also checks the ancestors' visibility, so hidden subtrees are skipped whole.
        // Views scrolled out of the viewport stay in.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            // The " | " separator keeps neighbouring texts from joining into false substring
            // matches.
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static TextView findText(View v, String text) {
        // Trimmed exact equality, so "上海市" does not match a longer label that contains it. The
        // first match in depth-first order wins.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().trim().equals(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static View clickableParent(View v) {
        assertNotNull(v);
        // Walks up the parents until a view with an click listener is found. It stops with null at
        // the root, where the parent is not a `View`.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // Fails with a clear message when neither the view nor any of its ancestors can be tapped.
        assertNotNull("nothing to tap", v);
        return v;
    }
}
