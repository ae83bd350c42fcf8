// Stand-in for Play services' Geofence: a circle on the map to watch the device enter or leave.
package com.google.android.gms.location;

import android.location.Location;

public final class Geofence {

    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;
    public static final long NEVER_EXPIRE = -1L;

    private final String requestId;
    private final double latitude;
    private final double longitude;
    private final float radius;
    final int transitions;
    final long expirationMillis;
    final int responsivenessMillis;

    private Geofence(Builder builder) {
        requestId = builder.requestId;
        latitude = builder.latitude;
        longitude = builder.longitude;
        radius = builder.radius;
        transitions = builder.transitions;
        expirationMillis = builder.expirationMillis;
        responsivenessMillis = builder.responsivenessMillis;
    }

    public String getRequestId() {
        return requestId;
    }

    boolean contains(Location location) {
        float[] distance = new float[1];
        Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), distance);
        return distance[0] <= radius;
    }

    public static final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private int transitions;
        private long expirationMillis = NEVER_EXPIRE;
        private int responsivenessMillis;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        /** Sets the transitions to report, GEOFENCE_TRANSITION_* or'ed together. */
        public Builder setTransitionTypes(int transitions) {
            this.transitions = transitions;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radiusMeters) {
            this.latitude = latitude;
            this.longitude = longitude;
            radius = radiusMeters;
            return this;
        }

        public Builder setExpirationDuration(long millis) {
            expirationMillis = millis;
            return this;
        }

        /** Sets the notification responsiveness: how often, in milliseconds, fixes are looked at. */
        public Builder setNotificationResponsiveness(int millis) {
            responsivenessMillis = millis;
            return this;
        }

        public Geofence build() {
            return new Geofence(this);
        }
    }
}
