/*
 * Request body with four strings, each bound to a JSON key of the same name: userguid, receipt,
 * platform and appid. The constructor takes them in that order, all as String, so swapping two
 * arguments still compiles and sends the wrong values.
 */
package com.obtevio.roadsmart.callmodels;

import com.google.gson.annotations.SerializedName;

public class Subscription {

    @SerializedName("userguid")
    String userguid;

    @SerializedName ("receipt")
    String receipt;

    @SerializedName ("platform")
    String platform;

    @SerializedName ("appid")
    String appid;

    public Subscription(String userguid, String receipt, String platform, String appid) {
        this.userguid = userguid;
        this.receipt = receipt;
        this.platform = platform;
        this.appid = appid;
    }

    public String getUserguid() {
        return userguid;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * Prints all four values, the receipt included, each in single quotes.
     */
    @Override
    public String toString() {
        return "Subscription{" +
                "userguid='" + userguid + '\'' +
                ", receipt='" + receipt + '\'' +
                ", platform='" + platform + '\'' +
                ", appid='" + appid + '\'' +
                '}';
    }
}
