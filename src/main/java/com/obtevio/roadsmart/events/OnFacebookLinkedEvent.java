/*
 * Payload-free event that only signals a Facebook account was linked.
 */
package com.obtevio.roadsmart.events;

public class OnFacebookLinkedEvent {

    public OnFacebookLinkedEvent(){
        
    }
}
