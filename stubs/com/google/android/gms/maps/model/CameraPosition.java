// Stand-in for Play services' CameraPosition: where the map looks, its target and its zoom.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        /** Sets the zoom. */
        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** Builds the position. */
        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
