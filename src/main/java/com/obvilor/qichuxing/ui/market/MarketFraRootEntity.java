/*
 * Holds the market screen's state and lets it travel between Android components as a Parcelable.
 * That state is a banner image list, two nested goods entities, four description strings each
 * paired with a color int, and an int type. writeToParcel writes the fields in a fixed order and
 * the Parcel constructor reads them back in exactly that order, so the two must change together.
 * Reading one field out of position would misassign every value after it. Getters and setters
 * expose each field directly with no checks.
 */
package com.obvilor.qichuxing.ui.market;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 汽车集市实体类
 */

public class MarketFraRootEntity implements Parcelable {
    /**
     * Written with writeStringList and restored with createStringArrayList, so after a round trip
     * it is an ArrayList and a null list comes back as null.
     */
    private List<String> bannerImg;
    /**
     * Nested entities are written with writeParcelable, which records their class name, and read
     * with MarketRootNoScrollGVEntity's class loader so that class can be resolved when
     * unparceling.
     */
    private MarketRootNoScrollGVEntity backDataGoodsImg;
    private MarketRootNoScrollGVEntity backDataGoodsFeed;
    private String brandDesc;
    private String modelDesc;
    private String priceDesc;
    private String yearsDesc;
    /**
     * Each description string above has a matching color field, and the two are parceled as
     * adjacent pairs.
     */
    private int brandColor;
    private int modelColor;
    private int priceColor;
    private int yearsColor;
    private int areType;
    public MarketFraRootEntity() {
    }


    /**
     * Reads in the same order writeToParcel writes: areType first, then each description followed
     * by its color, then the banner list and the two nested entities.
     */
    protected MarketFraRootEntity(Parcel in) {
        areType = in.readInt();
        brandDesc = in.readString();
        brandColor = in.readInt();
        modelDesc = in.readString();
        modelColor = in.readInt();
        priceDesc = in.readString();
        priceColor = in.readInt();
        yearsDesc = in.readString();
        yearsColor = in.readInt();
        bannerImg = in.createStringArrayList();
        backDataGoodsImg = in.readParcelable(MarketRootNoScrollGVEntity.class.getClassLoader());
        backDataGoodsFeed = in.readParcelable(MarketRootNoScrollGVEntity.class.getClassLoader());
    }

    /**
     * Static factory the Parcelable framework needs to rebuild instances; newArray only allocates
     * an empty array of the requested size.
     */
    public static final Creator<MarketFraRootEntity> CREATOR = new Creator<MarketFraRootEntity>() {
        @Override
        public MarketFraRootEntity createFromParcel(Parcel in) {
            return new MarketFraRootEntity(in);
        }

        @Override
        public MarketFraRootEntity[] newArray(int size) {
            return new MarketFraRootEntity[size];
        }
    };

    public int getAreType() {
        return areType;
    }

    public void setAreType(int areType) {
        this.areType = areType;
    }

    public String getBrandDesc() {
        return brandDesc;
    }

    public void setBrandDesc(String brandDesc) {
        this.brandDesc = brandDesc;
    }

    public int getBrandColor() {
        return brandColor;
    }

    public void setBrandColor(int brandColor) {
        this.brandColor = brandColor;
    }

    public String getModelDesc() {
        return modelDesc;
    }

    public void setModelDesc(String modelDesc) {
        this.modelDesc = modelDesc;
    }

    public int getModelColor() {
        return modelColor;
    }

    public void setModelColor(int modelColor) {
        this.modelColor = modelColor;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public int getPriceColor() {
        return priceColor;
    }

    public void setPriceColor(int priceColor) {
        this.priceColor = priceColor;
    }

    public String getYearsDesc() {
        return yearsDesc;
    }

    public void setYearsDesc(String yearsDesc) {
        this.yearsDesc = yearsDesc;
    }

    public int getYearsColor() {
        return yearsColor;
    }

    public void setYearsColor(int yearsColor) {
        this.yearsColor = yearsColor;
    }

    public List<String> getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(List<String> bannerImg) {
        this.bannerImg = bannerImg;
    }

    public MarketRootNoScrollGVEntity getBackDataGoodsImg() {
        return backDataGoodsImg;
    }

    public void setBackDataGoodsImg(MarketRootNoScrollGVEntity backDataGoodsImg) {
        this.backDataGoodsImg = backDataGoodsImg;
    }

    public MarketRootNoScrollGVEntity getBackDataGoodsFeed() {
        return backDataGoodsFeed;
    }

    public void setBackDataGoodsFeed(MarketRootNoScrollGVEntity backDataGoodsFeed) {
        this.backDataGoodsFeed = backDataGoodsFeed;
    }

    /**
     * Returns 0 because this object declares no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are passed on to both nested entities so they are written under the same context
     * as this object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(areType);
        dest.writeString(brandDesc);
        dest.writeInt(brandColor);
        dest.writeString(modelDesc);
        dest.writeInt(modelColor);
        dest.writeString(priceDesc);
        dest.writeInt(priceColor);
        dest.writeString(yearsDesc);
        dest.writeInt(yearsColor);
        dest.writeStringList(bannerImg);
        dest.writeParcelable(backDataGoodsImg, flags);
        dest.writeParcelable(backDataGoodsFeed, flags);
    }
}
