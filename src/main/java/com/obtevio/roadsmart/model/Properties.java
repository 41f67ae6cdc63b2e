package com.obtevio.roadsmart.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the user data change: the email and username the backend now holds.
 */
public class Properties {

    @SerializedName("email")
    String email;

    @SerializedName("username")
    String username;

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }
}
