/*
 * Event carrying loaded SystemInfo in a final field for whichever receivers handle it.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.SystemInfo;

public class OnSystemInformationLoadedEvent {

    public final SystemInfo systemInfo;

    public OnSystemInformationLoadedEvent(SystemInfo systemInfo) {
        this.systemInfo = systemInfo;
    }
}
