/*
 * Payload-free event signalling that a check was denied or approved.
 */
package com.obtevio.roadsmart.events;

public class OnCheckDeniedOrApprovedEvent {

    public OnCheckDeniedOrApprovedEvent() {
        super();
    }
}
