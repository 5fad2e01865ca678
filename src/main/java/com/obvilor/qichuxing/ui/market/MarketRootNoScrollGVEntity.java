package com.obvilor.qichuxing.ui.market;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 车市首页 一个位置的数据
 * Reply of getFirstGoods for one slot: fill holds its items, type tells how the feed is laid
 * out (3 list, 4 grid).
 */
public class MarketRootNoScrollGVEntity implements Parcelable {
    private int type;
    private ArrayList<BannerListEntity> fill;

    public MarketRootNoScrollGVEntity() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them.
     */
    protected MarketRootNoScrollGVEntity(Parcel in) {
        type = in.readInt();
        // Gives back null when writeToParcel was handed a null list, so fill can still be null
        // after the item is read back.
        fill = in.createTypedArrayList(BannerListEntity.CREATOR);
    }

    public static final Creator<MarketRootNoScrollGVEntity> CREATOR = new Creator<MarketRootNoScrollGVEntity>() {
        @Override
        public MarketRootNoScrollGVEntity createFromParcel(Parcel in) {
            return new MarketRootNoScrollGVEntity(in);
        }

        @Override
        public MarketRootNoScrollGVEntity[] newArray(int size) {
            return new MarketRootNoScrollGVEntity[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<BannerListEntity> getFill() {
        return fill;
    }

    public void setFill(ArrayList<BannerListEntity> fill) {
        this.fill = fill;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type comes first and then the list, which is the order the Parcel constructor reads
        // them in.
        dest.writeInt(type);
        dest.writeTypedList(fill);
    }
}
