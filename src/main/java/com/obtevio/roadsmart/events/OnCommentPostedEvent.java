/*
 * Payload-free event that only signals a comment was posted.
 */
package com.obtevio.roadsmart.events;

public class OnCommentPostedEvent {
    
    public OnCommentPostedEvent() {
        super();
    }
}
