/*
 * Request body carrying a user guid, a refresh token and an app id under the keys userguid,
 * refreshtoken and appid. It has only the three-argument constructor and defines no toString, so
 * printing it shows Object's default class-and-hash form.
 */
package com.obtevio.roadsmart.callmodels;

import com.google.gson.annotations.SerializedName;

public class RefreshAccessToken {
    @SerializedName("userguid")
    String userguid;

    @SerializedName("refreshtoken")
    String refreshtoken;

    @SerializedName("appid")
    String appid;

    public RefreshAccessToken(String userguid, String refreshtoken, String appid) {
        this.userguid = userguid;
        this.refreshtoken = refreshtoken;
        this.appid = appid;
    }

    public String getUserguid() {
        return userguid;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
