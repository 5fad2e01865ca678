/*
 * Formats amounts held as whole cents into display strings. It drops ".00" for whole units, adds
 * digit grouping to longer values, and reads string resources through the application context.
 */
package com.obvilor.qichuxing.util;

import com.obvilor.qichuxing.AppApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class StringUtils {
    public static String formatMoney(long money) {
        String fee;
        // 1200 gives "12" and 1234 gives "12.34"; the decimal separator here follows the default
        // locale, unlike in moeyGen.
        if (money % 100 == 0) {
            fee = String.valueOf(money / 100);
        } else {
            fee = String.format("%.2f", money / 100.00);
        }
        return fee;
    }

    public static String moeyGen(long value, boolean isHint) {

        String money;
        if (value % 100 == 0) {
            money = String.valueOf(value / 100);
        } else {
            // Locale.US keeps the dot as the separator, so the BigDecimal parse in the overload
            // below accepts it.
            money = String.format(Locale.US, "%.2f", value / 100.00);
        }

        // Only strings longer than 3 characters get grouping, so 1234 cents, "12.34", is grouped
        // too.
        return moeyGen(money, isHint);
    }

    public static String moeyGen(String value, boolean isHint) {
        String money = value;
        // The value must parse as a BigDecimal, or this throws NumberFormatException. A plain
        // number format is used so no currency symbol appears.
        if (money.length() > 3) {
            BigDecimal bigDecimal = new BigDecimal(money);
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            // With isHint the fraction is cut, not rounded, so "1234.56" becomes "1,234". Without
            // it "1234.56" stays "1,234.56" and "1234" gets ".00". Separators follow the default
            // locale.
            if (isHint) {
                //隐藏小数点
                numberFormat.setMaximumFractionDigits(0);
                numberFormat.setRoundingMode(RoundingMode.DOWN);
            } else {
                numberFormat.setMinimumFractionDigits(2);
                numberFormat.setMaximumFractionDigits(2);
            }
            money = numberFormat.format(bigDecimal);
        }

        return money;
    }

    public static String moeyGen1(int value) {
        String money = String.valueOf(value);
        if (money.length() > 3) {
            BigDecimal bigDecimal = new BigDecimal(money);
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
            money = numberFormat.format(bigDecimal);
            // Strips the first character and the last three, which in a US-style locale are the
            // currency symbol and the decimals: 12345 formats as "$12,345.00" and becomes
            // "12,345".
            money = money.substring(1, money.length() - 3);
        }

        return money;
    }

    public static String formatAve(long price) {
        // Rounds cents to whole units, half up: 1250 gives "13" and 1249 gives "12".
        return String.valueOf(Math.round(price / 100d));
    }

    public static String getString(int id) {
        return AppApplication.getContext().getResources().getString(id);
    }
}
