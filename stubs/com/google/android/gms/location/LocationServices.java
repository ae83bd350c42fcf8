// Stand-in for Play services' LocationServices: the location service and its parts, over the
// platform LocationManager.
package com.google.android.gms.location;

import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api();
    public static final GeofencingApi GeofencingApi = new GeofencingApi();
    /** The fused location provider. */
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    /** The settings check. */
    public static final SettingsApi SettingsApi = new SettingsApi();

    /** Has listener sent, on the main thread, the fixes of every enabled provider but the passive one. */
    static void requestUpdates(LocationManager manager, long minTimeMillis, LocationListener listener) {
        for (String provider : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager.requestLocationUpdates(provider, minTimeMillis, 0, listener, Looper.getMainLooper());
            }
        }
    }
}
