package com.google.android.gms.location;

/**
 * Stand-in for play-services-location's LocationRequest (see LocationServices): what the app asks
 * for, kept for the stand-in's LocationManager request.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3600000L;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public final LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public final int getPriority() {
        return priority;
    }

    public final LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public final long getInterval() {
        return interval;
    }

    /**
     * Ignores the value, unlike the real request, which stores it as the fastest interval.
     */
    public final LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
