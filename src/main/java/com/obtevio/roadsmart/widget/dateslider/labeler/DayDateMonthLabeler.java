package com.obtevio.roadsmart.widget.dateslider.labeler;

import android.content.Context;

import com.obtevio.roadsmart.widget.dateslider.TimeObject;
import com.obtevio.roadsmart.widget.dateslider.timeview.DayTimeMonthLayoutView;
import com.obtevio.roadsmart.widget.dateslider.timeview.TimeView;

import java.util.Calendar;

/**
 * Represent the concrete class for constructing day, date and month views.
 * Definition is depended on {@link DayLabeler} implementation
 */
public class DayDateMonthLabeler extends DayLabeler {

    private String mFormatString;

    public DayDateMonthLabeler(String formatString) {
        super(formatString);

        // Also kept here because timeObjectfromCalendar formats with the same string the parent
        // receives.
        this.mFormatString = formatString;
    }

    @Override
    public TimeView createView(Context ctx, boolean centerView) {
        // 28, 8 and 0.8f pass to DayTimeMonthLayoutView unchanged.
        return new DayTimeMonthLayoutView(ctx, centerView, 28, 8, 0.8f);
    }

    @Override
    protected TimeObject timeObjectfromCalendar(Calendar c) {
        return Util.getDayMonth(c, this.mFormatString);
    }
}
