// Stand-in for the Parse SDK's ParseGeoPoint: a latitude and longitude.
package com.parse;

import android.location.Location;

public class ParseGeoPoint {
    private final double latitude;
    private final double longitude;

    public ParseGeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Distance in metres. */
    double distanceTo(ParseGeoPoint other) {
        float[] metres = new float[1];
        Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, metres);
        return metres[0];
    }
}
