/*
 * Event carrying the probe samples string that was sent, unchanged.
 */
package com.obtevio.roadsmart.events;

public class OnProbeSamplesSentEvent {

    public final String probeSamples;

    public OnProbeSamplesSentEvent(String samples){
        probeSamples = samples;
    }
}
