package com.obtevio.roadsmart;

import com.squareup.otto.Bus;

/**
 * Holds the one Otto bus that managers post to and screens register on. Posting and registering
 * happen on the main thread.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
