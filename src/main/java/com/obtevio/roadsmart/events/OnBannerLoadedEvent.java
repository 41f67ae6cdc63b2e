/*
 * Event carrying one loaded Banner in a final field for its receivers.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.Banner;

public class OnBannerLoadedEvent {

    public final Banner banner;

    public OnBannerLoadedEvent(Banner banner) {
        this.banner = banner;
    }
}
