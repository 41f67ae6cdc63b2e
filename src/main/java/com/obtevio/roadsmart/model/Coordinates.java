/*
 * Holds a point for Gson under the keys "latitude" and "longitude" and for Parcels; Coord reuses
 * its fields, parcel order and equality. equals compares both values with Double.compare, and
 * hashCode mixes the bit patterns of the same two values, so equal points hash alike. Because
 * equals tests instanceof, a Coord and a Coordinates with the same values are equal.
 */
package com.obtevio.roadsmart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A point with JSON keys "latitude" and "longitude". Two Coordinates are equal when both values
 * are equal, so they can serve as map keys.
 */
public class Coordinates implements Parcelable {

    @SerializedName("latitude")
    double latitude;

    @SerializedName("longitude")
    double longitude;

    public Coordinates() {
    }

    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Coordinates)) return false;

        Coordinates that = (Coordinates) o;
        // Double.compare instead of == makes NaN equal NaN and 0.0 differ from -0.0, which agrees
        // with the doubleToLongBits used in hashCode.
        return Double.compare(that.latitude, latitude) == 0
                && Double.compare(that.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Each double's 64 bits are folded to 32 by XOR of the two halves, then combined as 31
        // times the latitude part plus the longitude part.
        long bits = Double.doubleToLongBits(latitude);
        int result = (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Coordinates{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Latitude first, then longitude; the parcel constructor, which Coord also uses, reads
        // them in this order.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    /**
     * Protected so Coord's parcel constructor can reach it through super(in).
     */
    protected Coordinates(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Parcelable.Creator<Coordinates> CREATOR = new Parcelable.Creator<Coordinates>() {
        @Override
        public Coordinates createFromParcel(Parcel source) {
            return new Coordinates(source);
        }

        @Override
        public Coordinates[] newArray(int size) {
            return new Coordinates[size];
        }
    };
}
