package com.obvilor.qichuxing.ui.main.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.main.MainActivity;
import com.obvilor.qichuxing.ui.main.room.CarRoomFragment;
import com.obvilor.qichuxing.ui.main.home.city.City;
import com.obvilor.qichuxing.ui.main.home.city.CityActivity;
import com.obvilor.qichuxing.ui.main.home.city.CityAdapter;
import com.obvilor.qichuxing.util.MyLocationManager;
import com.obvilor.qichuxing.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pick a city: Home's city → CityActivity (GET /cities: hot row first, index prefixes, the
 * located city row) → the chosen City goes back, Home reloads for it.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class CityJobsTest {

    private AppDriver device;

    @Before
    public void setUp() throws Exception {
        device = new AppDriver();
        device.grantRequestedPermissions();
    }

    /** Located in Shanghai, the user picks Shenzhen from the list; Home shows and loads Shenzhen. */
    @Test
    public void pickCityFromHome() {
        // Shanghai's coordinates; Home names its city from this fix, so the location field must
        // read 上海市 below.
        SearchSupport.placeDeviceAt(31.230405, 121.473658);
        Activity main = device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Gives Home time to read the fix and show the located city before the field is checked.
        device.run(1_000);
        TextView location = (TextView) device.findShown("tv_location");
        assertEquals("上海市", location.getText().toString().trim());

        device.tap(location);
        assertTrue(device.runUntil(() -> device.top() instanceof CityActivity, 5_000));
        CityActivity cities = (CityActivity) device.top();
        RecyclerView list = cities.findViewById(R.id.mRecyclerView);
        assertTrue(device.runUntil(() -> list.getAdapter().getItemCount() > 1, 5_000));
        // The hot row, then the cities by prefix: B 北京, G 广州, L Los Angeles, S 上海 深圳, T Tokyo.
        assertEquals("[hot, 北京市, 广州市, Los Angeles, 上海市, 深圳市, Tokyo]", rows(list));

        // Adapter positions count the hot row as 0, so 1 北京市, 2 广州市, 3 Los Angeles, 4 上海市, 5 深圳市.
        SearchSupport.tapRow(device, list, 5);
        assertTrue(cities.isFinishing());
        // The chosen city goes back as the serializable extra "city" of the result intent.
        City chosen = (City) shadowOf(cities).getResultIntent().getSerializableExtra("city");
        assertEquals("0755", chosen.cityNo);
        device.run(1_000);

        assertEquals("深圳市", location.getText().toString().trim());
        assertEquals("0755", MyLocationManager.getInstance().getSelectCityCode());
        assertEquals("深圳市", SPUtils.getString("current_city_name", ""));
        TextView place = (TextView) device.findShown("tv_get_location");
        assertEquals("广东省深圳市福田区益田路5033号平安金融中心", place.getText().toString());
        // Earlier hot-list requests were made for Shanghai; only the last one is the reload after
        // the pick.
        List<Call> hot = Backend.state().requests("GET api.sample-app.example/index/hot/list");
        assertEquals("0755", hot.get(hot.size() - 1).query("cityNo"));

        // The car room tab takes a city the same way and reloads its feed for it.
        device.tap(main.findViewById(R.id.rb_room));
        device.run(500);
        // Keeps the last CarRoomFragment found; if the tab created none, room stays null and the
        // next line throws.
        CarRoomFragment room = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof CarRoomFragment) {
                room = (CarRoomFragment) f;
            }
        }
        TextView roomCity = room.getView().findViewById(R.id.tv_location);
        device.tap(roomCity);
        // The first CityActivity is finishing but can still be the top, so the wait also requires
        // a different instance.
        assertTrue(device.runUntil(() -> device.top() instanceof CityActivity && device.top() != cities, 5_000));
        CityActivity cities2 = (CityActivity) device.top();
        RecyclerView list2 = cities2.findViewById(R.id.mRecyclerView);
        assertTrue(device.runUntil(() -> list2.getAdapter().getItemCount() > 1, 5_000));
        // Position 2 is 广州市, whose cityNo is 020.
        SearchSupport.tapRow(device, list2, 2);
        device.run(1_000);
        assertEquals("广州市", roomCity.getText().toString().trim());
        // The car room feed is a POST with cmd 2030010 whose JSON body carries cityNo; the last
        // one follows the pick.
        List<Call> feed = Backend.state().requests("POST api.rental.example/ cmd:2030010");
        assertEquals("020", feed.get(feed.size() - 1).jsonObject().get("cityNo").getAsString());
    }

    /**
     * Rules: the located-city row picks the first list city contained in the located name; the
     * index bar scrolls to the first row of a prefix; a prefix no row has leaves the list.
     */
    @Test
    public void locatedCityRowAndIndexBar() {
        // A Shenzhen fix, so the located-city row has to end with 深圳市.
        SearchSupport.placeDeviceAt(22.547015, 114.085023);
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.run(1_000);
        Activity cities = device.launch(new Intent(RuntimeEnvironment.getApplication(), CityActivity.class));
        RecyclerView list = cities.findViewById(R.id.mRecyclerView);
        assertTrue(device.runUntil(() -> list.getAdapter().getItemCount() > 1, 5_000));
        TextView current = cities.findViewById(R.id.tv_current_city);
        assertTrue(current.getText().toString(), current.getText().toString().endsWith("深圳市"));

        // A short list window, so the rows do not all fit and the index bar has something to scroll.
        list.getLayoutParams().height = 120;
        list.requestLayout();
        device.run(200);
        ((CityActivity) cities).onIndexChanged("S", 0);
        device.run(200);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // The first S row is 上海市 at position 4 (hot 0, 北京市 1, 广州市 2, Los Angeles 3).
        assertEquals(4, layout.findFirstVisibleItemPosition());
        ((CityActivity) cities).onIndexChanged("Z", 0);
        device.run(200);
        // No row starts with Z, so the list stays where "S" left it.
        assertEquals(4, layout.findFirstVisibleItemPosition());

        device.tap(current);
        assertTrue(cities.isFinishing());
        City chosen = (City) shadowOf(cities).getResultIntent().getSerializableExtra("city");
        assertEquals("深圳市", chosen.city);
        assertEquals("广东省深圳市福田区益田路5033号平安金融中心", chosen.getLocation());
    }

    /**
     * The hot row is written as "hot" because its city name is not what the order check is about.
     */
    private static String rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (City c : ((CityAdapter) list.getAdapter()).getData()) {
            out.add(c.isHot ? "hot" : c.city);
        }
        return out.toString();
    }
}
