/*
 * Stand-in for com.amap.api.services.poisearch.PoiSearch of the AMap search SDK
 * (com.amap.api:search), whose searches need AMap's servers. It searches the POI data the
 * stand-ins ship (res/raw/poi_data.json, through PoiData): by keyword, category and city, or within
 * a radius around a point (then sorted by distance, the city being ignored as AMap does), one page
 * at a time. searchPOIAsyn answers on the main thread, as the SDK does.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    /** AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR */
    private static final int CODE_UNKNOWN_ERROR = 1900;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * @param query keyword, may be empty
         * @param ctgr  POI categories separated by '|', may be empty
         * @param city  city name or city code; empty means the whole country
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int size) {
            this.pageSize = size;
        }

        /** Pages count from 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Context mContext;
    private final Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public PoiSearch(Context context, Query query) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mQuery = query;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> page = new ArrayList<>();
                int code = AMapException.CODE_AMAP_SUCCESS;
                if (!PoiData.isAvailable(mContext)) {
                    code = CODE_UNKNOWN_ERROR;
                } else {
                    List<PoiItem> all = PoiData.search(mContext, mQuery.query, mQuery.ctgr, mQuery.city,
                            mBound != null ? mBound.center : null,
                            mBound != null ? mBound.radiusInMeters : 0);
                    int size = Math.max(1, mQuery.pageSize);
                    int from = (Math.max(1, mQuery.pageNum) - 1) * size;
                    for (int i = from; i < all.size() && i < from + size; i++) {
                        page.add(all.get(i));
                    }
                }
                if (mListener != null) {
                    mListener.onPoiSearched(new PoiResult(page), code);
                }
            }
        });
    }
}
