/*
 * Event carrying a loaded PushConfig in a final field for its receivers.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.PushConfig;

public class OnPushConfigLoadedEvent {

    public final PushConfig pushConfig;

    public OnPushConfigLoadedEvent(PushConfig pushConfig){
        this.pushConfig = pushConfig;
    }
}
