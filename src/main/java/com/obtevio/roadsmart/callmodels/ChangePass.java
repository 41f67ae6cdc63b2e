/*
 * Request body for changing a password: Gson writes the user id, old password and new password
 * under the annotated keys, which must match the backend's names.
 */
package com.obtevio.roadsmart.callmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body with keys "userguid", "oldpassword" and "newpassword".
 */
public class ChangePass {

    @SerializedName("userguid")
    String userguid;

    @SerializedName("oldpassword")
    String oldpassword;

    @SerializedName("newpassword")
    String newpassword;

    public ChangePass(String userguid, String oldpassword, String newpassword) {
        this.userguid = userguid;
        this.oldpassword = oldpassword;
        this.newpassword = newpassword;
    }
}
