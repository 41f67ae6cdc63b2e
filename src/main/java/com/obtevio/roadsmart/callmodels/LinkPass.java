/*
 * Request body pairing a user id with a password, written by Gson under the two annotated keys.
 */
package com.obtevio.roadsmart.callmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body with keys "userguid" and "password".
 */
public class LinkPass {

    @SerializedName("userguid")
    String userguid;

    @SerializedName("password")
    String password;

    public LinkPass(String userguid, String password) {
        this.userguid = userguid;
        this.password = password;
    }
}
