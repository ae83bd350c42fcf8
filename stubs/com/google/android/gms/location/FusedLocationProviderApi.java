// Stand-in for Play services' FusedLocationProviderApi: fixes from the platform LocationManager.
package com.google.android.gms.location;

import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    /**
     * Sends listener the fixes on the main thread, at the request's interval, in place of what it
     * was sent through this client before; they stop when the client disconnects.
     */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        android.location.LocationListener updates = listener::onLocationChanged;
        client.keepLocationListener(listener, updates);
        LocationServices.requestUpdates(client.getContext().getSystemService(LocationManager.class),
                request.interval, updates);
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
