/*
 * Holds a driving-licence OCR response parsed by Gson and exposes each recognised field through
 * its own getter. The words_result map is keyed by field label and each entry keeps its text in
 * Word.words. Each getter returns that text, or null when the map or key is absent. getExpiryDate
 * alone derives a value, falling back on getSignDate and the validity period when no end date is
 * present.
 */
package com.obvilor.qichuxing.ui.main.home.licence;

import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.obvilor.qichuxing.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class OcrLicenceResult extends OcrResponseResult {

    /**
     * These field names match the JSON keys, because Gson maps by field name by default.
     */
    public int direction;
    public String log_id;
    public int words_result_num;
    public Map<String, Word> words_result;

    /**
     * One recognised field, of which only the text is kept.
     */
    public class Word {

        /**
         * 识别出的文字
         */
        public String words;

    }

    /**
     * 证号
     *
     * @return
     */
    public String getLicenceNum() {
        // Null when the response has no map or no number entry; LicenceActivity treats that as a
        // failed recognition.
        if (words_result != null) {
            Word word = words_result.get("证号");
            if (word != null) {
                return word.words;
            }
        }
        return null;
    }

    /**
     * 签发日期
     *
     * @return
     */
    public String getSignDate() {
        // Two keys are tried in order: the first key's text wins when present, and otherwise the
        // validity-period entry is returned.
        if (words_result != null) {
            /*初次领证*/
            Word word = words_result.get("有效起始日期");
            if (word != null) {
                return word.words;
            } else {
                /*非初次领证*/
                Word word2 = words_result.get("有效期限");
                if (word2 != null) {
                    return word2.words;
                }
            }
        }
        return null;
    }

    /**
     * 失效日期
     *
     * @return
     */
    public String getExpiryDate() {
        if (words_result != null) {
            // An explicit end date is returned unchanged; only without one is the expiry derived
            // from the start date plus a period in years.
            Word word = words_result.get("至");
            if (word != null) {
                return word.words;
            } else {
                /* 失效日期=领证日期+有效期限*/
                String startDate = getSignDate();
                Word word2 = words_result.get("有效期限");
                if (startDate != null && word2 != null) {
                    long receiveDate = DateUtils.parseLicence(startDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(receiveDate));
                    // For example, a period text of "6年" becomes "6" here, so the expiry becomes
                    // the same calendar date six years after the parsed start.
                    String yearStr = word2.words.replace("年", "");
                    // The code assumes the period is a whole number of years; any other text
                    // yields null.
                    int year;
                    try {
                        year = Integer.parseInt(yearStr);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    calendar.add(Calendar.YEAR, year);
                    // The derived date is formatted back with DateUtils.formatLicence, so callers
                    // get a string just as in the explicit case.
                    return DateUtils.formatLicence(calendar.getTimeInMillis());
                }
            }
        }
        return null;
    }

    /**
     * 车型
     *
     * @return
     */
    public String getCarType() {
        if (words_result != null) {
            Word word = words_result.get("准驾车型");
            if (word != null) {
                return word.words;
            }
        }
        return null;
    }

    /**
     * 地址
     *
     * @return
     */
    public String getAddress() {
        if (words_result != null) {
            Word word = words_result.get("住址");
            if (word != null) {
                return word.words;
            }
        }
        return null;
    }

    /**
     * 姓名
     *
     * @return
     */
    public String getName() {
        if (words_result != null) {
            // LicenceActivity also rejects any name shorter than two characters.
            Word word = words_result.get("姓名");
            if (word != null) {
                return word.words;
            }
        }
        return null;
    }

    /**
     * 国籍
     *
     * @return
     */
    public String getCountry() {
        if (words_result != null) {
            Word word = words_result.get("国籍");
            if (word != null) {
                return word.words;
            }
        }
        return null;
    }

    /**
     * 出生日期
     *
     * @return
     */
    public String getBirthday() {
        if (words_result != null) {
            Word word = words_result.get("出生日期");
            if (word != null) {
                return word.words;
            }
        }
        return null;
    }

    /**
     * 性别
     *
     * @return
     */
    public String getGender() {
        if (words_result != null) {
            Word word = words_result.get("性别");
            if (word != null) {
                return word.words;
            }
        }
        return null;
    }

    /**
     * 初次领证日期
     *
     * @return
     */
    public String getFirstTime() {
        if (words_result != null) {
            // Feeds Licence.firstTime, which checkOcrResult requires, so a missing entry here
            // keeps confirm disabled.
            Word word = words_result.get("初次领证日期");
            if (word != null) {
                return word.words;
            }
        }
        return null;
    }

}
