/*
 * Plain mutable pair of int values, feature and scope, with no range checks and no serialization
 * support.
 */
package com.obtevio.roadsmart.model;

public class Feature {

    private int mScope;
    private int mFeature;

    /**
     * Takes feature first and then scope, so swapping the arguments stores each value in the other
     * field without any error.
     */
    public Feature(int feature, int scope) {
        mScope = scope;
        mFeature = feature;
    }

    public int getFeature() {
        return mFeature;
    }

    public void setFeature(int feature) {
        mFeature = feature;
    }

    public int getScope() {
        return mScope;
    }

    public void setScope(int scope) {
        mScope = scope;
    }

}
