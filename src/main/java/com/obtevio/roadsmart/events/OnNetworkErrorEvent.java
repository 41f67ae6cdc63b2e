/*
 * Payload-free event that only signals a network error occurred.
 */
package com.obtevio.roadsmart.events;

public class OnNetworkErrorEvent {

    public OnNetworkErrorEvent() {

    }
}
