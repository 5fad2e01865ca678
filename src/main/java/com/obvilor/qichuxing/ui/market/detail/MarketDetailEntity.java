/*
 * Holds one market listing's detail and lets Android pass it between components as a Parcelable.
 * writeToParcel writes twenty-five fields in a fixed order and the Parcel constructor reads them
 * back in the same order, so the two lists must change together; goodsUrlList is the one field
 * left out of that round trip. The type is also the payload of Model.getDetail's HttpResult and of
 * View.getDetailSuccess.
 */
package com.obvilor.qichuxing.ui.market.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MarketDetailEntity implements Parcelable {

    private String address;
    private String brandName;
    private String carFrom;
    private String carIdentifieNum;
    private String days;
    /**
     * goodsId is an int here, while the contract and model pass goods ids as String, so an id
     * taken from this entity has to be turned into a String before it goes back through them.
     */
    private int goodsId;
    private String goodsName;
    private String goodsUrl;
    /**
     * isLike is kept as an int. MarketDetailModel.doLike sends a value of the same name as a
     * string, so 1 becomes "1" in the request JSON.
     */
    private int isLike;
    private int isWanted;
    /**
     * Coordinates are kept as strings and nothing here checks them, so code that places them on a
     * map must parse them and deal with null or non-numeric values itself.
     */
    private String latitude;
    private String longitude;
    private int mileage;
    private String mobile;
    private String modelName;
    private int moneyUnitId;
    private String moneyUnitName;
    private String onlineTime;
    private String remark;
    private String seriesName;
    private int showPrice;
    private String showTitle;
    private int years;
    private String color;
    private int modelId;

    // not written to the parcel
    private ArrayList<String> goodsUrlList;

    /**
     * The reads must mirror writeToParcel exactly. Swapping the reads of showTitle and years, for
     * example, would misread both of them and every field after them.
     */
    protected MarketDetailEntity(Parcel in) {
        // Parcel.readString returns null for a string that was written as null, so null fields
        // survive the round trip, and int fields come back exactly as written, including 0.
        address = in.readString();
        brandName = in.readString();
        carFrom = in.readString();
        carIdentifieNum = in.readString();
        days = in.readString();
        goodsId = in.readInt();
        goodsName = in.readString();
        goodsUrl = in.readString();
        isLike = in.readInt();
        isWanted = in.readInt();
        latitude = in.readString();
        longitude = in.readString();
        mileage = in.readInt();
        mobile = in.readString();
        modelName = in.readString();
        moneyUnitId = in.readInt();
        moneyUnitName = in.readString();
        onlineTime = in.readString();
        remark = in.readString();
        seriesName = in.readString();
        showPrice = in.readInt();
        showTitle = in.readString();
        years = in.readInt();
        color = in.readString();
        modelId = in.readInt();
    }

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

    public String getCarIdentifieNum() {
        return carIdentifieNum;
    }

    public void setCarIdentifieNum(String carIdentifieNum) {
        this.carIdentifieNum = carIdentifieNum;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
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

    public int getIsWanted() {
        return isWanted;
    }

    public void setIsWanted(int isWanted) {
        this.isWanted = isWanted;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    /**
     * Returns null for an entity rebuilt from a Parcel, because the constructor never sets the
     * list; code that needs it must set it again after unparcelling.
     */
    public ArrayList<String> getGoodsUrlList() {
        return goodsUrlList;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through this
     * entity.
     */
    public void setGoodsUrlList(ArrayList<String> goodsUrlList) {
        this.goodsUrlList = goodsUrlList;
    }

    /**
     * Zero tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is unused, so every field is written the same way whatever the write context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(brandName);
        dest.writeString(carFrom);
        dest.writeString(carIdentifieNum);
        dest.writeString(days);
        dest.writeInt(goodsId);
        dest.writeString(goodsName);
        dest.writeString(goodsUrl);
        dest.writeInt(isLike);
        dest.writeInt(isWanted);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeInt(mileage);
        dest.writeString(mobile);
        dest.writeString(modelName);
        dest.writeInt(moneyUnitId);
        dest.writeString(moneyUnitName);
        dest.writeString(onlineTime);
        dest.writeString(remark);
        dest.writeString(seriesName);
        dest.writeInt(showPrice);
        dest.writeString(showTitle);
        dest.writeInt(years);
        dest.writeString(color);
        dest.writeInt(modelId);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild entities, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<MarketDetailEntity> CREATOR = new Creator<MarketDetailEntity>() {
        @Override
        public MarketDetailEntity createFromParcel(Parcel in) {
            return new MarketDetailEntity(in);
        }

        @Override
        public MarketDetailEntity[] newArray(int size) {
            return new MarketDetailEntity[size];
        }
    };
}
