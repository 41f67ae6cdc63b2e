/*
 * Sets the date slider to 10-minute steps and copies the chosen time into two title TextViews that
 * the owner supplies. Its own listener rewrites the day title on every change. It updates the time
 * title and notifies the added listeners only when the hh:mm text differs, so moves that keep the
 * same displayed time stay silent.
 */
package com.obtevio.roadsmart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obtevio.roadsmart.widget.dateslider.DateSliderView;
import com.obtevio.roadsmart.widget.dateslider.SliderContainer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomTimeSlider extends DateSliderView {

	private static final int MINUTE_INTERVAL = 10;
	private List<SliderContainer.OnTimeChangeListener> mListeners;

	private TextView mTitleDay;
	private TextView mTitleTime;

	private SliderContainer.OnTimeChangeListener mTimeListener = new SliderContainer.OnTimeChangeListener() {

		@Override
		public void onTimeChange(Calendar time) {
			// Full month name, two-digit day of month and weekday name, in the default locale.
			mTitleDay.setText(String.format("%1$tB %td %1$tA", time));

			String newTime = String.format("%tR", time);//hh:mm 0-24

			// setTitleDay and setTitleTime must be called before the first time change, since both
			// views are used here.
			if(!newTime.equals(mTitleTime.getText())){
				mTitleTime.setText(newTime);

				for(SliderContainer.OnTimeChangeListener listener : mListeners){
					listener.onTimeChange(time);
				}
			}
		}
	};

	public CustomTimeSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContainer.setMinuteInterval(MINUTE_INTERVAL);
		mListeners = new ArrayList<>();

		setOnTimeChangeListener(mTimeListener);
	}
	

	public synchronized void setTitleDay(TextView titleDay) {
		this.mTitleDay = titleDay;
	}

	public synchronized void setTitleTime(TextView titleTime) {
		this.mTitleTime = titleTime;
	}

	public void addTimeChangedListener(SliderContainer.OnTimeChangeListener listener){
		mListeners.add(listener);
	}

	/**
	 * The lock view is hidden, and once shown it consumes every touch so the slider underneath
	 * gets none.
	 */
	public void setLockSliderView(View lockView){
		lockView.setVisibility(GONE);
		lockView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
}
