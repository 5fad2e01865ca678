/*
 * Holds one attribute group: its id, its name and the elements listed under it, which the adapter
 * shows as a group header and its child rows. It is parcelable, and its element list travels
 * inside the parcel with each item tagged by class.
 */
package com.obvilor.qichuxing.ui.market.attribute;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MarketAllAlttributesParentEntity  implements Parcelable {

    private int dataId;
    private String dataName;

    private ArrayList<MarketAllAlttributesChildEntity> vehicleDataElements;

    /**
     * dataId, dataName and the element list are read here, in the same order that writeToParcel writes them.
     */
    protected MarketAllAlttributesParentEntity(Parcel in) {
        dataId = in.readInt();
        dataName = in.readString();
        // readList fills the list it is given, so an empty list must exist first; a list written
        // as null arrives here as an empty list, not null.
        vehicleDataElements = new ArrayList<>();
        // The child class's loader lets readList find MarketAllAlttributesChildEntity and its
        // CREATOR for each item.
        in.readList(vehicleDataElements, MarketAllAlttributesChildEntity.class.getClassLoader());
    }

    public static final Creator<MarketAllAlttributesParentEntity> CREATOR = new Creator<MarketAllAlttributesParentEntity>() {
        @Override
        public MarketAllAlttributesParentEntity createFromParcel(Parcel in) {
            return new MarketAllAlttributesParentEntity(in);
        }

        @Override
        public MarketAllAlttributesParentEntity[] newArray(int size) {
            return new MarketAllAlttributesParentEntity[size];
        }
    };

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public ArrayList<MarketAllAlttributesChildEntity> getVehicleDataElements() {
        return vehicleDataElements;
    }

    public void setVehicleDataElements(ArrayList<MarketAllAlttributesChildEntity> vehicleDataElements) {
        this.vehicleDataElements = vehicleDataElements;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The element list is written last, after the id and name.
        dest.writeInt(dataId);
        dest.writeString(dataName);
        // writeList tags each element with its class name so readList can rebuild it, unlike the
        // typed list in the root entity.
        dest.writeList(vehicleDataElements);
    }
}
