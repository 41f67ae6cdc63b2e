package com.obtevio.roadsmart.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point of the travel-time service ("COORD", "FG", "TG"): the same point, JSON keys and parcel
 * form as Coordinates, under the name that service's models use.
 */
public class Coord extends Coordinates {

    public Coord() {
    }

    public Coord(double latitude, double longitude) {
        super(latitude, longitude);
    }

    protected Coord(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Coord> CREATOR = new Parcelable.Creator<Coord>() {
        @Override
        public Coord createFromParcel(Parcel source) {
            return new Coord(source);
        }

        @Override
        public Coord[] newArray(int size) {
            return new Coord[size];
        }
    };
}
