/*
 * Describes one traffic jam as Gson reads it from a jams list: start and end GeoObjects, three
 * text fields, an int delay and a last_update Date. It also implements Parcelable, writing and
 * reading its seven fields in one fixed order, with the date flattened to epoch milliseconds.
 */
package com.obtevio.roadsmart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TrafficJam implements Parcelable {

    @SerializedName("start_coordinates")
    GeoObject startCoordinates;

    @SerializedName("end_coordinates")
    GeoObject endCoordinates;

    @SerializedName("title")
    String title;

    @SerializedName("subtitle")
    String subtitle;

    @SerializedName("description")
    String description;

    /**
     * A primitive int, so a missing delay key leaves 0 rather than null; nothing in this class
     * converts it into other units.
     */
    @SerializedName("delay")
    int delay;

    @SerializedName("last_update")
    Date last_update;

    /**
     * Gson can build instances through this empty constructor, which leaves any field absent from
     * the JSON at null or 0.
     */
    public TrafficJam() {
    }

    public GeoObject getStartCoordinates() {
        return startCoordinates;
    }

    public void setStartCoordinates(GeoObject startCoordinates) {
        this.startCoordinates = startCoordinates;
    }

    public GeoObject getEndCoordinates() {
        return endCoordinates;
    }

    public void setEndCoordinates(GeoObject endCoordinates) {
        this.endCoordinates = endCoordinates;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public Date getLast_update() {
        return last_update;
    }

    public void setLast_update(Date last_update) {
        this.last_update = last_update;
    }

    @Override
    public String toString() {
        return "TrafficJam{" +
                "startCoordinates=" + startCoordinates +
                ", endCoordinates=" + endCoordinates +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", description='" + description + '\'' +
                ", delay=" + delay +
                ", last_update='" + last_update + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested GeoObjects are written with flags 0 rather than the flags passed in, and
        // writeParcelable requires GeoObject to be Parcelable. A null coordinate is written and
        // read back as null.
        dest.writeParcelable(this.startCoordinates, 0);
        dest.writeParcelable(this.endCoordinates, 0);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.description);
        dest.writeInt(this.delay);
        // Stores the date as epoch milliseconds and uses -1 for null, so a Date whose time is
        // exactly -1 ms is read back as null.
        dest.writeLong(this.last_update != null ? this.last_update.getTime() : -1);
    }

    /**
     * Field order matches writeToParcel; last_update is read as a long and mapped from -1 back to
     * null, or otherwise to a new Date.
     */
    protected TrafficJam(Parcel in) {
        this.startCoordinates = in.readParcelable(GeoObject.class.getClassLoader());
        this.endCoordinates = in.readParcelable(GeoObject.class.getClassLoader());
        this.title = in.readString();
        this.subtitle = in.readString();
        this.description = in.readString();
        this.delay = in.readInt();
        long tmpLast_update = in.readLong();
        this.last_update = tmpLast_update == -1 ? null : new Date(tmpLast_update);
    }

    public static final Parcelable.Creator<TrafficJam> CREATOR = new Parcelable.Creator<TrafficJam>() {
        @Override
        public TrafficJam createFromParcel(Parcel source) {
            return new TrafficJam(source);
        }

        @Override
        public TrafficJam[] newArray(int size) {
            return new TrafficJam[size];
        }
    };
}
