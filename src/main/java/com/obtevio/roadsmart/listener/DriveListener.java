/*
 * Callbacks that a drive-tracking component invokes as a location update moves the user near,
 * into, onto or away from checks.
 */
package com.obtevio.roadsmart.listener;

import android.location.Location;

import com.obtevio.roadsmart.data.GeneralCheck;

public interface DriveListener {

	void onUserMovedAroundCheck(Location location, GeneralCheck check, int type);

	void onUserMovedInSection(Location location, GeneralCheck check);

	void onCheckReached(Location location, GeneralCheck check, int type);

	void onNoChecks(Location location);

	void onCheckAbandoned();

}
