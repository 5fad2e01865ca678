/*
 * Drives the login screens through AppDriver and checks both the screen and what the Backend
 * recorded: SMS code requests, login requests and the headers of later calls. AccountStore gives
 * the code the server issued for a number, so a test can type the right code or one it knows is
 * wrong. sendCode opens LoginActivity when needed, enters the number, taps "send code" and waits
 * for the countdown. typeCode and key type digits on the on-screen keypad, finding each key by its
 * label with find. last returns the most recent recorded request under a prefix, and language
 * tests also call ApiService directly and wait on blockingFirst.
 */
package com.obvilor.qichuxing.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Constant;
import com.obvilor.qichuxing.ui.main.MainActivity;
import com.obvilor.qichuxing.ui.main.my.MyFragment;
import com.obvilor.qichuxing.ui.main.my.contact.ContactActivity;
import com.obvilor.qichuxing.ui.setting.SettingActivity;
import com.obvilor.qichuxing.ui.web.WebActivity;
import com.obvilor.qichuxing.util.language.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import backend.AccountStore;
import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.Call;

/**
 * Log in with a phone number and the SMS code the stand-in texts to it; the rules the login
 * rests on (number and code patterns, the resend countdown, session ends 401/432, the language
 * choice the requests and pages follow).
 */
@RunWith(BackendRunner.class)
public class LoginJobsTest {

