/*
 * Parcelable holder for the calculator's rate options: a count and a list of entries, each giving
 * a year count and a percentage. It travels through intent extras. writeToParcel writes the count,
 * then the typed list, and the Parcel constructor reads them back in that same order.
 */
package com.obvilor.qichuxing.ui.market.calculator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MarketCalculatorBackEntity implements Parcelable {
    private int count;
    private ArrayList<MarketCalculatorEntity> list;

    /**
     * Reached through CREATOR; the reads must mirror writeToParcel's order, or count and list
     * would come from the wrong bytes.
     */
    protected MarketCalculatorBackEntity(Parcel in) {
        count = in.readInt();
        list = in.createTypedArrayList(MarketCalculatorEntity.CREATOR);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<MarketCalculatorEntity> getList() {
        return list;
    }

    public void setList(ArrayList<MarketCalculatorEntity> list) {
        this.list = list;
    }

    public static final Creator<MarketCalculatorBackEntity> CREATOR = new Creator<MarketCalculatorBackEntity>() {
        @Override
        public MarketCalculatorBackEntity createFromParcel(Parcel in) {
            return new MarketCalculatorBackEntity(in);
        }

        @Override
        public MarketCalculatorBackEntity[] newArray(int size) {
            return new MarketCalculatorBackEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(count);
        parcel.writeTypedList(list);
    }
}
