package com.rallevel.partner.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Formats a number held as text for display: rounded half up to two decimals, without trailing
 * zeros, e.g. "12500.0" gives "12500" and "29850.756" gives "29850.76". Empty or non-numeric text
 * is returned unchanged.
 */
public class PriceFormatter {

    public static String format(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        try {
            return new BigDecimal(number.trim()).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
