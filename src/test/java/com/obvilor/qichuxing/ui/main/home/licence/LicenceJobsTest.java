/*
 * Runs the driving licence flow from the booking form. An ID card is handed to the form first,
 * because the licence number is checked against the card's number. Two licence photos differ only
 * in that number: the first is refused with no upload and the confirm button off, and the second
 * is uploaded and confirmed. The `Licence` the form keeps as its row's tag is then checked for the
 * computed expiry, the car type and the upload's `pathType`.
 */
package com.obvilor.qichuxing.ui.main.home.licence;

import android.content.Intent;
import android.widget.TextView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.login.LoginSupport;
import com.obvilor.qichuxing.ui.main.home.idcard.DocumentPhotos;
import com.obvilor.qichuxing.ui.main.home.idcard.IdCard;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The driving licence: from the booking form's licence field, a photo is picked, read by OCR
 * (expiry from start date + "N年"), checked against the ID card's number and uploaded
 * (pathType 6); a licence of someone else is refused; the licence goes back to the form.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class LicenceJobsTest {

    private AppDriver device;

    @Before
    public void setUp() throws Exception {
        device = new AppDriver();
        device.grantRequestedPermissions();
    }

    @After
    public void tearDown() {
        // Clears the logged-in user so the next test starts logged out.
        UserManager.getInstance().reset();
    }

    private static int uploads() {
        return Backend.state().requests("POST portal.rental.example/upload/image").size();
    }

    private String shown(String idName) {
        return ((TextView) device.findShown(idName)).getText().toString();
    }

    /**
     * All fields are shared except the licence number. The expiry comes from the start date plus
     * the years: 20220301 + "6年" gives 20280301.
     */
    private static File licencePhoto(String name, String number) {
        return DocumentPhotos.photo(name, "证号", number, "姓名", "赵六", "性别", "女", "国籍", "中国",
                "住址", "上海市黄浦区南京东路100号", "出生日期", "19920315", "初次领证日期", "20160301",
                "准驾车型", "C1", "有效起始日期", "20220301", "有效期限", "6年");
    }

    @Test
    public void uploadLicenceFromBookingForm() {
        // Uses its own phone number, so this account is separate from the one in the ID card test.
        LoginSupport.logIn("13911113333");
        File someoneElses = licencePhoto("IMG_0101.png", "310101198807071111");
        File own = licencePhoto("IMG_0102.png", "310101199203151234");
        long get = OrderPlaceJobsTest.nextMonday10();
        // Product 3001 in city "0755", hired for two days from next Monday at the `nextMonday10`
        // time.
        OrderPlaceActivity form = OrderPlaceJobsTest.openForm(device, 3001, "0755", get, get + 2 * 86_400_000L);
        // the ID card as IdCardActivity hands it back (see IdCardJobsTest)
        IdCard card = new IdCard();
        card.name = "赵六";
        card.idNum = "310101199203151234";
        // The card is delivered as an activity result with the "idcard" extra, under the request
        // code the form expects, instead of going through `IdCardActivity`.
        OrderPlaceJobsTest.handBack(form, 0xC9, new Intent().putExtra("idcard", card));

        device.tap(device.findShown("rl_driver_license"));
        assertTrue(device.runUntil(() -> device.top() instanceof LicenceActivity, 3_000));
        device.run(200);

        DocumentPhotos.pick(device, "tv_upload_driver_license_photos", someoneElses);
        assertTrue(device.runUntil(() -> device.findShown("tv_result") != null, 3_000));
        // The mismatch is reported while the OCR'd number stays on screen. No upload is made and
        // confirmation stays off.
        assertEquals(StringUtils.getString(R.string.Str_info_dif), shown("tv_result"));
        assertEquals("310101198807071111", shown("tv_licence_num"));
        assertEquals(0, uploads());
        assertFalse(device.findShown("tv_sure").isEnabled());

        DocumentPhotos.pick(device, "tv_upload_driver_license_photos", own);
        assertTrue(device.runUntil(() -> device.findShown("tv_sure").isEnabled(), 5_000));
        // Exactly one upload: the refused photo added none.
        assertEquals(1, uploads());
        assertTrue(shown("tv_validity_day"), shown("tv_validity_day").contains("2028"));
        device.tap(device.findShown("tv_sure"));
        assertTrue(device.runUntil(() -> device.top() == form, 3_000));
        device.run(200);

        Licence licence = (Licence) form.findViewById(R.id.rl_driver_license).getTag();
        assertEquals("310101199203151234", licence.licenceId);
        // The stored expiry is the computed 20280301, not the raw "6年" text.
        assertEquals("20280301", licence.expiryDate);
        assertEquals("C1", licence.carType);
        assertTrue(shown("tv_validity"), shown("tv_validity").contains("2028"));
        AccountStore.Upload up = AccountStore.get().upload(licence.mLicenceImg.imagePath);
        // `pathType` "6" marks the licence photo, where the ID card uses "5".
        assertEquals("6", up.pathType);
    }
}
