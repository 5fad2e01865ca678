/*
 * Holds one car of a market search page and carries it through a Parcel. writeToParcel and the
 * Parcel constructor handle the ten fields in the same order, with ints and strings interleaved,
 * so any new field must be added at the same place in both. goodsNameEn is public and, unlike the
 * other fields, has no getter or setter.
 */
package com.obvilor.qichuxing.ui.market.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车市搜索 一辆车
 * One car of a market search page. isLike is 1 when the user liked it, showPrice is in
 * moneyUnitName units.
 */
public class MarketSearchListEntity implements Parcelable {
    private int goodsId;
    private String goodsName;
    /**
     * English name; read directly by the list adapter.
     */
    public String goodsNameEn;
    private String goodsUrl;
    /**
     * Kept as an int flag rather than a boolean, so it is parcelled with writeInt.
     */
    private int isLike;
    private int showPrice;
    private String showName;
    private String moneyUnitName;
    private String carFrom;
    private String days;

    public MarketSearchListEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reading a string where an int was written
     * shifts every later field.
     */
    protected MarketSearchListEntity(Parcel in) {
        goodsId = in.readInt();
        goodsName = in.readString();
        goodsNameEn = in.readString();
        goodsUrl = in.readString();
        isLike = in.readInt();
        showPrice = in.readInt();
        showName = in.readString();
        moneyUnitName = in.readString();
        carFrom = in.readString();
        days = in.readString();
    }

    /**
     * Lets Bundles and Intents rebuild the car. newArray only sizes an empty array.
     */
    public static final Creator<MarketSearchListEntity> CREATOR = new Creator<MarketSearchListEntity>() {
        @Override
        public MarketSearchListEntity createFromParcel(Parcel in) {
            return new MarketSearchListEntity(in);
        }

        @Override
        public MarketSearchListEntity[] newArray(int size) {
            return new MarketSearchListEntity[size];
        }
    };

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

    public int getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getMoneyUnitName() {
        return moneyUnitName;
    }

    public void setMoneyUnitName(String moneyUnitName) {
        this.moneyUnitName = moneyUnitName;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are not used. Every field is written unconditionally, nulls included, since
     * writeString accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goodsId);
        dest.writeString(goodsName);
        // The public goodsNameEn is parcelled like the private fields, so a value set on it
        // directly survives the trip.
        dest.writeString(goodsNameEn);
        dest.writeString(goodsUrl);
        dest.writeInt(isLike);
        dest.writeInt(showPrice);
        dest.writeString(showName);
        dest.writeString(moneyUnitName);
        dest.writeString(carFrom);
        dest.writeString(days);
    }
}
