/*
 * Walks the launch flow from the launcher intent against the shared backend State held in server.
 * The tests set its clockOffsetMillis and read its recorded requests and show/click statistics.
 * The SPLASH_SHOWED flag in SPUtils decides the path: unset, the consent popup and then the
 * four-page onboarding appear; set, the app goes straight on to the main screen. Each step waits
 * with runUntil and a time limit, then checks the top activity by its simple name. texts gathers
 * the visible text of every shown window, both for failure messages and for spotting the clock
 * warning.
 */
package com.obvilor.qichuxing.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.util.SPUtils;

import java.util.List;

import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher's checks, the server clock, the start-up ad, the first-run consent popup and
 * onboarding, as a user goes through them from the launcher icon.
 */
@RunWith(BackendRunner.class)
public class LaunchJobsTest {

    private final AppDriver device = new AppDriver();
    /**
     * The test mutates this same State object through clockOffsetMillis, and it records the
     * requests the tests read.
     */
    private final State server = Backend.state();

    @Before
    public void permissionsGranted() throws Exception {
        device.grantRequestedPermissions();
    }

    @Test
    public void firstRunShowsAdThenConsentOnboardingAndMainScreen() {
        // SPLASH_SHOWED is not saved here, so this is a first run and the consent popup is
        // expected.
        Activity welcome = device.launch(device.launcherIntent());

        assertTrue("no consent popup; screen shows " + texts(),
                device.runUntil(() -> device.findShown("btn_yes") != null, 30_000));
        // The Beijing ad (mid 9002, weight 20) beats the nationwide one and is shown and counted once.
        ImageView ad = welcome.findViewById(R.id.iv_ad);
        assertTrue("ad image not shown", device.runUntil(() -> ad.getDrawable() != null, 10_000));
        // The first startup request must ask for city "010".
        assertEquals("010", server.requests("GET api.sample-app.example/startup").get(0).query("cityNo"));
        // Waits until exactly one show is counted; the message lists what was counted if it times
        // out.
        assertTrue("shows counted: " + server.statistics("show"),
                device.runUntil(() -> server.statistics("show").size() == 1, 20_000));
        assertEquals("9002", server.statistics("show").get(0).params.get("mid"));

        device.tap(device.findShown("btn_yes"));
        assertTrue(device.runUntil(() -> device.top() != welcome, 5_000));
        // Tapping "yes" is what stores SPLASH_SHOWED as true.
        assertTrue(SPUtils.getBoolean("SPLASH_SHOWED", false));
        assertEquals("SplashActivity", device.top().getClass().getSimpleName());

        // Four pages: the button is only on the last.
        ViewPager pager = (ViewPager) device.findShown("mViewPager");
        assertEquals(4, pager.getAdapter().getCount());
        // Swipes at most eight times and stops as soon as tv_next shows; with four pages that
        // normally takes three swipes, ending on index 3.
        for (int i = 0; i < 8 && device.findShown("tv_next") == null; i++) {
            device.swipeLeft(pager);
            device.run(1_000);
        }
        assertEquals(3, pager.getCurrentItem());
        device.tap(device.findShown("tv_next"));
        assertTrue(device.runUntil(() -> "MainActivity".equals(device.top().getClass().getSimpleName()), 5_000));
    }

    @Test
    public void adTapOpensLandingPageAndBackLeadsToMainScreen() {
        // With the flag already set there is no popup, so the ad is the first thing to wait for.
        SPUtils.saveBoolean("SPLASH_SHOWED", true);
        Activity welcome = device.launch(device.launcherIntent());
        ImageView ad = welcome.findViewById(R.id.iv_ad);
        assertTrue("ad image not shown", device.runUntil(() -> ad.getDrawable() != null, 30_000));

        device.tap(ad);
        device.run(500);
        Activity web = device.top();
        assertEquals("WebActivity", web.getClass().getSimpleName());
        assertEquals("https://m.rental.example/#/activity/spring?city=010", web.getIntent().getStringExtra("url"));
        // The tap finishes the welcome screen as well as opening the landing page.
        assertTrue(welcome.isFinishing());
        assertTrue(device.runUntil(() -> server.statistics("click").size() == 1, 2_000));
        // The timed exit was stopped: nothing else opens over the page.
        device.run(4_000);
        // After four more seconds the landing page must still be on top.
        assertEquals(web, device.top());

        web.onBackPressed();
        assertTrue(device.runUntil(() -> "MainActivity".equals(device.top().getClass().getSimpleName()), 5_000));
    }

