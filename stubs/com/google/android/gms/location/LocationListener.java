// Stand-in for Play services' location listener (LocationListener), which the app implements: told
// each new fix.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
