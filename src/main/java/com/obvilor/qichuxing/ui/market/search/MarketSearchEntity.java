/*
 * Holds one page of market search results, a count plus a list of MarketSearchListEntity items,
 * and makes it Parcelable so it can be passed between Android components. writeToParcel writes the
 * count and then the list, and CREATOR rebuilds the object through the Parcel constructor in that
 * same order.
 */
package com.obvilor.qichuxing.ui.market.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MarketSearchEntity implements Parcelable {
    private int count;
    private ArrayList<MarketSearchListEntity> list;

    protected MarketSearchEntity() {

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; swapping the two reads would
     * make the list be read from the bytes of the int.
     */
    protected MarketSearchEntity(Parcel in) {
        this.count = in.readInt();
        this.list = in.createTypedArrayList(MarketSearchListEntity.CREATOR);
    }

    public static final Creator<MarketSearchEntity> CREATOR = new Creator<MarketSearchEntity>() {
        @Override
        public MarketSearchEntity createFromParcel(Parcel in) {
            return new MarketSearchEntity(in);
        }

        @Override
        public MarketSearchEntity[] newArray(int size) {
            return new MarketSearchEntity[size];
        }
    };

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<MarketSearchListEntity> getList() {
        return list;
    }

    public void setList(ArrayList<MarketSearchListEntity> list) {
        this.list = list;
    }

    //内容接口描述，默认返回0即可
    @Override
    public int describeContents() {
        return 0;
    }

    //写入外部提供的Parcel中
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeTypedList(this.list);
    }
}
