/*
 * Holds one entry of the car market favorites list and lets it be passed between Android
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR hands that constructor to the Parcelable framework so
 * instances and arrays can be rebuilt. The getters and setters store and return values without any
 * checks, so unset Strings stay null and unset ints stay 0.
 */
package com.obvilor.qichuxing.ui.market.favorite;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车市-我的收藏实体类
 */
public class MarketFavoriteListEntity implements Parcelable{
    /**
     * Each of these fields is filled either through its setter or by the Parcel constructor;
     * nothing else in this class assigns them.
     */
    private String address;
    private String brandName;
    private String carFrom;
    private String days;
    private int doors;
    private int goodsId;
    private String goodsName;
    private String goodsUrl;
    /**
     * Kept as a plain int rather than a boolean, and no range is enforced here, so any int value
     * is stored and parceled as given.
     */
    private int isLike;
    private int mileage;
    private String modelName;
    private int moneyUnitId;
    private String moneyUnitName;
    private String onlineTime;
    private String remark;
    private String seriesName;
    private String showName;
    private int showPrice;
    private String showTitle;
    private int years;

    /**
     * Leaves every String field null and every int field 0; as a protected constructor it can be
     * called from subclasses and from classes in this package.
     */
    protected MarketFavoriteListEntity() {
    }

    /**
     * A Parcel carries no field names and is read strictly in sequence, so these reads must match
     * writeToParcel one for one. Swapping two reads of the same kind, such as doors and goodsId,
     * would silently exchange their values, and mixing a String read with an int read would
     * misread every field after it.
     */
    protected MarketFavoriteListEntity(Parcel in) {
        address = in.readString();
        brandName = in.readString();
        carFrom = in.readString();
        days = in.readString();
        doors = in.readInt();
        goodsId = in.readInt();
        goodsName = in.readString();
        goodsUrl = in.readString();
        isLike = in.readInt();
        mileage = in.readInt();
        modelName = in.readString();
        moneyUnitId = in.readInt();
        moneyUnitName = in.readString();
        onlineTime = in.readString();
        remark = in.readString();
        seriesName = in.readString();
        showName = in.readString();
        showPrice = in.readInt();
        showTitle = in.readString();
        years = in.readInt();
    }

    /**
     * The Parcelable mechanism looks up this public static field named CREATOR to rebuild objects:
     * createFromParcel delegates to the Parcel constructor, and newArray gives a typed array of
     * the requested size with all slots null.
     */
    public static final Creator<MarketFavoriteListEntity> CREATOR = new Creator<MarketFavoriteListEntity>() {
        @Override
        public MarketFavoriteListEntity createFromParcel(Parcel in) {
            return new MarketFavoriteListEntity(in);
        }

        @Override
        public MarketFavoriteListEntity[] newArray(int size) {
            return new MarketFavoriteListEntity[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCarFrom() {
        return carFrom;
    }

    public void setCarFrom(String carFrom) {
        this.carFrom = carFrom;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public int getDoors() {
        return doors;
    }

    public void setDoors(int doors) {
        this.doors = doors;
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

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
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

    public int getMoneyUnitId() {
        return moneyUnitId;
    }

    public void setMoneyUnitId(int moneyUnitId) {
        this.moneyUnitId = moneyUnitId;
    }

    public String getMoneyUnitName() {
        return moneyUnitName;
    }

    public void setMoneyUnitName(String moneyUnitName) {
        this.moneyUnitName = moneyUnitName;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(brandName);
        dest.writeString(carFrom);
        dest.writeString(days);
        dest.writeInt(doors);
        dest.writeInt(goodsId);
        dest.writeString(goodsName);
        dest.writeString(goodsUrl);
        dest.writeInt(isLike);
        dest.writeInt(mileage);
        dest.writeString(modelName);
        dest.writeInt(moneyUnitId);
        dest.writeString(moneyUnitName);
        dest.writeString(onlineTime);
        dest.writeString(remark);
        dest.writeString(seriesName);
        dest.writeString(showName);
        dest.writeInt(showPrice);
        dest.writeString(showTitle);
        dest.writeInt(years);
    }
}
