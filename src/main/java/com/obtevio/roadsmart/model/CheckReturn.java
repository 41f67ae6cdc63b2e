/*
 * Holds the two values that Gson reads from the JSON keys expiration and check_id. Both are kept
 * as raw strings, with no parsing of the expiration and no checks on either value.
 */
package com.obtevio.roadsmart.model;

import com.google.gson.annotations.SerializedName;

public class CheckReturn {

    @SerializedName("expiration")
    String expiration;

    @SerializedName("check_id")
    String checkId;


    public CheckReturn(String expiration, String checkId) {
        this.expiration = expiration;
        this.checkId = checkId;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    @Override
    public String toString() {
        // Each value is wrapped in quotes, so a null field prints as 'null' inside the quotes.
        return "CheckReturn{" +
                "expiration='" + expiration + '\'' +
                ", checkId='" + checkId + '\'' +
                '}';
    }
}
