/*
 * Event carrying a loaded MobirouteTraveltimeResponse of personal travel times, held in a final
 * field for receivers.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.MobirouteTraveltimeResponse;

public class OnPersonalTravelTimesLoadedEvent {

    public final MobirouteTraveltimeResponse travelTimeResponse;

    public OnPersonalTravelTimesLoadedEvent(MobirouteTraveltimeResponse response){
        travelTimeResponse = response;
    }
}
