package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for play-services-location's LocationListener (see LocationServices).
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
