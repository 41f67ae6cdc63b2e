/*
 * Gson request body with a user guid, a Coordinates position under coords, and a radius. The
 * radius is held as a String rather than a number, so Gson writes it as a JSON string; callers
 * must format any numeric radius themselves.
 */
package com.obtevio.roadsmart.callmodels;

import com.obtevio.roadsmart.model.Coordinates;
import com.google.gson.annotations.SerializedName;

public class RetrieveCheck {
    @SerializedName("userguid")
    String userguid;

    @SerializedName("coords")
    Coordinates coords;

    @SerializedName("radius")
    String radius;

    /**
     * Leaves all three fields null.
     */
    public RetrieveCheck() {
    }

    /**
     * Stores the Coordinates reference as passed, so changes to it before serialization show up in
     * the body.
     */
    public RetrieveCheck(String userguid, Coordinates coords, String radius) {
        this.userguid = userguid;
        this.coords = coords;
        this.radius = radius;
    }

    public String getUserguid() {
        return userguid;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    public Coordinates getCoords() {
        return coords;
    }

    public void setCoords(Coordinates coords) {
        this.coords = coords;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    /**
     * Quotes userguid and radius but not coords, which prints through Coordinates' own toString.
     */
    @Override
    public String toString() {
        return "RetrieveCheck{" +
                "userguid='" + userguid + '\'' +
                ", coords=" + coords +
                ", radius='" + radius + '\'' +
                '}';
    }
}
