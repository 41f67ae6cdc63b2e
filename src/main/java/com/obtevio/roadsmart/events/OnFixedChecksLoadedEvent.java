/*
 * Event carrying the list of loaded FixedCheck entries; the given list is stored by reference.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.FixedCheck;

import java.util.ArrayList;

public class OnFixedChecksLoadedEvent {

    public final ArrayList<FixedCheck> fixedChecks;
    
    public OnFixedChecksLoadedEvent(ArrayList<FixedCheck> checks) {
        fixedChecks = checks;
    }
}
