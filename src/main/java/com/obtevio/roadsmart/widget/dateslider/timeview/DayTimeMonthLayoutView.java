/*
 * Builds one date slider slot as a vertical pair of centred TextViews, and keeps the slot's label
 * and time range so that another view can copy them. setVals splits the label into the two lines.
 * setOutOfBounds switches between grey and the colours captured at construction. The center flag
 * is fixed once in the constructor and only sets the typeface of the top line.
 */
package com.obtevio.roadsmart.widget.dateslider.timeview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevio.roadsmart.widget.dateslider.TimeObject;

/**
 * A slot with two lines: the text up to the first line break on top (e.g. the weekday), the rest
 * below (e.g. day and month). The center slot is bold; a slot out of bounds is grey.
 */
public class DayTimeMonthLayoutView extends LinearLayout implements TimeView {

    private final TextView mTopView;
    private final TextView mBottomView;
    private final ColorStateList mTopColors;
    private final ColorStateList mBottomColors;

    /**
     * The slot's range in epoch milliseconds, stored as given. This view never checks that start
     * comes before end.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * The full label before splitting and trimming. getTimeText returns it, so a view copying this
     * one repeats the same split.
     */
    private String mText;
    private boolean mIsOutOfBounds;

    /**
     * @param topTextSize    text size of the top line in dp
     * @param bottomTextSize text size of the bottom line in dp
     * @param lineHeight     line spacing multiplier of both lines
     */
    public DayTimeMonthLayoutView(Context context, boolean isCenterView, int topTextSize, int bottomTextSize,
                                  float lineHeight) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        mTopView = new TextView(context);
        mTopView.setGravity(Gravity.CENTER);
        mTopView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, topTextSize);
        mTopView.setLineSpacing(0f, lineHeight);
        mTopView.setTypeface(isCenterView ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        addView(mTopView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mBottomView = new TextView(context);
        mBottomView.setGravity(Gravity.CENTER);
        mBottomView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bottomTextSize);
        mBottomView.setLineSpacing(0f, lineHeight);
        addView(mBottomView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Read before any setTextColor call, so these hold the default colour state lists that
        // setOutOfBounds(false) restores after grey.
        mTopColors = mTopView.getTextColors();
        mBottomColors = mBottomView.getTextColors();
    }

    @Override
    public boolean isOutOfBounds() {
        return mIsOutOfBounds;
    }

    @Override
    public void setOutOfBounds(boolean outOfBounds) {
        mIsOutOfBounds = outOfBounds;
        if (outOfBounds) {
            mTopView.setTextColor(Color.GRAY);
            mBottomView.setTextColor(Color.GRAY);
        } else {
            mTopView.setTextColor(mTopColors);
            mBottomView.setTextColor(mBottomColors);
        }
    }

    @Override
    public void setVals(TimeObject timeObject) {
        // The label passes through toString, so any CharSequence text from a labeler works.
        setVals(timeObject.text.toString(), timeObject.startTime, timeObject.endTime);
    }

    @Override
    public void setVals(TimeView prevView) {
        // Copies another slot's label and range, so the receiving view shows the same two lines
        // and bounds.
        setVals(prevView.getTimeText(), prevView.getStartTime(), prevView.getEndTime());
    }

    private void setVals(String text, long startTime, long endTime) {
        mText = text;
        mStartTime = startTime;
        mEndTime = endTime;

        // Only the first break splits: "Mon\n1\nMay" puts "Mon" on top and "1\nMay" below, each
        // trimmed. A label without a break clears the bottom line, so no text from an earlier slot
        // stays behind.
        int lineBreak = text.indexOf('\n');
        if (lineBreak < 0) {
            mTopView.setText(text.trim());
            mBottomView.setText("");
        } else {
            mTopView.setText(text.substring(0, lineBreak).trim());
            mBottomView.setText(text.substring(lineBreak + 1).trim());
        }
    }

    @Override
    public long getEndTime() {
        return mEndTime;
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public String getTimeText() {
        return mText;
    }
}
