/*
 * Payload-free event that only signals an access token refresh is needed.
 */
package com.obtevio.roadsmart.events;

public class OnRefreshAccessTokenEvent {


    public OnRefreshAccessTokenEvent() {
        super();
    }
}
