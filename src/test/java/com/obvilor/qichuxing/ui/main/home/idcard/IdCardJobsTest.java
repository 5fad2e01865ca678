/*
 * Runs the ID card flow end to end. The test logs in, writes three photos, opens the booking form
 * and goes from its ID card row into `IdCardActivity`. It picks a photo with no card text first,
 * then the front, then the back, and waits on upload counts and the enabled state of the confirm
 * button between steps. After confirming, it reads the `IdCard` the form stores as the row's tag
 * and checks it against the server's upload records.
 */
package com.obvilor.qichuxing.ui.main.home.idcard;

import android.view.View;
import android.widget.TextView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.login.LoginSupport;
import com.obvilor.qichuxing.ui.main.home.orderplace.OrderPlaceActivity;
import com.obvilor.qichuxing.ui.main.home.orderplace.OrderPlaceJobsTest;
import com.obvilor.qichuxing.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;

import backend.AccountStore;
import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The ID card: from the booking form's ID card field, both sides are picked from the
 * device's photos, read by OCR and uploaded (pathType 5); a photo without a readable card is
 * refused; the card goes back to the form.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class IdCardJobsTest {

    private AppDriver device;

    @Before
    public void setUp() throws Exception {
        device = new AppDriver();
        device.grantRequestedPermissions();
    }

    @After
    public void tearDown() {
        // Resetting the user after each test keeps a login from leaking into the next test in the
        // same process.
        UserManager.getInstance().reset();
    }

    /**
     * Counts every image upload the backend has recorded. Steps compare this count to show when an
     * upload did or did not happen.
     */
    static int uploads() {
        return Backend.state().requests("POST portal.rental.example/upload/image").size();
    }

    private String shown(String idName) {
        return ((TextView) device.findShown(idName)).getText().toString();
    }

    @Test
    public void uploadIdCardFromBookingForm() {
        LoginSupport.logIn("13911112222");
        // No label/value pairs, so OCR finds no card on this photo.
        File landscape = DocumentPhotos.photo("IMG_0001.png");
        File front = DocumentPhotos.photo("IMG_0002.png", "姓名", "赵六", "性别", "女", "民族", "汉",
                "出生", "19920315", "住址", "上海市黄浦区南京东路100号", "公民身份号码", "310101199203151234");
        File back = DocumentPhotos.photo("IMG_0003.png", "签发机关", "上海市公安局黄浦分局", "有效期限", "2019.05.01-2039.05.01");
        // The hire runs three days (3 × 86,400,000 ms) from the pickup time that `nextMonday10`
        // returns, for product 2001 in city "021".
        long get = OrderPlaceJobsTest.nextMonday10();
        OrderPlaceActivity form = OrderPlaceJobsTest.openForm(device, 2001, "021", get, get + 3 * 86_400_000L);

        device.tap(device.findShown("rl_driver_idcard"));
        assertTrue(device.runUntil(() -> device.top() instanceof IdCardActivity, 3_000));
        // The short run lets the ID card screen finish laying out before its upload views are
        // searched for.
        device.run(200);

        // a photo that shows no card: the front is not read, nothing is uploaded
        DocumentPhotos.pick(device, "tv_Upload_Portrait", landscape);
        assertTrue(device.runUntil(() -> device.findShown("tv_result") != null, 3_000));
        assertEquals(StringUtils.getString(R.string.Str_recognition_failed_Positive), shown("tv_result"));
        // Still zero: a failed read must stop the upload before any request is sent.
        assertTrue(uploads() == 0);

        DocumentPhotos.pick(device, "tv_Upload_Portrait", front);
        assertTrue(device.runUntil(() -> uploads() == 1, 5_000));
        device.run(300);
        assertEquals("赵六", shown("tv_name"));
        assertEquals("310101199203151234", shown("tv_idcard"));
        // The front side alone fills name and number, but confirming stays off until the back is
        // read too.
        assertFalse(device.findShown("tv_sure").isEnabled());

        DocumentPhotos.pick(device, "tv_upload_photos_back", back);
        // Waiting on the button rather than a count, because it only turns on once the back has
        // been read and uploaded.
        assertTrue(device.runUntil(() -> device.findShown("tv_sure").isEnabled(), 5_000));
        device.tap(device.findShown("tv_sure"));
        assertTrue(device.runUntil(() -> device.top() == form, 3_000));
        device.run(200);

        assertEquals("赵六", shown("tv_idName"));
        assertEquals("310101199203151234", shown("tv_idNum"));
        IdCard card = (IdCard) form.findViewById(R.id.rl_driver_idcard).getTag();
        // The validity "2019.05.01-2039.05.01" is split at the dash and the dots are dropped,
        // giving "20190501" and "20390501".
        assertEquals("20190501", card.startDay);
        assertEquals("20390501", card.endDay);
        assertEquals("上海市公安局黄浦分局", card.signOrganization);
        for (com.obvilor.qichuxing.ui.main.ImagePath side : new com.obvilor.qichuxing.ui.main.ImagePath[]{card.front, card.back}) {
            // Each side's stored path is looked up in the server's records. Its `pathType` "5" and
            // its URL must match what the card holds.
            AccountStore.Upload up = AccountStore.get().upload(side.imagePath);
            assertEquals("5", up.pathType);
            assertEquals(side.imageUrl, up.imageUrl);
        }
    }
}
