/*
 * Event carrying the loaded Jams data in a final field.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.Jams;

public class OnTrafficJamsLoadedEvent {

    public final Jams jams;

    public OnTrafficJamsLoadedEvent(Jams jams) {
        this.jams = jams;
    }
}
