/*
 * Event carrying the OAuth tokens produced by an access token refresh, in a final field.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.OAuthTokens;

public class OnAccessTokenRefreshedEvent {

    public final OAuthTokens oAuthTokens;

    public OnAccessTokenRefreshedEvent(OAuthTokens oAuthTokens) {
        this.oAuthTokens = oAuthTokens;
    }
}
