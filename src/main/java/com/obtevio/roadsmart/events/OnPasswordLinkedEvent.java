/*
 * Payload-free event that only signals a password was linked.
 */
package com.obtevio.roadsmart.events;

public class OnPasswordLinkedEvent {

    public OnPasswordLinkedEvent(){

    }
}
