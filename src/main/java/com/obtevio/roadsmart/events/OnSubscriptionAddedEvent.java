/*
 * Event carrying a subscription's expiration date together with its purchase token, both set once
 * in final fields.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.ExpirationDate;

public class OnSubscriptionAddedEvent {

    public final ExpirationDate expirationDate;
    public final String purchaseToken;

    public OnSubscriptionAddedEvent(ExpirationDate expirationDate, String purchaseToken) {

        this.expirationDate = expirationDate;
        this.purchaseToken = purchaseToken;
    }
}
