/*
 * Gson request body holding a list of TrafficProbeSample objects under samples and the sender's
 * guid under userguid.
 */
package com.obtevio.roadsmart.callmodels;

import com.obtevio.roadsmart.model.TrafficProbeSample;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProbeSamples {
    /**
     * The constructor and setter keep the caller's list reference, so changes made to that list
     * before serialization appear in the JSON.
     */
    @SerializedName("samples")
    List<TrafficProbeSample> samples;

    @SerializedName("userguid")
    String userguid;

    public ProbeSamples() {
    }

    public ProbeSamples(List<TrafficProbeSample> samples, String userguid) {
        this.samples = samples;
        this.userguid = userguid;
    }

    public List<TrafficProbeSample> getSamples() {
        return samples;
    }

    public void setSamples(List<TrafficProbeSample> samples) {
        this.samples = samples;
    }

    public String getUserguid() {
        return userguid;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    /**
     * Prints the samples through the list's own toString, which calls each TrafficProbeSample's
     * toString.
     */
    @Override
    public String toString() {
        return "ProbeSamples{" +
                "samples=" + samples +
                ", userguid='" + userguid + '\'' +
                '}';
    }
}
