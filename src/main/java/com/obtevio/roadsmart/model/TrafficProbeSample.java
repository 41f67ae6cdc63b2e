/*
 * Copies six values out of a Location when it is built; Gson then writes them under the annotated
 * names. It has no other constructor, so each sample comes from a fix.
 */
package com.obtevio.roadsmart.model;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

/**
 * One GPS fix sent in ProbeSamples: position, speed in m/s, bearing in degrees, accuracy in metres
 * and the fix time in epoch milliseconds.
 */
public class TrafficProbeSample {

    @SerializedName("latitude")
    double latitude;

    @SerializedName("longitude")
    double longitude;

    @SerializedName("speed")
    float speed;

    @SerializedName("bearing")
    float bearing;

    @SerializedName("accuracy")
    float accuracy;

    @SerializedName("timestamp")
    long timestamp;

    public TrafficProbeSample(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.speed = location.getSpeed();
        // Location gives 0 for speed or bearing when the fix has none, so such a sample reads as
        // speed 0 or bearing 0.
        this.bearing = location.getBearing();
        this.accuracy = location.getAccuracy();
        // Location time is UTC milliseconds since the epoch.
        this.timestamp = location.getTime();
    }

    @Override
    public String toString() {
        return "TrafficProbeSample{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", speed=" + speed +
                ", bearing=" + bearing +
                ", accuracy=" + accuracy +
                ", timestamp=" + timestamp +
                '}';
    }
}
