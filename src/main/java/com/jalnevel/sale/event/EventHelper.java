/*
 * Formats the current moment with the device's default locale in one of two fixed patterns.
 */
package com.jalnevel.sale.event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventHelper {

    /** The current time as yyyyMMddHHmmss, safe in a file name. */
    public static String getTimestamp() {
        return format("yyyyMMddHHmmss");
    }

    /** The current time as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    private static String format(String pattern) {
        // A new SimpleDateFormat per call, since instances of that class are not safe to share
        // between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
