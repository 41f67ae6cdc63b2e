/*
 * Gson-mapped pair of a user guid and a stream string, under the keys userguid and stream. The
 * empty constructor leaves both fields null, which lets the object be filled through setters or by
 * Gson.
 */
package com.obtevio.roadsmart.callmodels;

import com.google.gson.annotations.SerializedName;

public class LinkAvatar {

    @SerializedName("userguid")
    private String userguid;

    @SerializedName("stream")
    private String stream;

    public LinkAvatar(String userguid, String stream) {
        this.userguid = userguid;
        this.stream = stream;
    }

    public LinkAvatar() {
    }

    public String getUserguid() {
        return userguid;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }
}
