package com.google.android.gms.maps;

import android.content.Context;

/**
 * Stand-in for play-services-maps' MapsInitializer (see SupportMapFragment): nothing to set up.
 */
public final class MapsInitializer {

    /**
     * Always ConnectionResult.SUCCESS.
     */
    public static synchronized int initialize(Context context) {
        return 0;
    }
}
