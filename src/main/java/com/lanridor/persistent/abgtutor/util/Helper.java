/*
 * Static, stateless helpers for rounding and formatting numbers and for converting between dp and
 * px using the system display density. Formula relies on round1Digit, round2Digit and round.
 */
package com.lanridor.persistent.abgtutor.util;

import android.content.res.Resources;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Helper {
    public static double round2Digit(double input) {
        // Math.round rounds halves toward positive infinity, so −0.125 becomes −0.12 rather than
        // −0.13.
        return (double) Math.round(input * 100) / 100;
    }

    public static double round1Digit(double input) {
        return (double) Math.round(input * 10) / 10;
    }

    public static String format1D(double input) {
        NumberFormat formatter = new DecimalFormat("#0.0");
        return formatter.format(input);
    }

    public static String format2D(double input) {
        NumberFormat formatter = new DecimalFormat("#0.00");
        return formatter.format(input);
    }

    public static double round(double value, int numberOfDigitsAfterDecimalPoint) {
        // new BigDecimal(double) keeps the exact binary value, so HALF_UP applies to that value
        // rather than to the decimal text. A number written as an exact half may be stored just
        // below it and round down.
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(numberOfDigitsAfterDecimalPoint,
                BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    public static double roundd(double value, int places) {
        // Negative places are rejected. For places 3 the factor is 1000, so 1.23456 becomes
        // 1234.56, then 1235, then 1.235.
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Reads a typed number. Text that is not a number yet, such as a lone ".", counts as 0, as an
     * empty field does.
     */
    public static double parseDouble(String text) {
        try {
            // A null text is not caught here: Double.parseDouble throws NullPointerException for
            // it.
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getTextData(int value) {
        // Adds one leading zero below 10, so 7 becomes "07" and 12 stays "12".
        if (value < 10)
            return "0" + value;
        else
            return "" + value;
    }

    public static String getTextData(double value) {
        // The fraction is kept, so 7.5 becomes "07.5".
        if (value < 10)
            return "0" + value;
        else
            return "" + value;
    }

    public static int dpToPx(int dp) {
        // The cast truncates: at density 2.75, 10 dp is 27.5 and is returned as 27.
        return (int)(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        return (int)(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
