package com.obtevio.roadsmart.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the avatar link: the URL where the backend serves the image.
 */
public class UrlAvatar {

    @SerializedName("url")
    String url;

    public String getUrl() {
        return url;
    }
}
