/*
 * Event carrying a loaded traffic Summary in a final field for receivers.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.Summary;

public class OnTrafficSummaryLoadedEvent {

    public final Summary summary;

    public OnTrafficSummaryLoadedEvent(Summary summary) {
        this.summary = summary;
    }
}
