package com.obtevio.roadsmart.callmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body with keys "userguid", "token" (the push registration id), "platform" and "locale".
 */
public class LinkDevice {

    @SerializedName("userguid")
    String userguid;

    @SerializedName("token")
    String token;

    @SerializedName("platform")
    String platform;

    @SerializedName("locale")
    String locale;

    public LinkDevice(String userguid, String token, String platform, String locale) {
        this.userguid = userguid;
        this.token = token;
        this.platform = platform;
        this.locale = locale;
    }
}
