// Stand-in for Play services' GeofencingApi: the geofences of the whole process, each kept with its
// PendingIntent however long the client lives, are watched against platform LocationManager fixes.
// Each transition (and the loss of location, as an error) is sent through the PendingIntent with
// extras that GeofencingEvent.fromIntent reads.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GeofencingApi {

    static final String EXTRA_TRANSITION = "com.google.android.gms.location.GEOFENCE_TRANSITION";
    static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.GEOFENCE_REQUEST_IDS";
    static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.GEOFENCE_ERROR_CODE";
    /** The error sent when location is switched off; the geofences are then dropped. */
    private static final int GEOFENCE_NOT_AVAILABLE = 1000;

    /** A geofence added, where to send its transitions, and whether the device is inside (null: not known yet). */
    private static final class Watch {
        final Geofence geofence;
        final PendingIntent intent;
        final boolean enterIfInside;
        final long expiresAt;
        Boolean inside;

        Watch(Geofence geofence, PendingIntent intent, boolean enterIfInside) {
            this.geofence = geofence;
            this.intent = intent;
            this.enterIfInside = enterIfInside;
            expiresAt = geofence.expirationMillis < 0 ? Long.MAX_VALUE
                    : SystemClock.elapsedRealtime() + geofence.expirationMillis;
        }
    }

    private final Map<String, Watch> watches = new LinkedHashMap<>();
    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            evaluate(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (!manager.isLocationEnabled()) {
                dropAll();
            }
        }
    };
    private Context context;
    private LocationManager manager;

    GeofencingApi() {
    }

    /**
     * Watches the request's geofences, each replacing the one of its request id, and reports at once
     * against the last known fix; the callback gets a success.
     */
    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request,
            PendingIntent intent) {
        attach(client);
        boolean enterIfInside = (request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0;
        for (Geofence geofence : request.geofences) {
            watches.put(geofence.getRequestId(), new Watch(geofence, intent, enterIfInside));
        }
        restartUpdates();
        Location last = lastKnownLocation();
        if (last != null) {
            evaluate(last);
        }
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    /** Stops watching the geofences of these request ids; the callback gets a success. */
    public PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> requestIds) {
        attach(client);
        watches.keySet().removeAll(requestIds);
        restartUpdates();
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    private void attach(GoogleApiClient client) {
        context = client.getContext().getApplicationContext();
        manager = context.getSystemService(LocationManager.class);
    }

    /** Asks for fixes as often as the most responsive geofence wants, or for none when none is left. */
    private void restartUpdates() {
        manager.removeUpdates(fixes);
        if (watches.isEmpty()) {
            return;
        }
        long minTime = Long.MAX_VALUE;
        for (Watch watch : watches.values()) {
            minTime = Math.min(minTime, watch.geofence.responsivenessMillis);
        }
        LocationServices.requestUpdates(manager, minTime, fixes);
    }

    private Location lastKnownLocation() {
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    /** Sends the transitions this fix makes, the request ids of one kind and one PendingIntent together. */
    private void evaluate(Location location) {
        Map<PendingIntent, ArrayList<String>> entered = new LinkedHashMap<>();
        Map<PendingIntent, ArrayList<String>> exited = new LinkedHashMap<>();
        long now = SystemClock.elapsedRealtime();
        if (watches.values().removeIf(watch -> now >= watch.expiresAt)) {
            restartUpdates();
        }
        for (Watch watch : watches.values()) {
            boolean inside = watch.geofence.contains(location);
            int transition = 0;
            if (watch.inside == null) {
                transition = inside && watch.enterIfInside ? Geofence.GEOFENCE_TRANSITION_ENTER : 0;
            } else if (watch.inside != inside) {
                transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            }
            watch.inside = inside;
            if ((transition & watch.geofence.transitions) != 0) {
                Map<PendingIntent, ArrayList<String>> byIntent =
                        transition == Geofence.GEOFENCE_TRANSITION_ENTER ? entered : exited;
                byIntent.computeIfAbsent(watch.intent, key -> new ArrayList<>())
                        .add(watch.geofence.getRequestId());
            }
        }
        send(entered, Geofence.GEOFENCE_TRANSITION_ENTER);
        send(exited, Geofence.GEOFENCE_TRANSITION_EXIT);
    }

    private void send(Map<PendingIntent, ArrayList<String>> requestIdsByIntent, int transition) {
        for (Map.Entry<PendingIntent, ArrayList<String>> entry : requestIdsByIntent.entrySet()) {
            send(entry.getKey(), new Intent()
                    .putExtra(EXTRA_TRANSITION, transition)
                    .putStringArrayListExtra(EXTRA_REQUEST_IDS, entry.getValue()));
        }
    }

    /** Sends the fill-in through intent; a cancelled PendingIntent takes its geofences with it. */
    private void send(PendingIntent intent, Intent fillIn) {
        try {
            intent.send(context, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            watches.values().removeIf(watch -> watch.intent.equals(intent));
            restartUpdates();
        }
    }

    private void dropAll() {
        Set<PendingIntent> intents = new HashSet<>();
        for (Watch watch : watches.values()) {
            intents.add(watch.intent);
        }
        watches.clear();
        manager.removeUpdates(fixes);
        for (PendingIntent intent : intents) {
            send(intent, new Intent().putExtra(EXTRA_ERROR_CODE, GEOFENCE_NOT_AVAILABLE));
        }
    }
}
