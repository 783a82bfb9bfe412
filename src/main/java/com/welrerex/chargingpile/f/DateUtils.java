/*
 * Converts between date strings and Date objects using caller-supplied SimpleDateFormat patterns
 * with the Chinese locale. parseDate and formatDate return null instead of throwing, and
 * convertDate chains them to change a string from one pattern to another.
 */
package com.welrerex.chargingpile.f;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static SimpleDateFormat createFormat(String pattern) {
        // A new formatter is created on every call because SimpleDateFormat is not thread-safe and
        // must not be shared.
        return new SimpleDateFormat(pattern, Locale.CHINESE);
    }

    /**
     * Returns null for null text, for text that does not match the pattern, and for a null
     * pattern, because the constructor's exception is swallowed too.
     */
    public static Date parseDate(String dateText, String pattern) {
        Date d = null;
        if (dateText != null) {
            try {
                d = createFormat(pattern).parse(dateText);
            } catch (Exception ex) {
                // ignore
            }
        }
        return d;
    }

    /**
     * Returns null for a null date or an invalid pattern.
     */
    public static String formatDate(Date d, String pattern) {
        String s = null;
        if (d != null) {
            try {
                s = createFormat(pattern).format(d);
            } catch (Exception ex) {
                // ignore
            }
        }
        return s;
    }

    /**
     * A null source pattern gives "", while a null or unparsable value gives null. For example,
     * "20200102" converted from "yyyyMMdd" to "yyyy-MM-dd" gives "2020-01-02".
     */
    public static  String convertDate(String value, String from, String to) {
        if (from == null)
            return "";
        Date d = parseDate(value, from);

        return formatDate(d, to);
    }
}
