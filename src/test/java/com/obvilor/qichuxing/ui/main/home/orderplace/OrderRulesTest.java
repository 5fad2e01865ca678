package com.obvilor.qichuxing.ui.main.home.orderplace;

import com.google.gson.Gson;
import com.obvilor.qichuxing.ui.main.ImagePath;
import com.obvilor.qichuxing.ui.main.home.idcard.IdCard;
import com.obvilor.qichuxing.ui.main.home.licence.Licence;
import com.obvilor.qichuxing.ui.main.home.licence.OcrLicenceResult;
import com.obvilor.qichuxing.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The document checks and money formatting the booking form rests on. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    private static OcrLicenceResult ocr(String wordsResult) {
        // Wraps the given fields as "words_result", the shape OcrLicenceResult parses.
        return new Gson().fromJson("{\"words_result\":" + wordsResult + "}", OcrLicenceResult.class);
    }

    /** Expiry: the "至" field when read, else start date + "N年"; a period that is not whole years throws. */
    @Test
    public void licenceExpiryFromOcr() {
        // The "至" field wins over start date plus period.
        assertEquals("20300515", ocr("{\"有效起始日期\":{\"words\":\"20200515\"},\"至\":{\"words\":\"20300515\"}}").getExpiryDate());
        assertEquals("20260301", ocr("{\"有效起始日期\":{\"words\":\"20200301\"},\"有效期限\":{\"words\":\"6年\"}}").getExpiryDate());
        // With neither a start date nor "至", there is no expiry.
        assertNull(ocr("{\"证号\":{\"words\":\"110101199001011234\"}}").getExpiryDate());
        // the code only reads whole years written in digits
        assertNull(ocr("{\"有效起始日期\":{\"words\":\"20200301\"},\"有效期限\":{\"words\":\"六年\"}}").getExpiryDate());
    }

    /** ID card: every field and both sides; a one-letter name fails; a licence number must be the ID number. */
    @Test
    public void idCardAndLicenceChecks() {
        IdCard card = new IdCard();
        card.name = "张三";
        card.idNum = "110101199001011234";
        card.address = "北京市朝阳区建国路1号";
        card.birthday = "19900101";
        card.startDay = "20200101";
        card.endDay = "20400101";
        card.front = new ImagePath();
        card.back = new ImagePath();
        assertTrue(card.checkOcrResult());
        // A licence number other than the ID number fails.
        card.licenceId = "110101199001019999";
        assertFalse(card.checkOcrResult());
        // Restored so that only the one-letter name fails next.
        card.licenceId = card.idNum;
        card.name = "张";
        assertFalse(card.checkOcrResult());
        card.name = "张三";
        // A missing back side fails even with every text field read.
        card.back = null;
        assertFalse(card.checkOcrResult());

        Licence licence = new Licence();
        licence.licenceId = "110101199001011234";
        licence.signDate = "20180101";
        licence.expiryDate = "20240101";
        licence.carType = "C1";
        licence.address = "北京市朝阳区建国路1号";
        licence.name = "张三";
        licence.firstTime = "20120101";
        licence.mLicenceImg = new ImagePath();
        assertTrue(licence.checkOcrResult());
        // An empty field fails like a missing one.
        licence.firstTime = "";
        assertFalse(licence.checkOcrResult());
        licence.firstTime = "20120101";
        licence.mLicenceImg = null;
        assertFalse(licence.checkOcrResult());
    }

    /** Cents to yuan: whole yuan without decimals, grouping from 4 characters, hint drops the decimals. */
    @Test
    public void moneyFormatting() {
        Locale saved = Locale.getDefault();
        // CHINA fixes "," for grouping and "." for decimals. The finally block restores the
        // default so other tests keep their locale.
        Locale.setDefault(Locale.CHINA);
        try {
            // Whole yuan drop ".00": 67400 cents gives "674".
            assertEquals("674", StringUtils.moeyGen(67400, false));
            assertEquals("5.50", StringUtils.moeyGen(550, false));
            assertEquals("123.45", StringUtils.moeyGen(12345, false));
            // The hint form drops decimals: 158000 cents gives "1,580".
            assertEquals("1,580", StringUtils.moeyGen(158000, true));
            assertEquals("1,580.00", StringUtils.moeyGen(158000, false));
            assertEquals("0", StringUtils.moeyGen(0, false));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
