package com.google.android.gms.maps.model;

/**
 * Stand-in for play-services-maps' CameraPosition (see maps.SupportMapFragment).
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * Lacks the real tilt and bearing.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
