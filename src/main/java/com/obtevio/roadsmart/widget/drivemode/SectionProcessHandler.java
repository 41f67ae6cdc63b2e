/*
 * Tracks a driver through one section check, a stretch with start and end coordinates. The
 * constructor fixes the section length from those coordinates. setUserLocation updates the
 * position and the covered distance, which isSectionCompletedSuccessfully compares with that
 * length. getProgress turns the distance left to the end into a percentage. getAverageSpeed keeps
 * its own start point and clock, set on its first call, and averages a window of speed samples.
 */
package com.obtevio.roadsmart.widget.drivemode;

import android.location.Location;
import android.util.Log;

import com.obtevio.roadsmart.data.SectionCheck;
import com.obtevio.roadsmart.helper.DistanceCalc;
import com.obtevio.roadsmart.utils.GeoUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

public class SectionProcessHandler {

	private SectionCheck currentCheck;
	private Location startLocation;
	private Location userLocation;
	private long timeStart;
	private int distanceCoveredForAvgSpeed;
	private int distanceCoveredForProgress;
	private Queue<Integer> avgSpeeds;
	private double distance;
	private double driverDistance;
	private int inaccuracy;
	
	public SectionProcessHandler(SectionCheck section, Location userLocation){
		this.inaccuracy = 3;
		this.userLocation = userLocation;
		this.currentCheck = section;
		distance = DistanceCalc.calcMeters(section.getStartLatitude(), section.getStartLongitude(), section.getEndLatitude(), section.getEndLongitude());
	}
	
	public boolean isReached() {
        return (!getCurrentSectionCheck().isOnTheWayOf(userLocation) && getCurrentSectionCheck().isEndOnTheWayOf(userLocation));
    }
	
	public boolean isSectionCompletedSuccessfully() {
        return isOffSectionWay() && isDistanceCompleted();
    }
	
	public boolean isOffSectionWay() {
        return !getCurrentSectionCheck().isOnTheWayOf(userLocation) && !getCurrentSectionCheck().isEndOnTheWayOf(userLocation);
    }
	
	private boolean isDistanceCompleted() {
        // True when the covered distance falls less than 3 short of the truncated length or goes
        // beyond it: for length 500, 498 passes and 497 does not.
        return (distanceCoveredForProgress - getDistance() > -inaccuracy);
        
    }
	
	public void setDistanceCoveredForProgress(int distanceCovered) {
        this.distanceCoveredForProgress = distanceCovered;
    }
	
	public void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
        // Covered distance is measured in a straight line from the section check's location to the
        // user.
        setDistanceCoveredForProgress(getDistanceBetween(getCurrentSectionCheck().getLocation(), userLocation));
    }
	
	private int getDistance() {
        return (int) distance;
    }
	
	   public int getAverageSpeed(Location currentLocation) {
	        long currentTime = new Date().getTime();

	        int average = 0;

	        if (startLocation == null) {
	            // The first call only starts the clock and returns 0.
	            init(currentLocation);
	        } else {
	            distanceCoveredForAvgSpeed = getDistanceBetween(currentLocation, startLocation);

	            long timeDiff = (currentTime - timeStart) / 1000; // seconds

	            // Dividing by seconds/3.6 multiplies the rate by 3.6, the factor from metres per
	            // second to kilometres per hour: 100 over 10 s gives 36. Under one whole second
	            // timeDiff is 0 and no sample is added.
	            double workedSeconds = timeDiff/3.6;
	            if (workedSeconds != 0) {
	                int speed = (int) (distanceCoveredForAvgSpeed/workedSeconds);
	                avgSpeeds.add(speed);
	                average = calculateAvgSpeed();
	            }
	        }
	        return average;
	    }
	    
	    private int calculateAvgSpeed() {

	        int sum = 0;
	        int avg;

	        if (avgSpeeds == null || avgSpeeds.size() == 0) {
	            avg = 0;
	        } else {
	            for(int n : avgSpeeds) {
	                sum += n;
	            }
	            avg = sum / avgSpeeds.size();
	            // The oldest sample is dropped after averaging, so the queue settles at 60 entries
	            // and each average covers up to 61.
	            if (avgSpeeds.size() > 60) {
	                avgSpeeds.poll();
	            }
	        }
	        return avg;
	    }
	   private int getDistanceBetween(Location currentLocation, Location startLocation) {
	        GeoUtils gu =  new GeoUtils();
	        return (Math.abs((int)gu.calculateDistBetween(startLocation, currentLocation)));
	    }
	   
	   private void init(Location currentLocation) {
	        startLocation = currentLocation;
	        timeStart = new Date().getTime();
	        distanceCoveredForAvgSpeed = 0;
	        avgSpeeds = new LinkedList<Integer>();
	    }
	   
	   public double getProgress(){
		   Log.d("distance:",""+distance);
		   Log.d("driverDistance",""+driverDistance);
		driverDistance = DistanceCalc.calcMeters(userLocation.getLatitude(), userLocation.getLongitude(), currentCheck.getEndLatitude(), currentCheck.getEndLongitude());
		// Percentage of the section length already closed: length 1000 with 250 left gives 75.
		double progress = ((distance-driverDistance)/distance)*100;
		Log.d("progress",""+progress);
		   return progress;
	   }

	   public SectionCheck getCurrentSectionCheck(){
		   return this.currentCheck;
	   }
}
