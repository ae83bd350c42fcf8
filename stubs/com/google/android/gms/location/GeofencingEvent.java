// Stand-in for Play services' GeofencingEvent: reads a geofence transition, or an error, back from
// the intent GeofencingApi sent.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggeringGeofences = new ArrayList<>();

    private GeofencingEvent(Intent intent) {
        errorCode = intent.getIntExtra(GeofencingApi.EXTRA_ERROR_CODE, -1);
        transition = intent.getIntExtra(GeofencingApi.EXTRA_TRANSITION, -1);
        List<String> requestIds = intent.getStringArrayListExtra(GeofencingApi.EXTRA_REQUEST_IDS);
        if (requestIds != null) {
            for (String requestId : requestIds) {
                triggeringGeofences.add(new Geofence.Builder().setRequestId(requestId).build());
            }
        }
    }

    /** The event the intent carries, or null when it carries none. */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !(intent.hasExtra(GeofencingApi.EXTRA_TRANSITION)
                || intent.hasExtra(GeofencingApi.EXTRA_ERROR_CODE))) {
            return null;
        }
        return new GeofencingEvent(intent);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    /** The error code, -1 when there is no error. */
    public int getErrorCode() {
        return errorCode;
    }

    /** The transition, a GEOFENCE_TRANSITION_* value. */
    public int getGeofenceTransition() {
        return transition;
    }

    /** The geofences the transition happened on; only their request ids are known. */
    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
