/*
 * Gson model for one entry of a Geocoding reply. Gson fills the fields by their JSON key names,
 * address_components and place_id, and each nested component carries long_name, short_name and its
 * type tags. Both classes are also Parcelable, writing and reading their fields in a fixed order.
 */
package com.obvilor.qichuxing.ui.main.home.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapGeoEntity implements Parcelable {
    /**
     * address_components : [{"long_name":"Hai Phòng","short_name":"Hai Phòng","types":["administrative_area_level_1","political"]},{"long_name":"Việt Nam","short_name":"VN","types":["country","political"]}]
     * place_id : ChIJcWoLamVSNTER0-6HYW5-wQ8
     */

    private ArrayList<GoogleMapAddressComponents> address_components;
    private String place_id;

    /**
     * Reads the fields in the order writeToParcel writes them, so the two methods must change
     * together.
     */
    protected GoogleMapGeoEntity(Parcel in) {
        address_components = in.createTypedArrayList(GoogleMapAddressComponents.CREATOR);
        place_id = in.readString();
    }

    public ArrayList<GoogleMapAddressComponents> getAddress_components() {
        return address_components;
    }

    public void setAddress_components(ArrayList<GoogleMapAddressComponents> address_components) {
        this.address_components = address_components;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(address_components);
        dest.writeString(place_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel to rebuild instances; newArray supplies typed arrays when instances are
     * parcelled as an array.
     */
    public static final Creator<GoogleMapGeoEntity> CREATOR = new Creator<GoogleMapGeoEntity>() {
        @Override
        public GoogleMapGeoEntity createFromParcel(Parcel in) {
            return new GoogleMapGeoEntity(in);
        }

        @Override
        public GoogleMapGeoEntity[] newArray(int size) {
            return new GoogleMapGeoEntity[size];
        }
    };

    /**
     * One address part. GoogleMapActivity.getDeviceLocation checks its types for "locality" and
     * takes long_name as the city name.
     */
    public static class GoogleMapAddressComponents implements Parcelable {

        public static final Creator<GoogleMapAddressComponents> CREATOR = new Creator<GoogleMapAddressComponents>() {
            @Override
            public GoogleMapAddressComponents createFromParcel(Parcel in) {
                return new GoogleMapAddressComponents(in);
            }

            @Override
            public GoogleMapAddressComponents[] newArray(int size) {
                return new GoogleMapAddressComponents[size];
            }
        };
        /**
         * long_name : Hai Phòng
         * short_name : Hai Phòng
         * types : ["administrative_area_level_1","political"]
         */

        private String long_name;
        private String short_name;
        /**
         * Raw list. For a JSON array of strings, Gson fills it with Strings, which lets
         * equals("locality") match.
         */
        private List types;

        /**
         * Only the two names are read back; types is not in the parcel, so an instance built here
         * has types null.
         */
        protected GoogleMapAddressComponents(Parcel in) {
            long_name = in.readString();
            short_name = in.readString();
        }

        public List getTypes() {
            return types;
        }

        public void setTypes(List types) {
            this.types = types;
        }

        public String getLong_name() {
            return long_name;
        }

        public void setLong_name(String long_name) {
            this.long_name = long_name;
        }

        public String getShort_name() {
            return short_name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes long_name then short_name, the order in which the Parcel constructor reads
            // them.
            dest.writeString(long_name);
            dest.writeString(short_name);
        }
    }
}
