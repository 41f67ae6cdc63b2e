/*
 * Payload-free event that only signals a check was denied.
 */
package com.obtevio.roadsmart.events;

public class OnCheckDeniedEvent {

    public OnCheckDeniedEvent() {
        super();
    }
}
