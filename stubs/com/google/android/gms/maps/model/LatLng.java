// Stand-in for Play services' LatLng: a point on the map, parcelable; a is the latitude and b the
// longitude, in degrees.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LatLng implements Parcelable {

    public static final Creator CREATOR = new Creator();

    public final double a;
    public final double b;

    public LatLng(double latitude, double longitude) {
        a = latitude;
        b = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(a);
        out.writeDouble(b);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + a + "," + b + ")";
    }

    public static final class Creator implements Parcelable.Creator<LatLng> {

        /** Reads back what writeToParcel wrote. */
        public LatLng a(Parcel in) {
            return new LatLng(in.readDouble(), in.readDouble());
        }

        @Override
        public LatLng createFromParcel(Parcel in) {
            return a(in);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    }
}
