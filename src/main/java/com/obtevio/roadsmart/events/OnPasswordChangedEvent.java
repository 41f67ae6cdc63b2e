/*
 * Payload-free event that only signals a password was changed.
 */
package com.obtevio.roadsmart.events;

public class OnPasswordChangedEvent {


    public OnPasswordChangedEvent() {

    }
}
