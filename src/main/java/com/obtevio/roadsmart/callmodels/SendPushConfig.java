/*
 * Request body wrapping a PushConfig under the key config and the user guid under userguid. The
 * Java field keeps an m prefix, but @SerializedName fixes the JSON name, so renaming the field
 * does not change the JSON.
 */
package com.obtevio.roadsmart.callmodels;

import com.obtevio.roadsmart.model.PushConfig;
import com.google.gson.annotations.SerializedName;

public class SendPushConfig {

    @SerializedName ("userguid")
    String mUserguid;

    @SerializedName ("config")
    private PushConfig config;

    public SendPushConfig(String mUserguid, PushConfig config) {
        this.mUserguid = mUserguid;
        this.config = config;
    }

    public String getmUserguid() {
        return mUserguid;
    }

    public void setmUserguid(String mUserguid) {
        this.mUserguid = mUserguid;
    }

    public PushConfig getConfig() {
        return config;
    }

    public void setConfig(PushConfig config) {
        this.config = config;
    }
}
