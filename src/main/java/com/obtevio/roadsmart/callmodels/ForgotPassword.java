package com.obtevio.roadsmart.callmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body with the one key "email".
 */
public class ForgotPassword {

    @SerializedName("email")
    String email;

    public ForgotPassword(String email) {
        this.email = email;
    }
}
