// Stand-in for Play services' MapFragment: a platform fragment showing a GoogleMap (an empty view,
// as the map has no tiles), whose map is there as soon as the fragment is.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    /** The map. */
    public GoogleMap getMap() {
        return map;
    }
}
