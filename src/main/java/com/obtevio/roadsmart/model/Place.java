/*
 * Pairs a Coord with a TD string under the keys COORD and TD, and serves as the FR and TO ends of
 * a MobirouteTraveltimeRequest.
 */
package com.obtevio.roadsmart.model;

import com.google.gson.annotations.SerializedName;

public class Place {

    @SerializedName("COORD")
    Coord COORD;

    @SerializedName("TD")
    String TD;

    public Place(Coord COORDS, String TD) {
        this.COORD = COORDS;
        this.TD = TD;
    }

    public Place() {
    }

    /**
     * The accessors are named COORDS while the field and JSON key are COORD; the accessor name has
     * no effect on the serialized key.
     */
    public Coord getCOORDS() {
        return COORD;
    }

    public void setCOORDS(Coord COORDS) {
        this.COORD = COORDS;
    }

    public String getTD() {
        return TD;
    }

    public void setTD(String TD) {
        this.TD = TD;
    }

    @Override
    public String toString() {
        return "Place{" +
                "COORD=" + COORD +
                ", TD='" + TD + '\'' +
                '}';
    }
}
