/*
 * Event carrying the loaded User in a final field.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.User;

public class OnUserDataLoadedEvent {

    public final User user;

    public OnUserDataLoadedEvent(User user){
        this.user = user;
    }
}
