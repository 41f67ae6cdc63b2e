/*
 * Event carrying the CheckReturn result after a check is added, in a final field.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.CheckReturn;

public class OnCheckAddedEvent {

    public final CheckReturn checkReturn;

    public OnCheckAddedEvent(CheckReturn checkReturn) {

        this.checkReturn = checkReturn;
    }
}
