package com.obtevio.roadsmart.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the standard travel times call: {"traveltimes": [...]}.
 */
public class TravelTimeList {

    @SerializedName("traveltimes")
    List<TravelTime> travelTimes;

    public List<TravelTime> getTravelTimes() {
        return travelTimes;
    }
}
