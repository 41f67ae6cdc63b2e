package com.obtevio.roadsmart.callmodels;

import com.obtevio.roadsmart.model.User;
import com.google.gson.annotations.SerializedName;

/**
 * Gson body that nests the Facebook profile's User under "user", alongside "appid" and
 * "platform".
 */
public class FbLogin {

    @SerializedName("user")
    User user;

    @SerializedName("appid")
    String appid;

    @SerializedName("platform")
    String platform;

    public FbLogin(User user, String appid, String platform) {
        this.user = user;
        this.appid = appid;
        this.platform = platform;
    }
}
