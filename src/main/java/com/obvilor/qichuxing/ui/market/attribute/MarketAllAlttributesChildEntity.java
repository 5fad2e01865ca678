/*
 * Holds one attribute row of a vehicle: its id, name, a dataId, type and value, of which the
 * adapter shows the name and value. It is parcelable so it can travel inside its group entity.
 * writeToParcel and the Parcel constructor handle the fields in the same order: elementId,
 * elementName, dataId, elementType, elementValue. Changing the order on one side only would make
 * each field read another's bytes.
 */
package com.obvilor.qichuxing.ui.market.attribute;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketAllAlttributesChildEntity implements Parcelable {
    private int elementId;
    private String elementName;
    private int dataId;
    private String elementType;
    private String elementValue;

    protected MarketAllAlttributesChildEntity(Parcel in) {
        elementId = in.readInt();
        elementName = in.readString();
        dataId = in.readInt();
        elementType = in.readString();
        elementValue = in.readString();
    }

    /**
     * Parcelable needs this public static field; the group entity's readList finds it by
     * reflection to rebuild each child.
     */
    public static final Creator<MarketAllAlttributesChildEntity> CREATOR = new Creator<MarketAllAlttributesChildEntity>() {
        @Override
        public MarketAllAlttributesChildEntity createFromParcel(Parcel in) {
            return new MarketAllAlttributesChildEntity(in);
        }

        @Override
        public MarketAllAlttributesChildEntity[] newArray(int size) {
            return new MarketAllAlttributesChildEntity[size];
        }
    };

    public int getElementId() {
        return elementId;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public String getElementValue() {
        return elementValue;
    }

    public void setElementValue(String elementValue) {
        this.elementValue = elementValue;
    }

    @Override
    public int describeContents() {
        // Zero: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(elementId);
        dest.writeString(elementName);
        dest.writeInt(dataId);
        dest.writeString(elementType);
        dest.writeString(elementValue);
    }
}
