/*
 * Turns a Calendar into the slot the day labelers show, made of a label and millisecond bounds,
 * and leaves the caller's Calendar unchanged.
 */
package com.obtevio.roadsmart.widget.dateslider.labeler;

import com.obtevio.roadsmart.widget.dateslider.TimeObject;

import java.util.Calendar;

class Util {

    /**
     * The whole day that holds c, from 00:00:00.000 to 23:59:59.999, labelled with
     * String.format(format, c, c).
     */
    static TimeObject getDayMonth(Calendar c, String format) {
        // The clone is cleared to midnight in c's own time zone.
        Calendar start = (Calendar) c.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        // Adding one day and then taking away 1 ms gives an inclusive end, even on 23- or 25-hour
        // days.
        long endTime = end.getTimeInMillis() - 1;

        return new TimeObject(String.format(format, c, c), start.getTimeInMillis(), endTime);
    }
}
