/*
 * Holds one long-rent product as received from the detail request: its name, number, picture,
 * status and list of price options. It can pass between Android components as a Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so any field added
 * or reordered must change both together.
 */
package com.obvilor.qichuxing.ui.longRent.LRDetails;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LRDetailsEntity  implements Parcelable {

    /**
     * Price options shown by LRDetailsAdapterEn; each entry is itself parcelled through
     * LRDetailsListEntity.CREATOR.
     */
    private ArrayList<LRDetailsListEntity> lists;

    private String productName;
    private String productNo;
    private String productPicture;
    private int productStatus;

    public ArrayList<LRDetailsListEntity> getLists() {
        return lists;
    }

    public void setLists(ArrayList<LRDetailsListEntity> lists) {
        this.lists = lists;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getProductPicture() {
        return productPicture;
    }

    public void setProductPicture(String productPicture) {
        this.productPicture = productPicture;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public static Creator<LRDetailsEntity> getCREATOR() {
        return CREATOR;
    }

    /**
     * Used by Android to rebuild instances from a Parcel; newArray only allocates an empty array
     * of the given size.
     */
    public static final Creator<LRDetailsEntity> CREATOR = new Creator<LRDetailsEntity>() {
        @Override
        public LRDetailsEntity createFromParcel(Parcel in) {
            return new LRDetailsEntity(in);
        }

        @Override
        public LRDetailsEntity[] newArray(int size) {
            return new LRDetailsEntity[size];
        }
    };

    protected LRDetailsEntity(Parcel in) {
        lists = in.createTypedArrayList(LRDetailsListEntity.CREATOR);
        productName = in.readString();
        productNo = in.readString();
        productPicture = in.readString();
        productStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(lists);
        dest.writeString(productName);
        dest.writeString(productNo);
        dest.writeString(productPicture);
        dest.writeInt(productStatus);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }
}
