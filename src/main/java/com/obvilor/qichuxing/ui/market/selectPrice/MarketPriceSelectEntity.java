/*
 * Holds one price choice, its position id and its display text, and can be passed between screens
 * as a Parcelable. writeToParcel writes the id and then the text, and the Parcel constructor reads
 * them back in the same order. The two methods must stay in step.
 */
package com.obvilor.qichuxing.ui.market.selectPrice;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketPriceSelectEntity implements Parcelable {

    //要Parcelable的方法先实现这个
    public static final Parcelable.Creator<MarketPriceSelectEntity> CREATOR = new Parcelable.Creator<MarketPriceSelectEntity>() {
        @Override
        public MarketPriceSelectEntity createFromParcel(Parcel source) {
            return new MarketPriceSelectEntity(source);
        }

        @Override
        public MarketPriceSelectEntity[] newArray(int size) {
            return new MarketPriceSelectEntity[size];
        }
    };
    private int itemId;
    private String itemContent;

    public MarketPriceSelectEntity() {
    }

    protected MarketPriceSelectEntity(Parcel in) {
        // The read order must match writeToParcel: the int first, then the string.
        this.itemId = in.readInt();
        this.itemContent = in.readString();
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

    //要Parcelable的方法最后实现这个
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.itemId);
        parcel.writeString(this.itemContent);
    }
}
