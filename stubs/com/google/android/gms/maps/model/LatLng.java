package com.google.android.gms.maps.model;

/**
 * Stand-in for play-services-maps' LatLng (see maps.SupportMapFragment).
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Stores the values as given; the real one clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public final String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
