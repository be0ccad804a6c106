/*
 * Runs a challenge step in which the user supplies an image, picked from the gallery or taken with
 * the camera, and then submits it. onCreate works out the operator kind and an optional target
 * geolocation from the task's parameters. onCreateView builds the description, the title and the
 * buttons. performAction drives a two-state flow: state 1 obtains an image and state 2 sends it
 * with SendPictureTask. For geolocated tasks, a Google API location client and a map track the
 * device position against the target; the client connects in onStart and disconnects in onStop.
 * Permission callbacks resume whichever step asked for camera or location access.
 */
package com.selvario.client.android.app.common.challenge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.util.AppChecks;
import com.selvario.client.android.app.common.util.TaskTitles;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.app.common.media.DeviceCapabilities;
import com.selvario.client.android.app.common.media.ImageFiles;
import com.selvario.client.android.app.common.media.ViewAnimator;
import com.selvario.client.android.app.common.task.SendPictureTask;

import es.bellalia.citius.hmb.model.Geolocation;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The fragment is its own connection callback, location listener and map callback, so every
 * asynchronous result is written to the fields below.
 */
public class SendImageFragment extends ChallengeFragment implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback {

	// Operator type
	// 91 - Any image
	// 92 - Take a picture
	// 93 - Take a selfie
	private int operatorType;

	// Request IDs
	private static final int REQUEST_SELECT = 91;
	/**
	 * These codes also serve as operatorType values. launchCamera starts every capture with
	 * REQUEST_CAMERA, selfies included.
	 */
	private static final int REQUEST_CAMERA = 92;
	private static final int REQUEST_SELFIE = 93;

	// Image handling
	private ImageView imageView;
	/**
	 * Holds the content or file URI of the current image. handleGalleryResult sets it for gallery
	 * picks and launchCamera sets it for captures; submitImage sends it.
	 */
	private Uri imageUri;
	/**
	 * The file of a camera capture (created in launchCamera).
	 */
	private File imageFile;
	/**
	 * True only for camera captures, whose cache file removePicture deletes; gallery images are
	 * never deleted.
	 */
	private boolean imageIsTemporary = false;

	// Layout elements
	private TextView descriptionView;
	private TextView actionButtonText;
	private LinearLayout menuLayout;

	// Fragment State
	private int state; // 1:Select image - 2:Send image

	// Target location and Map
	private LinearLayout mapLayout;
	/**
	 * Latest device fix. It stays null until the client connects and reports a fix, and
	 * performAction treats null as an unknown position.
	 */
	private Location lastLocation;
	/**
	 * Built in onCreate only for geolocated tasks, so it stays null when there is no target
	 * location.
	 */
	private GoogleApiClient locationClient;
	/**
	 * A non-null value marks a geolocated task; hasTargetLocation checks only this field.
	 */
	private Geolocation targetLocation = null;
	/**
	 * Set in onMapReady; updateMarker does nothing while it is null.
	 */
	private GoogleMap map = null;
	/**
	 * The device-position marker, created lazily by updateMarker and then only moved.
	 */
	private Marker marker = null;
	/**
	 * Static, so one Paint is shared by every instance; createMarkerIcon sets its colour filter
	 * again on each call.
	 */
	private static Paint markerPaint;

