/*
 * Wraps a fixed camera record from the model as a GeneralCheck, copying id, speed, direction, type
 * and coordinates once in the constructor. The type chooses the popup icons and background colour,
 * and identity rests on id plus type only, so two instances with the same pair are equal even at
 * different coordinates. No bearing is copied, so getLocation carries a bearing of 0.
 */
package com.obtevio.roadsmart.data;

import android.support.annotation.ColorRes;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.model.FixedCheck;
import com.google.android.gms.maps.model.LatLng;

public class FixCheck
    extends GeneralCheck {

    /**
     * Codes from FixedCheck.getType(); fixed and variable speed share one icon pair, and the risk
     * zone alone gets a yellow background.
     */
    public static final int RADAR_TYPE_RED_LIGHT = 1;
    public static final int RADAR_TYPE_SPEED_FIXED = 2;
    public static final int RADAR_TYPE_SPEED_VARIABLE = 3;
    public static final int RADAR_TYPE_RISK_ZONE = 4;

    private int mType;

    public FixCheck(FixedCheck check){
        mId = check.getId();
        speed = check.getSpeed();
        mDirection = check.getDirection();
        mType = check.getType();
        mLatitude = check.getCoordinates().getLatitude();
        mLongitude = check.getCoordinates().getLongitude();
    }

    public int getType(){
        return mType;
    }

    public int getId(){
        return mId;
    }

    @Override
    public int getFull() {
        switch (mType){
            case FixCheck.RADAR_TYPE_RED_LIGHT:
                return R.drawable.popup_icon_redlight_full;
            case FixCheck.RADAR_TYPE_SPEED_FIXED:
            case FixCheck.RADAR_TYPE_SPEED_VARIABLE:
                return R.drawable.popup_icon_flitspaal_full;
            case FixCheck.RADAR_TYPE_RISK_ZONE:
                return R.drawable.popup_icon_risk_full;
        }
        // An unknown type throws here and in getEmpty, whereas getBackgroundColorRes falls back to
        // red for it.
        throw new IllegalStateException("FixedChecks's type == " + mType);
    }

    @Override
    public int getEmpty() {
        switch (mType){
            case FixCheck.RADAR_TYPE_RED_LIGHT:
                return R.drawable.popup_icon_redlight;
            case FixCheck.RADAR_TYPE_SPEED_FIXED:
            case FixCheck.RADAR_TYPE_SPEED_VARIABLE:
                return R.drawable.popup_icon_flitspaal;
            case FixCheck.RADAR_TYPE_RISK_ZONE:
                return R.drawable.popup_icon_risk;
        }
        throw new IllegalStateException("FixedChecks's type == " + mType);
    }

    public double getLatitude(){
        return mLatitude;
    }
    public double getLongitude(){
        return mLongitude;
    }

    @Override
    public @ColorRes int getBackgroundColorRes() {
        switch (mType){
            case FixCheck.RADAR_TYPE_RISK_ZONE:
                return R.color.yellow;
            default:
                return R.color.red;
        }
    }

    @Override
    public LatLng getCoordinate() {
        return new LatLng(mLatitude, mLongitude);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // Only another FixCheck can match; a SectionCheck or ApiCheck with the same id is never
        // equal.
        if(o != null && o instanceof FixCheck){
            FixCheck that = (FixCheck)o;
            if(that.mId == mId && that.mType == mType)
                result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, keeping them consistent; id 12 and type 2
        // hash the string "12_2".
        String toHash = String.format("%1$d_%2$d", mId, mType);
        return toHash.hashCode();
    }
}
