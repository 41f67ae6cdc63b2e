/*
 * Request body of a comment string and a user guid under the keys comment and userguid. There is
 * no empty constructor, so callers must supply both values.
 */
package com.obtevio.roadsmart.callmodels;

import com.google.gson.annotations.SerializedName;

public class SendComment {

    @SerializedName("comment")
    String comment;

    @SerializedName("userguid")
    String userguid;

    public SendComment(String comment, String userguid) {
        this.comment = comment;
        this.userguid = userguid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserguid() {
        return userguid;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }
}
