/*
 * Drives real app requests through WelcomePresenter and EventModel against the test Backend, whose
 * State records each request and can shift the server's clock. Each test starts a call, then uses
 * AppDriver.runUntil to wait up to 60 s for the result to land somewhere it can check: a field of
 * the recording WelcomeView, an activity start, or a one-element array written by a Callback. It
 * then checks that result and the recorded request's headers. UserManager is reset after every
 * test, so a user kept by one test never reaches the next.
 */
package com.obvilor.qichuxing.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.statistics.EventModel;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.login.LoginActivity;
import com.obvilor.qichuxing.ui.login.User;
import com.obvilor.qichuxing.ui.main.home.HotCar;
import com.obvilor.qichuxing.ui.welcome.WelcomeContract;
import com.obvilor.qichuxing.ui.welcome.WelcomePresenter;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.List;

import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.Call;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * RetrofitManager -> MainInterceptor -> backend stand-in -> CatchSubscriber -> presenter/callback.
 */
@RunWith(BackendRunner.class)
public class NetworkChainTest {

    /**
     * runUntil keeps checking its condition for up to the given milliseconds and returns whether
     * it became true; every wait in this class asserts that result.
     */
    private final AppDriver device = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records what WelcomePresenter hands to its view. */
    private class WelcomeView implements WelcomeContract.View {
        /**
         * Stays null until onTime runs, so a non-null value is what ends the wait in
         * serverClockReachesWelcomeView.
         */
        Long time;
        /**
         * Set only by onStartUp; the hot car list is ignored because the error test looks only at
         * the loading state and message.
         */
        LoadingResult result;

        @Override
        public void onTime(Long currentTime) {
            time = currentTime;
        }

        @Override
        public void onStartUp(List<HotCar> hotCars, LoadingResult result) {
            this.result = result;
        }

        @Override
        public Context getContext() {
            // The application serves as the context because these tests open no screen.
            return app;
        }

        @Override
        public Activity getActivity() {
            // No activity exists in these tests, so none is offered.
            return null;
        }
    }

    @After
    public void logOut() {
        // expiredSessionOpensLogin keeps a user in UserManager; without this reset that user would
        // still be logged in for the following test.
        UserManager.getInstance().reset();
    }

    @Test
    public void serverClockReachesWelcomeView() {
        // Putting the server three minutes (180 000 ms) ahead lets the assertion tell the server's
        // time apart from the device's own clock.
        Backend.state().clockOffsetMillis = 3 * 60_000;
        WelcomeView view = new WelcomeView();
        WelcomePresenter presenter = new WelcomePresenter();
        presenter.attach(view);

        presenter.getSystemTime();

        assertTrue("no answer", device.runUntil(() -> view.time != null, 60_000));
        // Expected is device time plus 180 000 ms, accepted within ±10 000 ms to allow for the
        // time the call took.
        assertEquals(System.currentTimeMillis() + 3 * 60_000, view.time, 10_000);
        // Requests are looked up by a "METHOD host/path" prefix, here also naming the cmd; get(0)
        // is the first match.
        Call call = Backend.state().requests("GET api.rental.example/sys/time cmd:2020002").get(0);
        assertEquals("com.obvilor.qichuxing", call.header("appPkg"));
        assertEquals("2", call.header("terminal"));
    }

    @Test
    public void businessErrorReachesViewWithServerMessage() {
        WelcomeView view = new WelcomeView();
        WelcomePresenter presenter = new WelcomePresenter();
        presenter.attach(view);

        presenter.startUp(null, "010"); // no positionCode: the server refuses the request

        assertTrue("no answer", device.runUntil(() -> view.result != null, 60_000));
        assertEquals(LoadingState.STATE_ERROR, view.result.mLoadingState);
        // The message is both the failure text and the value checked, so a failing run shows what
        // the server said.
        assertTrue(view.result.msg, view.result.msg.contains("positionCode"));
    }

    @Test
    public void expiredSessionOpensLogin() {
        User user = new User();
        user.userId = "u1";
        user.token = "token-of-an-old-session";
        // A token the server does not know, so the next request is refused as an ended session.
        UserManager.getInstance().setUser(user);
        WelcomeView view = new WelcomeView();
        WelcomePresenter presenter = new WelcomePresenter();
        presenter.attach(view);

        // With startActivities off, a started activity is only recorded, so
        // peekNextStartedActivity can see the login intent.
        device.startActivities = false;
        presenter.getSystemTime();

        assertTrue("login not opened",
                device.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 60_000));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(UserManager.getInstance().getUser());
        // The refused request carried the stored token in its authorization header, which ties the
        // logout to that token.
        assertEquals("token-of-an-old-session",
                Backend.state().requests("GET api.rental.example/sys/time").get(0).header("authorization"));
    }

    @Test
    public void httpErrorStatusReachesOnError() {
        // A one-element array lets the anonymous Callback store a result that the lambda passed to
        // runUntil can read.
        final String[] error = new String[1];
        new EventModel().sendStatistics("https://api.rental.example/statistics/no-such-event", new Callback<ResponseBody>() {
            @Override
            public void show() {
            }

            @Override
            public void dismiss() {
            }

            @Override
            public RetrofitThrowable onStart() {
                return null;
            }

            @Override
            public void onNext(ResponseBody body) {
                // A successful answer also ends the wait, but it writes a text that fails the
                // equality check below.
                error[0] = "answered " + body;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(RetrofitThrowable e) {
                error[0] = e.getMessage();
            }
        });

        assertTrue("no answer", device.runUntil(() -> error[0] != null, 60_000));
        // An HTTP error status reaches onError with the app's Str_net_available string rather than
        // the server's status text.
        assertEquals(app.getString(R.string.Str_net_available), error[0]);
        assertNotNull(Backend.state().requests("GET api.rental.example/statistics/no-such-event").get(0));
    }
}
