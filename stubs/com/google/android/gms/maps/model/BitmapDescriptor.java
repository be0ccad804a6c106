package com.google.android.gms.maps.model;

/**
 * Stand-in for play-services-maps' BitmapDescriptor (see maps.SupportMapFragment): the marker's
 * image, which the stand-in map does not draw.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
