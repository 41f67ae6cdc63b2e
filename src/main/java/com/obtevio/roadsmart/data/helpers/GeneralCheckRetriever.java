/*
 * Picks out the speed checks and cameras that lie near a driver's position and on the way ahead.
 * It works from the location and the two candidate lists given to the constructor. Reported checks
 * become ApiCheck objects coloured by time left to expiry, fixed entries of type 5 become
 * SectionCheck, and all other fixed entries become FixCheck. Every candidate must pass inRadius,
 * which keeps only the half of a square facing the location's bearing and then needs a
 * straight-line distance below the radius, and then the wrapper's own isOnTheWayOf test. The two
 * aggregate methods reload the colour thresholds from default shared preferences, and
 * closestOnDriversWayInRadius sorts the combined list to return one entry.
 */
package com.obtevio.roadsmart.data.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obtevio.roadsmart.CustomApplication;
import com.obtevio.roadsmart.data.ApiCheck;
import com.obtevio.roadsmart.data.FixCheck;
import com.obtevio.roadsmart.data.GeneralCheck;
import com.obtevio.roadsmart.data.SectionCheck;
import com.obtevio.roadsmart.model.Check;
import com.obtevio.roadsmart.model.FixedCheck;
import com.obtevio.roadsmart.utils.GeoUtils;
import com.google.android.gms.maps.model.LatLng;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GeneralCheckRetriever {

    private final Context mContext;
    /**
     * Reported checks scanned by getApiChecks; the list is kept by reference and never changed
     * here.
     */
    private ArrayList<Check> mCheckList;
    /**
     * Fixed cameras, split by type between getSectionChecks and getDBFixedCamera; null is allowed
     * and yields no fixed results.
     */
    List<FixedCheck> mFixedCheckList = new ArrayList<>();
    /**
     * Driver position used by the aggregate methods and by the sort in
     * closestOnDriversWayInRadius; the public per-type methods take a location argument instead.
     */
    private Location mLocation;
    // seconds until expiration above which a check counts as sure
    private int sure;
    // seconds until expiration above which a check counts as maybe
    private int maybe;
    private SharedPreferences sharedPreferences;

    /**
     * Keeps the given references as they are and takes the context from the application, which the
     * preference lookups need.
     */
    public GeneralCheckRetriever(Location location, ArrayList<Check> checkList, List<FixedCheck> fixedCheckList) {
        mLocation = location;
        mContext = CustomApplication.getContext();
        mCheckList = checkList;
        mFixedCheckList = fixedCheckList;
    }

    /**
     * Gathers fixed cameras, then reported checks, then section checks. Thresholds are reloaded on
     * each call, so a preference change applies to the next lookup.
     */
    private List<GeneralCheck> getAllOnDriversWayInRadius(int maxRadiusMeters) throws SQLException {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Defaults are 3600 s for sure and 1200 s for maybe. getApiChecks reads these fields, and
        // they stay 0 until one of the aggregate methods has run.
        sure = sharedPreferences.getInt("sure", 60 * 60);
        maybe = sharedPreferences.getInt("maybe", 20 * 60);

        List<FixCheck> fixCheckList = getDBFixedCamera(mLocation, maxRadiusMeters);
        List<ApiCheck> allApiChecks = getApiChecks(mLocation, maxRadiusMeters);
        List<SectionCheck> allSectionChecks = getSectionChecks(mLocation, maxRadiusMeters);

        ArrayList<GeneralCheck> allChecksAndCameras = new ArrayList<>();
        allChecksAndCameras.addAll(fixCheckList);
        allChecksAndCameras.addAll(allApiChecks);
        allChecksAndCameras.addAll(allSectionChecks);
        return allChecksAndCameras;
    }

    /**
     * Colours each reported check in range by seconds left until expiry: 1 below maybe, 2 from
     * maybe to below sure, 3 from sure up. With the defaults, 1800 s left gives colour 2. Only
     * checks where isOnTheWayOf is true are kept.
     */
    public List<ApiCheck> getApiChecks(Location location, int maxRadiusMeters) {
        List<ApiCheck> apiCheckList = new ArrayList<>();
        // The pattern matches Date.toString in English, so the expiry is printed and parsed back,
        // which keeps whole seconds only.
        SimpleDateFormat sdf = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        for (Check newCheck : mCheckList) {
            Date date = null;
            int color = 1;

            if (inRadius(new LatLng(newCheck.getGeodata().getCoordinates().getLatitude(), newCheck.getGeodata().getCoordinates().getLongitude()), location, maxRadiusMeters)) {
                // logika za boju check-a
                try {
                    date = sdf.parse(newCheck.getExpiration().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                    // When the text does not parse, the expiry Date itself is used, so colouring
                    // still runs.
                    date = newCheck.getExpiration();
                }
                java.util.Date now = new java.util.Date(System.currentTimeMillis());
                if (date != null) {
                    // The value is negative once a check has expired: an expiry 10 s in the past
                    // gives -10, which is below maybe, so colour 1.
                    int time = (int) TimeUnit.MILLISECONDS.toSeconds(date.getTime() - now.getTime());
                    if (time < maybe) {
                        color = 1;
                    } else if (sure > time && time >= maybe) {
                        color = 2;
                    } else if (time >= sure) {
                        color = 3;
                    }
                }
                ApiCheck theCheck = new ApiCheck(newCheck, color);
                // Box and distance alone do not decide inclusion; the wrapper's direction test
                // must also pass.
                if (theCheck.isOnTheWayOf(location)) {
                    apiCheckList.add(theCheck);
                }
            }
        }
        return apiCheckList;
    }

    /**
     * Builds SectionCheck objects, in list order, from fixed entries of type 5 only.
     * getDBFixedCamera takes every other type, so no fixed entry lands in both lists.
     */
    public List<SectionCheck> getSectionChecks(Location location, int maxRadiusMeters) {
        List<SectionCheck> sectionCheckList = new ArrayList<>();
        if (sectionCheckList.size() == 0) {
            if (mFixedCheckList != null) {
                for (FixedCheck fixedCamera : mFixedCheckList) {
                    int type = fixedCamera.getType();
                    if (type == 5) {
                        if (inRadius(new LatLng(fixedCamera.getCoordinates().getLatitude(), fixedCamera.getCoordinates().getLongitude()), location, maxRadiusMeters)) {
                            SectionCheck sectionCheck = new SectionCheck(fixedCamera);
                            if (sectionCheck.isOnTheWayOf(location)) {
                                Log.d("section check", sectionCheck.toString());
                                sectionCheckList.add(sectionCheck);
                            }
                        }
                    }
                }
            }
        }
        Log.d("section", sectionCheckList.toString());
        return sectionCheckList;
    }

    /**
     * Builds FixCheck objects, in list order, from fixed entries of any type except 5, using the
     * same radius and direction tests as getSectionChecks.
     */
    public List<FixCheck> getDBFixedCamera(Location location, int maxRadiusMeters) {

        List<FixCheck> fixCheckList = new ArrayList<>();
        if (fixCheckList.size() == 0) {
            if (mFixedCheckList != null) {
                for (FixedCheck fixedCamera : mFixedCheckList) {
                    int type = fixedCamera.getType();
                    if (type != 5) {
                        if (inRadius(new LatLng(fixedCamera.getCoordinates().getLatitude(), fixedCamera.getCoordinates().getLongitude()), location, maxRadiusMeters)) {
                            FixCheck fc = new FixCheck(fixedCamera);
                            if (fc.isOnTheWayOf(location)) {
                                Log.d("fix check", fc.toString());
                                fixCheckList.add(fc);
                            }
                        }
                    }
                }
            }
        }
        Log.d("FixedCheck", fixCheckList.toString());
        return fixCheckList;
    }

    /**
     * The box test uses the center's bearing, so a point behind the driver fails before any
     * distance is measured. The distance must then be strictly below the radius: with radius 500,
     * a point 499.9 m away passes and one 500 m away does not.
     */
    public boolean inRadius(LatLng point, Location center, int radius) {
        boolean in_radius = false;
        if (inRectangle(point, center, radius, center.getBearing())) {
            Location point_cord = new Location("Temp");
            point_cord.setLatitude(point.latitude);
            point_cord.setLongitude(point.longitude);
            float distance = point_cord.distanceTo(center);

            if (distance < radius) in_radius = true;
        }
        return in_radius;
    }

    // Calculate Rectangular area and see if the check is in this area
    public boolean inRectangle(LatLng point, Location center, long radius, float azimuth) {
        // bearing --> Azimuth, in decimal degree
        LatLng N = GeoUtils.calculateDerivedPosition(center, radius, 0.0);
        // These are points one radius due north, east, south and west of the center, and their
        // coordinates bound a square around it.
        LatLng E = GeoUtils.calculateDerivedPosition(center, radius, 90.0);
        LatLng S = GeoUtils.calculateDerivedPosition(center, radius, 180.0);
        LatLng W = GeoUtils.calculateDerivedPosition(center, radius, 270.0);

        boolean inRectangle = false;
        // The bearing picks the half of the square that faces the heading. Above 45 up to 135
        // keeps the east half, above 135 up to 225 the south half, above 225 up to 315 the west
        // half, and the rest the north half. A point on the center's own line counts as inside.
        // Example: bearing 100 keeps points east of the center and rejects a point a little west
        // of it. A bearing outside 0 to 360 matches no branch and gives false.
        if (azimuth > 45 && azimuth <= 135) {
            if (point.latitude < N.latitude && point.latitude > S.latitude &&
                    point.longitude < E.longitude && point.longitude >= center.getLongitude()) {
                inRectangle = true;
            }
        } else if (azimuth > 135 && azimuth <= 225) {
            if (point.latitude > S.latitude && point.latitude <= center.getLatitude() &&
                    point.longitude < E.longitude && point.longitude > W.longitude) {
                inRectangle = true;
            }
        } else if (azimuth > 225 && azimuth <= 315) {
            if (point.latitude < N.latitude && point.latitude > S.latitude &&
                    point.longitude > W.longitude && point.longitude <= center.getLongitude()) {
                inRectangle = true;
            }

        } else if ((azimuth > 315 && azimuth <= 360) || (azimuth >= 0 && azimuth <= 45)) {
            if (point.latitude < N.latitude && point.latitude >= center.getLatitude() &&
                    point.longitude < E.longitude && point.longitude > W.longitude) {
                inRectangle = true;
            }
        }
        return inRectangle;
    }

    /**
     * Returns null when nothing qualifies. Otherwise it sorts the combined list so that entries in
     * front of the driver come first, each group by ascending distance, and returns the head.
     * Example: a check in front at 300 m beats one not in front at 50 m.
     */
    public GeneralCheck closestOnDriversWayInRadius(int maxRadiusMeters) throws SQLException {
        List<GeneralCheck> allOnDriversWayInRadius = getAllOnDriversWayInRadius(maxRadiusMeters);
        if (allOnDriversWayInRadius.isEmpty()) {
            return null;
        }
        Collections.sort(allOnDriversWayInRadius, new Comparator<GeneralCheck>() {
            @Override
            public int compare(GeneralCheck o1, GeneralCheck o2) {
                boolean o1InFrontOf = o1.inFrontOf(mLocation);
                boolean o2InFrontOf = o2.inFrontOf(mLocation);
                boolean bothOrNeitherInFront = o1InFrontOf == o2InFrontOf;
                if (bothOrNeitherInFront) {
                    return o1.getDistanceFromUserMeters(mLocation) - o2.getDistanceFromUserMeters(mLocation);
                } else if (o1InFrontOf) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        Log.d("Check:", allOnDriversWayInRadius.get(0) + "");
        return allOnDriversWayInRadius.get(0);
    }

    /**
     * Uses the same filtering and threshold reload as getAllOnDriversWayInRadius but leaves out
     * section checks, returning fixed cameras first, then reported checks.
     */
    public List<GeneralCheck> getAllInRadius(int maxRadiusMeters) throws SQLException {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        sure = sharedPreferences.getInt("sure", 60 * 60);
        maybe = sharedPreferences.getInt("maybe", 20 * 60);

        List<FixCheck> fixCheckList = getDBFixedCamera(mLocation, maxRadiusMeters);
        List<ApiCheck> allApiChecks = getApiChecks(mLocation, maxRadiusMeters);

        ArrayList<GeneralCheck> allChecksAndCameras = new ArrayList<>();
        allChecksAndCameras.addAll(fixCheckList);
        allChecksAndCameras.addAll(allApiChecks);

        return allChecksAndCameras;
    }
}
