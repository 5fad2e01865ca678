package com.obvilor.qichuxing.util;

import com.obvilor.qichuxing.AppApplication;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class StringUtils {
    /**
     * Amounts are in cents: 1200 gives "12", and 1234 gives "12.34" using the default locale's
     * decimal format.
     */
    public static String formatMoney(long money) {
        String fee;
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
            money = String.format("%.2f", value / 100.00);
        }

        // Only strings longer than 3 characters get grouping, so 1234 cents, "12.34", is grouped
        // too. substring(1) drops a one-character currency symbol at the front.
        if (money.length() > 3) {
            BigDecimal bigDecimal = new BigDecimal(money);
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
            money = numberFormat.format(bigDecimal);
            if (isHint) {
                //隐藏小数点
                money = money.substring(1, money.length() - 3);
            } else {
                money = money.substring(1, money.length());
            }
        }

        return money;
    }

    public static String moeyGen(String value, boolean isHint) {
        String money = value;
        // The value must parse as a BigDecimal, or this throws NumberFormatException.
        if (money.length() > 3) {
            BigDecimal bigDecimal = new BigDecimal(money);
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
            money = numberFormat.format(bigDecimal);
            if (isHint) {
                //隐藏小数点
                money = money.substring(1, money.length() - 3);
            } else {
                money = money.substring(1, money.length());
            }
        }

        return money;
    }

    public static String moeyGen1(int value) {
        String money = String.valueOf(value);
        if (money.length() > 3) {
            BigDecimal bigDecimal = new BigDecimal(money);
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
            money = numberFormat.format(bigDecimal);
            money = money.substring(1, money.length() - 3);
        }

        return money;
    }

    public static String formatAve(long price) {
        // Rounds cents to whole units half up, so 150 gives "2" and 149 gives "1".
        return String.valueOf(Math.round(price / 100d));
    }

    public static String getString(int id) {
        return AppApplication.getContext().getResources().getString(id);
    }
}
