/*
 * A plain holder with no Gson names, filled through its setters and passed between components as a
 * Parcel. The parcel holds id, coordinates, type, direction, speed and endCoordinates in that
 * order, and the parcel constructor reads them in the same order. Both points are nested as
 * Parcelables and may be null.
 */
package com.obtevio.roadsmart.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A fixed speed camera read from the app's database. Type 5 is a section control, which also has
 * end coordinates; the other types have none.
 */
public class FixedCheck implements Parcelable {

    private int id;
    private Coordinates coordinates;
    private int type;
    private double direction;
    private int speed;
    private Coordinates endCoordinates;

    /**
     * All fields start at 0 or null until the setters run.
     */
    public FixedCheck() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getDirection() {
        return direction;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public Coordinates getEndCoordinates() {
        return endCoordinates;
    }

    public void setEndCoordinates(Coordinates endCoordinates) {
        this.endCoordinates = endCoordinates;
    }

    @Override
    public String toString() {
        return "FixedCheck{" +
                "id=" + id +
                ", coordinates=" + coordinates +
                ", type=" + type +
                ", direction=" + direction +
                ", speed=" + speed +
                ", endCoordinates=" + endCoordinates +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // writeParcelable writes a null marker for a point that is not set, and it reads back as
        // null.
        dest.writeParcelable(this.coordinates, flags);
        dest.writeInt(this.type);
        dest.writeDouble(this.direction);
        dest.writeInt(this.speed);
        // Written even when null, which keeps the read order the same for every type.
        dest.writeParcelable(this.endCoordinates, flags);
    }

    protected FixedCheck(Parcel in) {
        this.id = in.readInt();
        // writeParcelable stores the class name, so a Coord stored here comes back as a Coord;
        // this loader lets the parcel find its creator.
        this.coordinates = in.readParcelable(Coordinates.class.getClassLoader());
        this.type = in.readInt();
        this.direction = in.readDouble();
        this.speed = in.readInt();
        this.endCoordinates = in.readParcelable(Coordinates.class.getClassLoader());
    }

    public static final Parcelable.Creator<FixedCheck> CREATOR = new Parcelable.Creator<FixedCheck>() {
        @Override
        public FixedCheck createFromParcel(Parcel source) {
            return new FixedCheck(source);
        }

        @Override
        public FixedCheck[] newArray(int size) {
            return new FixedCheck[size];
        }
    };
}
