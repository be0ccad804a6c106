package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for play-services-maps' GoogleMap (see SupportMapFragment): draws nothing, keeps its
 * markers and its camera.
 */
public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);

    GoogleMap() {
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public final void moveCamera(CameraUpdate update) {
        camera = update.position;
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * The stand-in's own: the markers added so far, in order.
     */
    public final List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