	public SendImageFragment() {
		// State 1 means no image has been chosen yet, so the action button asks for one.
		this.state = 1;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Task task = getChallenge().getTask();
		// Check operator type
		String operator = getChallenge().getTask().getOperator().getURI();
		// The operator URI is matched by substring. If nothing matches, operatorType stays 0: the
		// button keeps its layout text and performAction does nothing in state 1.
		if (operator.contains("SendImage_Operator")) {
			this.operatorType = REQUEST_SELECT;
		} else if (operator.contains("TakeGeoPicture_Operator")) {
			this.operatorType = REQUEST_CAMERA;
		} else if (operator.contains("SendSelfie_Operator")) {
			this.operatorType = REQUEST_SELFIE;
		}
		this.state = 1;

		// Check for target location
		for (int i = 0; i < task.getParameterValue().size(); i++) {
			// If several parameters are named geolocation, the last one wins.
			if (task.getParameterValue().get(i).getNamedParameter()
					.getWfontology_Name().equals("geolocation")) {
				this.targetLocation = (Geolocation) task.getParameterValue()
						.get(i).getNamedParameterValue();
			}
		}

		// Create Google Location Client
		if (this.hasTargetLocation() && this.locationClient==null) {
			// The callbacks point back to this fragment. Building does not connect;
			// checkLocationPermission connects from onStart.
			GoogleApiClient.Builder builder = new GoogleApiClient.Builder(
					this.getActivity())
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API);
			this.locationClient = builder.build();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// If this is a geolocated challenge, connect to Google location client
		if (this.hasTargetLocation() && this.state==1) {
			// Runs only in state 1, so returning with an image already chosen does not reconnect.
			// mapLayout must already be inflated, which onCreateView does before onStart.
			this.checkLocationPermission();
			// Show map layout
			this.mapLayout.setVisibility(View.VISIBLE);
			// Get a handle to the Map Fragment
			SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager()
					.findFragmentById(
							AppResources.ChallengeIds.activity_challenge_sendimg_map_fragment);
			// onMapReady places the target marker; the device marker comes later from
			// updateMarker.
			mapFragment.getMapAsync(this);
		}
	}

	@Override
	public void onStop() {
		// Disconnect from Google location client, also one still connecting
		if (this.locationClient != null) {
			// Updates can only be removed from a connected client, while disconnect runs either
			// way.
			if (this.locationClient.isConnected()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(this.locationClient, this);
			}
			this.locationClient.disconnect();
		}
		super.onStop();
	}

