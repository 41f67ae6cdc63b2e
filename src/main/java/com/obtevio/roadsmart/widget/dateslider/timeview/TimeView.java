package com.obtevio.roadsmart.widget.dateslider.timeview;

import com.obtevio.roadsmart.widget.dateslider.TimeObject;

/**
 * Decide what kind of data and how should it looks like
 */
public interface TimeView {
    /**
     * One slider slot: it shows a TimeObject's text and keeps its start and end times.
     */
    boolean isOutOfBounds();

    void setOutOfBounds(boolean outOfBounds);

    void setVals(TimeObject timeObject);

    void setVals(TimeView prevView);

    long getEndTime();

    long getStartTime();

    String getTimeText();
}
