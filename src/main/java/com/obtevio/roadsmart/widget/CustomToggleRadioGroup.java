/*
 * Shows two ToggleButtons from the view_toggles layout as a left/right switch inside a RadioGroup.
 * A click goes through toggleLeft or toggleRight, which check that button's id; onCheckedChanged
 * then sets each child's checked state, and the owner's listener hears which side is on. The left
 * side starts checked, and optional XML attributes set each button's icon.
 */
package com.obtevio.roadsmart.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.obtevio.roadsmart.R;

public class CustomToggleRadioGroup extends RadioGroup implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	
	private ToggleButton toggleButtonLeft;
	private ToggleButton toggleButtonRight;
	private boolean animationsEnabled;
	private OnToggleButtonChangeListener listener;
	
	public CustomToggleRadioGroup(Context context) {
		
		super(context);
	}

	public CustomToggleRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		((Activity) getContext()).getLayoutInflater().inflate(R.layout.view_toggles,this, true);

		toggleButtonLeft = (ToggleButton) findViewById(R.id.tgl_left);
		toggleButtonRight = (ToggleButton) findViewById(R.id.tgl_right);
		
		toggleButtonLeft.setOnClickListener(this);
		toggleButtonRight.setOnClickListener(this);

		setBackground(getResources().getDrawable(R.drawable.round_corner));
		setOrientation(RadioGroup.HORIZONTAL);
		setOnCheckedChangeListener(this);

		if(attrs != null){ // the view initialized through xml
			// Pull the custom attributes
			TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.CustomToggleRadioGroup, 0, 0);
			// A missing attribute gives resource id 0, which means no drawable.
			setDrawableLeft(a.getResourceId(R.styleable.CustomToggleRadioGroup_toggleDrawableLeft, 0));
			setDrawableRight(a.getResourceId(R.styleable.CustomToggleRadioGroup_toggleDrawableRight, 0));

			// Recycle
			a.recycle();
		}
		
		// Runs before any listener can be set, so the owner is not told of this first choice.
		checkRadioButton(R.id.tgl_left);

	}
	


	private void setTextRight(String text) {
		toggleButtonRight.setTextOn(text);
		toggleButtonRight.setTextOff(text);
		toggleButtonRight.setText(text);
	}


	private void setTextLeft(String text) {
		toggleButtonLeft.setTextOn(text);
		toggleButtonLeft.setTextOff(text);
		toggleButtonLeft.setText(text);
	}
	
	private void setAnimationEnabled(boolean enabled) {
		animationsEnabled = enabled;
	}
	
	private void setDrawableRight(int drawableId) {
		toggleButtonRight.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
	}
	
	private void setDrawableLeft(int drawableId) {
		toggleButtonLeft.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// RadioGroup itself only checks RadioButton children, so this loop checks the matching
		// ToggleButton and unchecks the others; an id of 0 unchecks all.
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			ToggleButton button = (ToggleButton) radioGroup.getChildAt(i);
			button.setChecked(button.getId() == checkedId);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tgl_left:
			toggleLeft();
			break;
		case R.id.tgl_right:
			toggleRight();
			break;
		}
		
		
	}
	

	/**
	 * Clicking the side that is already checked first unchecks it through ToggleButton's own
	 * toggle. The reset-and-check then turns it back on, and the listener fires again.
	 */
	public void toggleLeft(){

        checkRadioButton(toggleButtonLeft.getId());

		if(toggleButtonLeft.isChecked()){
			if(listener != null){
				listener.onLeftToggleChecked();
			}
		}
	}
	
	
	public void toggleRight(){

		checkRadioButton(toggleButtonRight.getId());

		if(toggleButtonRight.isChecked()){
			if(listener != null){
				listener.onRightToggleChecked();
			}
		}
	}

	/**
	 * These change the checked side without calling the owner's listener.
	 */
	public void checkToggleLeft() {

		checkRadioButton(toggleButtonLeft.getId());
	}
	
	public void checkToggleRight() {
		
		checkRadioButton(toggleButtonRight.getId());
	}

    public void checkRadioButton(int id){

        // Reset the checked id first so checking the same id again still notifies the listener
        check(0);
        check(id);
    }
	
	
	public void setOnToggleChangedListener(OnToggleButtonChangeListener listener){
		this.listener = listener;
	}
	
	/**
	 * Does nothing, so the group and its buttons keep their enabled state.
	 */
	@Override
	public void setEnabled(boolean enabled) {
	}
	
	
	public interface OnToggleButtonChangeListener{
		public void onLeftToggleChecked();
        public void onRightToggleChecked();
	}
}
