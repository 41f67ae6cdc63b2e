package com.obtevio.roadsmart.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTime {

    /**
     * The current time formatted with the given SimpleDateFormat pattern, e.g. "ss" gives the
     * seconds of the current minute.
     */
    public static String datetime(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date());
    }
}
