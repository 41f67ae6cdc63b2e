package com.obtevio.roadsmart.widget.dateslider.labeler;

import android.content.Context;

import com.obtevio.roadsmart.widget.dateslider.TimeObject;
import com.obtevio.roadsmart.widget.dateslider.timeview.TimeView;

import java.util.Calendar;

/**
 * Base of the labelers whose slots are whole days. The format string is a
 * {@link String#format} pattern applied to the slot's Calendar.
 */
public abstract class DayLabeler {

    protected final String mFormatString;

    public DayLabeler(String formatString) {
        mFormatString = formatString;
    }

    /**
     * A view for one slot; the center view shows the selected day.
     */
    public abstract TimeView createView(Context context, boolean isCenterView);

    /**
     * The slot of the day that holds c.
     */
    protected TimeObject timeObjectfromCalendar(Calendar c) {
        return Util.getDayMonth(c, mFormatString);
    }
}
