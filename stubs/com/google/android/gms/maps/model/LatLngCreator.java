// Stand-in for Play services' LatLngCreator: the Parcelable creator of LatLng (its CREATOR).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LatLngCreator implements Parcelable.Creator<LatLng> {

    /** Reads back what writeToParcel wrote. */
    @Override
    public LatLng createFromParcel(Parcel in) {
        return new LatLng(in.readDouble(), in.readDouble());
    }

    @Override
    public LatLng[] newArray(int size) {
        return new LatLng[size];
    }
}
