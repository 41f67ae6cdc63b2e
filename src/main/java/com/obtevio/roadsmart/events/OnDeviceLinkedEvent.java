/*
 * Payload-free event that only signals a device was linked.
 */
package com.obtevio.roadsmart.events;

public class OnDeviceLinkedEvent {

    public OnDeviceLinkedEvent(){

    }
}
