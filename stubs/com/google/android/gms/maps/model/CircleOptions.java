// Stand-in for Play services' CircleOptions: what a circle is to look like. Its colours and stroke
// are not kept, as the map here draws nothing.
package com.google.android.gms.maps.model;

public final class CircleOptions {

    LatLng center;
    double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double meters) {
        radius = meters;
        return this;
    }

    /** Sets the fill colour. */
    public CircleOptions fillColor(int color) {
        return this;
    }

    /** Sets the stroke colour. */
    public CircleOptions strokeColor(int color) {
        return this;
    }

    /** Sets the stroke width. */
    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
