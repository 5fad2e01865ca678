/*
 * Carries one brand's prefix, name and id, and can be written to a Parcel so it can travel in an
 * Intent extra.
 */
package com.obvilor.qichuxing.ui.market.brand;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketBrandSelectListEntity implements Parcelable {
    //品牌拼音
    public String brandPrefix;
    //品牌名称
    public String brandName;
    //品牌id
    public String brandId;

    /**
     * Reads the fields in the same order that writeToParcel writes them: prefix, name, id.
     * Changing one order without the other would mix up the fields.
     */
    protected MarketBrandSelectListEntity(Parcel in) {
        brandPrefix = in.readString();
        brandName = in.readString();
        brandId = in.readString();
    }

    public MarketBrandSelectListEntity() {
    }

    /**
     * Android uses this creator to rebuild the entity from a Parcel, for example when the picked
     * brand is read back from the result Intent.
     */
    public static final Creator<MarketBrandSelectListEntity> CREATOR = new Creator<MarketBrandSelectListEntity>() {
        @Override
        public MarketBrandSelectListEntity createFromParcel(Parcel in) {
            return new MarketBrandSelectListEntity(in);
        }

        @Override
        public MarketBrandSelectListEntity[] newArray(int size) {
            return new MarketBrandSelectListEntity[size];
        }
    };

    public String getBrandPrefix() {
        return brandPrefix;
    }

    public void setBrandPrefix(String brandPrefix) {
        this.brandPrefix = brandPrefix;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(brandPrefix);
        parcel.writeString(brandName);
        parcel.writeString(brandId);
    }
}
