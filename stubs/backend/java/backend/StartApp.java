package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: `mvn test -Dtest=StartApp` (surefire's default includes do not match this
 * name, so a plain `mvn test` does not run it). With the backend stand-in running (BackendRunner)
 * and the manifest's Application, it grants the permissions, launches the manifest's launcher
 * activity, answers the first-run consent popup ("agree"), swipes through the onboarding pages
 * and taps their last button, lets the flow reach the main screen, then prints the screen's
 * visible texts and writes target/start/&lt;Activity&gt;.png.
 */
@RunWith(BackendRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver device = new AppDriver();
        device.grantRequestedPermissions();
        Intent launcher = device.launcherIntent();
        System.out.println("[start] launcher: " + launcher.getComponent().getClassName());
        Activity first = device.launch(launcher);
        assertNotNull("launcher did not start", first);

        // First run: the consent popup comes once the welcome checks and the ad are done.
        boolean asked = device.runUntil(() -> device.findShown("btn_yes") != null || device.top() != first, 30_000);
        assertTrue("the launcher neither asked for consent nor moved on; screen shows: " + screen(device), asked);
        View agree = device.findShown("btn_yes");
        if (agree != null) {
            System.out.println("[start] consent popup: " + AppDriver.visibleTexts(agree.getRootView()));
            device.tap(agree);
        }
        assertTrue("still on the launcher; screen shows: " + screen(device),
                device.runUntil(() -> device.top() != first, 10_000));

        // Onboarding pages: swipe to the last one, then its button.
        View pager = device.findShown("mViewPager");
        if (pager != null) {
            Activity onboarding = device.top();
            System.out.println("[start] onboarding: " + onboarding.getClass().getSimpleName());
            for (int i = 0; i < 10 && device.findShown("tv_next") == null; i++) {
                int page = ((ViewPager) pager).getCurrentItem();
                device.swipeLeft(pager);
                device.run(1_000);
                System.out.println("[start] swipe: page " + page + " -> " + ((ViewPager) pager).getCurrentItem());
            }
            View next = device.findShown("tv_next");
            assertNotNull("no button on the last onboarding page; screen shows: " + screen(device), next);
            device.tap(next);
            assertTrue("onboarding did not end; screen shows: " + screen(device),
                    device.runUntil(() -> device.top() != onboarding, 10_000));
        }

        // Main screen: let its first requests come back and the pages settle.
        device.run(5_000);
        Activity main = device.top();
        assertNotNull(main);
        String name = main.getClass().getSimpleName();
        System.out.println("[start] resumed screen: " + main.getClass().getName());
        System.out.println(screen(device));
        File png = AppDriver.savePng(main.getWindow().getDecorView(), new File("target/start/" + name + ".png"));
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
        System.out.println("[start] backend requests: " + Backend.state().requests);
        assertEquals("the start flow should end on the main screen", "MainActivity", name);
    }

    /** Visible texts of every window, top activity first. */
    private static String screen(AppDriver device) {
        StringBuilder sb = new StringBuilder();
        Activity top = device.top();
        if (top != null) {
            sb.append("== ").append(top.getClass().getSimpleName()).append('\n');
            appendTexts(sb, AppDriver.visibleTexts(top.getWindow().getDecorView()));
        }
        for (View root : device.windows()) {
            if (top != null && root == top.getWindow().getDecorView()) {
                continue;
            }
            List<String> texts = AppDriver.visibleTexts(root);
            if (root.isShown() && !texts.isEmpty()) {
                sb.append("== window ").append(root.getClass().getSimpleName()).append('\n');
                appendTexts(sb, texts);
            }
        }
        return sb.toString();
    }

    private static void appendTexts(StringBuilder sb, List<String> texts) {
        for (String t : texts) {
            sb.append("  ").append(t.replace('\n', ' ')).append('\n');
        }
    }
}
