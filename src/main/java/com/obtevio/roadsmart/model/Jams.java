/*
 * Wraps the list that Gson reads from the jams key, so a response body maps to one object holding
 * its TrafficJam entries.
 */
package com.obtevio.roadsmart.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Jams {

    @SerializedName("jams")
    List<TrafficJam> jams;

    public Jams(List<TrafficJam> jams) {
        this.jams = jams;
    }


    /**
     * The no-argument form leaves the list null, so callers must check it before iterating.
     */
    public Jams() {
    }

    public List<TrafficJam> getJams() {
        return jams;
    }

    public void setJams(List<TrafficJam> jams) {
        this.jams = jams;
    }

    @Override
    public String toString() {
        return "Jams{" +
                "jams=" + jams +
                '}';
    }
}
