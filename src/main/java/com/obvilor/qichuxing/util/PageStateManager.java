/*
 * Remembers an integer state per page key for at most the 50 most recently saved keys. The newest
 * key is kept first in mKeys, and its value is kept in mStates.
 */
package com.obvilor.qichuxing.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageStateManager {
    private static PageStateManager mInstance;
    private List<String> mKeys = new ArrayList<>();
    private Map<String, Integer> mStates = new HashMap<>();

    public static PageStateManager getInstance() {
        if (mInstance == null) {
            mInstance = new PageStateManager();
        }
        return mInstance;
    }

    private PageStateManager() {

    }

    /**
     * An unknown, evicted or null-valued key reads as 0.
     */
    public int getPageState(String key) {
        int pageState = 0;
        if (mKeys.contains(key)) {
            Integer state = mStates.get(key);
            if (state != null) {
                pageState = state;
            }
        }
        return pageState;
    }

    public void savePageState(String key, Integer pageState) {
        // Re-saving a key moves it to the front instead of adding a duplicate.
        if (mKeys.contains(key)) {
            mKeys.remove(key);
        }
        mKeys.add(0, key);
        mStates.put(key, pageState);
        // 最多保留最近的50条
        if (mKeys.size() > 50) {
            // Removes keys from the end, where the oldest sit; saving a 51st distinct key removes
            // the one at index 50.
            for (int i = mKeys.size() - 1; i > 49; i--) {
                String k = mKeys.remove(i);
                mStates.remove(k);
            }
        }
    }

    public void clear() {
        mKeys.clear();
        mKeys = null;

        mStates.clear();
        mStates = null;

        // getInstance() then builds an empty manager.
        mInstance = null;
    }
}
