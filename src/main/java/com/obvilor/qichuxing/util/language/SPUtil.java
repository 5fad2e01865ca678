package com.obvilor.qichuxing.util.language;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvilor.qichuxing.util.SPUtils;

/**
 * 语言设置的保存
 * <p>
 * Keeps the chosen language in the app's preferences file (SPUtils.FILE_NAME):
 * 0 = not chosen, follow the system; 1 = Chinese; 2 and 3 = English.
 */
public class SPUtil {

    private static final String TAG_LANGUAGE = "language_select";

    /**
     * volatile, so the unlocked read in getInstance sees a fully built instance.
     */
    private static volatile SPUtil instance;

    private final Context mContext;
    private final SharedPreferences mSharedPreferences;

    private SPUtil(Context context) {
        mContext = context;
        // Same file as SPUtils, so both share one key space; TAG_LANGUAGE must not be used there
        // for anything else.
        mSharedPreferences = context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The instance is bound to the application context; a call with another application (a new
     * process state) gets a new instance. Before the application is attached, the given context
     * itself is used.
     */
    public static SPUtil getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SPUtil current = instance;
        // Double-checked: the lock is taken only when there is no instance or it is bound to
        // another context.
        if (current == null || current.mContext != appContext) {
            synchronized (SPUtil.class) {
                current = instance;
                if (current == null || current.mContext != appContext) {
                    current = new SPUtil(appContext);
                    instance = current;
                }
            }
        }
        return current;
    }

    /**
     * Written at once (commit), because a language change is followed by a restart of the screens.
     */
    public void saveLanguage(int select) {
        // commit blocks the calling thread until the file is written.
        mSharedPreferences.edit().putInt(TAG_LANGUAGE, select).commit();
    }

    public int getSelectLanguage() {
        // 0 when nothing was saved, meaning follow the system.
        return mSharedPreferences.getInt(TAG_LANGUAGE, 0);
    }
}
