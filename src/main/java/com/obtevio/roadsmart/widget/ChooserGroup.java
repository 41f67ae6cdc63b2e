/*
 * Turns a GridLayout of Chooser children into a single-choice selector. Click listeners are
 * attached on the first pre-draw pass, once the children from XML exist. A click moves the
 * selected state to the tapped child, reports its index to the listener and plays a short scale
 * pulse. The selection is saved and restored with the view state. setSelectedIndex selects without
 * the listener or the animation.
 */
package com.obtevio.roadsmart.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;

public class ChooserGroup extends GridLayout{

    private static final String SELECTED_INDEX = "selected index";
    private static final String SUPER_CLASS_STATE = "super class state";
    public static final long SELECT_ANIMATION_DURATION = 100;
    
    private OnItemSelectedListener mOnItemSelectedListener;
	/**
	 * Holds the selected child or null; the index is worked out from it on each call instead of
	 * being stored.
	 */
	public View mSelectedView;


	public ChooserGroup(Context context) {
		this(context, null);
	}
	
	public ChooserGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChooserGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Children inflated from XML are added only after this constructor returns, so init waits
		// for the first pre-draw.
		getViewTreeObserver().addOnPreDrawListener(
			    new ViewTreeObserver.OnPreDrawListener() {
			        @Override
			        public boolean onPreDraw() {
			            // Remove after the first run so it doesn't fire forever
			            if (getViewTreeObserver().isAlive()) {
							getViewTreeObserver().removeOnPreDrawListener(this);
						}
			            
			            // Children added after this pass get no click listener, and a child that
			            // is not a Chooser makes the cast in init throw.
			            init();
			            return true;
			        }
			    });
	}
	
	
	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		// Saves -1 when nothing is selected; on restore setSelectedIndex ignores it as out of
		// range.
		bundle.putInt(SELECTED_INDEX, getSelectedIndex());
		bundle.putParcelable(SUPER_CLASS_STATE, super.onSaveInstanceState());
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if(state instanceof Bundle){
			Bundle bundle= (Bundle) state;
			
			int selectedIndex = bundle.getInt(SELECTED_INDEX);
			// The restored choice is not reported to the listener.
			setSelectedIndex(selectedIndex);
			
			Parcelable superState = bundle.getParcelable(SUPER_CLASS_STATE);
			super.onRestoreInstanceState(superState);
		}
		else{
			super.onRestoreInstanceState(state);
		}
	}



	private void init() 
	{
		for (int i = 0; i < getChildCount(); i++) {
			Chooser chooser = (Chooser) getChildAt(i);
			
			assert chooser != null;
			chooser.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (mSelectedView != null) {
						mSelectedView.setSelected(false);
					}
					
					v.setSelected(true);
					mSelectedView = v;

					if (mOnItemSelectedListener != null) {
						mOnItemSelectedListener.onItemSelected(ChooserGroup.this.indexOfChild(v));

					}

					ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(
							mSelectedView,
							PropertyValuesHolder.ofFloat("scaleY", 1.05f),
							PropertyValuesHolder.ofFloat("scaleX", 1.05f));
					// One REVERSE repeat grows the view to 105% and back, 100 ms each way, 200 ms
					// in total.
					scaleAnimation.setRepeatCount(1);
					scaleAnimation.setRepeatMode(ValueAnimator.REVERSE);
					scaleAnimation.setDuration(SELECT_ANIMATION_DURATION);
					scaleAnimation.start();
				}
			});
		}		
		
	}
	

	public int getSelectedIndex()
	{
		return mSelectedView != null ? indexOfChild(mSelectedView) : -1;
	}
	
	public void setSelectedIndex(int index)
	{
		if(index >= 0 && index < getChildCount())
		{
			// Clears the previous selection first, as a click does.
			if (mSelectedView != null) {
				mSelectedView.setSelected(false);
			}
			View view = getChildAt(index);
			view.setSelected(true);
			mSelectedView = view;
		}
	}
	
	public interface OnItemSelectedListener{
		
		public void onItemSelected(int itemIndex);
	}
	
	public void setOnItemSelectedListener(OnItemSelectedListener listener){
		this.mOnItemSelectedListener = listener;
	}
}
