package com.obvilor.qichuxing.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.util.SPUtils;

import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J17: the main screen compares the served version list with this build (version code 10) and
 * offers the newest newer one; a forced update hides "later".
 */
@RunWith(BackendRunner.class)
public class VersionCheckJobsTest {

    private static final String APK = "https://rcloud.rental.example/static/rental_user/apk/qichuxing-2.2.0.apk";

    private final AppDriver device = new AppDriver();
    private final State server = Backend.state();

    private Activity openMain() throws Exception {
        device.grantRequestedPermissions();
        SPUtils.saveBoolean("SPLASH_SHOWED", true);
        Activity main = device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.runUntil(() -> !server.requests("GET rcloud.rental.example/static/rental_user/json/update_Rental_App.json").isEmpty(), 20_000);
        device.run(1_000);
        return main;
    }

    private static void publish(String json) {
        Backend.state().versions = JsonParser.parseString(json).getAsJsonArray();
    }

    private static String version(int code, String name, boolean force, int type) {
        return "{\"newVersionCode\":" + code + ",\"newVersionName\":\"" + name + "\",\"forceUpdate\":" + force
                + ",\"updataType\":" + type + ",\"updateContet\":\"修复\",\"updateContetEn\":\"Fixes in " + name + "\","
                + "\"marketPackage\":\"com.obvilor.qichuxing\",\"webUrl\":\"https://www.rentalapp.example\",\"apkUrl\":\"" + APK + "\"}";
    }

    @Test
    public void newerVersionIsOfferedWithLater() throws Exception {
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

    /** Nothing newer than code 10: no dialog; the highest newer code wins, forced hides "later". */
    @Test
    public void versionCompareAndForcedUpdate() throws Exception {
        publish("[" + version(9, "2.0.0", true, 2) + "," + version(10, "2.1.0", true, 2) + "]");
        openMain();
        assertNull(ShadowDialog.getLatestDialog());

        ShadowDialog.reset();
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
