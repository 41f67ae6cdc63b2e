/*
 * Event carrying the Gift returned when a user is gifted successfully.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.Gift;

public class OnUserGiftedSuccessEvent {

    public final Gift gift;

    public OnUserGiftedSuccessEvent(Gift gift) {

        this.gift = gift;
    }
}
