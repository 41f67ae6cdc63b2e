package com.obtevio.roadsmart.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the subscription check: {"expiration": "<ISO-8601 date>"}. toString gives the date
 * text, which is what gets stored.
 */
public class ExpirationDate {

    @SerializedName("expiration")
    String expiration;

    @Override
    public String toString() {
        return expiration;
    }
}
