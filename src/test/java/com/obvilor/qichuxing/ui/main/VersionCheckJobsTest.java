/*
 * These tests drive the main screen against a simulated backend. Each test first writes the
 * version list the backend will serve, then opens the main activity and waits for the app to fetch
 * the version JSON. It then inspects the latest dialog and taps its buttons. The device, the
 * backend state and the dialog record are shared within a test, so the order is always publish,
 * then open, then read the dialog.
 */
package com.obvilor.qichuxing.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import com.google.gson.JsonParser;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.util.SPUtils;

import backend.AppDriver;
import backend.Backend;
import backend.Data;
import backend.BackendRunner;
import backend.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen compares the served version list with this build (version code 10) and
 * offers the newest newer one; a forced update hides "later".
 */
@RunWith(BackendRunner.class)
public class VersionCheckJobsTest {

    /**
     * Served as apkUrl in every entry; the download test expects a GET to this path and compares
     * the saved file with the fixture of the same name.
     */
    private static final String APK = "https://rcloud.rental.example/static/rental_user/apk/qichuxing-2.2.0.apk";

    private final AppDriver device = new AppDriver();
    private final State server = Backend.state();

    /**
     * Grants permissions and saves SPLASH_SHOWED as true before the launch. It then waits up to 20
     * s of device time for the version JSON request, and runs one more second so the response can
     * be handled and any dialog shown.
     */
    private Activity openMain() throws Exception {
        device.grantRequestedPermissions();
        SPUtils.saveBoolean("SPLASH_SHOWED", true);
        Activity main = device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.runUntil(() -> !server.requests("GET rcloud.rental.example/static/rental_user/json/update_Rental_App.json").isEmpty(), 20_000);
        device.run(1_000);
        return main;
    }

    private static void publish(String json) {
        // Replaces the whole served list in the shared backend state. It must come before
        // openMain, because the list is fetched during the launch.
        Backend.state().versions = JsonParser.parseString(json).getAsJsonArray();
    }

    /**
     * Builds one entry with the field names spelled as the app reads them. Type 0 is the download
     * update and type 2 the web update; entries differ only in code, name, force and type.
     */
    private static String version(int code, String name, boolean force, int type) {
        return "{\"newVersionCode\":" + code + ",\"newVersionName\":\"" + name + "\",\"forceUpdate\":" + force
                + ",\"updataType\":" + type + ",\"updateContet\":\"修复\",\"updateContetEn\":\"Fixes in " + name + "\","
                + "\"marketPackage\":\"com.obvilor.qichuxing\",\"webUrl\":\"https://www.rentalapp.example\",\"apkUrl\":\"" + APK + "\"}";
    }

    @Test
    public void newerVersionIsOfferedWithLater() throws Exception {
        // Code 10 equals this build, so only code 11 is newer, and the dialog names 2.2.0.
        publish("[" + version(10, "2.1.0", false, 2) + "," + version(11, "2.2.0", false, 0) + "]");
        openMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no update dialog", dialog);
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertTrue(((TextView) root.findViewById(R.id.tv_new_version)).getText().toString().endsWith("(2.2.0)"));
        // No language saved in the app: the Chinese text is shown (English only after a saved choice).
        assertEquals("修复", ((TextView) root.findViewById(R.id.tv_content)).getText().toString());
        View later = root.findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, later.getVisibility());
        device.tap(later);
        assertTrue(!dialog.isShowing());
    }

    /** Download update (type 0): the apk comes into the app's external files and goes to the installer. */
    @Test
    public void upgradeNowDownloadsApkAndOpensInstaller() throws Exception {
        publish("[" + version(11, "2.2.0", false, 0) + "]");
        openMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no update dialog", dialog);
        // With this off, the installer intent is recorded instead of launched, so
        // getNextStartedActivity can return it below.
        device.startActivities = false;
        device.tap(dialog.getWindow().getDecorView().findViewById(R.id.bt_update_now));

        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // The download runs in the background, so the test polls for up to 20 s until a started
        // activity appears.
        assertTrue("no install intent", device.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20_000));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File[] apks = folder.listFiles((dir, name) -> name.endsWith(".apk"));
        assertEquals(1, apks.length);
        // Equal length to the served fixture shows the whole apk was written to the single .apk
        // file.
        assertEquals(Data.bytes("apk/qichuxing-2.2.0.apk").length, apks[0].length());
        // The intent's data points at the downloaded file by name.
        assertEquals(apks[0].getName(), install.getData().getLastPathSegment());
        assertFalse(server.requests("GET rcloud.rental.example/static/rental_user/apk/qichuxing-2.2.0.apk").isEmpty());
    }

    /** Nothing newer than code 10: no dialog; the highest newer code wins, forced hides "later". */
    @Test
    public void versionCompareAndForcedUpdate() throws Exception {
        // Neither 9 nor 10 is above 10, so no dialog appears even though both are forced.
        publish("[" + version(9, "2.0.0", true, 2) + "," + version(10, "2.1.0", true, 2) + "]");
        openMain();
        assertNull(ShadowDialog.getLatestDialog());

        // Clears the dialog record, so the next getLatestDialog can only come from the second
        // launch.
        ShadowDialog.reset();
        // The list is unordered (11, 12, 10). Code 12 wins by value, not by position, and its
        // force flag alone hides "later", even though 11 is not forced.
        publish("[" + version(11, "2.2.0", false, 2) + "," + version(12, "3.0.0", true, 2) + "," + version(10, "2.1.0", false, 2) + "]");
        Activity main = openMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no update dialog", dialog);
        View root = dialog.getWindow().getDecorView();
        assertTrue(((TextView) root.findViewById(R.id.tv_new_version)).getText().toString().endsWith("(3.0.0)"));
        assertEquals(View.GONE, root.findViewById(R.id.tv_delete).getVisibility());
        // Forced, web update: the site opens outside the app and the app's screen closes.
        device.tap(root.findViewById(R.id.bt_update_now));
        assertTrue(main.isFinishing());
    }
}
