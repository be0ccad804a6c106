/*
 * Static checks on the build flavor, on device features and on the user's distance from a
 * geolocated resource.
 */
package com.selvario.client.android.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.config.AppBuildInfo;
import com.selvario.client.android.app.common.media.DeviceCapabilities;

import es.bellalia.citius.hmb.model.Geolocation;

public class AppChecks {

    public static boolean isProUser(Context context) {
        AppBuildInfo buildInfo = App.get(context).getBuildInfo();
        // Debug builds never count as pro, even when the flavor is pro.
        return !buildInfo.isDebug() && "pro".equals(buildInfo.getFlavor());
    }

    public static boolean hasCamera(Activity activity) {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static boolean isNearLocation(Location userLocation, Geolocation geoResource) {
        boolean isLoggedOk ;
        // When the device allows mock locations, a fix from a mock provider is rejected outright
        // and no distance is measured.
        if (DeviceCapabilities.isMockLocationAllowed() && userLocation.isFromMockProvider()) {
            isLoggedOk = false;
        } else {
            // The target coordinates are wrapped in a Location only so that Location.distanceTo
            // can measure the gap; the provider name plays no part.
            Location dummyLoc = new Location("dummyprovider");
            dummyLoc.setLatitude(geoResource.getLatitude());
            dummyLoc.setLongitude(geoResource.getLongitude());
            isLoggedOk = isWithinRange(userLocation, dummyLoc);
        }
        return isLoggedOk;
    }

    // Within range means closer than 120 metres
    public static boolean isWithinRange(Location u, Location p) {
        // distanceTo returns metres, and a distance of exactly 120 counts as out of range.
        return u.distanceTo(p) < 120f;
    }
}
