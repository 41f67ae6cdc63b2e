package com.obtevio.roadsmart.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's push-notification settings: on or off, the centre of the area (its address in
 * location) and the radius in km. A centre whose latitude is Float.MAX_VALUE is unset.
 */
public class PushConfig {

    public static final double UNSET = Float.MAX_VALUE;

    @SerializedName("enabled")
    boolean enabled;

    @SerializedName("center")
    Coordinates center;

    @SerializedName("location")
    String location;

    @SerializedName("radius")
    int radius;

    public PushConfig() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Coordinates getCenter() {
        return center;
    }

    public void setCenter(Coordinates center) {
        this.center = center;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * In km.
     */
    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public String toString() {
        return "PushConfig{" +
                "enabled=" + enabled +
                ", center=" + center +
                ", location='" + location + '\'' +
                ", radius=" + radius +
                '}';
    }
}
