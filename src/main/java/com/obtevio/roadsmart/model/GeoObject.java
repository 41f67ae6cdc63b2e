/*
 * Holds a place for Gson under the four serialized names and for Parcels. The parcel holds
 * coordinates, city, street and direction in that order, and the parcel constructor reads them in
 * the same order. direction defaults to NO_DIRECTION through the field initializer.
 */
package com.obtevio.roadsmart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Where a check or a jam end lies: the coordinates, and for checks also city, street and the
 * driving direction in degrees (-1 when the check holds for every direction).
 */
public class GeoObject implements Parcelable {

    /**
     * Public so callers can pass it to the four-argument constructor and compare it against
     * getDirection.
     */
    public static final double NO_DIRECTION = -1;

    @SerializedName("coordinates")
    Coordinates coordinates;

    @SerializedName("city")
    String city;

    @SerializedName("street")
    String street;

    /**
     * The initializer runs in the no-argument constructor, so JSON without "direction" keeps -1
     * when Gson builds the object that way.
     */
    @SerializedName("direction")
    double direction = NO_DIRECTION;

    public GeoObject() {
    }

    /**
     * This constructor applies no default: a caller with no direction must pass NO_DIRECTION
     * itself.
     */
    public GeoObject(Coordinates coordinates, String city, String street, double direction) {
        this.coordinates = coordinates;
        this.city = city;
        this.street = street;
        this.direction = direction;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public double getDirection() {
        return direction;
    }

    @Override
    public String toString() {
        return "GeoObject{" +
                "coordinates=" + coordinates +
                ", city='" + city + '\'' +
                ", street='" + street + '\'' +
                ", direction=" + direction +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.coordinates, flags);
        dest.writeString(this.city);
        dest.writeString(this.street);
        dest.writeDouble(this.direction);
    }

    protected GeoObject(Parcel in) {
        this.coordinates = in.readParcelable(Coordinates.class.getClassLoader());
        this.city = in.readString();
        this.street = in.readString();
        // Read back exactly as written, so -1 survives the round trip.
        this.direction = in.readDouble();
    }

    public static final Parcelable.Creator<GeoObject> CREATOR = new Parcelable.Creator<GeoObject>() {
        @Override
        public GeoObject createFromParcel(Parcel source) {
            return new GeoObject(source);
        }

        @Override
        public GeoObject[] newArray(int size) {
            return new GeoObject[size];
        }
    };
}
