/*
 * Event carrying a loaded CheckList in a final field for its receivers.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.CheckList;

public class OnChecksLoadedEvent {

    public final CheckList checks;

    public OnChecksLoadedEvent(CheckList checks){
        this.checks = checks;
    }
}
