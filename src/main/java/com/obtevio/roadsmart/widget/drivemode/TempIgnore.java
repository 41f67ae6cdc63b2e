/*
 * Holds a check and decides when to stop ignoring it. isOnHold answers true until startIgnoring
 * has been called and the user has moved more than IGNORE_LIMIT (75), by GeoUtils' distance, from
 * the first location seen after that.
 */
package com.obtevio.roadsmart.widget.drivemode;

import android.location.Location;

import com.obtevio.roadsmart.data.GeneralCheck;
import com.obtevio.roadsmart.utils.GeoUtils;

public class TempIgnore {
	
	private GeneralCheck currentCheck;
	private boolean ignoreInAction;
	private int IGNORE_LIMIT;
	private Location firstLocation;
	public TempIgnore(GeneralCheck currentCheck){
		this.IGNORE_LIMIT = 75;
		this.ignoreInAction = false;
		this.currentCheck = currentCheck;
		
	}
	
	public void startIgnoring(){
		ignoreInAction = true;
	}
	
	public boolean isOnHold(Location currentLocation){
		boolean onHold = true;
		int ignoringDistance = 0;
		if(ignoreInAction){
			// The first location after startIgnoring becomes the reference; that call measures 0
			// and so stays on hold.
			if(firstLocation == null){
				firstLocation = currentLocation;
			}else{
				GeoUtils gu = new GeoUtils();
				ignoringDistance = (int)gu.calculateDistBetween(currentLocation, firstLocation);
			}
			if(ignoringDistance > IGNORE_LIMIT){
					onHold = false;
			}
		}
		return onHold;
	}
	
	public GeneralCheck getCurrentCheck(){
		return this.currentCheck;
	}
	
	public boolean isStillOnTheWay(Location userLocation){
		return currentCheck.isOnTheWayOf(userLocation, currentCheck.getLocation(), false);
	}
}
