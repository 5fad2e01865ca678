package com.obvilor.qichuxing.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.util.language.LocalManageUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 设备信息，用于请求头 (network/MainInterceptor)
 * <p>
 * HTTP header values must be printable ASCII, so every value is reduced to that and is never
 * null ("" when unknown).
 */
public class SystemUtils {

    /**
     * Preferences key of the id getDeviceId makes when ANDROID_ID is empty.
     */
    private static final String KEY_DEVICE_UUID = "device_uuid";

    /**
     * ISO country code to international dialling code.
     */
    private static final Map<String, String> COUNTRY_DIAL_CODES = new HashMap<>();

    static {
        // Pairs of ISO code and dialling code, read two at a time below. A code may serve two
        // countries, e.g. US and CA both "1", RU and KZ both "7".
        String[] codes = {
                "CN", "86", "HK", "852", "MO", "853", "TW", "886", "US", "1", "CA", "1",
                "GB", "44", "IE", "353", "FR", "33", "DE", "49", "IT", "39", "ES", "34",
                "PT", "351", "NL", "31", "BE", "32", "LU", "352", "CH", "41", "AT", "43",
                "SE", "46", "NO", "47", "DK", "45", "FI", "358", "IS", "354", "PL", "48",
                "CZ", "420", "SK", "421", "HU", "36", "RO", "40", "BG", "359", "GR", "30",
                "RU", "7", "KZ", "7", "UA", "380", "TR", "90", "JP", "81", "KR", "82",
                "SG", "65", "MY", "60", "TH", "66", "VN", "84", "PH", "63", "ID", "62",
                "IN", "91", "PK", "92", "BD", "880", "LK", "94", "NP", "977", "MM", "95",
                "KH", "855", "LA", "856", "MN", "976", "AU", "61", "NZ", "64", "AE", "971",
                "SA", "966", "QA", "974", "KW", "965", "IL", "972", "IR", "98", "EG", "20",
                "ZA", "27", "NG", "234", "KE", "254", "MA", "212", "BR", "55", "AR", "54",
                "MX", "52", "CL", "56", "CO", "57", "PE", "51", "VE", "58"};
        // An odd-length array fails during class initialisation, and every later use of
        // SystemUtils then throws.
        for (int i = 0; i < codes.length; i += 2) {
            COUNTRY_DIAL_CODES.put(codes[i], codes[i + 1]);
        }
    }

    /**
     * Keeps printable ASCII only and drops the characters that would break the JSON the
     * interceptor builds by hand.
     */
    private static String ascii(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Keeps 0x20 to 0x7e except quote and backslash, e.g. "Mi 9 \"Pro\"" becomes "Mi 9
            // Pro". Non-ASCII text such as Chinese vanishes entirely.
            if (c >= 0x20 && c < 0x7f && c != '"' && c != '\\') {
                sb.append(c);
            }
        }
        // Trimmed after filtering, so a value of only non-ASCII characters and spaces ends as "".
        return sb.toString().trim();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Dialling code of the country of the SIM, else of the network, else of the system locale
     * ("86" for China); "" when unknown.
     */
    public static String getCountryZipCode(Context context) {
        String iso = "";
        TelephonyManager manager = telephony(context);
        if (manager != null) {
            // These ISO codes are lower case, e.g. "cn", hence the upper-casing below. An empty
            // SIM code, as with no SIM, falls back to the network.
            iso = manager.getSimCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = manager.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = LocalManageUtil.getSystemLocale().getCountry();
        }
        // Locale.US keeps upper-casing independent of the default locale, which updateResources
        // changes; under Turkish, "i" would not become "I".
        String code = COUNTRY_DIAL_CODES.get(iso == null ? "" : iso.toUpperCase(Locale.US));
        return code == null ? "" : code;
    }

    /**
     * Carrier of the SIM: the three Chinese carriers by their MCC/MNC, any other by the name the SIM
     * gives.
     */
    public static String getOperators(Context context) {
        TelephonyManager manager = telephony(context);
        if (manager == null) {
            return "";
        }
        // MCC and MNC digits, e.g. "46000"; empty without a SIM, which leads to the SIM name
        // below.
        String operator = manager.getSimOperator();
        if (operator != null) {
            switch (operator) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                case "46008":
                    return "China Mobile";
                case "46001":
                case "46006":
                case "46009":
                    return "China Unicom";
                case "46003":
                case "46005":
                case "46011":
                    return "China Telecom";
                default:
                    break;
            }
        }
        // ascii() strips a non-ASCII name and can leave "".
        return ascii(manager.getSimOperatorName());
    }

    /**
     * Currency code of the system locale, e.g. "CNY".
     */
    public static String getSystemCurrency() {
        try {
            // Currency codes are three ASCII letters, so they skip ascii().
            return Currency.getInstance(LocalManageUtil.getSystemLocale()).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            // The locale names no country.
            return "";
        }
    }

    public static String getSystemCounty() {
        return ascii(LocalManageUtil.getSystemLocale().getCountry());
    }

    public static String getSystemLanguage() {
        return ascii(LocalManageUtil.getSystemLocale().getLanguage());
    }

    /**
     * First IPv4 address of an interface that is up and not loopback; "" without one.
     */
    public static String getLocalIpAddress() {
        try {
            // getNetworkInterfaces may return null. Collections.list then throws
            // NullPointerException, which the catch turns into "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped. With Wi-Fi and mobile both up, the order of the
                    // interfaces decides which IPv4 address is returned.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return ascii(address.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            // No interface list (no network permission or none up).
        }
        return "";
    }

    /**
     * ANDROID_ID, or, when the system gives none, an id made once for this installation.
     */
    public static String getDeviceId() {
        Context context = AppApplication.getInstance();
        // Can be empty on some devices. The fallback id stays the same until the app's data is
        // cleared.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = SPUtils.getString(KEY_DEVICE_UUID, "");
            if (TextUtils.isEmpty(id)) {
                // A 36-character UUID minus its four dashes gives 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                SPUtils.saveString(KEY_DEVICE_UUID, id);
            }
        }
        return ascii(id);
    }

    public static String getSystemVersion() {
        return ascii(Build.VERSION.RELEASE);
    }

    public static String getDeviceBrand() {
        return ascii(Build.BRAND);
    }

    public static String getSystemModel() {
        return ascii(Build.MODEL);
    }

    /**
     * Memory available to apps now, in MB, e.g. "1536MB".
     */
    public static String getAvailMemory() {
        ActivityManager manager = (ActivityManager) AppApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // Integer division floors, so 1610612736 bytes give "1536MB" and 1610612735 give "1535MB".
        return (info.availMem / (1024 * 1024)) + "MB";
    }

    /**
     * Processor name from /proc/cpuinfo ("Hardware", "model name" or "Processor"), else
     * Build.HARDWARE.
     */
    public static String getCPU() {
        // try-with-resources closes the file on every path, including the early return.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // colon <= 0 skips blank lines and lines with no key before the colon.
                if (colon <= 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim();
                // The first of these keys with a non-empty value wins, in file order, not in the
                // order written here.
                if ("Hardware".equals(name) || "model name".equals(name) || "Processor".equals(name)) {
                    String value = ascii(line.substring(colon + 1));
                    if (!value.isEmpty()) {
                        return value;
                    }
                }
            }
        } catch (IOException e) {
            // No cpuinfo on this system.
        }
        // Also reached when no key matched.
        return ascii(Build.HARDWARE);
    }
}
