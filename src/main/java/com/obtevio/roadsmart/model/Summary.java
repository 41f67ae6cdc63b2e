/*
 * Wraps one TrafficSummary, which Gson fills from the "summary" key, and carries it in a Parcel as
 * a nested Parcelable.
 */
package com.obtevio.roadsmart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the traffic summary call: {"summary": {...}}.
 */
public class Summary implements Parcelable {

    @SerializedName("summary")
    TrafficSummary summary;

    public Summary() {
    }

    public TrafficSummary getSummary() {
        return summary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null summary is written as a null marker and reads back as null.
        dest.writeParcelable(this.summary, flags);
    }

    protected Summary(Parcel in) {
        // The class loader lets the parcel find TrafficSummary's creator.
        this.summary = in.readParcelable(TrafficSummary.class.getClassLoader());
    }

    public static final Parcelable.Creator<Summary> CREATOR = new Parcelable.Creator<Summary>() {
        @Override
        public Summary createFromParcel(Parcel source) {
            return new Summary(source);
        }

        @Override
        public Summary[] newArray(int size) {
            return new Summary[size];
        }
    };
}
