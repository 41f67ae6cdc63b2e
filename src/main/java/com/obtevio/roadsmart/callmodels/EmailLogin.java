/*
 * Request body for signing in by email and password; Gson writes the four fields under the
 * annotated keys, so renaming a field leaves the JSON unchanged, while editing an annotation
 * changes it.
 */
package com.obtevio.roadsmart.callmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body with keys "email", "password", "appid" and "platform".
 */
public class EmailLogin {

    @SerializedName("email")
    String email;

    @SerializedName("password")
    String password;

    @SerializedName("appid")
    String appid;

    @SerializedName("platform")
    String platform;

    public EmailLogin(String email, String password, String appid, String platform) {
        this.email = email;
        this.password = password;
        this.appid = appid;
        this.platform = platform;
    }
}
