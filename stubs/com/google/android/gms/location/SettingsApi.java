// Stand-in for Play services' SettingsApi: checks the platform location settings against the
// requests; when they fall short, the resolution opens the location settings screen.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager manager = context.getSystemService(LocationManager.class);
        boolean met = manager.isLocationEnabled();
        for (LocationRequest each : request.requests) {
            if (each.priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                met &= manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        }
        Status status = met ? Status.RESULT_SUCCESS
                : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location settings need changing",
                        PendingIntent.getActivity(context, 0, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                PendingIntent.FLAG_IMMUTABLE));
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
