package com.veldavik.mobile.utils;

public class Utils {
    /**
     * The number in the text, or 0 when it is not a whole number.
     */
    public static int stringToInt(String text) {
        try {
            // Null, empty, decimal and out-of-int-range text all give 0, e.g. "12.5" gives 0.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
