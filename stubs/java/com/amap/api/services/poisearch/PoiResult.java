/*
 * Stand-in for com.amap.api.services.poisearch.PoiResult of the AMap search SDK
 * (com.amap.api:search), whose searches need AMap's servers. One page of a PoiSearch.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {

    private final ArrayList<PoiItem> pois;

    PoiResult(ArrayList<PoiItem> pois) {
        this.pois = pois;
    }

    /** The POIs of the requested page; empty, never null, when nothing matched. */
    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
