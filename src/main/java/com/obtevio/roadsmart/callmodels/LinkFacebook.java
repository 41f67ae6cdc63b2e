package com.obtevio.roadsmart.callmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body whose JSON keys are "userguid" and "facebookkey".
 */
public class LinkFacebook {

    @SerializedName("userguid")
    String userguid;

    @SerializedName("facebookkey")
    String facebookkey;

    /**
     * The password argument is stored in facebookkey and sent under the "facebookkey" key.
     */
    public LinkFacebook(String userguid, String password) {
        this.userguid = userguid;
        this.facebookkey = password;
    }

    public LinkFacebook() {
    }

    public String getUserguid() {
        return userguid;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    /**
     * getPassword and setPassword read and write facebookkey.
     */
    public String getPassword() {
        return facebookkey;
    }

    public void setPassword(String password) {
        this.facebookkey = password;
    }

    @Override
    public String toString() {
        return "LinkFacebook{" +
                "userguid='" + userguid + '\'' +
                ", password='" + facebookkey + '\'' +
                '}';
    }
}
