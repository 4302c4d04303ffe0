/*
 * Formats a numeric string with exactly two decimals; for example "3" becomes "3.00".
 */
package com.ixnelia.hdhk.utils;

import java.text.DecimalFormat;

public class PriceUtils {
    private static DecimalFormat mDF = new DecimalFormat("0.00");

    public static String formatPrice(String price) {
        // Non-numeric input throws NumberFormatException.
        double dbl = Double.parseDouble(price);
        return mDF.format(dbl);
    }
}