    /** |device clock - server clock| over 2 minutes warns; cancelling still loads the ad. */
    @Test
    public void clockSkewOverTwoMinutesWarns() {
        SPUtils.saveBoolean("SPLASH_SHOWED", true);
        String warning = RuntimeEnvironment.getApplication().getString(R.string.Str_Mobile_Time_Tips_info);

        // A four-minute offset is over the two-minute limit, so the warning must appear.
        server.clockOffsetMillis = -4 * 60_000;
        device.launch(device.launcherIntent());
        assertTrue("no clock warning; screen shows " + texts(),
                device.runUntil(() -> texts().contains(warning), 30_000));
        // No startup request is sent while the warning is open; the ad is only fetched after the
        // dialog is answered.
        assertTrue(server.requests("GET api.sample-app.example/startup").isEmpty());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        device.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE)); // cancel
        assertTrue(device.runUntil(() -> "MainActivity".equals(device.top().getClass().getSimpleName()), 10_000));
        // Cancelling still leads on: exactly one startup request by then.
        assertEquals(1, server.requests("GET api.sample-app.example/startup").size());

        // One minute apart: no warning, straight on.
        server.clockOffsetMillis = 60_000;
        // A one-minute offset is within the limit, so this launch passes without a warning and
        // adds the second startup request.
        Activity second = device.launch(device.launcherIntent());
        assertTrue(device.runUntil(() -> device.top() != second, 30_000));
        assertFalse(texts().contains(warning));
        assertEquals(2, server.requests("GET api.sample-app.example/startup").size());
    }

    /** SPLASH_SHOWED unset: the popup (its titles link their pages), and "no" ends the app; set: straight to the main screen. */
    @Test
    public void consentPopupOnlyOnFirstRunAndDeclineEndsApp() {
        Activity welcome = device.launch(device.launcherIntent());
        assertTrue(device.runUntil(() -> device.findShown("btn_no") != null, 30_000));
        // A tap on the privacy title (its "7") opens the privacy policy.
        TextView info = (TextView) device.findShown("info_tv");
        // Adding 1 to indexOf moves the offset inside the title, so the empty-range getSpans call
        // finds that title's clickable span.
        int privacy = info.getText().toString().indexOf("《7出行隐私协议》") + 1;
        ((Spanned) info.getText()).getSpans(privacy, privacy, ClickableSpan.class)[0].onClick(info);
        // Reads the intent recorded by Robolectric, so the check looks at the url extra without
        // the page being opened.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url").contains("/privacy.html"));
        device.tap(device.findShown("btn_no"));
        device.run(1_000);
        assertTrue(welcome.isFinishing());
        assertNull("nothing else may open", device.top());
        // Declining leaves SPLASH_SHOWED unset, so the popup would appear again on the next
        // launch.
        assertFalse(SPUtils.getBoolean("SPLASH_SHOWED", false));

        SPUtils.saveBoolean("SPLASH_SHOWED", true);
        Activity again = device.launch(device.launcherIntent());
        assertTrue(device.runUntil(() -> device.top() != again, 30_000));
        assertEquals("MainActivity", device.top().getClass().getSimpleName());
        // With the flag set, the consent button must never have been shown.
        assertNull(device.findShown("btn_yes"));
    }

    private String texts() {
        StringBuilder sb = new StringBuilder();
        for (View root : device.windows()) {
            // Hidden windows are skipped; each shown window's text list is appended, followed by a
            // space.
            if (root.isShown()) {
                List<String> t = AppDriver.visibleTexts(root);
                sb.append(t).append(' ');
            }
        }
        return sb.toString();
    }
}
