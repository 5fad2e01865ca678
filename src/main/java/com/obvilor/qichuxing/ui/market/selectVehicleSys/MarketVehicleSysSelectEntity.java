/*
 * Holds one car series with the id of its brand and carries it through a Parcel, writing seriesId,
 * seriesName and brandId in that order.
 */
package com.obvilor.qichuxing.ui.market.selectVehicleSys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车系
 * A series of loadSeries: its id and name and the brand it belongs to.
 */
public class MarketVehicleSysSelectEntity implements Parcelable {
    private int seriesId;
    private String seriesName;
    private int brandId;

    public MarketVehicleSysSelectEntity() {
    }

    /**
     * Must read in the same order writeToParcel writes, or the ids are read from the wrong slots.
     */
    protected MarketVehicleSysSelectEntity(Parcel in) {
        seriesId = in.readInt();
        seriesName = in.readString();
        brandId = in.readInt();
    }

    /**
     * Lets Intents and Bundles rebuild the series from the parcel.
     */
    public static final Creator<MarketVehicleSysSelectEntity> CREATOR = new Creator<MarketVehicleSysSelectEntity>() {
        @Override
        public MarketVehicleSysSelectEntity createFromParcel(Parcel in) {
            return new MarketVehicleSysSelectEntity(in);
        }

        @Override
        public MarketVehicleSysSelectEntity[] newArray(int size) {
            return new MarketVehicleSysSelectEntity[size];
        }
    };

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are ignored. A null seriesName is written as a null string and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seriesId);
        dest.writeString(seriesName);
        dest.writeInt(brandId);
    }
}
