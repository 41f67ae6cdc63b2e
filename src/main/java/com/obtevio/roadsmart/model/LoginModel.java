/*
 * Gson model of a login result: a userguid string, an OAuthTokens pair under oauth and a User
 * under user_data. Values are held exactly as given, with no checks.
 */
package com.obtevio.roadsmart.model;

import com.google.gson.annotations.SerializedName;

public class LoginModel {

    @SerializedName("userguid")
    String userguid;

    @SerializedName("oauth")
    OAuthTokens oauth;

    @SerializedName("user_data")
    User user_data;


    public LoginModel(String userguid, OAuthTokens oauth, User user_data) {
        this.userguid = userguid;
        this.oauth = oauth;
        this.user_data = user_data;
    }

    public String getUserguid() {
        return userguid;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    public OAuthTokens getOauth() {
        return oauth;
    }

    public void setOauth(OAuthTokens oauth) {
        this.oauth = oauth;
    }

    public User getUser_data() {
        return user_data;
    }

    public void setUser_data(User user_data) {
        this.user_data = user_data;
    }

    @Override
    public String toString() {
        // Embeds the toString of the nested tokens and user, so this output contains both token
        // strings in full.
        return "LoginModel{" +
                "userguid='" + userguid + '\'' +
                ", oauth=" + oauth +
                ", user_data=" + user_data +
                '}';
    }
}
