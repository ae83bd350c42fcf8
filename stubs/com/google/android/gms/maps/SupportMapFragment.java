// Stand-in for Play services' SupportMapFragment: a support-library fragment showing a GoogleMap
// (an empty view, as the map has no tiles).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.b.cs;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    /** A new map fragment. */
    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    /** Hands callback the map on the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        cs.a(() -> callback.onMapReady(map));
    }
}
