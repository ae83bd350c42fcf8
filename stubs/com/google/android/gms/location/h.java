// Stand-in for Play services' location listener, under the short name the app implements: told
// each new fix.
package com.google.android.gms.location;

import android.location.Location;

public interface h {
    void a(Location location);
}
