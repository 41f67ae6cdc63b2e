/*
 * Builds a vertical, centred, clickable tile from the view_chooser layout and fills its icon, text
 * and underline from the chooser XML attributes. Any attribute left out keeps the inflated
 * layout's own setting. ChooserGroup casts its children to this type and manages which tile is
 * selected.
 */
package com.obtevio.roadsmart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.utils.UiUtils;

public class Chooser extends LinearLayout {

	
	public Chooser(Context context) {
		this(context, null);
	}
	
	public Chooser(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Chooser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// 5dp is converted to pixels so the padding looks the same on every screen density.
		int padding = UiUtils.convertDpToPixel(5f, context);
		this.setPadding(padding, padding, padding, padding);
		this.setGravity(Gravity.CENTER);
		this.setClickable(true);
		this.setOrientation(LinearLayout.VERTICAL);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Chooser);
		Drawable icon = a.getDrawable(R.styleable.Chooser_chooserIcon);
		String text = a.getString(R.styleable.Chooser_chooserText);
		// -1 marks an absent size; the >= 0 checks below then keep the layout's value.
		float textSize = a.getDimensionPixelSize(R.styleable.Chooser_chooserTextSize, -1);
		int underlineWidth = a.getDimensionPixelSize(R.styleable.Chooser_chooserUnderlineWidth, -1);
		int underlineHeight = a.getDimensionPixelSize(R.styleable.Chooser_chooserUnderlineHeight, -1);

		// After recycle the array may be reused, so every value was copied out first.
		a.recycle();
		LayoutInflater.from(getContext()).inflate(R.layout.view_chooser, this);
		

		if(icon != null){
			ImageView iconImg = (ImageView) findViewById(R.id.icon);
			iconImg.setImageDrawable(icon);
		}
		
		if(text != null){
			TextView textView = (TextView) findViewById(R.id.text);
			if(textSize >= 0)
			{
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			textView.setText(text);
		}
		
		// The underline is resized only when both sizes are given; its top margin is a third of
		// its height, e.g. 7px gives a 2px gap after integer division.
		if(underlineWidth >= 0 && underlineHeight >= 0){
			View underline = findViewById(R.id.underline);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(underlineWidth, underlineHeight);
			layoutParams.setMargins(0, underlineHeight /3, 0, 0);
			underline.setLayoutParams(layoutParams);
		}

	}
	
}
