/*
 * Holds the gift answer as Gson parses it and as a Parcel passed between components. The parcel
 * holds the expiration string, then a presence byte, then the message list only when that byte is
 * 1.
 */
package com.obtevio.roadsmart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gifts waiting for the user: the new expiry date (null when there is no gift) and one message per
 * gift.
 */
public class Gift implements Parcelable {

    @SerializedName("expiration")
    String expiration;

    @SerializedName("gifts")
    List<String> gifts;

    public Gift() {
    }

    public String getExpiration() {
        return expiration;
    }

    public List<String> getGifts() {
        return gifts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.expiration);
        // The presence byte lets a null list read back as null instead of as an empty list.
        dest.writeByte(this.gifts != null ? (byte) 1 : (byte) 0);
        if (this.gifts != null) {
            dest.writeStringList(this.gifts);
        }
    }

    protected Gift(Parcel in) {
        this.expiration = in.readString();
        if (in.readByte() != 0) {
            // readStringList fills a list it is given, so an empty one is created first.
            this.gifts = new ArrayList<String>();
            in.readStringList(this.gifts);
        }
    }

    public static final Parcelable.Creator<Gift> CREATOR = new Parcelable.Creator<Gift>() {
        @Override
        public Gift createFromParcel(Parcel source) {
            return new Gift(source);
        }

        @Override
        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };
}
