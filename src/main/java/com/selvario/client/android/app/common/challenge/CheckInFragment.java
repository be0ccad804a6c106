/*
 * Runs a check-in challenge: it shows the task description and a map with the site marker, tracks
 * the device through the fused location provider, and sends a "check_in" event with the device's
 * coordinates when the action button is pressed. onCreate reads the "geosite" parameter and builds
 * the location client, or aborts if the parameter is missing. onStart either asks for location
 * permission or connects, and it always requests the map asynchronously. onConnected,
 * onLocationChanged and onMapReady then feed the shared lastLocation, map and marker fields, which
 * updateMarker combines. A send task's response, whatever it holds, finishes the challenge as OK.
 */
package com.selvario.client.android.app.common.challenge;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.util.AppChecks;
import com.selvario.client.android.app.common.util.TaskTitles;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.app.common.media.DeviceCapabilities;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.task.SendEventTask;
import com.selvario.client.android.app.common.module.view.ViewFactory;

import es.bellalia.citius.hmb.model.CheckInReference;
import es.bellalia.citius.hmb.model.Geolocation;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.SiteReference;
import es.bellalia.citius.hmb.model.Task;

public class CheckInFragment extends ChallengeFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, OnMapReadyCallback {

    /**
     * Request code that onPermissionResult matches to recognise the answer to this fragment's own
     * permission request.
     */
    private static final int REQUEST_PERMISSIONS_CHECKIN = 119;
    /**
     * Shared by every instance of the fragment; each call to createLocationMarkerIcon replaces its
     * colour filter before drawing.
     */
    private static Paint markerPaint;

