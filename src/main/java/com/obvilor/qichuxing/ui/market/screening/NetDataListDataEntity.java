package com.obvilor.qichuxing.ui.market.screening;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车市筛选 一个选项
 * A brand of loadBrand (brandId, brandName), or a local price or age option that reuses the
 * same fields (brandId is then the option index). type: 0 brand, 1 price, 2 age.
 */
public class NetDataListDataEntity implements Parcelable {
    private int brandId;
    private String brandName;
    /**
     * A price or age index can equal a brand id, so an option is matched by type together with
     * brandId.
     */
    private int type;
    /**
     * Local selection state of the lists, not sent by the server.
     */
    private boolean selected;

    public NetDataListDataEntity() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them.
     */
    protected NetDataListDataEntity(Parcel in) {
        brandId = in.readInt();
        brandName = in.readString();
        type = in.readInt();
        // Sent as one byte, where anything nonzero means selected, so a parcelled copy keeps the
        // user's choice.
        selected = in.readByte() != 0;
    }

    public static final Creator<NetDataListDataEntity> CREATOR = new Creator<NetDataListDataEntity>() {
        @Override
        public NetDataListDataEntity createFromParcel(Parcel in) {
            return new NetDataListDataEntity(in);
        }

        @Override
        public NetDataListDataEntity[] newArray(int size) {
            return new NetDataListDataEntity[size];
        }
    };

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep the order and types as the Parcel constructor reads them.
        dest.writeInt(brandId);
        dest.writeString(brandName);
        dest.writeInt(type);
        // Written as 1 or 0 to match the byte read in the Parcel constructor.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
