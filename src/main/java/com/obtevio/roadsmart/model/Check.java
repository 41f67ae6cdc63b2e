/*
 * Holds a check as Gson parses it from the backend and as a Parcel passed between components.
 * equals and hashCode use only id, so any check whose id is still 0, as after the two-argument
 * constructor, equals every other such check. The parcel holds id, type, expiration, created,
 * user, geodata and comments in that order, and the parcel constructor must read them in exactly
 * that order. User and GeoObject are nested as Parcelables.
 */
package com.obtevio.roadsmart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A reported check. The backend fills id, created, expiration, user and comments; a new check sent
 * with SendCheck carries only type and geodata. Two checks are equal when their ids are.
 */
public class Check implements Parcelable {

    @SerializedName("id")
    long id;

    @SerializedName("type")
    int type;

    @SerializedName("expiration")
    Date expiration;

    @SerializedName("created")
    Date created;

    @SerializedName("user")
    User user;

    @SerializedName("geodata")
    GeoObject geodata;

    @SerializedName("comments")
    int comments;

    public Check() {
    }

    /**
     * Leaves id and comments at 0 and the dates and user null until the backend's answer fills
     * them.
     */
    public Check(int type, GeoObject geodata) {
        this.type = type;
        this.geodata = geodata;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public Date getExpiration() {
        return expiration;
    }

    public Date getCreated() {
        return created;
    }

    public User getUser() {
        return user;
    }

    public GeoObject getGeodata() {
        return geodata;
    }

    public int getComments() {
        return comments;
    }

    /**
     * comments is the only field with a setter, so the count can change without rebuilding the
     * check.
     */
    public void setComments(int comments) {
        this.comments = comments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Check)) return false;
        return id == ((Check) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, matching equals on id;
        // e.g. id 5 hashes to 5.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "Check{" +
                "id=" + id +
                ", type=" + type +
                ", expiration=" + expiration +
                ", created=" + created +
                ", user=" + user +
                ", geodata=" + geodata +
                ", comments=" + comments +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        // A null date is written as -1 milliseconds.
        dest.writeLong(this.expiration != null ? this.expiration.getTime() : -1);
        dest.writeLong(this.created != null ? this.created.getTime() : -1);
        // writeParcelable writes the class name and then the object, or a null marker, so a null
        // user or geodata reads back as null.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.geodata, flags);
        dest.writeInt(this.comments);
    }

    protected Check(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        long tmpExpiration = in.readLong();
        // -1 turns back into null, matching the marker written in writeToParcel.
        this.expiration = tmpExpiration == -1 ? null : new Date(tmpExpiration);
        long tmpCreated = in.readLong();
        this.created = tmpCreated == -1 ? null : new Date(tmpCreated);
        // The class loader lets the parcel find the creator of the class named in the stream.
        this.user = in.readParcelable(User.class.getClassLoader());
        this.geodata = in.readParcelable(GeoObject.class.getClassLoader());
        this.comments = in.readInt();
    }

    public static final Parcelable.Creator<Check> CREATOR = new Parcelable.Creator<Check>() {
        @Override
        public Check createFromParcel(Parcel source) {
            return new Check(source);
        }

        @Override
        public Check[] newArray(int size) {
            return new Check[size];
        }
    };
}