    private final AppDriver device = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Permissions are granted before each test so that no permission prompt sits over the
        // screens being tapped.
        device.grantRequestedPermissions();
    }

    @Test
    public void logInFromPersonalCentreWithTextedCode() {
        device.launch(new Intent(app, MainActivity.class));
        device.run(1_000);
        device.tap(device.findShown("iv_personal"));
        device.run(300);
        // top() returns the shown fragment here, so it is checked against MyFragment, not an
        // activity.
        assertTrue(device.top() instanceof MyFragment);
        device.tap(device.findShown("rl_user"));
        device.run(200);
        assertTrue(device.top() instanceof LoginActivity);

        sendCode("13800138000");
        // The code the server issued for this number, read from AccountStore instead of an SMS.
        String code = AccountStore.get().smsCode("13800138000");
        assertNotNull("the stand-in texted no code", code);
        Call sent = Backend.state().requests("POST portal.rental.example/sms/verifycode").get(0);
        assertEquals("13800138000", sent.bodyString("phoneNo"));

        // A wrong code: the server's message, still on the login screen.
        String wrong = String.format(Locale.US, "%06d", (Integer.parseInt(code) + 1) % 1_000_000);
        // Adding 1 modulo 1 000 000 and padding to six digits always gives another valid-looking
        // code: "123456" becomes "123457", "999999" becomes "000000".
        typeCode(wrong);
        assertTrue(device.runUntil(() -> Backend.state().requests("POST portal.rental.example/user/login").size() == 1, 20_000));
        device.run(500);
        // Wrong code: the server's message appears as a toast and no user is kept.
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertTrue(device.top() instanceof LoginActivity);
        assertNull(UserManager.getInstance().getUser());

        // The right one: the user is kept and the personal centre shows the masked number.
        device.findShown("et_code").requestFocus();
        device.run(100);
        // The field still holds the six wrong digits, so six backspaces on the keypad empty it
        // before the right code is typed.
        for (int i = 0; i < 6; i++) {
            key("⌫");
        }
        typeCode(code);
        assertTrue("login did not finish", device.runUntil(() -> device.top() instanceof MyFragment, 20_000));
        User user = UserManager.getInstance().getUser();
        assertEquals("13800138000", user.mobile);
        // tokens maps each token the server issued to its user id, so the kept token must belong
        // to the kept user.
        assertEquals(user.userId, Backend.state().tokens.get(user.token));
        // The middle four digits are hidden: 13800138000 shows as 138****8000.
        assertEquals("138****8000", ((TextView) device.findShown("tv_mobile")).getText().toString());

        // Later requests carry the session (the unread count MyFragment asks for on resume).
        assertTrue(device.runUntil(() -> !Backend.state().requests("GET api.sample-app.example/user/msg/unread/count").isEmpty(), 10_000));
        // last is used because MyFragment may ask for the count more than once.
        Call unread = last("GET api.sample-app.example/user/msg/unread/count");
        assertEquals(user.token, unread.header("authorization"));
        assertEquals(user.userId, unread.header("userId"));
    }

    @Test
    public void numberAndCodePatterns() {
        // 11 digits starting with 1 are needed; second digits 3 and 9 pass, 2 fails, and 10 or 12
        // digits fail.
        assertTrue("13912345678".matches(Constant.REGEX_MOBILE));
        assertTrue("19912345678".matches(Constant.REGEX_MOBILE));
        assertFalse("12912345678".matches(Constant.REGEX_MOBILE));
        assertFalse("1391234567".matches(Constant.REGEX_MOBILE));
        assertFalse("139123456789".matches(Constant.REGEX_MOBILE));
        // A code is exactly six digits; a leading zero is allowed, five digits or a letter are
        // not.
        assertTrue("012345".matches(Constant.REGEX_CODE));
        assertFalse("12345".matches(Constant.REGEX_CODE));
        assertFalse("12345a".matches(Constant.REGEX_CODE));

        // On the screen: a number the pattern refuses is marked and no code is asked for.
        device.launch(new Intent(app, LoginActivity.class));
        ((EditText) device.findShown("et_phone")).setText("12800138000");
        // 12800138000 has second digit 2, which the pattern refuses.
        device.tap(device.findShown("tv_code"));
        device.run(1_000);
        assertEquals(View.VISIBLE, device.findShown("tv_phone_waring").getVisibility());
        // Refused on the device, so the server never saw a code request.
        assertTrue(Backend.state().requests("POST portal.rental.example/sms/verifycode").isEmpty());
    }

    @Test
    public void resendWaitsForTheCountdown() {
        device.launch(new Intent(app, LoginActivity.class));
        sendCode("13700137000");
        String first = AccountStore.get().smsCode("13700137000");
        View button = device.top().findViewById(R.id.tv_code);
        device.appStepMillis = 500;

        // After a full minute the countdown has not ended; its text still starts with 6.
        device.run(60_000);
        TextView timer = (TextView) device.findShown("tv_code_waring");
        assertTrue(timer.getText().toString(), timer.getText().toString().startsWith("6"));
        button.performClick(); // hidden, and the countdown still runs: nothing is sent
        device.run(500);
        assertEquals(1, Backend.state().requests("POST portal.rental.example/sms/verifycode").size());

        // 61 s more (121 s in all) ends the countdown and the button is usable again.
        device.run(61_000);
        assertTrue(button.isShown() && button.isEnabled());
        Backend.state().clockOffsetMillis = 121_000; // the server's clock went on as well
        device.tap(button);
        assertTrue(device.runUntil(() -> Backend.state().requests("POST portal.rental.example/sms/verifycode").size() == 2, 10_000));
        device.run(500);
        // Two codes were issued for the number, one per accepted send.
        assertEquals(2, AccountStore.get().smsCodes("13700137000").size());
        // A new countdown starts, hiding the button again.
        assertNotEquals(View.VISIBLE, button.getVisibility());
        assertNotNull(first);
    }

    @Test
    public void sessionEndsOn401And432() {
        // 401: a page that needs an account, opened without one.
        device.launch(new Intent(app, ContactActivity.class));
        // ContactActivity's request without a session gets 401, which opens login with this toast.
        assertTrue("login not opened on 401", device.runUntil(() -> device.top() instanceof LoginActivity, 20_000));
        assertEquals("Please log in", ShadowToast.getTextOfLatestToast());
        // Login is closed so the 432 part starts from a clean screen stack.
        device.top().finish();
        device.run(200);

        // 432: the session ended on the server (logged out elsewhere); the next request ends it here.
        User user = LoginSupport.logIn("13600136000");
        // Removing the token from the server's map ends the session there while the app still
        // holds it.
        Backend.state().tokens.remove(user.token);
        device.launch(new Intent(app, MyFragment.class));
        assertTrue("login not opened on 432", device.runUntil(() -> device.top() instanceof LoginActivity, 20_000));
        assertNull(UserManager.getInstance().getUser());
        // The refused request carried the removed token.
        assertEquals(user.token, last("GET api.sample-app.example/user/msg/unread/count").header("authorization"));
    }

    @Test
    public void languageChoiceDecidesHeaderAndPages() {
        // saved value -> request header language and contact-us page (the system language is English)
        int[] saved = {1, 2, 3, 0};
        // Saved values 1, 2, 3 and 0 give zh, en, en and en; with the system in English, 0 also
        // gives en.
        String[] expected = {"zh", "en", "en", "en"};
        for (int i = 0; i < saved.length; i++) {
            SPUtil.getInstance(app).saveLanguage(saved[i]);
            device.launch(new Intent(app, SettingActivity.class));
            device.tap(device.findShown("rl_contact_me"));
            device.run(200);
            assertTrue(device.top() instanceof WebActivity);
            String url = device.top().getIntent().getStringExtra("url");
            // Only English choices open the our_en.html page.
            assertEquals("saved " + saved[i] + ": " + url, expected[i].equals("en"), url.contains("/m/our_en.html"));
            device.top().finish();
            device.run(100);
            Map<String, Object> body = new HashMap<>();
            // Each round sends a different number, 13500135000 to 13500135003.
            body.put("phoneNo", "1350013500" + i);
            // blockingFirst waits for the reply on this thread, with no runUntil needed.
            HttpResult reply = RetrofitManager.getInstance().getApiService().sendCode(body).blockingFirst();
            assertEquals("saved " + saved[i], expected[i], last("POST portal.rental.example/sms/verifycode").header("language"));
            // The server answers in the language of the header.
            assertEquals(expected[i].equals("en") ? "Verification code sent" : "验证码已发送", reply.getMsg());
        }
    }

    /** Types the number on the login screen and taps "send code"; waits for the countdown. */
    private void sendCode(String phone) {
        // Reuses LoginActivity when it is already on top, so the flow from the personal centre is
        // not restarted.
        if (!(device.top() instanceof LoginActivity)) {
            device.launch(new Intent(app, LoginActivity.class));
        }
        ((EditText) device.findShown("et_phone")).setText(phone);
        device.tap(device.findShown("tv_code"));
        View timer = device.top().findViewById(R.id.tv_code_waring);
        // The countdown label appears only after the tap is handled; 20 s is the limit.
        assertTrue("no countdown", device.runUntil(timer::isShown, 20_000));
    }

    /** Touches the code field (the keypad opens) and types the digits on the keypad. */
    private void typeCode(String digits) {
        // findShown returns null while the keypad is hidden; focusing the code field opens it.
        if (device.findShown("numImput") == null) {
            device.findShown("et_code").requestFocus();
            device.run(100);
        }
        for (char c : digits.toCharArray()) {
            key(String.valueOf(c));
        }
    }

    private void key(String label) {
        View pad = device.findShown("numImput");
        assertNotNull("keypad not shown", pad);
        View key = find(pad, label);
        assertNotNull("no key " + label, key);
        // A short run after each tap lets that key press be handled before the next one.
        device.tap(key);
        device.run(50);
    }

    private static View find(View v, String text) {
        // contentEquals compares any CharSequence, so styled label text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Searches depth first in child order and returns the first match.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static Call last(String prefix) {
        java.util.List<Call> calls = Backend.state().requests(prefix);
        // Fails with the prefix named when nothing was recorded, instead of an index error.
        assertFalse("no " + prefix, calls.isEmpty());
        return calls.get(calls.size() - 1);
    }
}
