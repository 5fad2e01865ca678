package com.obvilor.qichuxing.ui.longRent.LRDetails;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One rent option of a long-rent product: its names, total price and price per day (whole
 * units, shown as they are), and the rent type sent back when the request is committed.
 */
public class LRDetailsListEntity implements Parcelable {
    private String name;
    private String nameEn;
    private int price;
    private int dayPrice;
    private int rentType;
    /**
     * Local selection state of the grid, never sent by the server.
     */
    public transient boolean isSelect;

    /**
     * The fields stay at their defaults here: null names and zero numbers.
     */
    public LRDetailsListEntity() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them.
     */
    protected LRDetailsListEntity(Parcel in) {
        name = in.readString();
        nameEn = in.readString();
        price = in.readInt();
        dayPrice = in.readInt();
        rentType = in.readInt();
        // isSelect goes into the parcel as one byte, 1 or 0, even though transient keeps it out of
        // Gson and Java serialization.
        isSelect = in.readByte() != 0;
    }

    /**
     * Parcel looks up this public static field by the name CREATOR, so it must keep both the name
     * and the modifiers.
     */
    public static final Creator<LRDetailsListEntity> CREATOR = new Creator<LRDetailsListEntity>() {
        @Override
        public LRDetailsListEntity createFromParcel(Parcel in) {
            return new LRDetailsListEntity(in);
        }

        @Override
        public LRDetailsListEntity[] newArray(int size) {
            return new LRDetailsListEntity[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDayPrice() {
        return dayPrice;
    }

    public void setDayPrice(int dayPrice) {
        this.dayPrice = dayPrice;
    }

    public int getRentType() {
        return rentType;
    }

    public void setRentType(int rentType) {
        this.rentType = rentType;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(nameEn);
        dest.writeInt(price);
        dest.writeInt(dayPrice);
        dest.writeInt(rentType);
        // This is written last, so it must stay the last read in the Parcel constructor.
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }
}
