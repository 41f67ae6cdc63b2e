/*
 * Holds a traffic summary for one country: an update time string and six int counters covering
 * accidents, incidents, roadworks, speed traps, current jams and all-time jams. Gson fills it from
 * the JSON keys in the annotations. As a Parcelable it writes two strings and then six ints in a
 * fixed order, which the Parcel constructor reads back in the same order.
 */
package com.obtevio.roadsmart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The only constructor reads a parcel, so Gson must create instances without calling a
 * constructor; counters then stay 0 and strings stay null when a key is missing.
 */
public class TrafficSummary implements Parcelable {

    /**
     * Kept as a raw string and never parsed into a date or time.
     */
    @SerializedName("update_time")
    String updateTime;

    @SerializedName("country")
    String country;

    @SerializedName("accident")
    int accident;

    @SerializedName("incidents")
    int incidents;

    @SerializedName("roadworks")
    int roadworks;

    @SerializedName("speedtraps")
    int speedtraps;

    @SerializedName("total_traffic_jam")
    int totalTrafficJam;

    @SerializedName("total_traffic_jam_ever")
    int totalTrafficJamEver;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getAccident() {
        return accident;
    }

    public void setAccident(int accident) {
        this.accident = accident;
    }

    public int getIncidents() {
        return incidents;
    }

    public void setIncidents(int incidents) {
        this.incidents = incidents;
    }

    public int getRoadworks() {
        return roadworks;
    }

    public void setRoadworks(int roadworks) {
        this.roadworks = roadworks;
    }

    public int getSpeedtraps() {
        return speedtraps;
    }

    public void setSpeedtraps(int speedtraps) {
        this.speedtraps = speedtraps;
    }

    public int getTotalTrafficJam() {
        return totalTrafficJam;
    }

    public void setTotalTrafficJam(int totalTrafficJam) {
        this.totalTrafficJam = totalTrafficJam;
    }

    public int getTotalTrafficJamEver() {
        return totalTrafficJamEver;
    }

    public void setTotalTrafficJamEver(int totalTrafficJamEver) {
        this.totalTrafficJamEver = totalTrafficJamEver;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format. A new field needs a write appended here and a read at
        // the same position in the Parcel constructor, or every later int lands in the wrong
        // counter.
        dest.writeString(this.updateTime);
        dest.writeString(this.country);
        dest.writeInt(this.accident);
        dest.writeInt(this.incidents);
        dest.writeInt(this.roadworks);
        dest.writeInt(this.speedtraps);
        dest.writeInt(this.totalTrafficJam);
        dest.writeInt(this.totalTrafficJamEver);
    }

    /**
     * Reads two strings and then six ints; a string that was written as null comes back as null.
     */
    protected TrafficSummary(Parcel in) {
        this.updateTime = in.readString();
        this.country = in.readString();
        this.accident = in.readInt();
        this.incidents = in.readInt();
        this.roadworks = in.readInt();
        this.speedtraps = in.readInt();
        this.totalTrafficJam = in.readInt();
        this.totalTrafficJamEver = in.readInt();
    }

    public static final Parcelable.Creator<TrafficSummary> CREATOR = new Parcelable.Creator<TrafficSummary>() {
        @Override
        public TrafficSummary createFromParcel(Parcel source) {
            return new TrafficSummary(source);
        }

        @Override
        public TrafficSummary[] newArray(int size) {
            return new TrafficSummary[size];
        }
    };
}
