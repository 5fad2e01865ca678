package com.obvilor.qichuxing.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.login.User;

import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * WebActivity loads the given page and title; the page's JS bridge "android" gets the token
 * and language, sets the title, opens a url and the market favourites; back leads to the main
 * screen when it is not open.
 */
@RunWith(BackendRunner.class)
public class WebJobsTest {

    private final AppDriver device = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Calls a bridge method as the page's script does, from a background thread. */
    private static void js(Object bridge, String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        final java.lang.reflect.Method m = bridge.getClass().getMethod(method, types);
        m.setAccessible(true);
        final Exception[] failed = new Exception[1];
        Thread t = new Thread(() -> {
            try {
                m.invoke(bridge, (Object[]) args);
            } catch (Exception e) {
                failed[0] = e;
            }
        });
        t.start();
        t.join();
        if (failed[0] != null) {
            throw failed[0];
        }
    }

    @Test
    public void pageBridgeAndBack() throws Exception {
        User user = new User();
        user.userId = "u-web";
        user.token = "token-web";
        Backend.state().tokens.put(user.token, user.userId);
        UserManager.getInstance().setUser(user);
        Activity web = device.launch(new Intent(app, WebActivity.class)
                .putExtra("url", "https://profit.example/#/").putExtra("title", "My income"));
        WebView view = web.findViewById(R.id.wv_web);
        TextView title = web.findViewById(R.id.tv_title);
        assertEquals("https://profit.example/#/", shadowOf(view).getLastLoadedUrl());
        assertEquals("My income", title.getText().toString());

        Object bridge = shadowOf(view).getJavascriptInterface("android");
        js(bridge, "getToken");
        device.run(200);
        String call = shadowOf(view).getLastLoadedUrl();
        assertTrue(call, call.matches("javascript:getTokenAndroid\\(\"token-web\"\\s*,\\s*'en'\\)"));

        js(bridge, "getTitle", "收益明细");
        device.run(200);
        assertEquals("收益明细", title.getText().toString());

        js(bridge, "jumpToUrlAnd", "https://profit.example/#/detail");
        device.run(200);
        assertEquals("https://profit.example/#/detail", shadowOf(view).getLastLoadedUrl());
        // A page of another site asks for the token: it gets nothing.
        js(bridge, "jumpToUrlAnd", "https://elsewhere.example/");
        device.run(200);
        js(bridge, "getToken");
        device.run(200);
        assertEquals("https://elsewhere.example/", shadowOf(view).getLastLoadedUrl());

        js(bridge, "jumpFavorite");
        device.run(300);
        assertEquals("MarketFavoriteListActivity", device.top().getClass().getSimpleName());
        device.top().finish();
        device.run(300);

        // Opened alone (from the start-up ad or a push): back opens the main screen.
        web.onBackPressed();
        assertTrue(device.runUntil(() -> device.top() != null
                && "MainActivity".equals(device.top().getClass().getSimpleName()), 5_000));
        assertTrue(web.isFinishing());
    }
}
