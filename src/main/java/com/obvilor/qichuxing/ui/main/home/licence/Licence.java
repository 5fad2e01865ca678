/*
 * Serializable licence record that LicenceActivity passes in and back as an Intent extra and fills
 * field by field from the OCR result and the uploaded image.
 */
package com.obvilor.qichuxing.ui.main.home.licence;

import android.text.TextUtils;

import com.obvilor.qichuxing.ui.main.ImagePath;

import java.io.Serializable;

/**
 * 描述：驾驶证
 */

public class Licence implements Serializable {
    /**
     * LicenceActivity compares this directly with DateUtils.parseLicence of the expiry date, so it
     * must use the same unit that parse returns.
     */
    public long returnTime;//还车时间
    public String licenceId;
    public String signDate;//起始日期
    public String expiryDate;//失效日期
    public String carType;//准驾车型
    public String address;//地址
    public String name;//姓名
    public String idNum;
    public ImagePath mLicenceImg;

    public String firstTime;
    public String gender;
    public String country;
    public String birthday;

    /**
     * Returns true only when licenceId, signDate, expiryDate, carType, address, name, firstTime
     * and the image are all set; idNum, gender, country, birthday and returnTime are not checked.
     */
    public boolean checkOcrResult() {
        if (TextUtils.isEmpty(licenceId)) {
            return false;
        } else if (TextUtils.isEmpty(signDate)) {
            return false;
        } else if (TextUtils.isEmpty(expiryDate)) {
            return false;
        } else if (TextUtils.isEmpty(carType)) {
            return false;
        } else if (TextUtils.isEmpty(address)) {
            return false;
        } else if (TextUtils.isEmpty(name)) {
            return false;
        } else if (TextUtils.isEmpty(firstTime)) {
            return false;
        } else if (mLicenceImg == null) {
            return false;
        }
        return true;
    }

}
