package com.obtevio.roadsmart.callmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body with keys "userguid", "email" and "username". A null email or username is left out of
 * the JSON, so only the given values change.
 */
public class ChangeUser {

    @SerializedName("userguid")
    String userguid;

    @SerializedName("email")
    String email;

    @SerializedName("username")
    String username;

    public ChangeUser(String userguid, String email, String username) {
        this.userguid = userguid;
        this.email = email;
        this.username = username;
    }
}
