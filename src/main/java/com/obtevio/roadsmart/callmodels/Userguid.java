/*
 * Wraps a single user guid string as a JSON object with only the key userguid. The empty
 * constructor leaves the guid null until a setter or Gson fills it.
 */
package com.obtevio.roadsmart.callmodels;

import com.google.gson.annotations.SerializedName;

public class Userguid {

    @SerializedName("userguid")
    String userguid;

    public Userguid() {
    }

    public Userguid(String userguid) {
        this.userguid = userguid;
    }

    public String getUserguid() {
        return userguid;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    @Override
    public String toString() {
        return "Userguid{" +
                "userguid='" + userguid + '\'' +
                '}';
    }
}
