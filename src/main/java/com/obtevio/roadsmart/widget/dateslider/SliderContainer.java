package com.obtevio.roadsmart.widget.dateslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Holds the time a date slider shows. Every time set is rounded to the minute interval, kept
 * between the minimum and maximum time, and reported to the listener.
 */
public class SliderContainer extends LinearLayout {

    public interface OnTimeChangeListener {
        void onTimeChange(Calendar time);
    }

    private Calendar mTime = Calendar.getInstance();
    private Calendar mMinTime;
    private Calendar mMaxTime;
    private int mMinuteInterval = 1;
    private OnTimeChangeListener mOnTimeChangeListener;

    public SliderContainer(Context context) {
        this(context, null);
    }

    public SliderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener) {
        mOnTimeChangeListener = onTimeChangeListener;
    }

    public void setMinuteInterval(int minuteInterval) {
        mMinuteInterval = minuteInterval;
    }

    public void setTime(Calendar time) {
        Calendar newTime = (Calendar) time.clone();
        newTime.set(Calendar.SECOND, 0);
        newTime.set(Calendar.MILLISECOND, 0);

        // To the nearest multiple of the interval, e.g. 12:34 with 10 minutes gives 12:30
        int minutes = newTime.get(Calendar.MINUTE);
        int rounded = ((minutes + mMinuteInterval / 2) / mMinuteInterval) * mMinuteInterval;
        newTime.add(Calendar.MINUTE, rounded - minutes);

        if (mMinTime != null && newTime.before(mMinTime)) {
            newTime = (Calendar) mMinTime.clone();
        }
        if (mMaxTime != null && newTime.after(mMaxTime)) {
            newTime = (Calendar) mMaxTime.clone();
        }

        mTime = newTime;
        if (mOnTimeChangeListener != null) {
            mOnTimeChangeListener.onTimeChange(getTime());
        }
    }

    /**
     * A current time before the new minimum moves up to it.
     */
    public void setMinTime(Calendar minTime) {
        mMinTime = (Calendar) minTime.clone();
        if (mTime.before(mMinTime)) {
            setTime(mMinTime);
        }
    }

    /**
     * A current time after the new maximum moves down to it.
     */
    public void setMaxTime(Calendar maxTime) {
        mMaxTime = (Calendar) maxTime.clone();
        if (mTime.after(mMaxTime)) {
            setTime(mMaxTime);
        }
    }

    /**
     * A copy, so callers cannot change the held time.
     */
    public Calendar getTime() {
        return (Calendar) mTime.clone();
    }
}
