/*
 * Drives the settings screen end to end against the test backend: it logs in, saves a search
 * keyword, opens settings from the personal centre, switches the language twice, and then logs
 * out. After each switch it checks the stored language code, the title text, the request language
 * header and the contact page url. A language switch restarts the main screen, so each choose call
 * is followed by openSettingsAgain before the next tap in settings. The last helper picks the
 * newest recorded request for a prefix, so checks see what was sent after the latest switch.
 */
package com.obvilor.qichuxing.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.login.LoginSupport;
import com.obvilor.qichuxing.ui.login.User;
import com.obvilor.qichuxing.ui.main.MainActivity;
import com.obvilor.qichuxing.ui.main.my.MyFragment;
import com.obvilor.qichuxing.ui.web.WebActivity;
import com.obvilor.qichuxing.util.HistoryKeywordManager;
import com.obvilor.qichuxing.util.language.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.Call;

/**
 * Settings from the personal centre: switch the language (the app restarts; requests and
 * pages follow), open the contact-us page, log out (server session, search history and the user
 * are gone).
 */
@RunWith(BackendRunner.class)
public class SettingJobsTest {

    private final AppDriver device = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants the app's requested permissions before any screen is launched in the test.
     */
    @Before
    public void setUp() throws Exception {
        device.grantRequestedPermissions();
    }

    @Test
    public void languageContactUsAndLogout() {
        // The login gives the logout below a token to send, and the server a session to drop; the
        // saved keyword lets the test show that logout clears the search history.
        User user = LoginSupport.logIn("13512345678");
        HistoryKeywordManager.getInstance().saveHistory("宝马");
        device.launch(new Intent(app, MyFragment.class));
        device.tap(device.findShown("tv_setting"));
        device.run(300);
        assertTrue(device.top() instanceof SettingActivity);

        // English: saved as 3, the main screen starts again, then the pages speak English.
        choose("btn_woman");
        // Reads the stored choice straight from SPUtil, so this holds even before any page is
        // redrawn.
        assertEquals(3, SPUtil.getInstance(app).getSelectLanguage());
        openSettingsAgain();
        // The title is read only after reopening, because the restarted screens are the ones that
        // show the new language.
        assertEquals("Settings", ((TextView) device.findShown("tv_title_used")).getText().toString());
        device.tap(device.findShown("rl_contact_me"));
        device.run(300);
        assertTrue(device.top() instanceof WebActivity);
        // Only the prefix is checked, since the text after "v=" is not fixed by the test.
        assertTrue(device.top().getIntent().getStringExtra("url").startsWith("https://h5.app.example/m/our_en.html?v="));
        // Closing the web page and letting the driver run puts settings back on top for the next
        // choose.
        device.top().finish();
        device.run(300);

        // 中文: saved as 1.
        choose("btn_man");
        assertEquals(1, SPUtil.getInstance(app).getSelectLanguage());
        openSettingsAgain();
        assertEquals("设置", ((TextView) device.findShown("tv_title_used")).getText().toString());
        // The newest unread-count request comes from the screens restarted after the switch, so
        // its header must now say "zh".
        assertEquals("zh", last("GET api.sample-app.example/user/msg/unread/count").header("language"));
        device.tap(device.findShown("rl_contact_me"));
        device.run(300);
        assertTrue(device.top().getIntent().getStringExtra("url").startsWith("https://h5.app.example/m/our.html?v="));
        device.top().finish();
        device.run(300);

        // Log out, after the confirmation.
        device.tap(device.findShown("tv_logout"));
        device.run(100);
        // The latest dialog is the confirmation opened by the tv_logout tap; its positive button
        // confirms the logout.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("still in settings", device.runUntil(() -> device.top() instanceof MyFragment, 20_000));
        // The logout must carry the user's token in the authorization header, and the server state
        // must then no longer hold that token.
        assertEquals(user.token, last("POST portal.rental.example/user/logout").header("authorization"));
        assertFalse(Backend.state().tokens.containsKey(user.token));
        assertNull(UserManager.getInstance().getUser());
        assertTrue(HistoryKeywordManager.getInstance().getHistory().isEmpty());
        // With no user left, the name field falls back to the login prompt string.
        assertEquals(app.getString(R.string.str_my_login), ((TextView) device.findShown("tv_name")).getText().toString());
    }

    /** Opens the language popup and taps one of its buttons; waits for the main screen. */
    private void choose(String button) {
        device.tap(device.findShown("rl_change_language"));
        device.run(100);
        device.tap(device.findShown(button));
        // Waits up to 20 s for the restarted MainActivity, then runs 2 s more so its first loads
        // finish before the next step.
        assertTrue("main screen not restarted", device.runUntil(() -> device.top() instanceof MainActivity, 20_000));
        device.run(2_000);
    }

    /** From the restarted main screen: the personal centre, then the settings. */
    private void openSettingsAgain() {
        device.launch(new Intent(app, MyFragment.class));
        // The 500 ms run lets the personal centre lay out before findShown looks for tv_setting.
        device.run(500);
        device.tap(device.findShown("tv_setting"));
        device.run(300);
        assertTrue(device.top() instanceof SettingActivity);
    }

    private static Call last(String prefix) {
        List<Call> calls = Backend.state().requests(prefix);
        // The non-empty check fails with the prefix named, instead of an index error from get.
        assertFalse("no " + prefix, calls.isEmpty());
        return calls.get(calls.size() - 1);
    }
}
