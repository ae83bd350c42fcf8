// Stand-in for Play services' UiSettings: switches for the map's own controls, which are kept
// (the map here draws no controls).
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean a;
    private boolean b;

    UiSettings() {
    }

    public void a(boolean enabled) {
        a = enabled;
    }

    public void b(boolean enabled) {
        b = enabled;
    }
}
