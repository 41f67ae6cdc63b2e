/*
 * Event carrying the message text returned after a forgotten-password request.
 */
package com.obtevio.roadsmart.events;

public class OnPostPasswordForgotSuccessEvent {

    public final String message;

    public OnPostPasswordForgotSuccessEvent(String message) {
        this.message = message;
    }
}
