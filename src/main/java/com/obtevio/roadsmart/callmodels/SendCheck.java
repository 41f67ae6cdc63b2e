/*
 * Request body that nests a Check object under the key check, next to userguid and appid. Gson
 * serializes the nested Check with its own field mappings. The only constructor needs all three
 * values.
 */
package com.obtevio.roadsmart.callmodels;

import com.obtevio.roadsmart.model.Check;
import com.google.gson.annotations.SerializedName;

public class SendCheck {

    @SerializedName("userguid")
    String userguid;

    @SerializedName("check")
    Check check;

    @SerializedName("appid")
    String appid;

    public SendCheck(String userguid, Check check, String appid) {
        this.userguid = userguid;
        this.check = check;
        this.appid = appid;
    }

    public String getUserguid() {
        return userguid;
    }

    public Check getCheck() {
        return check;
    }

    public String getAppid() {
        return appid;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    public void setCheck(Check check) {
        this.check = check;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
