/*
 * Travel time between two named places in a country, read by Gson from country, from, to,
 * actual_time and delay_time, and parcelled as three strings followed by two longs. The accessors
 * treat both times as seconds: getActualTimeHoursMinutes splits actualTime into hours and minutes,
 * and getDelayTime returns minutes.
 */
package com.obtevio.roadsmart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TravelTime implements Parcelable {

    @SerializedName("country")
    String country;

    @SerializedName("from")
    String from;

    @SerializedName("to")
    String to;

    @SerializedName("actual_time")
    long actualTime;

    @SerializedName("delay_time")
    long delayTime;

    /**
     * Takes actualTime and delayTime as int and widens them to long, so values above
     * Integer.MAX_VALUE can arrive only through the setters, Gson or a parcel.
     */
    public TravelTime(String country, String from, String to, int actualTime, int delayTime) {
        this.country = country;
        this.from = from;
        this.to = to;
        this.actualTime = actualTime;
        this.delayTime = delayTime;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getActualTime() {
        return actualTime;
    }

    public void setActualTime(long actualTime) {
        this.actualTime = actualTime;
    }

    /**
     * Does not return the stored value but whole minutes: after setDelayTime(3900) it gives 65,
     * while the parcel still holds 3900.
     */
    public long getDelayTime() {
        return delayTime/60;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Drops leftover seconds and does not zero-pad, so an actualTime of 7,260 gives "2:1" and 59
     * gives "0:0".
     */
    public String getActualTimeHoursMinutes(){
        long hours = actualTime / 3600;
        long minutes = (actualTime % 3600) / 60;
        return String.valueOf(hours + ":" + minutes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.country);
        dest.writeString(this.from);
        dest.writeString(this.to);
        dest.writeLong(this.actualTime);
        dest.writeLong(this.delayTime);
    }

    /**
     * Reads in the order that writeToParcel writes: three strings, then actualTime and delayTime
     * as longs; delayTime therefore keeps its raw stored value across a round trip.
     */
    protected TravelTime(Parcel in) {
        this.country = in.readString();
        this.from = in.readString();
        this.to = in.readString();
        this.actualTime = in.readLong();
        this.delayTime = in.readLong();
    }

    public static final Parcelable.Creator<TravelTime> CREATOR = new Parcelable.Creator<TravelTime>() {
        @Override
        public TravelTime createFromParcel(Parcel source) {
            return new TravelTime(source);
        }

        @Override
        public TravelTime[] newArray(int size) {
            return new TravelTime[size];
        }
    };
}
