package com.obtevio.roadsmart.widget.dateslider;

/**
 * {@code TimeObject} is a represent of value which shown to user.
 */
public class TimeObject {
    public final CharSequence text;
    /**
     * Start and end of the span that text labels, stored as given with no ordering check.
     */
    public final long startTime;
    public final long endTime;

    /**
     * Construct an instance of {@code TimeObject} class
     */
    public TimeObject(CharSequence text, long startTime, long endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
