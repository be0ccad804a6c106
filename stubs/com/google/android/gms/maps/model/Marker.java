package com.google.android.gms.maps.model;

/**
 * Stand-in for play-services-maps' Marker (see maps.SupportMapFragment): a marker of the map, made
 * by GoogleMap.addMarker.
 */
public final class Marker {
    private LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public final void setPosition(LatLng latLng) {
        this.position = latLng;
    }

    public final LatLng getPosition() {
        return position;
    }

    public final String getTitle() {
        return title;
    }
}
