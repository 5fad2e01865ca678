package com.obvilor.qichuxing.ui.main.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.main.MainActivity;
import com.obvilor.qichuxing.ui.main.home.city.CityActivity;
import com.obvilor.qichuxing.ui.main.home.map.GoogleMapActivity;
import com.obvilor.qichuxing.ui.main.home.map.MapActivity;
import com.obvilor.qichuxing.ui.main.home.map.Point;
import com.obvilor.qichuxing.ui.main.home.search.SearchActivity;
import com.obvilor.qichuxing.util.MyLocationManager;
import com.obvilor.qichuxing.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pick a place on a map: in China MapActivity (POIs around the camera) and SearchActivity
 * (keyword in the city), abroad GoogleMapActivity (nearby search and geocoding on Google's REST
 * endpoints); the point goes back to Home; a POI of another city is refused.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class MapJobsTest {

    private AppDriver device;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        device = new AppDriver();
        device.grantRequestedPermissions();
    }

    /** Beijing: the map lists the residences around the city's place; one goes back to Home; then a keyword search. */
    @Test
    public void pickPlaceOnMapInChina() {
        SearchSupport.placeDeviceAt(39.89521, 116.466832);
        // Row 1 of the city list is 北京.
        openHomeWithCity(1);
        TextView place = (TextView) device.findShown("tv_get_location");
        device.tap(place);
        assertTrue(device.runUntil(() -> device.top() instanceof MapActivity, 5_000));
        MapActivity map = (MapActivity) device.top();
        RecyclerView list = map.findViewById(R.id.mRecyclerView);
        assertTrue(device.runUntil(() -> list.getAdapter().getItemCount() > 0, 5_000));
        // The residences around the city's place, in the order the map list shows them.
        assertEquals("[富力城, 首城国际, 百环家园, 珠江帝景]", titles(list));

        // Row 1 is 首城国际; tv_right confirms the choice and closes the map.
        SearchSupport.tapRow(device, list, 1);
        device.tap(map.findViewById(R.id.tv_right));
        assertTrue(map.isFinishing());
        device.run(500);
        // Home shows the chosen point's address followed by its title.
        assertEquals("北京市朝阳区广渠路1号首城国际", place.getText().toString());

        // Keyword search in the city, from the map; the found place moves the map there.
        device.tap(place);
        // The first map is finishing but can still be the top, so a different MapActivity is
        // required.
        assertTrue(device.runUntil(() -> device.top() instanceof MapActivity && device.top() != map, 5_000));
        MapActivity map2 = (MapActivity) device.top();
        device.tap(map2.findViewById(R.id.rl_search));
        assertTrue(device.runUntil(() -> device.top() instanceof SearchActivity, 5_000));
        SearchActivity search = (SearchActivity) device.top();
        ((EditText) search.findViewById(R.id.et_keyword)).setText("SOHO");
        RecyclerView found = search.findViewById(R.id.mRecyclerView);
        // No search button is tapped; entering the keyword alone has to load the results.
        assertTrue(device.runUntil(() -> found.getAdapter().getItemCount() > 0, 5_000));
        assertEquals("[望京SOHO]", titles(found));
        SearchSupport.tapRow(device, found, 0);
        assertTrue(search.isFinishing());
        RecyclerView list2 = map2.findViewById(R.id.mRecyclerView);
        // The found place replaces the map's list, which now holds only that place.
        assertTrue(device.runUntil(() -> "[望京SOHO]".equals(titles(list2)), 5_000));
    }

    /** Located in Beijing, city Shanghai chosen: a Beijing residence is refused, a Shanghai one taken. */
    @Test
    public void poiOfAnotherCityIsRefused() {
        SearchSupport.placeDeviceAt(39.89521, 116.466832);
        // Row 4 is 上海, whose cityNo is 021, while the device stays in Beijing.
        openHomeWithCity(4);
        assertEquals("021", MyLocationManager.getInstance().getSelectCityCode());
        device.tap(device.findShown("tv_get_location"));
        assertTrue(device.runUntil(() -> device.top() instanceof MapActivity, 5_000));
        MapActivity map = (MapActivity) device.top();
        RecyclerView list = map.findViewById(R.id.mRecyclerView);
        // The map opens at the chosen city's place, not at the device's Beijing fix.
        assertTrue(device.runUntil(() -> "[上海中心大厦]".equals(titles(list)), 5_000));

        // "My location": the camera goes to the device in Beijing and the list follows.
        device.tap(map.findViewById(R.id.iv_location));
        // After "my location", the list holds Beijing residences again, starting with 富力城.
        assertTrue(device.runUntil(() -> titles(list).startsWith("[富力城"), 5_000));
        SearchSupport.tapRow(device, list, 0);
        device.tap(map.findViewById(R.id.tv_right));
        device.run(200);
        // The pick is refused: the map stays open and shows the try-another-address toast.
        assertFalse(map.isFinishing());
        assertEquals(StringUtils.getString(R.string.Str_try_another_address), ShadowToast.getTextOfLatestToast());
    }

    /** Los Angeles (the system geocoder says US): Google's map, nearby places, the geocoded city must match. */
    @Test
    @Config(shadows = PoiGeocoderShadow.class)
    public void pickPlaceAbroadWithGoogleMaps() {
        // Los Angeles coordinates; the geocoder shadow reports a US country code, which leads to
        // GoogleMapActivity.
        SearchSupport.placeDeviceAt(34.056219, -118.236502);
        openHomeWithCity(3);
        TextView place = (TextView) device.findShown("tv_get_location");
        device.tap(place);
        assertTrue(device.runUntil(() -> device.top() instanceof GoogleMapActivity, 5_000));
        GoogleMapActivity map = (GoogleMapActivity) device.top();
        RecyclerView list = map.findViewById(R.id.mRecyclerView);
        assertTrue(device.runUntil(() -> list.getAdapter().getItemCount() > 0, 5_000));
        assertEquals("[Los Angeles International Airport]", titles(list));
        // The first nearby search is centred on 33.941589,-118.40853, not on the device fix
        // 34.056219,-118.236502.
        assertEquals("33.941589,-118.40853",
                Backend.state().requests("GET maps.googleapis.com/maps/api/place/nearbysearch/json").get(0).query("location"));

        SearchSupport.tapRow(device, list, 0);
        device.tap(map.findViewById(R.id.tv_right));
        // Unlike the China map, the finish is waited for instead of asserted right after the tap.
        assertTrue(device.runUntil(map::isFinishing, 5_000));
        device.run(500);
        // Address and title are joined with no separator: "1 World Way, Westchester" + "Los
        // Angeles International Airport".
        assertEquals("1 World Way, WestchesterLos Angeles International Airport", place.getText().toString());
    }

    /** Home, then the city of the given row of the city list (1 北京, 3 Los Angeles, 4 上海). */
    private void openHomeWithCity(int row) {
        main = device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.run(1_000);
        device.tap(device.findShown("tv_location"));
        assertTrue(device.runUntil(() -> device.top() instanceof CityActivity, 5_000));
        Activity cities = device.top();
        RecyclerView list = cities.findViewById(R.id.mRecyclerView);
        assertTrue(device.runUntil(() -> list.getAdapter().getItemCount() > 1, 5_000));
        // Positions count the hot row as 0; the city is taken and Home reloads for it.
        SearchSupport.tapRow(device, list, row);
        device.run(1_000);
    }

    @SuppressWarnings("unchecked")
    private static String titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Every adapter item must be a Point, or the cast throws ClassCastException.
        for (Object o : ((BaseAdapter<Object, ?>) list.getAdapter()).getData()) {
            out.add(((Point) o).title);
        }
        return out.toString();
    }
}
