package com.obtevio.roadsmart.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the system information call: the time caps in seconds, whether this app version must
 * be updated, and the version to update to.
 */
public class SystemInfo {

    @SerializedName("sure_time_cap")
    int sureTimeCap;

    @SerializedName("maybe_time_cap")
    int maybeTimeCap;

    @SerializedName("update_required")
    boolean updateRequired;

    @SerializedName("version")
    String version;

    public int getSureTimeCap() {
        return sureTimeCap;
    }

    public int getMaybeTimeCap() {
        return maybeTimeCap;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public String getVersion() {
        return version;
    }
}
