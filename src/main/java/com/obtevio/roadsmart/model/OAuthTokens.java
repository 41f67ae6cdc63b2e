package com.obtevio.roadsmart.model;

import com.google.gson.annotations.SerializedName;

/**
 * Token pair under the JSON keys "accesstoken" and "refreshtoken". The accessors spell it
 * "Accestoken" but use the same field.
 */
public class OAuthTokens {

    @SerializedName("accesstoken")
    String accesstoken;

    @SerializedName("refreshtoken")
    String refreshtoken;


    public OAuthTokens(String accestoken, String refreshtoken) {
        this.accesstoken = accestoken;
        this.refreshtoken = refreshtoken;
    }

    public String getAccestoken() {
        return accesstoken;
    }

    public void setAccestoken(String accestoken) {
        this.accesstoken = accestoken;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    @Override
    public String toString() {
        return "OAuthTokens{" +
                "accestoken='" + accesstoken + '\'' +
                ", refreshtoken='" + refreshtoken + '\'' +
                '}';
    }
}
