/*
 * Holds an access token and a refresh token as plain mutable strings; LoginModel nests this object
 * under its oauth key.
 */
package com.obtevio.roadsmart.model;

import com.google.gson.annotations.SerializedName;

/**
 * Token pair under the JSON keys "accesstoken" and "refreshtoken".
 */
public class OAuthTokens {

    @SerializedName("accesstoken")
    String accesstoken;

    @SerializedName("refreshtoken")
    String refreshtoken;


    /**
     * Stores both values as given; null or empty tokens are accepted without any check.
     */
    public OAuthTokens(String accesstoken, String refreshtoken) {
        this.accesstoken = accesstoken;
        this.refreshtoken = refreshtoken;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    /**
     * Prints both token values in full, so logging this object, or a LoginModel that contains it,
     * writes out the tokens.
     */
    @Override
    public String toString() {
        return "OAuthTokens{" +
                "accestoken='" + accesstoken + '\'' +
                ", refreshtoken='" + refreshtoken + '\'' +
                '}';
    }
}
