// Stand-in for Play services' Circle: a circle on the map, as its options set it.
package com.google.android.gms.maps.model;

public final class Circle {

    private final LatLng center;
    private final double radius;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    /** The radius, in meters. */
    public double getRadius() {
        return radius;
    }
}
