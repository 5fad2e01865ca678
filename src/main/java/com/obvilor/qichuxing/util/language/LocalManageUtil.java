package com.obvilor.qichuxing.util.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * 多语言切换
 * <p>
 * The chosen language (SPUtil: 1 Chinese, 2 and 3 English, 0 the system language) is applied to
 * the resources of the application (attachBaseContext / onCreate of AppApplication) and of every
 * screen (attachBaseContext of BaseActivity), so StringUtils.getString and the layouts agree.
 */
public class LocalManageUtil {

    /**
     * The locale the saved choice stands for.
     */
    public static Locale getSetLanguageLocale(Context context) {
        // Any other stored value, unknown ones included, follows the system.
        switch (SPUtil.getInstance(context).getSelectLanguage()) {
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 2:
            case 3:
                return Locale.ENGLISH;
            default:
                return getSystemLocale();
        }
    }

    /**
     * The device's own language, which the app's locale changes do not touch.
     */
    public static Locale getSystemLocale() {
        Configuration config = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android 7 and later only the first of the user's preferred languages is used.
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    /**
     * Saves the choice and applies it at once to the given context and to the application; screens
     * already open keep their texts until they are recreated.
     */
    public static void saveSelectLanguage(Context context, int select) {
        // Saved first, because setLocal and setApplicationLanguage read the choice back from the
        // preferences.
        SPUtil.getInstance(context).saveLanguage(select);
        setLocal(context);
        setApplicationLanguage(context);
    }

    /**
     * For attachBaseContext: puts the chosen locale into the context's resources and returns the
     * same context.
     */
    public static Context setLocal(Context context) {
        updateResources(context.getResources(), getSetLanguageLocale(context));
        return context;
    }

    public static void setApplicationLanguage(Context context) {
        // Before the application is attached, getApplicationContext can be null, and the given
        // context is updated instead.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        updateResources(appContext.getResources(), getSetLanguageLocale(context));
    }

    private static void updateResources(Resources resources, Locale locale) {
        // This also sets the JVM default locale, which String.format and case conversion without a
        // locale argument use.
        Locale.setDefault(locale);
        // Copied so the resources' own configuration object is not changed before
        // updateConfiguration.
        Configuration config = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        } else {
            config.setLocale(locale);
        }
        // Changes these resources in place; setLocal relies on this, since it returns the same
        // context.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
