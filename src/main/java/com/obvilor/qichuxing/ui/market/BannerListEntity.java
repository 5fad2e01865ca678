package com.obvilor.qichuxing.ui.market;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车市首页 一条内容
 * One item of a market home slot: a banner (imgUrl, linkUrl), or a car of the image slot or
 * of the feed (goods fields). showPrice is in moneyUnitName units, mileage in km.
 */
public class BannerListEntity implements Parcelable {
    private String imgUrl;
    private String linkUrl;
    private int goodsId;
    private String goodsName;
    private String goodsUrl;
    /**
     * This is an int, so the price holds whole moneyUnitName units only and a fraction cannot be
     * kept.
     */
    private int showPrice;
    private String moneyUnitName;
    private int years;
    private int mileage;
    private String modelName;

    public BannerListEntity() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them.
     */
    protected BannerListEntity(Parcel in) {
        imgUrl = in.readString();
        linkUrl = in.readString();
        goodsId = in.readInt();
        goodsName = in.readString();
        goodsUrl = in.readString();
        showPrice = in.readInt();
        moneyUnitName = in.readString();
        years = in.readInt();
        mileage = in.readInt();
        modelName = in.readString();
    }

    /**
     * Android finds this field by its name when it reads the item back from a Parcel, so it must
     * stay public, static and called CREATOR.
     */
    public static final Creator<BannerListEntity> CREATOR = new Creator<BannerListEntity>() {
        @Override
        public BannerListEntity createFromParcel(Parcel in) {
            return new BannerListEntity(in);
        }

        @Override
        public BannerListEntity[] newArray(int size) {
            return new BannerListEntity[size];
        }
    };

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public int getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    public String getMoneyUnitName() {
        return moneyUnitName;
    }

    public void setMoneyUnitName(String moneyUnitName) {
        this.moneyUnitName = moneyUnitName;
    }

    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep the order and types exactly as the Parcel constructor reads them. Adding a field
        // here and not there shifts every later read, and the ints then land in the string fields.
        dest.writeString(imgUrl);
        dest.writeString(linkUrl);
        dest.writeInt(goodsId);
        dest.writeString(goodsName);
        dest.writeString(goodsUrl);
        dest.writeInt(showPrice);
        dest.writeString(moneyUnitName);
        dest.writeInt(years);
        dest.writeInt(mileage);
        dest.writeString(modelName);
    }
}