	/**
	 * Requests fine location only when neither fine nor coarse location is granted, and connects
	 * otherwise. A grant re-enters this method through onPermissionResult and connects. A denial
	 * leaves the client unconnected, so lastLocation stays null.
	 */
	private void checkLocationPermission() {
		// Location permission
		if (DeviceCapabilities.requiresRuntimePermissions()
				&& !this.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
				&& !this.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
			// Code 119 is the one onPermissionResult matches for this request.
			this.requestPermission(119, Manifest.permission.ACCESS_FINE_LOCATION, "");
		} else {
			this.locationClient.connect();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// Callback for connection to Google location client
	@Override
	public void onConnected(Bundle bundle) {
		// May return null when no fix is cached; updateMarker then waits for the first update.
		this.lastLocation = LocationServices.FusedLocationApi.getLastLocation(this.locationClient);
		// Call update marker (this ensure that the marker will be updated even
		// if there is no location update)
		this.updateMarker();
		// Updates are requested even when the device is already near the target at connect time,
		// so the marker and the nearness check follow later moves.
		LocationRequest locationRequest = LocationRequest.create();
		// High accuracy, an update about every 5 seconds, and updates accepted as often as every 1
		// second.
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		locationRequest.setInterval(5000L);
		locationRequest.setFastestInterval(1000L);
		LocationServices.FusedLocationApi.requestLocationUpdates(this.locationClient, locationRequest, this);

	}

	// Callback for location update
	@Override
	public void onLocationChanged(Location location) {
		this.lastLocation = location;
		// Update map marker position
		this.updateMarker();
	}

	// Update map marker position
	private void updateMarker() {
		// onMapReady does not call this method, so when the map becomes ready after the first fix,
		// the device marker only appears with the next location update.
		if (this.lastLocation == null || this.map == null) {
			// Ignore the code if we have no location or the map is not ready
			return;
		}
		LatLng latLng = new LatLng(this.lastLocation.getLatitude(),
				this.lastLocation.getLongitude());
		if (this.marker == null) {
			// Create marker
			MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(
					createMarkerIcon());
			// The first call creates the marker with the tinted icon; later calls only move it.
			this.marker = this.map.addMarker(markerOptions);
		} else {
			this.marker.setPosition(latLng);
		}
	}

	// Callback for Google Map Ready
	@Override
	public void onMapReady(GoogleMap googleMap) {
		try {
			this.map = googleMap;
			// Any failure in this block is only printed, which leaves the map without a target
			// marker or camera move.
			MapsInitializer.initialize(this.getActivity());
			LatLng latLng = new LatLng(this.targetLocation.getLatitude(),
					this.targetLocation.getLongitude());
			// Centres the camera on the target at zoom 15.
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng,
					15.0F);
			// The target marker keeps the default icon, so it looks different from the tinted
			// device marker.
			googleMap
					.addMarker(new MarkerOptions().position(latLng));
			googleMap.moveCamera(cameraUpdate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Callback for suspended connection to Google location client
	@Override
	public void onConnectionSuspended(int i) {
	}

	// Callback for failed connection to Google location client
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// This toast is the only sign of a failed connection, and lastLocation then stays null.
		Toast.makeText(this.getActivity(),
				AppResources.Strings.task_get_position_error, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(AppResources.Layout.fragment_task_send_image,
				container, false);
		Task task = this.getChallenge().getTask();
		// The title comes from TaskTitles first and is replaced below when the task name is empty.
		ChallengeActivity.fromFragment(this).showTitle(
				TaskTitles.getTaskTitle(this.getContext(), task, this.getChallenge().getWorkflow()));
		String description = "";
		for (int i = 0; i < task.getParameterValue().size(); i++) {
			if (task.getParameterValue().get(i).getNamedParameter()
					.getWfontology_Name().equals("pictureDescription")) {
				description = ((StringType) task.getParameterValue().get(i)
						.getNamedParameterValue()).getStringValue();
			}
		}
		// A pictureDescription shorter than 3 characters falls back to the task's own description,
		// and so does every geolocated task.
		if (description.length() < 3 || this.hasTargetLocation()) {
			description = task.getDescription();
		}
		// The text is shown only above 3 characters, so a 3-character pictureDescription passes
		// the check above but is still hidden.
		this.descriptionView = (TextView) view
				.findViewById(AppResources.ChallengeIds.activity_challenge_description);
		// A task without a description gives null here.
		if (description != null && description.length() > 3) {
			this.descriptionView.setText(description);
			this.descriptionView.setVisibility(View.VISIBLE);
		} else {
			this.descriptionView.setVisibility(View.GONE);
		}

		// Load action button text
		this.actionButtonText = (TextView) view
				.findViewById(AppResources.ChallengeIds.activity_challenge_action_button_text);
		// Map layout
		this.mapLayout = (LinearLayout) view
				.findViewById(AppResources.ChallengeIds.activity_challenge_sendimg_map);

		// An empty task name means the title is chosen by operator type, and geolocated camera
		// tasks get a title of their own.
		if ("".equals(task.getWfontology_Name())) {
			if (this.operatorType == REQUEST_SELECT) {
				ChallengeActivity.fromFragment(this).showTitle(
						AppResources.Strings.task_send_image_name);
			} else if (this.operatorType == REQUEST_CAMERA) {
				if (this.hasTargetLocation()) {
					ChallengeActivity.fromFragment(this).showTitle(
							AppResources.Strings.task_take_geopicture_name);
				} else {
					ChallengeActivity.fromFragment(this).showTitle(
							AppResources.Strings.task_take_picture_name);
				}
			} else if (this.operatorType == REQUEST_SELFIE) {
				ChallengeActivity.fromFragment(this).showTitle(
						AppResources.Strings.task_take_selfie_name);
			}
		}

		// The view is passed in because getView() still returns null while onCreateView runs.
		this.updateActionButtonText(view);
		view.findViewById(
				AppResources.ChallengeIds.activity_challenge_action_button)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						performAction();
					}
				});

		// Image view and menu
		this.imageView = (ImageView) view
				.findViewById(AppResources.ChallengeIds.activity_challenge_sendimg_img);
		this.menuLayout = (LinearLayout) view
				.findViewById(AppResources.ChallengeIds.activity_challenge_sendimg_menu);
		// The remove button returns the fragment to state 1 through removePicture.
		ImageButton removeButton = (ImageButton) view
				.findViewById(AppResources.ChallengeIds.activity_challenge_sendimg_menu_remove);
		removeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removePicture();
			}
		});
		return view;
	}

	private void refreshViews() {
		this.updateActionButtonText(null);
	}

	/**
	 * In state 1 the text names how to obtain the image, by operator type; in state 2 it is always
	 * the send text.
	 */
	private void updateActionButtonText(View view) {
		if (view == null) {
			view = this.getView();
		}
		if (this.state == 1) {
			if (this.operatorType == REQUEST_SELECT) {
				this.actionButtonText.setText(this
						.getString(AppResources.Strings.task_send_image_gallery_button));
			} else if (this.operatorType == REQUEST_CAMERA) {
				this.actionButtonText
						.setText(AppResources.Strings.task_take_picture_button);
			} else if (this.operatorType == REQUEST_SELFIE) {
				this.actionButtonText
						.setText(AppResources.Strings.task_take_picture_button);
			}
		} else {
			this.actionButtonText.setText(this
					.getString(AppResources.Strings.task_send_image_button));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Selfies also come back with REQUEST_CAMERA, so both camera codes share one path. A
		// cancelled result changes nothing and the fragment stays in state 1.
		switch (requestCode) {
		case REQUEST_SELECT:
			if (resultCode == Activity.RESULT_OK) {
				this.handleGalleryResult(data);
			}
			break;
		case REQUEST_CAMERA:
		case REQUEST_SELFIE:
			if (resultCode == Activity.RESULT_OK) {
				// Fix rotation and scale down the captured image file
				try {
					// Rotation runs before the resize. A failure in either step is swallowed, and
					// the file is shown as captured.
					// The path of the camera's file, not of its content URI.
					int exifRotation = ImageFiles.readExifRotation(this.imageFile
							.getPath());
					// The file is rotated only when EXIF reports a turn, and is then passed to
					// resizeImageFile with 1000 by 1000 as the bounds.
					if (exifRotation > 0) {
						ImageFiles.rotateImageFile(
								this.imageFile.getPath(), exifRotation);
					}
					ImageFiles.resizeImageFile(this.imageFile.getPath(),
							1000, 1000);
				} catch (Exception e) {
				}

				// Runs even when processing failed, showing whatever the camera wrote.
				this.showCapturedImage();
			}
			break;
		}
	}

	// Display the image selected from the image gallery
	private void handleGalleryResult(Intent data) {
		Uri imgUri = data.getData();
		// A result without a URI leaves the fragment in state 1.
		if (imgUri != null) {
			// Gallery content does not belong to the app, so removePicture must not delete it.
			this.imageIsTemporary = false;
			this.imageUri = imgUri;
			this.descriptionView.setVisibility(View.GONE);
			this.mapLayout.setVisibility(View.GONE);
			this.menuLayout.setVisibility(View.VISIBLE);
			imageView.setImageURI(this.imageUri);
			imageView.setVisibility(View.VISIBLE);
			this.actionButtonText.setText(this
					.getString(AppResources.Strings.task_send_image_button));
			// Switching to state 2 makes the next button press submit the image.
			this.state = 2;
			this.refreshViews();
		}
	}


	/**
	 * Shows the image at the imageUri prepared by launchCamera, the same way a gallery pick is
	 * shown. A failure before the state change leaves state 1 and shows a toast.
	 */
	private void showCapturedImage() {
		try {
			this.descriptionView.setVisibility(View.GONE);
			this.mapLayout.setVisibility(View.GONE);
			this.menuLayout.setVisibility(View.VISIBLE);
			imageView.setImageURI(this.imageUri);
			imageView.setVisibility(View.VISIBLE);
			this.actionButtonText.setText(this
					.getString(AppResources.Strings.task_send_image_button));
			this.state = 2;
			this.refreshViews();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.getActivity(),
					this.getString(AppResources.Strings.task_open_image_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns to state 1. Only a camera file is deleted, and the map comes back for geolocated
	 * tasks.
	 */
	public void removePicture() {
		this.state = 1;
		if (this.imageIsTemporary && this.imageUri!=null) {
			try {
				this.imageFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Uses the same length rule as onCreateView, so the description comes back only if it was
		// shown before.
		if (this.descriptionView.getText().length() > 3) {
			this.descriptionView.setVisibility(View.VISIBLE);
		}
		ViewAnimator.hideView(this.getContext(), this.menuLayout, View.GONE);
		ViewAnimator.hideView(this.getContext(), this.imageView, View.GONE);
		if (this.hasTargetLocation()) {
			this.mapLayout.setVisibility(View.VISIBLE);
		}
		this.refreshViews();
	}

	// Action button
	public void performAction() {
		// State 1 obtains an image and state 2 submits it.
		if (this.state == 1) {
			if (this.operatorType == REQUEST_SELECT) {
				// The system content picker, limited to image MIME types.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_SELECT);
			} else if (this.operatorType != REQUEST_CAMERA && this.operatorType!=REQUEST_SELFIE
					|| this.hasTargetLocation()) {
				// This branch handles geolocated camera and selfie tasks; an unmatched
				// operatorType also ends up here and does nothing.
				if (this.operatorType == REQUEST_CAMERA  || this.operatorType == REQUEST_SELFIE) {
					if (this.hasTargetLocation()) {
						// Geolocated picture
						if (AppChecks.hasCamera(this.getActivity())) {
							// A geolocated capture needs a camera and a known position. Pro users
							// must also be near the target according to AppChecks.isNearLocation.
							if (this.lastLocation != null) {
								// Pro users must be at the target location
								if (AppChecks.isProUser(this.getContext())) {
									// Take picture if inside target location
									if (AppChecks.isNearLocation(
											this.lastLocation, this.targetLocation)) {
										this.requestCameraCapture();
									} else {
										// error: you are not at the target
										// location
										Toast.makeText(
												this.getActivity(),
												AppResources.Strings.task_take_geopicture_error,
												Toast.LENGTH_SHORT).show();
									}
								} else {
									// Non-pro user: submit without restricting
									// location
									this.requestCameraCapture();
								}
							} else {
								// error: unknown position
								Toast.makeText(
										this.getActivity(),
										AppResources.Strings.task_get_position_unknown,
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(this.getActivity(),
									AppResources.Strings.camera_not_available,
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else {
				// Regular camera-picture
				if (AppChecks.hasCamera(this.getActivity())) 
					{
					// Camera and selfie tasks without a target location.
					this.requestCameraCapture();
					} else 
						{
						Toast.makeText(this.getActivity(),
								AppResources.Strings.camera_not_available,
								Toast.LENGTH_SHORT).show();
						}
			}
		} else {
			// Reached only in state 2, when imageUri holds the chosen image.
			this.submitImage();
		}
	}

	private void submitImage() {
		// The task name gets a random suffix from UniqueNames, and the task is passed to
		// setTaskFromEvent before execute.
		SendPictureTask task = new SendPictureTask(
				this.getContext(), UniqueNames.withRandomSuffix("sendImage"), this.getChallenge(),
				this.imageUri);
		this.setTaskFromEvent(task);
		task.execute();
	}

	private void requestCameraCapture() {
		// Where runtime permissions do not apply, the camera opens directly. Otherwise a missing
		// permission is requested with code 118, and onPermissionResult opens the camera once it
		// is granted.
		if (DeviceCapabilities.requiresRuntimePermissions()) {
			if (this.hasPermission(Manifest.permission.CAMERA)) {
				this.launchCamera();
			} else {
				this.requestPermission(118, Manifest.permission.CAMERA, "");
			}
		} else {
			this.launchCamera();
		}
	}

	/**
	 * Names an output file in the external cache dir: IMG_, then a yyyyMMdd_HHmmss timestamp, then
	 * an underscore. The camera writes to it through EXTRA_OUTPUT, and onActivityResult processes
	 * the same path.
	 */
	private void launchCamera() {
		// Take picture
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Using the external cache folder
		String imageFileName = "IMG_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
				+ "_";
		File storageDir = this.getContext()
				.getExternalCacheDir();
		File image = new File(storageDir, imageFileName);
		this.imageFile = image;

		// When DeviceCapabilities requires it, the URI is a FileProvider content URI under the
		// app's authority string; otherwise it is a plain file URI.
		if (DeviceCapabilities.requiresFileProvider()) {
			this.imageUri = FileProvider.getUriForFile(
					this.getContext(),
					this.getContext()
							.getString(AppResources.Strings.authority),
					image);
		} else {
			this.imageUri = Uri.fromFile(image);
		}
		// Marks the file so that removePicture deletes it.
		this.imageIsTemporary = true;
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
		// Gives the camera app read and write access to the output URI.
		takePictureIntent
				.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		// Selfies add a camera-facing extra to the capture intent.
		if (this.operatorType == REQUEST_SELFIE) {
			takePictureIntent.putExtra(
					"android.intent.extras.CAMERA_FACING", 1);
		}
		this.startActivityForResult(takePictureIntent,
				REQUEST_CAMERA);
	}

	private boolean hasTargetLocation() {
		return this.targetLocation != null;
	}

	// Custom marker image
	private BitmapDescriptor createMarkerIcon() {
		// Decodes the location icon and tints it with the marker colour. SRC_IN keeps each pixel's
		// alpha and replaces its colour.
		Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(),
				AppResources.Drawable.ic_location);

		// The copy drops the last pixel column and row of the source icon.
		// The crop is immutable and a Canvas cannot draw on it, so a mutable copy is tinted.
		Bitmap resizedBitmap = Bitmap.createBitmap(imageBitmap, 0, 0,
				imageBitmap.getWidth() - 1, imageBitmap.getHeight() - 1).copy(Bitmap.Config.ARGB_8888, true);

		ColorFilter filter = new PorterDuffColorFilter(this
				.getContext().getResources().getColor(AppResources.Colors.chall_location_marker),
				PorterDuff.Mode.SRC_IN);
		if (markerPaint == null) {
			markerPaint = new Paint();
			markerPaint.setColorFilter(filter);
		} else {
			markerPaint.setColorFilter(filter);
		}
		Canvas resizedCanvas = new Canvas(resizedBitmap);
		// The bitmap is drawn onto itself through the tinted paint.
		resizedCanvas.drawBitmap(resizedBitmap, 0, 0,
				markerPaint);
		return BitmapDescriptorFactory.fromBitmap(resizedBitmap);
	}

	/**
	 * Finishes the challenge as OK once the submit task reports its result.
	 */
	@Override
	protected void onTaskResult(Object data) {
		// Operator is done after the task is submitted
		this.finishAsOk();
	}

	@Override
	protected void onPermissionResult(int requestCode, String permission, boolean granted) {
		// Only granted results do anything. Code 118 opens the camera, and code 119 calls
		// checkLocationPermission again, which now connects.
		if (requestCode == 118 && permission.equals(Manifest.permission.CAMERA) && granted) {
			this.launchCamera();
		} else if (requestCode == 119 && permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) && granted) {
			this.checkLocationPermission();
		}
	}
}
