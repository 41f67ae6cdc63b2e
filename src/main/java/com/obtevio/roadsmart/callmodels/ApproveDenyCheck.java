/*
 * Gson request body pairing a check id with a user guid under the JSON keys checkid and userguid.
 * The two-argument constructor is the only one.
 */
package com.obtevio.roadsmart.callmodels;

import com.google.gson.annotations.SerializedName;

public class ApproveDenyCheck {
    @SerializedName("checkid")
    String checkid;

    @SerializedName("userguid")
    String userguid;

    public ApproveDenyCheck(String checkid, String userguid) {
        this.checkid = checkid;
        this.userguid = userguid;
    }

    public String getCheckid() {
        return checkid;
    }

    public void setCheckid(String checkid) {
        this.checkid = checkid;
    }

    public String getUserguid() {
        return userguid;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    /**
     * Wraps each value in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "ApproveDenyCheck{" +
                "checkid='" + checkid + '\'' +
                ", userguid='" + userguid + '\'' +
                '}';
    }
}
