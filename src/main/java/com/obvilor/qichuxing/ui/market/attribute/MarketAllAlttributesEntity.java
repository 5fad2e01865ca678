/*
 * Top-level result of the attributes request: brand, series and model name, guide price as text,
 * and the list of attribute groups that the adapter shows. It is parcelable, with the four strings
 * written and read first and the group list last; both sides must keep that order.
 */
package com.obvilor.qichuxing.ui.market.attribute;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MarketAllAlttributesEntity implements Parcelable {
    private String brandName;
    private String seriesName;
    private String modelName;
    private String guidePrice;


    private ArrayList<MarketAllAlttributesParentEntity> vehicleDataTypes;

    protected MarketAllAlttributesEntity(Parcel in) {
        brandName = in.readString();
        seriesName = in.readString();
        modelName = in.readString();
        guidePrice = in.readString();
        // Pairs with writeTypedList below and uses the group's CREATOR directly; a list written as
        // null comes back as null, and an empty one comes back empty.
        vehicleDataTypes = in.createTypedArrayList(MarketAllAlttributesParentEntity.CREATOR);
    }

    public static final Creator<MarketAllAlttributesEntity> CREATOR = new Creator<MarketAllAlttributesEntity>() {
        @Override
        public MarketAllAlttributesEntity createFromParcel(Parcel in) {
            return new MarketAllAlttributesEntity(in);
        }

        @Override
        public MarketAllAlttributesEntity[] newArray(int size) {
            return new MarketAllAlttributesEntity[size];
        }
    };

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }

    /**
     * Returns the held list itself, so the adapter and any caller see and change the same list.
     */
    public ArrayList<MarketAllAlttributesParentEntity> getVehicleDataTypes() {
        return vehicleDataTypes;
    }

    public void setVehicleDataTypes(ArrayList<MarketAllAlttributesParentEntity> vehicleDataTypes) {
        this.vehicleDataTypes = vehicleDataTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandName);
        dest.writeString(seriesName);
        dest.writeString(modelName);
        dest.writeString(guidePrice);
        // Writes a count and then each group without a class name, which is why reading needs the
        // group CREATOR.
        dest.writeTypedList(vehicleDataTypes);
    }
}
