/*
 * Event carrying a single loaded Check in a final field.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.Check;

public class OnCheckLoadedEvent {

    public final Check check;

    public OnCheckLoadedEvent(Check check) {
        this.check = check;
    }
}
