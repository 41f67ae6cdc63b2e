/*
 * Base for road checks: holds id, position, direction and speed, builds an android Location from
 * them, and decides whether a check lies ahead of a user. isOnTheWay combines a 60 degree heading
 * tolerance with a 45 degree cone toward the check, or uses a 25 m radius when speed-dependent and
 * the user lacks bearing or driving speed; isOnTheWayOf compares headings only. Subclasses supply
 * icons and background colour.
 */
package com.obtevio.roadsmart.data;

import android.location.Location;
import android.support.annotation.ColorRes;

import com.obtevio.roadsmart.model.GeoObject;
import com.obtevio.roadsmart.utils.GeoUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

public abstract class GeneralCheck {
    public static final float ALLOWABLE_ERROR_M = 25;
    /**
     * Cosine thresholds: cos(a) >= COS_60 means an angle within 60 degrees and >= COS_45 within 45
     * degrees, whatever the sign of the difference.
     */
    private static final double COS_45 = 1d / Math.sqrt(2);
    private static final double COS_60 = 1d / 2d;
    public static final float NO_BEARING = -1;
    public float mBearing;
    protected int mId;
    protected double mLatitude;
    protected double mLongitude;
    protected double mDirection;
    protected int speed;

    public boolean hasDirection(){
        return mDirection != GeoObject.NO_DIRECTION;
    }

    public boolean hasSpeed(){
        return speed > 0;
    }

    public int getSpeed(){
        return speed;
    }

    public int getDistanceFromUserMeters(Location user){
        return (int) (this.getLocation().distanceTo(user));
    }

    public boolean isOnTheWayOf(Location user){
        return isOnTheWayOf(user, this.getLocation(), true);
    }

    public boolean isOnTheWay(Location user, Location checkLocation, boolean speedDependence){
        boolean matchesDirection = false;

        // Without a usable bearing or driving speed only the distance can be judged
        if(!speedDependence || (user.hasBearing() && GeoUtils.hasDrivingSpeed(user))){
            float dir = user.getBearing();
            // Example: heading 90 and check direction 120 give cos 30° ≈ 0.87, a match; a check
            // without direction always passes this step.
            matchesDirection = !(hasDirection()) || !(Math.cos(Math.toRadians(mDirection - dir)) < COS_60);

            if(matchesDirection){
                // The bearing from user to check must also lie within 45 degrees of heading:
                // bearingTo 140 at heading 90 gives cos 50° ≈ 0.64, below 0.71, so no match.
                double curToTargetDir = Math.cos(Math.toRadians(user.bearingTo(checkLocation) - dir));
                matchesDirection = !(curToTargetDir < COS_45);
            }
        }
        else {
            float distance = user.distanceTo(checkLocation);
            matchesDirection = (distance < ALLOWABLE_ERROR_M);
        }
        return matchesDirection;
    }

    public boolean isOnTheWayOf(Location user, Location checkLocation, boolean checkDirection){

        double alpha;
        boolean matchesDirection = true;

        // Only the heading is compared here; when the direction is negative the check counts as on
        // the way.
        if(getDirection() >= 0){
            alpha = angleBetweenHeading(user.getBearing(), (float) getDirection());
            matchesDirection = !(alpha >= 60);
        }
        return matchesDirection;
    }

    public double angleBetweenHeading(Float heading1, Float heading2) {
        // For headings in 0..360 this folds the gap into 0..180: headings 350 and 10 differ by
        // 340, which becomes 20.
        double difference = Math.abs(heading1 - heading2);
        if (difference > 180) {
            difference = Math.abs(difference - 360);
        }
        return difference;
    }

    public double getDirection(){
        return mDirection;
    }

    public boolean inFrontOf(Location user){
        double curToTargetDir = Math.cos(Math.toRadians(user.bearingTo(getLocation()) - user.getBearing()));
        // Strict greater-than, so a check exactly 60 degrees off the heading is not in front.
        return curToTargetDir > COS_60;
    }

    public LatLng getCoordinate(){
        return new LatLng(mLatitude, mLongitude);
    }

    public Location getLocation() {
        // A new Location is built on each call, so changing it does not alter this check.
        Location temp = new Location("Temp");
        temp.setLatitude(mLatitude);
        temp.setLongitude(mLongitude);
        temp.setBearing(mBearing);
        return temp;
    }

    public int getmId() {
        return mId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof GeneralCheck))
            return false;

        GeneralCheck that = (GeneralCheck) o;

        if (Double.compare(that.mDirection, mDirection) != 0)
            return false;
        else if (mId != that.mId)
            return false;
        else if (Double.compare(that.mLatitude, mLatitude) != 0)
            return false;
        else if (Double.compare(that.mLongitude, mLongitude) != 0)
            return false;
        else if(speed != that.speed)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mDirection, mId, mLatitude, mLongitude, speed);
    }

    public abstract int getFull();
    public abstract int getEmpty();
    public abstract @ColorRes int getBackgroundColorRes();
}
