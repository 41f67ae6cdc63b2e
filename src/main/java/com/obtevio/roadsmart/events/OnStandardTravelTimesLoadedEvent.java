/*
 * Event carrying the loaded TravelTimeList of standard travel times, held in a final field.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.TravelTimeList;

public class OnStandardTravelTimesLoadedEvent {

    public final TravelTimeList travelTimeList;

    public OnStandardTravelTimesLoadedEvent(TravelTimeList travelTimes) {
        travelTimeList = travelTimes;
    }
}
