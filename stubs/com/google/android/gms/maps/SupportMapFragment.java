package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for play-services-maps' SupportMapFragment (the real map needs the Google Play services
 * app, which these machines lack; the real 17.0.0 is also built on androidx, not on this app's
 * support library). Its view is a plain panel; its GoogleMap draws nothing but keeps the markers
 * and the camera the app sets. getMapAsync answers on the main thread, as the real one does.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView panel = new TextView(inflater.getContext());
        panel.setText("Map");
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(0xFFE0E6D8);
        return panel;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
