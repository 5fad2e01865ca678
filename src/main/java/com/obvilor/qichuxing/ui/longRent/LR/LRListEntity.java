/*
 * Carries one long-rent product row (day price, two names, product number and picture) and
 * implements Parcelable, so it can be written to a Parcel and read back. The Parcel constructor
 * and writeToParcel must keep the same field order, and CREATOR rebuilds single instances and
 * arrays from a Parcel.
 */
package com.obvilor.qichuxing.ui.longRent.LR;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *             "dayPrice": "1200",
 *             "name": "绿色东风标致508",
 *             "nameEn": "APP National vehicle 7 seater MPV (excellent vehicle)",
 *             "productNo": "6695148982056308736",
 *             "productPicture"
 */

public class LRListEntity implements Parcelable {
    /**
     * The price is kept as a string as received, e.g. "1200", and callers such as the list adapter
     * parse it when they need a number.
     */
    private String dayPrice;
    private String name;
    private String nameEn;
    private String productNo;
    private String productPicture;
    /**
     * Fields are read in exactly the order writeToParcel writes them, and swapping two reads would
     * put values into the wrong fields.
     */
    protected LRListEntity(Parcel in) {
        dayPrice = in.readString();
        name = in.readString();
        nameEn = in.readString();
        productNo = in.readString();
        productPicture = in.readString();
    }

    public static final Creator<LRListEntity> CREATOR = new Creator<LRListEntity>() {
        @Override
        public LRListEntity createFromParcel(Parcel in) {
            return new LRListEntity(in);
        }

        @Override
        public LRListEntity[] newArray(int size) {
            return new LRListEntity[size];
        }
    };

    public String getDayPrice() {
        return dayPrice;
    }

    public void setDayPrice(String dayPrice) {
        this.dayPrice = dayPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getProductPicture() {
        return productPicture;
    }

    public void setProductPicture(String productPicture) {
        this.productPicture = productPicture;
    }

    @Override
    public int describeContents() {
        // Returning 0 means no special contents such as file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: dayPrice, name, nameEn, productNo,
        // productPicture.
        dest.writeString(dayPrice);
        dest.writeString(name);
        dest.writeString(nameEn);
        dest.writeString(productNo);
        dest.writeString(productPicture);
    }
}
