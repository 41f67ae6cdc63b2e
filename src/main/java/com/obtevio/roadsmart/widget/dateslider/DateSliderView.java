/*
 * Wraps a slider container inflated from the layout named by the dateSliderLayout attribute, and
 * passes time, bounds, listener and minute step through to it. The constructor reads the
 * attributes, inflates that layout into this frame, then finds the container by its id and gives
 * it the minute interval. Every setter and getter afterwards delegates to that container, so the
 * layout must contain it. Saved state keeps the parent's state and the container's current time
 * under separate bundle keys, and restoring puts that time back into the container.
 */
package com.obtevio.roadsmart.widget.dateslider;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.obtevio.roadsmart.R;

import java.util.Calendar;

public class DateSliderView extends FrameLayout {

    protected SliderContainer mContainer;
    protected int mLayoutID;
    protected Calendar mInitialTime;

    protected Calendar maxTime;
    protected Calendar minTime;

    protected int minuteInterval;

    public DateSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DateSliderView, 0, 0);

        int layoutID;
        try {
            // A missing layout attribute yields -1, which is turned into an exception below. The
            // array is recycled in finally, so it is released even when that exception is thrown.
            layoutID = a.getResourceId(R.styleable.DateSliderView_dateSliderLayout, -1);
            // The interval defaults to 1 when the attribute is absent.
            minuteInterval = a.getInt(R.styleable.DateSliderView_minuteInterval, 1);

            if (layoutID < 0)
                throw new RuntimeException("Layou Id is not specified for " + this.getClass().getSimpleName());
        } finally {
            a.recycle();
        }

        // The cast needs the view to be created with an Activity context; any other Context fails
        // here with a ClassCastException.
        Activity ctx = ((Activity) getContext());
        LayoutInflater inflater = ctx.getLayoutInflater();
        inflater.inflate(layoutID, this, true);

        //fix inital time
        if(minuteInterval > 1 && mInitialTime != null) {
            int minutes = mInitialTime.get(Calendar.MINUTE);
            int diff = (((minutes + (minuteInterval / 2)) / minuteInterval) * minuteInterval) - minutes;

            mInitialTime.add(Calendar.MINUTE, diff);
        }

        // If the inflated layout has no view with this id, findViewById returns null and the next
        // line throws.
        mContainer = (SliderContainer) findViewById(R.id.dateSliderContainer);
        mContainer.setMinuteInterval(minuteInterval);
    }

    public void setOnTimeChangeListener(SliderContainer.OnTimeChangeListener onTimeChangeListener) {
        mContainer.setOnTimeChangeListener(onTimeChangeListener);
    }

    public void setInitialTime(Calendar pInitialTime) {
        mInitialTime = pInitialTime;
        mContainer.setTime(mInitialTime);
    }

    public void setMinTime(Calendar pMinTime) {
        minTime = pMinTime;
        // A null bound is stored but not passed on, so the container keeps whatever bound it had
        // before; setMaxTime behaves the same way.
        if (minTime != null) {
            mContainer.setMinTime(minTime);
        }
    }

    public void setMaxTime(Calendar pMaxTime) {
        maxTime = pMaxTime;
        if (maxTime != null) {
            mContainer.setMaxTime(maxTime);
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        //begin boilerplate code that allows parent classes to save state
        Bundle state = new Bundle();
        // The parent's state goes under its own key, so onRestoreInstanceState can hand it back to
        // the superclass unchanged.
        state.putParcelable("parent_state", super.onSaveInstanceState());
        //end

        state.putSerializable("time", getTime());

        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable pState) {
        // The cast assumes the state was produced by onSaveInstanceState above.
        Bundle state = (Bundle) pState;

        //begin boilerplate code so parent classes can restore their state
        Parcelable parentState = state.getParcelable("parent_state");
        super.onRestoreInstanceState(parentState);
        //end

        Calendar c = (Calendar) state.getSerializable("time");
        // A missing time leaves the container's current time in place.
        if (c != null) {
            mInitialTime = c;
            mContainer.setTime(mInitialTime);
        }
    }

    public Calendar getTime(){
            return mContainer.getTime();
    }

    public void setTime(Calendar c) {
        mContainer.setTime(c);
    }
}
