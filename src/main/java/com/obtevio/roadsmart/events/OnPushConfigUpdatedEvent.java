/*
 * Payload-free event that only signals the push configuration was updated.
 */
package com.obtevio.roadsmart.events;

public class OnPushConfigUpdatedEvent {


    public OnPushConfigUpdatedEvent(){

    }
}
