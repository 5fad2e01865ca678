package com.obvilor.qichuxing.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvilor.qichuxing.ui.main.MainActivity;
import com.obvilor.qichuxing.ui.main.home.PoiGeocoderShadow;
import com.obvilor.qichuxing.ui.main.home.SearchSupport;
import com.obvilor.qichuxing.ui.main.home.city.City;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.home.map.GoogleMapActivity;
import com.obvilor.qichuxing.ui.main.home.map.MapActivity;
import com.obvilor.qichuxing.ui.main.home.map.Point;
import com.obvilor.qichuxing.ui.main.home.select.CarSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location: the app starts locating by itself, takes the located city while none is chosen, and
 * every request tells the servers where the device is (MainInterceptor's geo headers), from AMap
 * in China and from the system location service abroad.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class LocationJobsTest {

    private AppDriver device;

    @Before
    public void setUp() throws Exception {
        // A new driver for each test.
        device = new AppDriver();
        device.grantRequestedPermissions();
    }

    /** In Shenzhen with no city chosen: Home shows Shenzhen and the requests carry its fix and code. */
    @Test
    public void locatedCityInChina() {
        // Shenzhen, inside the China box, so AMap supplies the fix.
        SearchSupport.placeDeviceAt(22.547015, 114.085023);
        Activity main = device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.run(1_000);
        assertEquals("深圳市", ((TextView) device.findShown("tv_location")).getText().toString().trim());
        assertFalse(MyLocationManager.getInstance().isAbroad());
        // The located city's code is stored as the current city.
        assertEquals("0755", SPUtils.getString("current_city", ""));
        List<Call> hot = Backend.state().requests("GET api.sample-app.example/index/hot/list");
        // The latest request is taken, so it was sent after the location arrived.
        Call last = hot.get(hot.size() - 1);
        assertEquals("0755", last.query("cityNo"));
        assertEquals("0755", last.header("cityCode"));
        assertEquals("22.547015", last.header("geoLatitude"));
        assertEquals("114.085023", last.header("geoLongitude"));
        // geoType 1 is what the China path sends.
        assertEquals("1", last.header("geoType"));
    }

    /** In Los Angeles (the geocoder says US): the Google manager locates, the city code header stays empty. */
    @Test
    @Config(shadows = PoiGeocoderShadow.class)
    public void locatedCityAbroad() {
        SearchSupport.placeDeviceAt(34.101558, -118.326744);
        // As at a launch with the permission already granted (this test grants it only after the
        // Application has started, when the Google manager's start found none).
        MyGoogleLocationManager.getInstance().start();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.run(1_000);
        // Abroad, the city name takes the place of a numeric code.
        assertEquals("Los Angeles", MyGoogleLocationManager.getInstance().getSelectCity());
        assertTrue(MyGoogleLocationManager.getInstance().isAbroad());
        List<Call> hot = Backend.state().requests("GET api.sample-app.example/index/hot/list");
        Call last = hot.get(hot.size() - 1);
        assertEquals("Los Angeles", last.query("cityNo"));
        // The header is sent but empty.
        assertEquals("", last.header("cityCode"));
        assertEquals("34.101558", last.header("geoLatitude"));
        assertEquals("-118.326744", last.header("geoLongitude"));
    }

    /**
     * Rules: isAbroad is a numeric code above 10000 or no number at all; a place inside the box
     * 73.33–135.05 E, 3.51–53.33 N opens the AMap screen, outside it Google's.
     */
    @Test
    public void abroadCodesAndChinaBox() {
        // Edges: 10000 is not abroad, 10001 is; a name with no digits is abroad.
        String[][] codes = {{"010", "false"}, {"0755", "false"}, {"10000", "false"}, {"10001", "true"},
                {"12130", "true"}, {"Tokyo", "true"}};
        for (String[] c : codes) {
            City city = new City();
            city.cityNo = c[0];
            MyLocationManager.getInstance().setSelectCity(city);
            assertEquals(c[0], Boolean.parseBoolean(c[1]), MyLocationManager.getInstance().isAbroad());
        }
        // Clears the chosen city so it does not carry over into later steps.
        MyLocationManager.getInstance().setSelectCity(null);

        // Rows are latitude, longitude, and 1 for AMap or 0 for Google; the box edges count as
        // inside, and each outside row is 0.01 past one edge.
        double[][] places = {{53.33, 135.05, 1}, {3.51, 73.33, 1}, {53.34, 120, 0}, {30, 135.06, 0},
                {3.50, 100, 0}, {30, 73.32, 0}};
        // Intents are recorded but not started, so the map screen's intent can be read back.
        device.startActivities = false;
        for (double[] p : places) {
            SearchBean bean = new SearchBean();
            bean.cityNo = "010";
            // Pickup one day ahead (24 * 3 600 000 ms) and return one day after pickup.
            bean.getTime = System.currentTimeMillis() + 24 * 3_600_000L;
            bean.returnTime = bean.getTime + 24 * 3_600_000L;
            bean.mGetPoint = new Point();
            bean.mGetPoint.lat = p[0];
            bean.mGetPoint.lng = p[1];
            Activity select = device.launch(new Intent(RuntimeEnvironment.getApplication(), CarSelectActivity.class).putExtra("SearchBean", bean));
            device.run(300);
            // Drops the recorded launch of the select screen, so the next intent read is the one
            // from the tap.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            View placeView = select.findViewById(com.obvilor.qichuxing.R.id.tv_get_location);
            device.tap(placeView);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            String expected = p[2] == 1 ? MapActivity.class.getName() : GoogleMapActivity.class.getName();
            assertEquals(p[0] + "," + p[1], expected, next.getComponent().getClassName());
            // Closing the screen lets the next row start from a new one.
            select.finish();
        }
    }
}
