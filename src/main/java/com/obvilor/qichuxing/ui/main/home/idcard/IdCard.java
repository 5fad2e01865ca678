/*
 * Holds the fields read from an identity card together with its front and back images, and checks
 * whether enough was read for the record to be accepted. checkOcrResult returns false at the first
 * missing or mismatched field and true only when all checks pass. getWord pulls the text out of a
 * Baidu OCR Word and tolerates null.
 */
package com.obvilor.qichuxing.ui.main.home.idcard;

import android.text.TextUtils;

import com.baidu.ocr.sdk.model.Word;
import com.obvilor.qichuxing.ui.main.ImagePath;

import java.io.Serializable;

/**
 * 身份证
 */

public class IdCard implements Serializable {
    public String name;        //姓名
    public String idNum;         //证号
    public String address;       //地址
    public String birthday;      //出生日期
    public String startDay;      //发证日期
    public String endDay;        //有效期
    public String nation;        //民族
    public String gender;        //性别
    public String licenceId;     //驾驶证证号
    public String signOrganization; //签发机关
    public ImagePath front;    //证件正面
    public ImagePath back;     //证件反面

    public void claerFront() {
        front = null;
    }

    public void clearBack() {
        back = null;
    }

    /**
     * 校验用户信息
     *
     * @return 信息是否校验通过
     */
    public boolean checkOcrResult() {
        boolean isOk = false;
        // A name needs at least two characters. The other text fields below only have to be
        // non-empty, and both images must be set.
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            return isOk;
        }
        if (TextUtils.isEmpty(birthday)) {
            return isOk;
        }
        if (TextUtils.isEmpty(address)) {
            return isOk;
        }
        if (TextUtils.isEmpty(idNum)) {
            return isOk;
        }
        if (TextUtils.isEmpty(startDay)) {
            return isOk;
        }
        if (TextUtils.isEmpty(endDay)) {
            return isOk;
        }
        if (front == null) {
            return isOk;
        }
        if (back == null) {
            return isOk;
        }
        // The licence number is optional, but when present it must equal the ID number. For
        // example, an empty licenceId passes, while a licenceId differing from idNum fails even
        // when every other field is filled.
        if (!TextUtils.isEmpty(licenceId) && !licenceId.equals(idNum)) {
            return isOk;
        } else {
            return true;
        }
    }

    /**
     * 从百度识别信息中获得字符
     *
     * @param word 识别信息
     * @return 字符
     */
    public static String getWord(Word word) {
        // Returns null for a missing word, so an unrecognised field yields null instead of
        // throwing.
        if (word != null) {
            return word.getWords();
        }
        return null;
    }
}
