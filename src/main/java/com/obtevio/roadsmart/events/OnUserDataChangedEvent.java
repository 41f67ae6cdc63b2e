/*
 * Event carrying the Properties of changed user data in a final field.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.Properties;

public class OnUserDataChangedEvent {

    public final Properties properties;

    public OnUserDataChangedEvent(Properties properties) {
        this.properties = properties;
    }
}
