/*
 * Holds one period of the yield table as two ints and carries it between Android components
 * through a Parcel, writing year first and proceeds second.
 */
package com.obvilor.qichuxing.ui.market.calculator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收益计算 一个期限
 * Yield of a car for one holding period: year is the number of years, proceeds the yield in
 * percent per year.
 */
public class MarketCalculatorEntity implements Parcelable {
    private int year;
    private int proceeds;

    public MarketCalculatorEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. A change to one order must be made
     * in the other, or each value lands in the wrong field.
     */
    protected MarketCalculatorEntity(Parcel in) {
        year = in.readInt();
        proceeds = in.readInt();
    }

    public static final Creator<MarketCalculatorEntity> CREATOR = new Creator<MarketCalculatorEntity>() {
        @Override
        public MarketCalculatorEntity createFromParcel(Parcel in) {
            return new MarketCalculatorEntity(in);
        }

        @Override
        public MarketCalculatorEntity[] newArray(int size) {
            return new MarketCalculatorEntity[size];
        }
    };

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getProceeds() {
        return proceeds;
    }

    public void setProceeds(int proceeds) {
        this.proceeds = proceeds;
    }

    /**
     * No file descriptors or other special objects are written, so no content flags are set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(proceeds);
    }
}
