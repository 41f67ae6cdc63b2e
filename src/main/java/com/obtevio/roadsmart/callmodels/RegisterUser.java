package com.obtevio.roadsmart.callmodels;

import com.obtevio.roadsmart.model.User;
import com.google.gson.annotations.SerializedName;

/**
 * Gson body that nests the new User under "user", alongside "password", "appid" and "platform".
 */
public class RegisterUser {

    @SerializedName("user")
    User user;

    @SerializedName("password")
    String password;

    @SerializedName("appid")
    String appid;

    @SerializedName("platform")
    String platform;

    public RegisterUser(User user, String password, String appid, String platform) {
        this.user = user;
        this.password = password;
        this.appid = appid;
        this.platform = platform;
    }
}
