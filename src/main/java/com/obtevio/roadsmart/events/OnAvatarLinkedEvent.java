/*
 * Event carrying the UrlAvatar result of linking an avatar, in a final field.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.UrlAvatar;

public class OnAvatarLinkedEvent {

    public final UrlAvatar url;

    public OnAvatarLinkedEvent(UrlAvatar url) {
        this.url = url;
    }
}
