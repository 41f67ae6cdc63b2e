/*
 * Mutable set of six independent on/off flags, for push, driving, list, map, travel times and
 * jams. Nothing links one flag to another, so each can be set and read on its own.
 */
package com.obtevio.roadsmart.model;

/**
 * There is no constructor, so a new instance starts with every flag false until a setter turns it
 * on.
 */
public class FeatureSet {

    private boolean mIsPushEnabled;
    private boolean mIsDrivingEnabled;
    private boolean mIsListEnabled;
    private boolean mIsMapEnabled;
    private boolean mIsTravelTimesEnabled;
    private boolean mIsJamsEnabled;

    public boolean isPushEnabled() {
        return mIsPushEnabled;
    }

    /**
     * Setters use the setIs prefix while getters use is, so the pair for push is isPushEnabled and
     * setIsPushEnabled.
     */
    public void setIsPushEnabled(boolean isPushEnabled) {
        this.mIsPushEnabled = isPushEnabled;
    }

    public boolean isDrivingEnabled() {
        return mIsDrivingEnabled;
    }

    public void setIsDrivingEnabled(boolean isDrivingEnabled) {
        this.mIsDrivingEnabled = isDrivingEnabled;
    }

    public boolean isListEnabled() {
        return mIsListEnabled;
    }

    public void setIsListEnabled(boolean isListEnabled) {
        this.mIsListEnabled = isListEnabled;
    }

    public boolean isMapEnabled() {
        return mIsMapEnabled;
    }

    public void setIsMapEnabled(boolean isMapEnabled) {
        this.mIsMapEnabled = isMapEnabled;
    }

    public boolean isTravelTimesEnabled() {
        return mIsTravelTimesEnabled;
    }

    public void setIsTravelTimesEnabled(boolean isTravelTimesEnabled) {
        this.mIsTravelTimesEnabled = isTravelTimesEnabled;
    }

    public boolean isJamsEnabled() {
        return mIsJamsEnabled;
    }

    public void setIsJamsEnabled(boolean isJamsEnabled) {
        this.mIsJamsEnabled = isJamsEnabled;
    }

}
