/*
 * Holds one selectable year range: its position in the resource array and its text. It is
 * Parcelable so the activity can return it inside a result Intent.
 */
package com.obvilor.qichuxing.ui.market.selectYrear;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketYrearSelectEntity implements Parcelable {

    private int itemId;
    private String itemContent;

    public MarketYrearSelectEntity() {
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, int first and then string. Changing
     * one order without the other corrupts both values.
     */
    protected MarketYrearSelectEntity(Parcel in) {
        itemId = in.readInt();
        itemContent = in.readString();
    }

    public static final Creator<MarketYrearSelectEntity> CREATOR = new Creator<MarketYrearSelectEntity>() {
        @Override
        public MarketYrearSelectEntity createFromParcel(Parcel in) {
            return new MarketYrearSelectEntity(in);
        }

        @Override
        public MarketYrearSelectEntity[] newArray(int size) {
            return new MarketYrearSelectEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeString(itemContent);
    }
}
