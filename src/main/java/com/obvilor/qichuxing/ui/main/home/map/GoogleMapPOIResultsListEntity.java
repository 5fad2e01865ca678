/*
 * Holds one nearby place as Gson fills it from the response: its name, its vicinity text, and its
 * position nested as geometry.location.lat and lng, mirroring the JSON nesting. The map screen
 * reads these values through the getters.
 */
package com.obvilor.qichuxing.ui.main.home.map;

/**
 * One item of the "results" array of the Google Places nearby search; only the fields the map
 * screen reads are declared, Gson skips the rest.
 */
public class GoogleMapPOIResultsListEntity {
    private String name;
    private String vicinity;
    /**
     * Null when the item has no "geometry" object. Callers must check it before reaching the
     * location.
     */
    private GeometryBean geometry;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }

    public GeometryBean getGeometry() {
        return geometry;
    }

    public void setGeometry(GeometryBean geometry) {
        this.geometry = geometry;
    }

    /**
     * Matches the "geometry" object, of which only "location" is kept.
     */
    public static class GeometryBean {
        private LocationBean location;

        public LocationBean getLocation() {
            return location;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }
    }

    public static class LocationBean {
        /**
         * Stays 0.0 when "lat" is absent, which cannot be told apart from a real zero latitude.
         * The same holds for lng.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
