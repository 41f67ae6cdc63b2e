/*
 * Holds one comment as Gson parses it from the comments call and as a Parcel passed between
 * components. The parcel holds comment, created and user in that order, and the parcel constructor
 * reads them back in the same order.
 */
package com.obtevio.roadsmart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One comment on a check: its text, when it was made and by whom.
 */
public class Comment implements Parcelable {

    @SerializedName("comment")
    String comment;

    @SerializedName("created")
    Date created;

    @SerializedName("user")
    User user;

    /**
     * Lets Gson create the object; all fields stay null until it fills them.
     */
    public Comment() {
    }

    public String getComment() {
        return comment;
    }

    public Date getCreated() {
        return created;
    }

    public User getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "Comment{" +
                "comment='" + comment + '\'' +
                ", created=" + created +
                ", user=" + user +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.comment);
        // A null date is written as -1 milliseconds.
        dest.writeLong(this.created != null ? this.created.getTime() : -1);
        // A null user is written as a null marker and reads back as null.
        dest.writeParcelable(this.user, flags);
    }

    protected Comment(Parcel in) {
        this.comment = in.readString();
        long tmpCreated = in.readLong();
        // -1 turns back into null, matching the marker written above.
        this.created = tmpCreated == -1 ? null : new Date(tmpCreated);
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
