/*
 * Holds the menu banner as Gson parses it under the two serialized names, and carries it between
 * components as a Parcel. The parcel constructor reads the two strings in the same order
 * writeToParcel writes them.
 */
package com.obtevio.roadsmart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The menu banner: an image URL (null when there is none) and the URL a tap opens.
 */
public class Banner implements Parcelable {

    @SerializedName("banner")
    String banner;

    @SerializedName("link")
    String link;

    /**
     * Lets Gson create the object before it sets the fields; both stay null until then.
     */
    public Banner() {
    }

    public String getBanner() {
        return banner;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.banner);
        dest.writeString(this.link);
    }

    /**
     * writeString and readString keep null, so a missing banner comes back as null.
     */
    protected Banner(Parcel in) {
        this.banner = in.readString();
        this.link = in.readString();
    }

    public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
