/*
 * Gson-mapped pair of a user guid and a facebookkey value, serialized under those two lowercase
 * keys. The empty constructor leaves both fields null; the other one sets both fields from its
 * arguments.
 */
package com.obtevio.roadsmart.callmodels;

import com.google.gson.annotations.SerializedName;

public class LinkFacebook {

    @SerializedName("userguid")
    String userguid;

    @SerializedName("facebookkey")
    String facebookkey;

    public LinkFacebook(String userguid, String facebookkey) {
        this.userguid = userguid;
        this.facebookkey = facebookkey;
    }

    public LinkFacebook() {
    }

    public String getUserguid() {
        return userguid;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    public String getFacebookkey() {
        return facebookkey;
    }

    public void setFacebookkey(String facebookkey) {
        this.facebookkey = facebookkey;
    }

    @Override
    public String toString() {
        return "LinkFacebook{" +
                "userguid='" + userguid + '\'' +
                ", password='" + facebookkey + '\'' +
                '}';
    }
}
