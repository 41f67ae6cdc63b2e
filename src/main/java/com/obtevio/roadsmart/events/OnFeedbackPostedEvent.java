/*
 * Payload-free event that only signals feedback was posted.
 */
package com.obtevio.roadsmart.events;

public class OnFeedbackPostedEvent {


    public OnFeedbackPostedEvent() {
        super();
    }
}