    private TextView descriptionView;
    private GoogleApiClient googleApiClient;
    /**
     * Stays null when the "geosite" parameter is unusable or the site has no geolocation; hasSite
     * tests it, and no location client is built while it is null.
     */
    private Geolocation siteGeolocation = null;
    private LinearLayout mapContainer;
    private GoogleMap map = null;
    /**
     * Latest device fix, from getLastLocation or from an update; it stays null until one arrives,
     * and onCheckInClicked refuses to send while it is null.
     */
    private Location lastLocation;
    /**
     * Device-position marker, created on the first fix after the map is ready and moved on every
     * later fix; the site marker is a separate marker that is never moved.
     */
    private Marker marker = null;
    private String siteName = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The parameter must hold a CheckInReference; anything else, including a missing
        // parameter, aborts the challenge and leaves siteGeolocation and siteName null.
        ParameterValue geosite = ParameterUtils.findParameterValue(getChallenge().getTask(), "geosite");
        if (geosite == null || geosite.getNamedParameterValue() == null || !(geosite.getNamedParameterValue() instanceof CheckInReference)) {
            finishAsAborted();
        } else {
            CheckInReference checkInReference = (CheckInReference) geosite.getNamedParameterValue();
            siteGeolocation = checkInReference.getSiteReference().getGeolocation();
            siteName = checkInReference.getSiteReference().getDataName();
            // The null check keeps one client per fragment instance, even if this runs again on
            // the same object.
            if (hasSite() && googleApiClient == null) {
                googleApiClient = new GoogleApiClient.Builder(getActivity())
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Permission is handled first; the map is only set up after that request is issued.
        // Without a site geolocation (or after the abort) there is no client to connect.
        if (hasSite()) requestLocationPermission();
        // mapContainer is assigned in onCreateView, which the fragment lifecycle runs before
        // onStart.
        mapContainer.setVisibility(View.VISIBLE);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(AppResources.ChallengeIds.activity_challenge_checkin_map_fragment);
        // onMapReady is called later with the map, so the map field is still null when this method
        // returns.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onStop() {
        // stop location updates and disconnect the client, also one still connecting
        if (googleApiClient != null) {
            // Updates can only be removed from a connected client; disconnect is still called so
            // that a pending connection is dropped too.
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    private void requestLocationPermission() {
        // Permission is requested only on devices that need runtime permissions and only when
        // neither fine nor coarse location is granted, so coarse alone is enough to connect
        // directly.
        if (DeviceCapabilities.requiresRuntimePermissions() && !hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            requestPermission(REQUEST_PERMISSIONS_CHECKIN, Manifest.permission.ACCESS_FINE_LOCATION, "");
        } else {
            // Connecting leads to onConnected on success or to onConnectionFailed.
            googleApiClient.connect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // getLastLocation can return null when there is no cached fix; updateMarker then draws
        // nothing and the first update fills the gap.
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        updateMarker();

        // Updates are requested even when the cached position is already near the site, so the
        // marker and the check-in follow the device when it moves away.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates are wanted every 5 s, but come at most once per second even when other requests
        // on the device produce fixes faster.
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(1000L);
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only a toast is shown; lastLocation keeps its value, so if no fix ever arrived, a later
        // press reports the location as unknown.
        Toast.makeText(getActivity(), AppResources.Strings.task_checkin_error_gettinglocation, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        updateMarker();
    }

    private void updateMarker() {
        // Both a fix and the map are needed; onMapReady does not call this method, so a fix
        // received before the map is drawn only on the next update.
        if (lastLocation != null && map != null) {
            LatLng pos = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            if (marker == null) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(pos)
                        .icon(createLocationMarkerIcon());
                marker = this.map.addMarker(markerOptions);
            } else {
                marker.setPosition(pos);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            this.map = googleMap;
            MapsInitializer.initialize(getActivity());
            // The camera is centred on the site at zoom 15, and the site marker gets a title only
            // when a non-empty site name was read in onCreate.
            LatLng pos = new LatLng(siteGeolocation.getLatitude(), siteGeolocation.getLongitude());
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(pos, 15f);
            MarkerOptions markerOptions = new MarkerOptions().position(pos);
            if (!StringUtils.isNullOrEmpty(siteName))
                markerOptions = markerOptions.title(siteName);

            map.addMarker(markerOptions);
            googleMap.moveCamera(cu);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.Layout.fragment_challenge_checkin_main, container, false);
        Task task = getChallenge().getTask();

        // The activity title is built from the task and the workflow.
        ChallengeActivity.fromFragment(this).showTitle(TaskTitles.getTaskTitle(getContext(), task, getChallenge().getWorkflow()));

        descriptionView = (TextView) v.findViewById(AppResources.ChallengeIds.activity_challenge_description);
        if (!StringUtils.isNullOrEmpty(task.getDescription())) {
            descriptionView.setText(task.getDescription());
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        mapContainer = (LinearLayout) v.findViewById(AppResources.ChallengeIds.activity_challenge_checkin_map);
        v.findViewById(AppResources.ChallengeIds.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCheckInClicked();
            }
        });
        ((TextView) v.findViewById(AppResources.ChallengeIds.activity_challenge_action_button_text)).setText(AppResources.Strings.task_checkin_action);
        return v;
    }

    public void onCheckInClicked() {
        if (lastLocation != null) {
            // Only pro users must be near the site; other users send their check-in without the
            // distance check.
            if (AppChecks.isProUser(getContext())) {
                if (AppChecks.isNearLocation(lastLocation, siteGeolocation)) {
                    sendCheckIn();
                } else {
                    Toast.makeText(getActivity(), AppResources.Strings.task_checkin_error_wrong_location, Toast.LENGTH_SHORT).show();
                }
            } else {
                sendCheckIn();
            }
        } else {
            Toast.makeText(getActivity(), AppResources.Strings.task_checkin_error_location_unknown, Toast.LENGTH_SHORT).show();
        }
    }

    private void sendCheckIn() {
        // The event carries the send time and the device's own coordinates, not the site's, and no
        // site name.
        CheckInReference checkInReference = new CheckInReference();
        checkInReference.setTimestamp(System.currentTimeMillis());
        SiteReference siteReference = new SiteReference();
        Geolocation geolocation = new Geolocation();
        geolocation.setLatitude(lastLocation.getLatitude());
        geolocation.setLongitude(lastLocation.getLongitude());
        siteReference.setGeolocation(geolocation);
        checkInReference.setSiteReference(siteReference);

        SendEventTask task = new SendEventTask(getContext(), UniqueNames.withRandomSuffix("checkinsend"), getChallenge(), "check_in", checkInReference);
        // The workflow's style configures the task's feedback before it runs, and its result is
        // routed back to this fragment.
        App.get(getContext()).getModule(ViewFactory.class).createView(getChallenge().getWorkflow()).bindTask(task, getChallenge().getTask());
        // Registers the task with the base fragment so that its response reaches onTaskResult.
        setTaskFromEvent(task);
        task.execute();
    }

    private boolean hasSite() {
        return siteGeolocation != null;
    }

    private BitmapDescriptor createLocationMarkerIcon() {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), AppResources.Drawable.ic_location);
        // The bitmap is cropped by one pixel on the right and bottom, e.g. a 48x48 icon becomes
        // 47x47.
        // The crop is immutable and a Canvas cannot draw on it, so a mutable copy is tinted.
        Bitmap bitmap = Bitmap.createBitmap(icon, 0, 0, icon.getWidth() - 1, icon.getHeight() - 1).copy(Bitmap.Config.ARGB_8888, true);
        // SRC_IN keeps the icon's alpha shape and replaces its colour with the marker colour
        // resource.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(getContext().getResources().getColor(AppResources.Colors.chall_location_marker), PorterDuff.Mode.SRC_IN);
        if (markerPaint == null) {
            markerPaint = new Paint();
            markerPaint.setColorFilter(filter);
        } else {
            markerPaint.setColorFilter(filter);
        }
        Canvas canvas = new Canvas(bitmap);
        // The bitmap is drawn onto itself through the filter, so the tint is applied in place to
        // the copy.
        canvas.drawBitmap(bitmap, 0, 0, markerPaint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    protected void onTaskResult(Object taskResponse) {
        // Any response, including null or false, finishes the challenge as OK.
        finishAsOk();
    }

    @Override
    protected void onPermissionResult(int requestCode, String permission, boolean granted) {
        // Only the fine-location answer to this fragment's request is handled; on grant,
        // requestLocationPermission now takes the connect branch, and on denial the client stays
        // unconnected.
        if (requestCode == REQUEST_PERMISSIONS_CHECKIN && permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (granted) {
                requestLocationPermission();
            }
        }
    }
}
