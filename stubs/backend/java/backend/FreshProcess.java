package backend;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Starts each test as a new app process would start: Robolectric runs the tests of one JVM in a
 * shared sandbox, where the static fields of the app and of the stand-ins (singletons, the user,
 * the picked city, the show events already sent, the last click time, ...) outlive the test that
 * set them, while each test stands for a fresh process. BackendRunner calls reset() before each
 * test's Application is created.
 * <p>
 * Only classes this sandbox has already initialized are touched (a class not initialized yet is
 * still as a new process has it, and initializing it here, before the Application exists, could
 * fail). A class's own public clear method runs where it has one that needs nothing of the app
 * that is gone; otherwise the field is set back to the value a new process starts with (null,
 * 0, false: every field below starts so or is made lazily by its getter).
 */
final class FreshProcess {

    /** Class name, then its static fields to set back. */
    private static final String[][] FIELDS = {
            {"com.obvilor.qichuxing.AppApplication", "instance"},
            {"com.obvilor.qichuxing.UserManager", "mInstance"},
            {"com.obvilor.qichuxing.util.MyLocationManager", "instance"},
            {"com.obvilor.qichuxing.util.MyGoogleLocationManager", "instance"},
            {"com.obvilor.qichuxing.util.LocationManager", "instance"},
            {"com.obvilor.qichuxing.util.location.LocationUtils", "uniqueInstance"},
            {"com.obvilor.qichuxing.statistics.EventManager", "ourInstance"},
            {"com.obvilor.qichuxing.util.CheckUtil", "sLastClickTime", "sClicked"},
            {"com.obvilor.qichuxing.util.PageStateManager", "mInstance"},
            {"com.obvilor.qichuxing.util.HistoryKeywordManager", "mInstance"},
            {"com.obvilor.qichuxing.util.ActivityStackManager", "sInstance"},
            {"com.obvilor.qichuxing.util.language.SPUtil", "instance"},
            {"com.obvilor.qichuxing.util.ToastUtils", "sToast", "sToastContext", "sMainHandler"},
            {"com.obvilor.qichuxing.util.DialogUtils", "mCustomDialog"},
            {"com.obvilor.qichuxing.util.ContextUtils", "res"},
            {"com.obvilor.qichuxing.network.RetrofitManager", "mInstance"},
            {"com.obvilor.qichuxing.network.net.EglobalLoading", "httpmanger"},
            {"com.obvilor.qichuxing.network.net.PreUtil", "prefrenceUtil"},
            {"com.obvilor.qichuxing.pay.ali.AliPayManager", "mInstance"},
            {"com.obvilor.qichuxing.pay.wx.WxPayManager", "mInstance"},
            {"com.obvilor.qichuxing.ui.main.home.discount.DiscountActivity", "mList", "mOptimalActivity", "mRequestCode"},
            {"com.obvilor.qichuxing.ui.main.home.TestLocationActivity", "citycode", "city", "lat", "lng"},
            // stand-ins
            {"com.umeng.message.PushAgent", "sInstance"},
            {"com.umeng.analytics.MobclickAgent", "sProfileId"},
            {"com.baidu.ocr.sdk.OCR", "sInstance"},
            {"com.fingerth.supdialogutils.SYSDiaLogUtils", "sDialog", "sProgressBar", "sProgressNumber"},
            {"com.alipay.sdk.app.PayTask", "sNextResultForTest"},
            {"com.lzy.imagepicker.ImagePicker", "mInstance"},
            {"com.zhy.http.okhttp.OkHttpUtils", "sInstance"},
            {"com.amap.api.services.core.PoiData", "sPois", "sAreas", "sLoaded"},
            // served library: subscribers of the last test's activities
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
    };

    /** Class name, singleton field, its public method that lets the singleton go. */
    private static final String[][] CLEAR_METHODS = {
            // clears the show events sent and detaches the presenter, then drops the instance
            {"com.obvilor.qichuxing.statistics.EventManager", "ourInstance", "clear"},
            {"com.obvilor.qichuxing.util.PageStateManager", "mInstance", "clear"},
    };

    private FreshProcess() {
    }

    /** Sets the process-wide state of the app back to that of a new process. */
    static void reset() throws ReflectiveOperationException {
        ClassLoader loader = FreshProcess.class.getClassLoader();
        for (String[] c : CLEAR_METHODS) {
            Class<?> cls = initialized(loader, c[0]);
            if (cls != null) {
                Object instance = field(cls, c[1]).get(null);
                if (instance != null) {
                    Method clear = cls.getMethod(c[2]);
                    clear.invoke(instance);
                }
            }
        }
        for (String[] c : FIELDS) {
            Class<?> cls = initialized(loader, c[0]);
            if (cls == null) {
                continue;
            }
            for (int i = 1; i < c.length; i++) {
                Field f = field(cls, c[i]);
                Class<?> type = f.getType();
                if (type == boolean.class) {
                    f.setBoolean(null, false);
                } else if (type == long.class) {
                    f.setLong(null, 0L);
                } else if (type == int.class) {
                    f.setInt(null, 0);
                } else if (type == double.class) {
                    f.setDouble(null, 0d);
                } else {
                    f.set(null, null);
                }
            }
        }
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
            throw new IllegalStateException(cls.getName() + "." + name + " is not a settable static field");
        }
        f.setAccessible(true);
        return f;
    }

    /** The class as loaded in this sandbox if its static initializer has run, else null. */
    private static Class<?> initialized(ClassLoader loader, String name) {
        Class<?> cls;
        try {
            cls = Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
        return Unsafe.UNSAFE.shouldBeInitialized(cls) ? null : cls;
    }

    /** The JVM's own answer to "has this class been initialized?" (no public API asks it). */
    @SuppressWarnings("removal")
    private static final class Unsafe {
        static final sun.misc.Unsafe UNSAFE;

        static {
            try {
                Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                UNSAFE = (sun.misc.Unsafe) f.get(null);
            } catch (ReflectiveOperationException e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }
}
