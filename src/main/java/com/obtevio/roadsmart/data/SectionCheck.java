/*
 * Models a speed section between a start and an end point, built from a FixedCheck with end
 * coordinates. isOnTheWayOf first requires the end point to pass the heading and cone test
 * regardless of speed, then checks the start point with the speed-dependent test, which falls back
 * to a 25 m radius. Equality and hashing use id, version and type.
 */
package com.obtevio.roadsmart.data;

import android.location.Location;
import android.support.annotation.ColorRes;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.model.FixedCheck;

public class SectionCheck
        extends GeneralCheck {



    private double mStartLatitude;
    private double mStartLongitude;
    private double mEndLatitude;
    private double mEndLongitude;
    private int mType;
    private int mVersion;
    /**
     * Hides GeneralCheck.mId: getId reads this field, getmId the inherited one; the constructor
     * sets both.
     */
    private int mId;

    public SectionCheck(FixedCheck check){
        mId = check.getId();
        super.mId = mId;
        speed = check.getSpeed();
        mDirection = check.getDirection();
        mType = check.getType();
        mLatitude = check.getCoordinates().getLatitude();
        mLongitude = check.getCoordinates().getLongitude();
        mEndLatitude = check.getEndCoordinates().getLatitude();
        mEndLongitude = check.getEndCoordinates().getLongitude();
        // Start coordinates duplicate mLatitude and mLongitude, both read from getCoordinates.
        mStartLatitude = check.getCoordinates().getLatitude();
        mStartLongitude = check.getCoordinates().getLongitude();
    }

    @Override
    public int getFull() {
        return R.drawable.popup_icon_traject_full;
    }

    @Override
    public int getEmpty() {
        return R.drawable.popup_icon_traject;
    }

    @Override
    public @ColorRes int getBackgroundColorRes() {
        return R.color.red;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(o != null && o instanceof SectionCheck){
            SectionCheck that = (SectionCheck)o;
            // Coordinates and speed are ignored here, unlike in the GeneralCheck equality.
            if(that.getId() == this.getId() && that.getVersion() == this.getVersion() && that.getType() == this.getType())
                result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Example: id 5, version 2 and type 3 hash the string "5_2_3", the same fields equals
        // compares.
        String toHash = String.format("%1$d_%2$d_%3$d", getId(), getVersion(), getType());
        return toHash.hashCode();
    }

    public int getId(){
        return mId;
    }

    @Override
    public boolean isOnTheWayOf(Location user){
        boolean matchesDirection = false;
        // The end is tested first with speedDependence false, so the user bearing is used even
        // when standing still; the start is tested only if that passes.
        if(isEndOnTheWayOf(user)){
            matchesDirection = isOnTheWay(user, getLocation(), true);
        }
        return matchesDirection;
    }

    public boolean isEndOnTheWayOf(Location user){
        // Example: heading 0, section direction 20 and the end at bearing 30 from the user pass
        // both cosine limits.
        return isOnTheWay(user, getEndLocation(), false);
    }

    @Override
    public Location getLocation() {
        // Unlike the base version no bearing is set, so the returned Location reports none.
        Location temp = new Location("Temp");
        temp.setLatitude(mStartLatitude);
        temp.setLongitude(mStartLongitude);
        return temp;
    }

    public Location getEndLocation() {
        Location temp = new Location("Temp");
        temp.setLatitude(mEndLatitude);
        temp.setLongitude(mEndLongitude);
        return temp;
    }

    public int getVersion(){
        return mVersion;
    }

    public int getType(){
        return mType;
    }
    public double getStartLatitude(){
        return mStartLatitude;
    }
    public double getStartLongitude(){
        return mStartLongitude;
    }
    public double getEndLatitude(){
        return mEndLatitude;
    }
    public double getEndLongitude(){
        return mEndLongitude;
    }
}
