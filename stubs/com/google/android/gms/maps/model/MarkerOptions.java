package com.google.android.gms.maps.model;

/**
 * Stand-in for play-services-maps' MarkerOptions (see maps.SupportMapFragment).
 */
public final class MarkerOptions {
    private LatLng position;
    private String title;

    public final MarkerOptions position(LatLng latLng) {
        this.position = latLng;
        return this;
    }

    public final MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Ignores the icon; the real one stores it for the marker.
     */
    public final MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public final LatLng getPosition() {
        return position;
    }

    public final String getTitle() {
        return title;
    }
}
