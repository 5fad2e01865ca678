package com.obvilor.qichuxing.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史
 * <p>
 * Keywords are kept newest first, without repeats, at most MAX_SIZE, in the app's preferences.
 */
public class HistoryKeywordManager {

    private static final String KEY_HISTORY = "search_history";
    private static final int MAX_SIZE = 10;

    /**
     * volatile for the double-checked creation below.
     */
    private static volatile HistoryKeywordManager mInstance;

    public static HistoryKeywordManager getInstance() {
        if (mInstance == null) {
            synchronized (HistoryKeywordManager.class) {
                if (mInstance == null) {
                    mInstance = new HistoryKeywordManager();
                }
            }
        }
        return mInstance;
    }

    private HistoryKeywordManager() {
    }

    /**
     * A new list each call, so callers may change it.
     */
    public synchronized List<String> getHistory() {
        // Each read parses the stored JSON again; nothing is kept in memory.
        String json = SPUtils.getString(KEY_HISTORY, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<String> list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        // Gson returns null for the JSON text "null", so an empty list is returned instead.
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * Moves the keyword (trimmed) to the front; blank keywords are not kept.
     */
    public synchronized void saveHistory(String keyword) {
        if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        String key = keyword.trim();
        // Read, change and write all happen under the lock, so two concurrent saves cannot each
        // start from the old list and lose a keyword.
        List<String> list = getHistory();
        // Removing any existing copy keeps entries unique, so a repeated search only moves the
        // keyword to the front. The match is exact, including case.
        list.remove(key);
        list.add(0, key);
        // Drops the oldest entries from the end until at most ten remain.
        while (list.size() > MAX_SIZE) {
            list.remove(list.size() - 1);
        }
        SPUtils.saveString(KEY_HISTORY, new Gson().toJson(list));
    }

    public synchronized void clear() {
        SPUtils.removeString(KEY_HISTORY);
    }
}
